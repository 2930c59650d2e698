// Stand-in for the Oppo ad SDK's ISplashAdListener (see MobAdManager).
package com.heytap.msp.mobad.api.listener;

public interface ISplashAdListener {
    void onAdShow();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(int errCode, String errMsg);
}
