// Stand-in for the Oppo ad SDK, an ad service which no registry serves and which is not rebuilt.
// Its ads are plain placeholder views that show on the game's screen; loads answer later on the
// main thread, and a test's own call to failNextLoad makes the next load fail.
package com.heytap.msp.mobad.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.listener.IInitListener;

public class MobAdManager {
    /** The error code of a load that failNextLoad made fail. */
    public static final int LOAD_FAILED = 10001;

    private static final MobAdManager INSTANCE = new MobAdManager();

    private String appId;
    private String nextLoadError;

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitParams params, IInitListener listener) {
        this.appId = appId;
        new Handler(Looper.getMainLooper()).post(listener::onSuccess);
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Makes the next load, of any kind of ad, fail with this message.
     */
    public void failNextLoad(String errMsg) {
        nextLoadError = errMsg;
    }

    /**
     * The failure set for this load, or null when it goes through.
     */
    public String takeLoadError() {
        String error = nextLoadError;
        nextLoadError = null;
        return error;
    }

    /**
     * An ad's placeholder: its text on its colour, where a tap is a click on the ad, and a close
     * button.
     */
    public static View placeholder(Context context, String text, int color,
                                   View.OnClickListener onClick, View.OnClickListener onClose) {
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(color);
        TextView body = new TextView(context);
        body.setText(text);
        body.setTextColor(Color.BLACK);
        body.setPadding(32, 32, 32, 32);
        body.setOnClickListener(onClick);
        layout.addView(body, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(Color.BLACK);
        close.setPadding(32, 32, 32, 32);
        close.setOnClickListener(onClose);
        layout.addView(close);
        return layout;
    }
}
