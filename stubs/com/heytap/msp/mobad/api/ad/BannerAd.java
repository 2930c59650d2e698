// Stand-in for the Oppo ad SDK's banner ad (see MobAdManager).
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;

public class BannerAd {
    private final Activity activity;
    private final String posId;
    private final FrameLayout adView;
    private IBannerAdListener listener;

    public BannerAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
        this.adView = new FrameLayout(activity);
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * The banner's view, empty until the ad has loaded.
     */
    public View getAdView() {
        return adView;
    }

    public void loadAd() {
        String error = MobAdManager.getInstance().takeLoadError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onAdFailed(MobAdManager.LOAD_FAILED, error);
                return;
            }
            listener.onAdReady();
            adView.addView(MobAdManager.placeholder(activity, "广告 " + posId, Color.rgb(255, 224, 130),
                    v -> listener.onAdClick(),
                    v -> {
                        adView.removeAllViews();
                        listener.onAdClose();
                    }));
            listener.onAdShow();
        });
    }

    public void destroyAd() {
        adView.removeAllViews();
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
