// Stand-in for the Oppo ad SDK's IBannerAdListener (see MobAdManager).
package com.heytap.msp.mobad.api.listener;

public interface IBannerAdListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFailed(String msg);

    void onAdFailed(int errCode, String errMsg);
}
