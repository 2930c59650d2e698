// Stand-in for the Oppo ad SDK's interstitial ad, shown in a dialog (see MobAdManager).
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

public class InterstitialAd {
    private final Activity activity;
    private final String posId;
    private IInterstitialAdListener listener;
    private boolean ready;
    private Dialog dialog;

    public InterstitialAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        String error = MobAdManager.getInstance().takeLoadError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onAdFailed(MobAdManager.LOAD_FAILED, error);
                return;
            }
            ready = true;
            listener.onAdReady();
        });
    }

    /**
     * Shows the loaded ad; may be called again once it has been closed. Does nothing before the
     * ad is ready.
     */
    public void showAd() {
        if (!ready) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(MobAdManager.placeholder(activity, "插屏广告 " + posId, Color.rgb(144, 202, 249),
                v -> listener.onAdClick(),
                v -> {
                    dialog.dismiss();
                    listener.onAdClose();
                }));
        dialog.show();
        listener.onAdShow();
    }

    public void destroyAd() {
        ready = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
