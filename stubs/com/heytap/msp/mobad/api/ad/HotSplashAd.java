// Stand-in for the Oppo ad SDK's hot-start splash ad: a placeholder over the whole activity that
// ends after SHOW_MS or when skipped (see MobAdManager).
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;

public class HotSplashAd {
    public static final long SHOW_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ISplashAdListener listener;
    private final Runnable dismiss = this::dismiss;
    private boolean dismissed;

    /**
     * Loads the ad and shows it in the activity.
     */
    public HotSplashAd(Activity activity, String posId, ISplashAdListener listener) {
        this.listener = listener;
        String error = MobAdManager.getInstance().takeLoadError();
        handler.post(() -> {
            if (error != null) {
                listener.onAdFailed(MobAdManager.LOAD_FAILED, error);
                return;
            }
            activity.addContentView(MobAdManager.placeholder(activity, "开屏广告 " + posId, Color.rgb(206, 147, 216),
                            v -> listener.onAdClick(), v -> dismiss()),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdShow();
            handler.postDelayed(dismiss, SHOW_MS);
        });
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            handler.removeCallbacks(dismiss);
            listener.onAdDismissed();
        }
    }

    public void destroyAd() {
        dismissed = true;
        handler.removeCallbacks(dismiss);
    }
}
