/*
 * Contract for an ad plugin that is set up with the Application through initAdOnApplication. It
 * then loads, shows and destroys banner, interstitial, reward-video, hot-splash and
 * native-advanced ad placements, with separate methods for each step. Most load methods take an
 * IAdListener that receives that ad's events.
 */
package com.yk.gamesdk.base.listener.plugin;

import android.app.Application;

import com.yk.gamesdk.base.listener.IAdListener;
import com.yk.gamesdk.base.listener.YKCallback;

public interface IAdvertise {
  void initAdOnApplication(Application application);

  void loadBannerAd(IAdListener listener);

  void destroyBannerAd();

  void loadInterstitialAd(IAdListener listener);

  void destroyInterstitialAd();

  void loadHalfScreenInterstitialAd(IAdListener listener);

  void destroyRewardVideoAd();

  void loadFullScreenInterstitialAd(IAdListener listener);

  void loadHotSplash(String adCode);

  void showInterstitialAd();


  void loadRewardVideoAd(IAdListener listener);

  /**
   * Reports through a Boolean YKCallback instead of an IAdListener.
   */
  void showRewardVideoAd(YKCallback<Boolean> boolResult);


  /**
   * Takes a height and a full-width flag but no listener, unlike the other load methods.
   */
  void loadNativeAdvanceBannerAd(int height,boolean fullWidth);

  void showNativeAdvanceBannerAd();

  void destroyNativeAdvanceBannerAd();


  void loadNativeAdvanceInterstitialAd(boolean fullScreen,IAdListener listener);

  void showNativeAdvanceInterstitialAd();

  void destroyNativeAdvanceInterstitialAd();

  void loadNativeAdvanceInterstitialVideoAd(boolean fullScreen,IAdListener listener);

  void showNativeAdvanceInterstitialVideoAd();

  void destroyNativeAdvanceInterstitialVideoAd();

}
