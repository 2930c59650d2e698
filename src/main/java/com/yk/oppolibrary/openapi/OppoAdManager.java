/*
 * Connects the game SDK's IAdvertise plugin interface to the HeyTap mobad ad SDK. Banner,
 * interstitial and reward video ads are created here, and native advance ads are passed on to the
 * OppoNativeAdvanceApi singleton. The static setters setOppoConfig and setMainActivity must run
 * before initAdOnApplication and the one-argument load methods, because those read the static
 * oppoConfig and mainActivity. An activity lifecycle callback tracks cold and hot start and when
 * the game's main activity was last stopped, and it opens SplashHotStartActivity when the game
 * comes back. Each ad kind keeps its latest instance in a field, so show and destroy act on that
 * instance.
 */
package com.yk.oppolibrary.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.yk.gamesdk.base.listener.IAdListener;
import com.yk.gamesdk.base.listener.YKCallback;
import com.yk.gamesdk.base.listener.plugin.IAdvertise;
import com.yk.gamesdk.base.model.response.GameConfigBean;
import com.yk.gamesdk.base.tools.LoadConfig;
import com.yk.gamesdk.base.tools.LogUtil;
import com.yk.gamesdk.base.tools.SpUtils;
import com.yk.gamesdk.base.tools.Utils;
import com.yk.oppolibrary.R;
import com.yk.oppolibrary.activity.SplashHotStartActivity;
import com.yk.oppolibrary.tools.OppoConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class OppoAdManager implements IAdvertise {

    /**
     * Supplies the app id and every position id. It must be set through setOppoConfig before
     * initAdOnApplication or any one-argument load method, since those dereference it without a
     * null check.
     */
    public static OppoConfig oppoConfig;
    /**
     * Latest ad of each kind. A new load overwrites the field, and the destroy methods set it back
     * to null, so later show and destroy calls on that kind do nothing.
     */
    private BannerAd mBannerAd;
    private InterstitialAd mInterstitialAd;
    private RewardVideoAd mRewardVideoAd;

    /**
     * 是否是冷启动，true：表示冷启动，false：表示热启动
     */
    private boolean isColdStart = true;
    /**
     * 启动的ACTIVITY数
     */
    private int activityStartNum = 0;
    /**
     * 离开应用时间
     */
    private long leaveAppTime = 0;
    /**
     * 是否成功启动过主游戏
     */
    private boolean hasJumpMainActivity = false;

    /**
     * 是否可以显示热启动开屏界面
     */
    private boolean canShowHotSplashActivity = true;

    /**
     * Static, so it is shared by every instance. It is set only by setMainActivity and is the host
     * for loadHotSplash and for every one-argument load method, all of which dereference it
     * directly.
     */
    private static Activity mainActivity;
    private Activity currentActivity;

    /**
     * Registered in initAdOnApplication, so it sees every activity of the application. It keeps
     * the start-state fields above and the canShowHotSplashActivity gate up to date.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks(){

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityStartNum += 1;
            if (!hasJumpMainActivity) {
                // The configured main class name is matched with contains against the activity's
                // local class name, so this is a substring match and not an equality check. Once
                // set, hasJumpMainActivity is never reset.
                if (LoadConfig.getYKGameMainClassName().contains(activity.getLocalClassName())) {
                    hasJumpMainActivity = true;
                }
            }
            LogUtil.showToast("ClassName: " + activity.getLocalClassName());
            if (LoadConfig.getYKGameMainClassName().contains(activity.getLocalClassName())) {
                LogUtil.showToast("game Start");
                // On the first start of the main activity, hasJumpMainActivity has just become
                // true but isColdStart is still true, because onActivityResumed runs after
                // onActivityStarted, so isHotStart is false and no splash opens. Later, if the
                // main activity was stopped at t and restarts at t + 5000 ms, 5000 > 3000 and the
                // splash opens. At t + 2000 ms it does not. The instanceof check and the gate keep
                // the splash from opening itself or a second copy.
                if (isHotStart() && customCondition() && !(activity instanceof SplashHotStartActivity)
                        && canShowHotSplashActivity) {
                    Intent intent = new Intent(activity.getApplicationContext(), SplashHotStartActivity.class);
                    activity.startActivity(intent);
                    // The gate is closed here and opened again only when a SplashHotStartActivity
                    // is destroyed.
                    canShowHotSplashActivity = false;
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
            // Flips once, on the first resume of the main activity, and never returns to true.
            // This flip is what lets isHotStart become true on later starts.
            if (isColdStart && LoadConfig.getYKGameMainClassName().contains(activity.getLocalClassName())) {
                isColdStart = false;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityStartNum -= 1;
            String className = activity.getLocalClassName();
            if (LoadConfig.getYKGameMainClassName().contains(className)) {
                LogUtil.showToast("game leave");
                // Read by customCondition through getLeaveAppTime on the next start of the main
                // activity. It is 0 until the first stop, and the cold-start check keeps that 0
                // from counting.
                leaveAppTime = System.currentTimeMillis();
            }

            // OppoSDK 的 VideoActivity 停止时，重新打开热启动开屏界面
            int planType = (int) SpUtils.getValue("ad_plan_type", 0);
            // The stored plan type is compared with the enum ordinal, so the stored number only
            // keeps its meaning while the order of the GameConfigBean.PlanType constants stays the
            // same.
            if(GameConfigBean.PlanType.OTHER.ordinal() == planType) {
                // The SDK activity lies outside the app package, so getLocalClassName returns its
                // full name and an exact match works. This path skips the hot-start and 3000 ms
                // checks, but not the gate, so it opens no second splash over an open one.
                if("com.opos.mobad.activity.VideoActivity".equals(className) && canShowHotSplashActivity){
                    Intent intent = new Intent(activity.getApplicationContext(), SplashHotStartActivity.class);
                    activity.startActivity(intent);
                    canShowHotSplashActivity = false;
                }
            }

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Opens the gate again for both lifecycle paths and for later loadHotSplash calls once
            // a splash activity goes away.
            if (activity instanceof SplashHotStartActivity) {
                canShowHotSplashActivity = true;
            }
        }
    };

    /**
     * The lifecycle callbacks are registered before SDK init starts. The init result is only
     * logged. The failure message is dropped, and nothing here makes later load calls wait for
     * init to finish.
     */
    @Override
    public void initAdOnApplication(Application application) {

        //注册Activity生命周期监听
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

        // The SDK debug flag follows Utils.isApkInDebug.
        InitParams params = new InitParams.Builder()
                .setDebug(Utils.isApkInDebug())
                .build();
        MobAdManager.getInstance().init(application, oppoConfig.getAPP_ID(), params, new IInitListener() {
            @Override
            public void onSuccess() {
                LogUtil.d("Oppo Ad IInitListener onSuccess");
                LogUtil.showToast("Oppo Ad IInitListener onSuccess");
            }

            @Override
            public void onFailed(String s) {
                LogUtil.d("Oppo Ad IInitListener onFailed");
                LogUtil.showToast("Oppo Ad IInitListener onFailed");
            }
        });
    }

    /**
     * android P 监测后台方法 关闭提示dialog
     */
    private void closeAndroidPDialog() {
        try {
            Class<?> aClass = Class.forName("android.app.ActivityThread");
            Method declaredMethod = aClass.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the container found by banner_ad_layout. When it is missing, a full-size layer is
     * added above the activity content. The listener is set before loadAd so load
     * callbacks reach it. Both failure overloads forward only the message, and the error code is
     * dropped.
     */
    public void loadBannerAd(final Activity activity, String posId, final IAdListener adListener) {
        // The container is looked up in the given activity each call, so the first call on an
        // activity creates it and later calls reuse it.
        RelativeLayout bannerAdLayout = activity.findViewById(R.id.banner_ad_layout);
        if (null == bannerAdLayout) {
            bannerAdLayout = new RelativeLayout(activity);
            bannerAdLayout.setId(R.id.banner_ad_layout);
            activity.addContentView(bannerAdLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The new BannerAd replaces the field, so destroyBannerAd afterwards acts on this one.
        mBannerAd = new BannerAd(activity, posId);
        mBannerAd.setAdListener(new IBannerAdListener() {
            @Override
            public void onAdReady() {
                LogUtil.d("Banner Ad Ready ==========>>>>>>>>>>");
                if (null != adListener) {
                    adListener.onAdReady();
                }
            }

            @Override
            public void onAdShow() {
                LogUtil.d("Banner Ad Show ==========>>>>>>>>>>");
                if (null != adListener) {
                    adListener.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                LogUtil.d("Banner Ad Click ==========>>>>>>>>>>");
                if (null != adListener) {
                    adListener.onAdClick();
                }
            }

            @Override
            public void onAdClose() {
                LogUtil.d("Banner Ad Close ==========>>>>>>>>>>");
                if (null != adListener) {
                    adListener.onAdClose();
                }
            }

            @Override
            public void onAdFailed(String msg) {
                LogUtil.d("Banner Ad Failed errMsg: " + msg);
                if (null != adListener) {
                    adListener.onAdFailed(msg);
                }
            }

            @Override
            public void onAdFailed(int errCode, String errMsg) {
                LogUtil.d("Banner Ad Failed errCode: " + errCode + " errMsg: " + errMsg);
                if (null != adListener) {
                    adListener.onAdFailed(errMsg);
                }
            }
        });


        // The ad view is taken before loadAd. When it is null nothing is attached, but loadAd
        // still runs and its callbacks still reach the listener.
        View adView = mBannerAd.getAdView();
        if (null != adView) {
            // Clearing the container first makes a repeated load replace the previous banner view
            // instead of stacking a second one.
            bannerAdLayout.removeAllViews();
            // Full width, wrap-content height, pinned to the bottom of the container.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bannerAdLayout.addView(adView, params);
        }
        mBannerAd.loadAd();
    }

    /**
     * Opens the splash on request with the adScenes extra, whether the gate is open or not. It
     * then closes the gate so the lifecycle paths open no second splash until this one is
     * destroyed.
     */
    @Override
    public void loadHotSplash(String adScenes) {
        Intent intent = new Intent(mainActivity.getApplicationContext(), SplashHotStartActivity.class);
        intent.putExtra("adScenes", adScenes);
        mainActivity.startActivity(intent);
        canShowHotSplashActivity = false;
    }

    @Override
    public void loadBannerAd(final IAdListener adListener) {
        // Uses the static main activity and the banner position id from oppoConfig, so both
        // setters must have run.
        loadBannerAd(mainActivity, oppoConfig.getBANNER_POS_ID(), adListener);
    }

    @Override
    public void destroyBannerAd() {
        if (null != mBannerAd) {
            // Nulling after destroyAd makes a second destroyBannerAd call a no-op.
            mBannerAd.destroyAd();
            mBannerAd = null;
        }
    }

    /**
     * With autoShow, the ad shows as soon as it is ready, unless a newer load or a destroy has
     * replaced it in the mInterstitialAd field before then.
     */
    public void loadInterstitialAd(Activity activity, String posId, final IAdListener adListener, final boolean autoShow) {
        // Kept in a final local so the ready callback can compare it with the field and show only
        // the ad it belongs to.
        final InterstitialAd interstitialAd = new InterstitialAd(activity, posId);
        mInterstitialAd = interstitialAd;
        mInterstitialAd.setAdListener(new IInterstitialAdListener() {
            @Override
            public void onAdReady() {
                LogUtil.d("Interstitial Ad Ready ==========>>>>>>>>>>");
                LogUtil.showToast("Interstitial Ad Ready ==========>>>>>>>>>>");
                if (null != adListener) {
                    adListener.onAdReady();
                }

                if (autoShow && interstitialAd == mInterstitialAd) {
                    interstitialAd.showAd();
                }
            }

            @Override
            public void onAdShow() {
                LogUtil.d("Interstitial Ad Show ==========>>>>>>>>>>");
                if (null != adListener) {
                    adListener.onAdShow();
                    // onAdSuccess is forwarded on display, right after onAdShow, not on ready.
                    // Listeners that wait for success therefore hear nothing for an ad that loads
                    // but never shows.
                    adListener.onAdSuccess();
                }
            }

            @Override
            public void onAdClick() {
                LogUtil.d("Interstitial Ad Click ==========>>>>>>>>>>");
                if (null != adListener) {
                    adListener.onAdClick();
                }
            }

            @Override
            public void onAdClose() {
                LogUtil.d("Interstitial Ad Close ==========>>>>>>>>>>");
                if (null != adListener) {
                    adListener.onAdClose();
                }
            }

            @Override
            public void onAdFailed(String msg) {
                LogUtil.d("Interstitial Ad Failed errMsg: " + msg);
                LogUtil.showToast("Interstitial Ad Failed errMsg: " + msg);
                if (null != adListener) {
                    adListener.onAdFailed(msg);
                }
            }

            @Override
            public void onAdFailed(int errCode, String errMsg) {
                LogUtil.d("Interstitial Ad Failed errCode: " + errCode + " errMsg: " + errMsg);
                LogUtil.showToast("Interstitial Ad Failed errCode: " + errCode + " errMsg: " + errMsg);
                if (null != adListener) {
                    adListener.onAdFailed(errMsg);
                }
            }
        });

        // Called after setAdListener, so the ready and failure callbacks from this load reach the
        // listener.
        mInterstitialAd.loadAd();

    }

    @Override
    public void loadHalfScreenInterstitialAd(final IAdListener adListener) {
        // The half-screen, full-screen and plain interstitial wrappers differ only in the position
        // id. All three pass autoShow true, so each ad shows as soon as it is ready.
        loadInterstitialAd(mainActivity, oppoConfig.getINTERSTITIAL_HALF_POS_ID(), adListener, true);
    }

    @Override
    public void loadFullScreenInterstitialAd(final IAdListener adListener) {
        loadInterstitialAd(mainActivity, oppoConfig.getINTERSTITIAL_FULL_POS_ID(), adListener, true);
    }

    @Override
    public void loadInterstitialAd(final IAdListener adListener) {
        loadInterstitialAd(mainActivity, oppoConfig.getINTERSTITIAL_POS_ID(), adListener, true);
    }

    /**
     * Calls showAd on the latest interstitial without a readiness check. With the auto-showing
     * wrappers above it may already have been shown.
     */
    @Override
    public void showInterstitialAd() {
        if (null != mInterstitialAd) {
            mInterstitialAd.showAd();
        } else {
            LogUtil.d("show interstitialAd failed, mInterstitialAd is null.");
        }
    }

    @Override
    public void destroyInterstitialAd() {
        // Nulling after destroyAd also stops a pending auto-show, since the identity check in
        // onAdReady then fails.
        if (null != mInterstitialAd) {
            mInterstitialAd.destroyAd();
            mInterstitialAd = null;
        }
    }

    public void loadRewardVideoAd(Activity activity, String posId, final IAdListener adListener) {

        // The ad shows itself in onAdSuccess, before the listener is told. onLandingPageClose is
        // also forwarded as onVideoPlayClose, so listeners get that event for both closes. The
        // onReward arguments are ignored. An ad that a newer load or a destroy has replaced is not
        // shown.
        final RewardVideoAd[] rewardVideoAd = new RewardVideoAd[1];
        // A one-element array is used because the anonymous listener is built inside the
        // RewardVideoAd constructor call. Java does not let a variable be read inside its own
        // initializer, so the listener reads the slot later, at callback time, to learn which ad
        // it serves.
        mRewardVideoAd = rewardVideoAd[0] = new RewardVideoAd(activity, posId, new IRewardVideoAdListener() {
            /**
             * 广告点击事件
             * @param currentPosition 当用户进行了点击的时候 当前时间
             */
            @Override
            public void onAdClick(long currentPosition) {
                LogUtil.d("RewardVideo Ad Click currentPosition: " + currentPosition);
                LogUtil.showToast("RewardVideo Ad Click currentPosition: " + currentPosition);
                if (null != adListener) {
                    adListener.onAdClick();
                }
            }

            /**
             * 广告关闭
             * @param currentPosition 关闭时的当前位置
             */
            @Override
            public void onVideoPlayClose(long currentPosition) {
                LogUtil.d("RewardVideo Ad video play close currentPosition: " + currentPosition);
                LogUtil.showToast("RewardVideo Ad video play close currentPosition: " + currentPosition);
                if (null != adListener) {
                    adListener.onVideoPlayClose();
                }
            }

            /**
             * 广告播放完成 没关闭前
             */
            @Override
            public void onVideoPlayComplete() {
                LogUtil.d("RewardVideo Ad video play complete ==========>>>>>>>>>>");
                LogUtil.showToast("RewardVideo Ad video play complete ==========>>>>>>>>>>");
                if (null != adListener) {
                    adListener.onVideoPlayComplete();
                }
            }

            /**
             * 广告播放失败
             */
            @Override
            public void onVideoPlayError(String msg) {
                LogUtil.d("RewardVideo Ad video play error msg: " + msg);
                LogUtil.showToast("RewardVideo Ad video play error msg: " + msg);
                if (null != adListener) {
                    adListener.onVideoPlayError(msg);
                }
            }

            /**
             * 广告视频开始播放
             */
            @Override
            public void onVideoPlayStart() {
                LogUtil.d("RewardVideo Ad video play start ==========>>>>>>>>>>");
                LogUtil.showToast("RewardVideo Ad video play start ==========>>>>>>>>>>");
                if (null != adListener) {
                    adListener.onVideoPlayStart();
                }
            }

            /**
             * 广告成功下载
             */
            @Override
            public void onAdSuccess() {
                LogUtil.d("RewardVideo Ad Success ==========>>>>>>>>>>");
                LogUtil.showToast("RewardVideo Ad Success ==========>>>>>>>>>>");

                //激励视频广告广告数据已加载完毕，可以展示广告了
                if (rewardVideoAd[0] == mRewardVideoAd) {
                    // Reached only while this listener's ad is still the one in the field, so
                    // showAd on the field shows this ad and not a newer one.
                    mRewardVideoAd.showAd();
                }

                if (null != adListener) {
                    // Sent after showAd has been called, so by the time the listener hears of
                    // success the ad has already been asked to show.
                    adListener.onAdSuccess();
                }
            }

            /**
             * 广告奖励
             */
            @Override
            public void onReward(final Object... objects) {
                LogUtil.d("RewardVideo Ad reward ==========>>>>>>>>>>");
                LogUtil.showToast("RewardVideo Ad reward ==========>>>>>>>>>>");
                if (null != adListener) {
                    adListener.onReward();
                }
            }

            /**
             * 广告失败
             */
            @Override
            public void onAdFailed(String msg) {
                LogUtil.d("RewardVideo Ad Failed errMsg: " + msg);
                LogUtil.showToast("RewardVideo Ad Failed errMsg: " + msg);
                if (null != adListener) {
                    adListener.onAdFailed(msg);
                }
            }

            /**
             * 广告失败
             * @param errCode 错误码
             * @param errMsg 错误信息
             */
            @Override
            public void onAdFailed(int errCode, String errMsg) {
                LogUtil.d("RewardVideo Ad Failed errCode: " + errCode + " errMsg: " + errMsg);
                LogUtil.showToast("RewardVideo Ad Failed errCode: " + errCode + " errMsg: " + errMsg);
                if (null != adListener) {
                    adListener.onAdFailed(errMsg);
                }
            }

            /**
             * 落地页打开
             */
            @Override
            public void onLandingPageOpen() {
                // Only logged. Listeners get no landing-page-open event.
                LogUtil.d("RewardVideo Ad landing page open ==========>>>>>>>>>>");
                LogUtil.showToast("RewardVideo Ad landing page open ==========>>>>>>>>>>");
            }

            /**
             * 落地页关闭
             */
            @Override
            public void onLandingPageClose() {
                LogUtil.d("RewardVideo Ad landing page close ==========>>>>>>>>>>");
                LogUtil.showToast("RewardVideo Ad landing page close ==========>>>>>>>>>>");
                if (null != adListener) {
                    adListener.onVideoPlayClose();
                }
            }
        });

        // The builder sets only the fetch timeout, 3000, and leaves every other request parameter
        // at its builder default.
        RewardVideoAdParams params = new RewardVideoAdParams.Builder()
                .setFetchTimeout(3000)
                .build();

        // The outcome arrives in onAdSuccess or in one of the onAdFailed overloads above.
        mRewardVideoAd.loadAd(params);
    }

    @Override
    public void loadRewardVideoAd(final IAdListener adListener) {
        loadRewardVideoAd(mainActivity, oppoConfig.getREWARD_VIDEO_POS_ID(), adListener);
    }

    @Override
    public void showRewardVideoAd(YKCallback<Boolean> callback) {
        // Both branches report code 200, so callers must read the Boolean to learn whether showAd
        // was called.
        if (null != mRewardVideoAd && mRewardVideoAd.isReady()) {
            mRewardVideoAd.showAd();
            if (null != callback) {
                callback.callback(200, true);
            }
        } else {
            if (null != callback) {
                callback.callback(200, false);
            }
        }
    }

    @Override
    public void destroyRewardVideoAd() {
        if (null != mRewardVideoAd) {
            mRewardVideoAd.destroyAd();
            // After this, showRewardVideoAd reports false and a pending auto-show from an earlier
            // load is skipped.
            mRewardVideoAd = null;
        }
    }

    @Override
    public void loadNativeAdvanceBannerAd(int position, boolean autoShow) {
        // Every native advance method below only forwards to the singleton, which gets its config
        // and host activity from setOppoConfig and setMainActivity.
        OppoNativeAdvanceApi.getInstance().loadNativeAdvanceBannerAd(position, autoShow);
    }

    @Override
    public void showNativeAdvanceBannerAd() {
        OppoNativeAdvanceApi.getInstance().showNativeAdvanceBannerAd();
    }

    @Override
    public void destroyNativeAdvanceBannerAd() {
        OppoNativeAdvanceApi.getInstance().destroyNativeAdvanceBannerAd();
    }

    @Override
    public void loadNativeAdvanceInterstitialAd(boolean darkMode, final IAdListener adListener) {
        OppoNativeAdvanceApi.getInstance().loadNativeAdvanceInterstitialAd(darkMode, adListener);
    }

    @Override
    public void showNativeAdvanceInterstitialAd() {
        OppoNativeAdvanceApi.getInstance().showNativeAdvanceInterstitialAd();
    }

    @Override
    public void destroyNativeAdvanceInterstitialAd() {
        OppoNativeAdvanceApi.getInstance().destroyNativeAdvanceInterstitialAd();
    }

    @Override
    public void loadNativeAdvanceInterstitialVideoAd(boolean darkMode, final IAdListener adListener) {
        OppoNativeAdvanceApi.getInstance().loadNativeAdvanceInterstitialVideoAd(darkMode, adListener);
    }

    @Override
    public void showNativeAdvanceInterstitialVideoAd() {
        OppoNativeAdvanceApi.getInstance().showNativeAdvanceInterstitialVideoAd();
    }

    @Override
    public void destroyNativeAdvanceInterstitialVideoAd() {
        OppoNativeAdvanceApi.getInstance().destroyNativeAdvanceInterstitialVideoAd();
    }

    /**
     * 是否是热启动
     */
    public boolean isHotStart(){
        // True once the main activity has been both started and resumed. Neither flag is ever
        // reset, so from then on every later start counts as hot, and the 3000 ms check in
        // customCondition decides whether the splash opens.
        return !isColdStart && hasJumpMainActivity;
    }

    /**
     * 自定义热启动判断条件
     */
    private boolean customCondition(){
        //如果离开应用程序的时间大于3秒就算是热启动
        return System.currentTimeMillis() - getLeaveAppTime() > 3000;
    }

    /**
     *
     * @return 离开游戏时间戳
     */
    public long getLeaveAppTime() {
        // Holds 0 until the main activity is stopped for the first time.
        return leaveAppTime;
    }

    public static void setOppoConfig(OppoConfig oppoConfig) {
        // The native advance singleton is given the same config, so both ad paths read the same
        // position ids.
        OppoAdManager.oppoConfig = oppoConfig;
        OppoNativeAdvanceApi.getInstance().setOppoConfig(oppoConfig);
    }

    public static void setMainActivity(Activity mainActivity) {
        // The native advance singleton is initialized with the same activity that the one-argument
        // load methods and loadHotSplash use as their host.
        OppoNativeAdvanceApi.getInstance().initNativeAdvanceAd(mainActivity);
        OppoAdManager.mainActivity = mainActivity;
    }

}
