// Stand-in for the Oppo ad SDK's reward video, a full-screen placeholder that "plays" for
// VIDEO_LENGTH_MS and rewards the player who watched it to the end (see MobAdManager).
package com.heytap.msp.mobad.api.ad;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

/**
 * showAd on a ready ad opens a full-screen dialog that cannot be cancelled, then gives
 * onVideoPlayComplete and onReward after VIDEO_LENGTH_MS. Closing the dialog earlier cancels both,
 * so no reward comes. Click and close report the time played, capped at the length: a close after
 * 4 s reports 4000. Showing an ad that is not ready gives onVideoPlayError.
 */
public class RewardVideoAd {
    public static final long VIDEO_LENGTH_MS = 15000;

    private final Context context;
    private final String posId;
    private final IRewardVideoAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable playComplete;
    private boolean loaded;
    private boolean destroyed;
    private Dialog dialog;
    private long startedAt;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        this.playComplete = () -> {
            listener.onVideoPlayComplete();
            listener.onReward();
        };
    }

    public void loadAd(RewardVideoAdParams params) {
        String error = MobAdManager.getInstance().takeLoadError();
        handler.post(() -> {
            if (error != null) {
                listener.onAdFailed(MobAdManager.LOAD_FAILED, error);
                return;
            }
            loaded = true;
            listener.onAdSuccess();
        });
    }

    /**
     * A loaded ad that is neither playing nor destroyed.
     */
    public boolean isReady() {
        return loaded && !destroyed && (dialog == null || !dialog.isShowing());
    }

    public void showAd() {
        if (!isReady()) {
            listener.onVideoPlayError("广告未就绪");
            return;
        }
        startedAt = SystemClock.uptimeMillis();
        dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(MobAdManager.placeholder(context, "激励视频 " + posId, Color.rgb(165, 214, 167),
                v -> listener.onAdClick(position()),
                v -> {
                    handler.removeCallbacks(playComplete);
                    dialog.dismiss();
                    listener.onVideoPlayClose(position());
                }));
        dialog.show();
        listener.onVideoPlayStart();
        handler.postDelayed(playComplete, VIDEO_LENGTH_MS);
    }

    private long position() {
        return Math.min(SystemClock.uptimeMillis() - startedAt, VIDEO_LENGTH_MS);
    }

    public void destroyAd() {
        destroyed = true;
        handler.removeCallbacks(playComplete);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
