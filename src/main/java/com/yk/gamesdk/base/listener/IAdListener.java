/*
 * Receives ad events: readiness, showing, clicks, closing, video playback, rewards, skips,
 * timeouts and failures with error text.
 */
package com.yk.gamesdk.base.listener;

public interface IAdListener {
  void onAdReady();

  void onAdShow();

  void onAdClick();

  void onAdClose();

  void onAdFailed(String error);

  void onAdSuccess();

  void onVideoPlayStart();

  void onVideoPlayComplete();

  void onVideoPlayClose();

  void onVideoPlayError(String error);

  void onAdTimeOver();

  void onReward();

  void onRewardFail();

  void onAdSkip();

}
