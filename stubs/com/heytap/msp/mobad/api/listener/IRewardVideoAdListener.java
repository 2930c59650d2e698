// Stand-in for the Oppo ad SDK's IRewardVideoAdListener (see MobAdManager).
package com.heytap.msp.mobad.api.listener;

/**
 * RewardVideoAd calls onReward with no arguments.
 */
public interface IRewardVideoAdListener {
    void onAdSuccess();

    void onAdFailed(String msg);

    void onAdFailed(int errCode, String errMsg);

    void onAdClick(long currentPosition);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayError(String msg);

    void onVideoPlayClose(long currentPosition);

    void onReward(Object... objects);

    void onLandingPageOpen();

    void onLandingPageClose();
}
