/*
 * Bridges a Unity game to the YK SDK through static methods. Lifecycle hooks, login, pay, role
 * reporting, analytics and ad calls are passed on to the YKImp singleton, mostly unchanged. In the
 * other direction, init(Context) and loadRewardVideoAd(String, String) install listeners that turn
 * each SDK callback into a JSON object whose "name" field identifies the event. forwardUnityEvent
 * queues each of these objects on one shared worker thread, which delivers it to Unity by
 * reflection. Several ad loaders also report a show event with scene details once the ad succeeds,
 * and the only state held here is that worker executor and a logging flag.
 */
package com.yk.gamesdk.unity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.yk.gamesdk.YKImp;
import com.yk.gamesdk.base.listener.IAdListener;
import com.yk.gamesdk.base.listener.IExitListener;
import com.yk.gamesdk.base.listener.IInitListener;
import com.yk.gamesdk.base.listener.ILoginListener;
import com.yk.gamesdk.base.listener.ILogoutListener;
import com.yk.gamesdk.base.listener.IPayListener;
import com.yk.gamesdk.base.listener.YKCallback;
import com.yk.gamesdk.base.model.OrderInfo;
import com.yk.gamesdk.base.model.RoleInfo;
import com.yk.gamesdk.base.model.YkUserInfo;
import com.yk.gamesdk.base.tools.JsonUtils;
import com.yk.gamesdk.base.tools.LoadConfig;
import com.yk.gamesdk.base.tools.LogUtil;
import com.yk.gamesdk.base.tools.PolicyUtil;
import com.yk.gamesdk.global.AppGlobals;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

/**
 * Has only static members and no instance state, so every caller shares the executor and the
 * verboseLogging flag.
 */
public class YkSdkUnityPlugin {
    /**
     * Shared by every forwardUnityEvent call. One thread sends them, so events reach Unity in the
     * order they were queued.
     */
    private static final ScheduledThreadPoolExecutor sThreadPoolExecutor =
            new ScheduledThreadPoolExecutor(1, new SdkThreadFactory());

    /**
     * Written by setVerboseLogging and read by isVerboseLogging; no other code in this class
     * consults it.
     */
    private static boolean verboseLogging = false;

    /**
     * Builds the worker thread for sThreadPoolExecutor; the fixed name makes that thread easy to
     * pick out in thread dumps and logs.
     */
    private static class SdkThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "YkGameSdk:Yk-Unity-Plugin:shared");
            // A daemon thread does not keep the JVM alive by itself, so queued Unity events can be
            // lost at process shutdown rather than holding it up.
            thread.setDaemon(true);
            // Thread priority is only a hint to the scheduler; it gives no ordering guarantee
            // against other threads.
            thread.setPriority(Thread.MAX_PRIORITY);
            // Logs any throwable that reaches this handler under the plugin's log tag instead of
            // leaving it to the default handler.
            thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                public void uncaughtException(Thread t, Throwable e) {
                    Log.e("YkSdkUnityPlugin", "Caught unhandled exception", e);
                }
            });
            return thread;
        }
    }


    //---------------------------------- 生命周期start ----------------------------------------------
    public static void onCreate(Context activity, Bundle savedInstanceState) {
        // Each lifecycle hook from here to onRequestPermissionsResult only hands its arguments to
        // the YKImp singleton. The parameter is named activity but is typed and passed on as a
        // plain Context.
        YKImp.getInstance().onCreate(activity, savedInstanceState);
    }

    public static void onStart(Context activity) {
        YKImp.getInstance().onStart(activity);
    }

    public static void onRestart(Context activity) {
        YKImp.getInstance().onRestart(activity);
    }

    public static void onResume(Context activity) {
        YKImp.getInstance().onResume(activity);
    }

    public static void onPause(Context activity) {
        YKImp.getInstance().onPause(activity);
    }

    public static void onStop(Context activity) {
        YKImp.getInstance().onStop(activity);
    }

    public static void onDestroy(Context activity) {
        YKImp.getInstance().onDestroy(activity);
    }

    public static void onNewIntent(Context activity, Intent newIntent) {
        YKImp.getInstance().onNewIntent(activity, newIntent);
    }

    public static void onSaveInstanceState(Context activity, Bundle outState) {
        YKImp.getInstance().onSaveInstanceState(activity, outState);
    }

    public static void onConfigurationChanged(Context activity, Configuration newConfig) {
        YKImp.getInstance().onConfigurationChanged(activity, newConfig);
    }

    public static void onActivityResult(Context activity, int requestCode, int resultCode, Intent data) {
        YKImp.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Unlike the other hooks this one takes no Context, so the SDK gets only the request code and
     * the two parallel arrays of permissions and results.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        YKImp.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    //---------------------------------- 生命周期end ------------------------------------------------


    public static void init(Context activity) {
        // The init listener is passed with the init call itself. The login, logout and exit
        // listeners below are registered only after YKImp.init returns, so a callback of that kind
        // fired during init would not reach them.
        YKImp.getInstance().init(activity, new IInitListener() {
            @Override
            public void onInitSuccess() {
                // Every event sent to Unity is a JSONObject with a "name" key naming the event; an
                // init success becomes {"name":"OnInitSuccessEvent"}, and that text is what
                // Unity's ForwardEvent handler receives.
                JSONObject jsonObject = new JSONObject();
                JsonUtils.putString(jsonObject, "name", "OnInitSuccessEvent");
                forwardUnityEvent(jsonObject);
            }

            @Override
            public void onInitFailed(String msg) {
                JSONObject jsonObject = new JSONObject();
                JsonUtils.putString(jsonObject, "name", "OnInitFailedEvent");
                // Failure events carry the SDK's message under "errMsg"; init failing with msg
                // "timeout" sends an object with name OnInitFailedEvent and errMsg timeout.
                JsonUtils.putString(jsonObject, "errMsg", msg);
                forwardUnityEvent(jsonObject);
            }

        });

        setLoginListener(new ILoginListener() {
            @Override
            public void onLoginSuccess(YkUserInfo userInfo) {
                JSONObject jsonObject = new JSONObject();
                JsonUtils.putString(jsonObject, "name", "OnLoginSuccessEvent");
                // A null userInfo does not throw: each of the four user fields falls back to an
                // empty string instead of dereferencing null.
                JsonUtils.putString(jsonObject, "serverMessage", userInfo != null ? userInfo.getServerMessage() : "");
                JsonUtils.putString(jsonObject, "token", userInfo != null ? userInfo.getToken() : "");
                JsonUtils.putString(jsonObject, "uid", userInfo != null ? userInfo.getUid() : "");
                JsonUtils.putString(jsonObject, "userName", userInfo != null ? userInfo.getUserName() : "");
                forwardUnityEvent(jsonObject);
            }

            @Override
            public void onLoginFailed(String msg) {
                JSONObject jsonObject = new JSONObject();
                JsonUtils.putString(jsonObject, "name", "OnLoginFailedEvent");
                JsonUtils.putString(jsonObject, "errMsg", msg);
                forwardUnityEvent(jsonObject);
            }

            @Override
            public void onLoginCancel() {
                // Cancel is its own event, separate from failure, and carries no errMsg.
                JSONObject jsonObject = new JSONObject();
                JsonUtils.putString(jsonObject, "name", "OnLoginCancelEvent");
                forwardUnityEvent(jsonObject);
            }
        });

        setLogoutListener(new ILogoutListener() {
            @Override
            public void onLogoutSuccess() {
                // Logout events mirror login's success and failure pair but carry no user data.
                JSONObject jsonObject = new JSONObject();
                JsonUtils.putString(jsonObject, "name", "OnLogoutSuccessEvent");
                forwardUnityEvent(jsonObject);
            }

            @Override
            public void onLogoutFailed(String msg) {
                JSONObject jsonObject = new JSONObject();
                JsonUtils.putString(jsonObject, "name", "OnLogoutFailedEvent");
                JsonUtils.putString(jsonObject, "errMsg", msg);
                forwardUnityEvent(jsonObject);
            }
        });

        setExitListener(new IExitListener() {
            @Override
            public void onSuccess() {
                // Exit results use the same shape: a name, plus errMsg on failure.
                JSONObject jsonObject = new JSONObject();
                JsonUtils.putString(jsonObject, "name", "OnExitSuccessEvent");
                forwardUnityEvent(jsonObject);
            }

            @Override
            public void onFailed(String msg) {
                JSONObject jsonObject = new JSONObject();
                JsonUtils.putString(jsonObject, "name", "OnExitFailedEvent");
                JsonUtils.putString(jsonObject, "errMsg", msg);
                forwardUnityEvent(jsonObject);
            }
        });
    }

    /**
     * This overload only passes the caller's init listener to the SDK and installs none of the
     * login, logout or exit bridges, so those events reach Unity only through the listeners that
     * init(Context) sets up.
     */
    public static void init(Context activity, IInitListener listener) {
        YKImp.getInstance().init(activity, listener);
    }

    public static void initGameCenter(Activity activity) {
        YKImp.getInstance().initGameCenter(activity);
    }

    public static void destroyGameCenter(Activity activity) {
        YKImp.getInstance().destroyGameCenter(activity);
    }

    public static void showAgeAppropriateTipsDialog(Activity activity, int time) {
        // Goes to PolicyUtil rather than YKImp; the time argument is passed through untouched.
        PolicyUtil.getInstance().showAgeAppropriateTipsDialog(activity, time);
    }

    public static void login(Context activity) {
        YKImp.getInstance().login(activity);
    }

    public static void logout(Context activity) {
        YKImp.getInstance().logout(activity);
    }

    public static void pay(Context activity, OrderInfo orderInfo, RoleInfo roleInfo) {
        // Order and role objects are handed over as given; this class reads none of their fields.
        YKImp.getInstance().pay(activity, orderInfo, roleInfo);
    }

    public static void enterGame(Activity activity, RoleInfo info) {
        YKImp.getInstance().enterGame(activity, info);
    }

    public static void createNewRole(Activity activity, RoleInfo info) {
        YKImp.getInstance().createNewRole(activity, info);
    }

    public static void roleLevelUp(Activity activity, RoleInfo info) {
        YKImp.getInstance().roleLevelUp(activity, info);
    }

    public static void exitGame() {
        YKImp.getInstance().exitGame();
    }

    /**
     * init(Context) uses the login, logout and exit setters to install its bridges; a later call
     * passes a new listener to YKImp the same way.
     */
    public static void setLoginListener(ILoginListener listener) {
        YKImp.getInstance().setLoginListener(listener);
    }

    public static void setLogoutListener(ILogoutListener listener) {
        YKImp.getInstance().setLogoutListener(listener);
    }

    /**
     * init(Context) installs no pay listener, so pay results are not forwarded to Unity by this
     * class.
     */
    public static void setPayListener(IPayListener listener) {
        YKImp.getInstance().setPayListener(listener);
    }

    public static void setExitListener(IExitListener listener) {
        YKImp.getInstance().setExitListener(listener);
    }

    public static String getPid() {
        // getPid, getGid and getOAID return whatever YKImp returns; nothing is cached here, so
        // each call asks the SDK again.
        return YKImp.getInstance().getPid();
    }

    public static String getGid() {
        return YKImp.getInstance().getGid();
    }

    public static String getOAID() {
        return YKImp.getInstance().getOAID();
    }

    public static String getAdPlan() {
        // Unlike the other getters, reads the ad plan from LoadConfig instead of YKImp, after
        // writing a debug log line.
        LogUtil.d("YkSdkUnityPlugin->getAdPlan ======>>>>>>");
        return LoadConfig.getAdPlan();
    }


    // ---------------------------------埋点上报 start --------------------------------------
    public static void onEvent(String eventName) {
        // Builds a text from the event name and passes it to LogUtil.showToast before the event is
        // reported to the SDK.
        LogUtil.showToast("eventName: " + eventName);
        YKImp.getInstance().onEvent(eventName);
    }

    public static void onEvent(String eventName, String eventParams) {
        // Same as the one-argument form with the params string appended; eventParams goes to the
        // SDK exactly as given, with no parsing here.
        LogUtil.showToast("eventName: " + eventName + " eventParams: " + eventParams);
        YKImp.getInstance().onEvent(eventName, eventParams);
    }

    // ---------------------------------埋点上报 end   --------------------------------------


    // ----------------------------------广告 start --------------------------------------------
    public static void initAdOnApplication(Application application) {
        YKImp.getInstance().initAdOnApplication(application);
    }

    public static void loadBannerAd() {
        // Passes a null listener, so no callback from this banner load is bridged by this class.
        YKImp.getInstance().loadBannerAd(null);
    }

    public static void loadBannerAd(IAdListener listener) {
        YKImp.getInstance().loadBannerAd(listener);
    }

    public static void loadHotSplash(String scene) {
        YKImp.getInstance().loadHotSplash(scene);
    }

    public static void destroyBannerAd() {
        YKImp.getInstance().destroyBannerAd();
    }

    public static void loadInterstitialAd() {
        // Uses the same null listener as loadBannerAd(), so the results of this load come back to
        // no code in this class.
        YKImp.getInstance().loadInterstitialAd(null);
    }

    public static void loadHalfScreenInterstitialAd(String adScenes) {
        // Only onAdSuccess does any work. Every other callback is empty, so failures, closes and
        // clicks of this ad are neither sent to Unity nor reported.
        YKImp.getInstance().loadHalfScreenInterstitialAd(new IAdListener() {
            @Override
            public void onAdSuccess() {
                // adScenes is captured from the enclosing call, so the scene recorded is the one
                // given at load time. For adScenes "menu" the report is "_yk_show_interstitial"
                // with {"scene":"menu","interTypeID":"HalfScreenInterstitialAd"}, in whatever key
                // order the HashMap yields.
                Map<String, String> params = new HashMap<>();
                params.put("scene", adScenes);
                params.put("interTypeID", "HalfScreenInterstitialAd");
                String s = JSON.toJSONString(params);
                LogUtil.showToast("loadHalfScreenInterstitialAd->params: " + s);
                YKImp.getInstance().onEvent("_yk_show_interstitial", s);
            }

            @Override
            public void onAdFailed(String msg) {

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdTimeOver() {

            }

            @Override
            public void onAdSkip() {

            }

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onVideoPlayComplete() {

            }

            @Override
            public void onVideoPlayError(String msg) {

            }

            @Override
            public void onVideoPlayClose() {

            }

            @Override
            public void onReward() {

            }

            @Override
            public void onRewardFail() {

            }
        });
    }

    public static void loadFullScreenInterstitialAd(String adScenes) {
        // Follows the half-screen pattern; only the interTypeID value differs,
        // "FullScreenInterstitialAd", and all other callbacks are empty.
        YKImp.getInstance().loadFullScreenInterstitialAd(new IAdListener() {
            @Override
            public void onAdSuccess() {
                Map<String, String> params = new HashMap<>();
                params.put("scene", adScenes);
                params.put("interTypeID", "FullScreenInterstitialAd");
                String s = JSON.toJSONString(params);
                LogUtil.showToast("loadFullScreenInterstitialAd->params: " + s);
                YKImp.getInstance().onEvent("_yk_show_interstitial", s);
            }

            @Override
            public void onAdFailed(String msg) {

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdTimeOver() {

            }

            @Override
            public void onAdSkip() {

            }

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onVideoPlayComplete() {

            }

            @Override
            public void onVideoPlayError(String msg) {

            }

            @Override
            public void onVideoPlayClose() {

            }

            @Override
            public void onReward() {

            }

            @Override
            public void onRewardFail() {

            }
        });
    }

    public static void loadInterstitialAd(IAdListener listener) {
        // Overload for callers that supply their own callbacks; nothing here bridges them to
        // Unity.
        YKImp.getInstance().loadInterstitialAd(listener);
    }

    public static void showInterstitialAd() {
        YKImp.getInstance().showInterstitialAd();
    }

    public static void destroyInterstitialAd() {
        YKImp.getInstance().destroyInterstitialAd();
    }

    public static void loadRewardVideoAd(String adScenes, String adName) {
        // Unlike the interstitial loaders, this listener forwards nearly every callback to Unity
        // as an OnRewardedVideo event. onAdTimeOver and onAdSkip are the two left empty, so they
        // are not forwarded.
        YKImp.getInstance().loadRewardVideoAd(new IAdListener() {
            @Override
            public void onAdSuccess() {
                // Queuing does not wait for delivery, so the Unity event may reach the worker
                // thread while the analytics report below is still running on this one.
                JSONObject jsonObject = new JSONObject();
                JsonUtils.putString(jsonObject, "name", "OnRewardedVideoAdSuccessEvent");
                forwardUnityEvent(jsonObject);

                // The "_yk_show_rewarded" report carries scene and adName instead of an
                // interTypeID; for scene "shop" and adName "coins" it holds
                // {"scene":"shop","adName":"coins"}.
                Map<String, String> params = new HashMap<>();
                params.put("scene", adScenes);
                params.put("adName", adName);
                String s = JSON.toJSONString(params);
                LogUtil.showToast("loadRewardVideoAd->params: " + s);
                YKImp.getInstance().onEvent("_yk_show_rewarded", s);
            }

            @Override
            public void onAdFailed(String msg) {
                JSONObject jsonObject = new JSONObject();
                JsonUtils.putString(jsonObject, "name", "OnRewardedVideoAdFailedEvent");
                // onAdFailed and onVideoPlayError are the only rewarded callbacks that add errMsg;
                // the rest send just the name.
                JsonUtils.putString(jsonObject, "errMsg", msg);
                forwardUnityEvent(jsonObject);
            }

            @Override
            public void onAdClose() {
                JSONObject jsonObject = new JSONObject();
                JsonUtils.putString(jsonObject, "name", "OnRewardedVideoAdCloseEvent");
                forwardUnityEvent(jsonObject);
            }

            @Override
            public void onAdShow() {
                JSONObject jsonObject = new JSONObject();
                JsonUtils.putString(jsonObject, "name", "OnRewardedVideoAdShowEvent");
                forwardUnityEvent(jsonObject);
            }

            @Override
            public void onAdClick() {
                JSONObject jsonObject = new JSONObject();
                JsonUtils.putString(jsonObject, "name", "OnRewardedVideoAdClickEvent");
                forwardUnityEvent(jsonObject);
            }

            @Override
            public void onAdReady() {
                JSONObject jsonObject = new JSONObject();
                JsonUtils.putString(jsonObject, "name", "OnRewardedVideoAdReadyEvent");
                forwardUnityEvent(jsonObject);
            }

            @Override
            public void onAdTimeOver() {

            }

            @Override
            public void onAdSkip() {

            }

            @Override
            public void onVideoPlayStart() {
                JSONObject jsonObject = new JSONObject();
                JsonUtils.putString(jsonObject, "name", "OnRewardedVideoPlayStartEvent");
                forwardUnityEvent(jsonObject);
            }

            @Override
            public void onVideoPlayComplete() {
                JSONObject jsonObject = new JSONObject();
                JsonUtils.putString(jsonObject, "name", "OnRewardedVideoPlayCompleteEvent");
                forwardUnityEvent(jsonObject);
            }

            @Override
            public void onVideoPlayError(String msg) {
                JSONObject jsonObject = new JSONObject();
                JsonUtils.putString(jsonObject, "name", "OnRewardedVideoPlayErrorEvent");
                JsonUtils.putString(jsonObject, "errMsg", msg);
                forwardUnityEvent(jsonObject);
            }

            @Override
            public void onVideoPlayClose() {
                JSONObject jsonObject = new JSONObject();
                JsonUtils.putString(jsonObject, "name", "OnRewardedVideoPlayCloseEvent");
                forwardUnityEvent(jsonObject);
            }

            @Override
            public void onReward() {
                JSONObject jsonObject = new JSONObject();
                JsonUtils.putString(jsonObject, "name", "OnRewardedVideoRewardEvent");
                forwardUnityEvent(jsonObject);
            }

            @Override
            public void onRewardFail() {
                JSONObject jsonObject = new JSONObject();
                JsonUtils.putString(jsonObject, "name", "OnRewardedVideoRewardFailEvent");
                forwardUnityEvent(jsonObject);
            }
        });
    }

    public static void loadRewardVideoAd(IAdListener adListener) {
        // Callbacks go only to the caller's listener; no Unity events are produced by this
        // overload.
        YKImp.getInstance().loadRewardVideoAd(adListener);
    }

    public static void showRewardVideoAd(YKCallback<Boolean> callback) {
        // The show result arrives through the caller's YKCallback, not through forwardUnityEvent.
        YKImp.getInstance().showRewardVideoAd(callback);
    }

    public static void destroyRewardVideoAd() {
        YKImp.getInstance().destroyRewardVideoAd();
    }

    public static void loadNativeAdvanceBannerAd() {
        // Defaults to bannerType 1 with isUnExpectedClick false.
        YKImp.getInstance().loadNativeAdvanceBannerAd(1, false);
    }

    public static void loadNativeAdvanceBannerAd(int bannerType, boolean isUnExpectedClick) {
        YKImp.getInstance().loadNativeAdvanceBannerAd(bannerType, isUnExpectedClick);
    }

    public static void showNativeAdvanceBannerAd() {
        YKImp.getInstance().showNativeAdvanceBannerAd();
    }

    public static void destroyNativeAdvanceBannerAd() {
        YKImp.getInstance().destroyNativeAdvanceBannerAd();
    }

    public static void loadNativeAdvanceInterstitialAd(boolean isUnExpectedClick, String adScenes) {
        YKImp.getInstance().loadNativeAdvanceInterstitialAd(isUnExpectedClick, new IAdListener() {
            @Override
            public void onAdSuccess() {
                Map<String, String> params = new HashMap<>();
                params.put("scene", adScenes);
                // The interTypeID records which load mode was used: true gives
                // "NativeAdvanceInterstitialAdUnExpectedClick", false gives
                // "NativeAdvanceInterstitialAd". The same flag was also passed to the SDK above.
                params.put("interTypeID", (isUnExpectedClick ? "NativeAdvanceInterstitialAdUnExpectedClick" : "NativeAdvanceInterstitialAd"));
                String s = JSON.toJSONString(params);
                LogUtil.showToast("loadNativeAdvanceInterstitialAd->params: " + s);
                YKImp.getInstance().onEvent("_yk_show_interstitial", s);
            }

            @Override
            public void onAdFailed(String msg) {

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdTimeOver() {

            }

            @Override
            public void onAdSkip() {

            }

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onVideoPlayComplete() {

            }

            @Override
            public void onVideoPlayError(String msg) {

            }

            @Override
            public void onVideoPlayClose() {

            }

            @Override
            public void onReward() {

            }

            @Override
            public void onRewardFail() {

            }
        });
    }

    public static void showNativeAdvanceInterstitialAd() {
        YKImp.getInstance().showNativeAdvanceInterstitialAd();
    }

    /**
     * 销毁原生模板插屏
     */
    public static void destroyNativeAdvanceInterstitialAd() {
        YKImp.getInstance().destroyNativeAdvanceInterstitialAd();
    }

    public static void loadNativeAdvanceInterstitialVideoAd(boolean isUnExpectedClick, String adScenes) {
        YKImp.getInstance().loadNativeAdvanceInterstitialVideoAd(isUnExpectedClick, new IAdListener() {
            @Override
            public void onAdSuccess() {
                Map<String, String> params = new HashMap<>();
                params.put("scene", adScenes);
                // Same choice as the non-video loader, with "NativeAdvanceInterstitialVideoAd" as
                // the base and the UnExpectedClick suffix added when the flag is true.
                params.put("interTypeID", (isUnExpectedClick ? "NativeAdvanceInterstitialVideoAdUnExpectedClick" : "NativeAdvanceInterstitialVideoAd"));
                String s = JSON.toJSONString(params);
                LogUtil.showToast("loadNativeAdvanceInterstitialVideoAd->params: " + s);
                YKImp.getInstance().onEvent("_yk_show_interstitial", s);
            }

            @Override
            public void onAdFailed(String msg) {

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdTimeOver() {

            }

            @Override
            public void onAdSkip() {

            }

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onVideoPlayComplete() {

            }

            @Override
            public void onVideoPlayError(String msg) {

            }

            @Override
            public void onVideoPlayClose() {

            }

            @Override
            public void onReward() {

            }

            @Override
            public void onRewardFail() {

            }
        });
    }

    public static void showNativeAdvanceInterstitialVideoAd() {
        YKImp.getInstance().showNativeAdvanceInterstitialVideoAd();
    }

    public static void destroyNativeAdvanceInterstitialVideoAd() {
        YKImp.getInstance().destroyNativeAdvanceInterstitialVideoAd();
    }
    // ----------------------------------广告 end ----------------------------------------------


    public static void setVerboseLogging(boolean enable) {
        // Only stores the flag; nothing in this class reads it except isVerboseLogging.
        verboseLogging = enable;
    }

    public static boolean isVerboseLogging() {
        return verboseLogging;
    }

    public static void showToast(String msg) {
        // Uses the application context from AppGlobals, so no Activity is needed. Toast must be
        // made on a thread with a Looper, normally the main thread, or Android throws.
        Toast.makeText(AppGlobals.getApplication(), msg, Toast.LENGTH_SHORT).show();
    }

    private static void forwardUnityEvent(final JSONObject jsonObject) {
        // Runs off the calling thread on the single shared worker, so SDK callbacks return without
        // waiting for Unity, and events keep their queued order.
        sThreadPoolExecutor.execute(() -> {
            try {
                // Looking UnityPlayer up by name at run time lets this class compile and load
                // without Unity's player library. When that class is absent,
                // ClassNotFoundException is caught below and the event is dropped after its stack
                // trace is printed.
                Class<?> clazz = Class.forName("com.unity3d.player.UnityPlayer");
                Method unitySendMessage = clazz.getMethod("UnitySendMessage", String.class, String.class, String.class);
                // UnitySendMessage is static, so the receiver passed to invoke is ignored. The
                // three strings name the target game object, its method and the JSON payload,
                // which is serialised here on the worker thread.
                unitySendMessage.invoke(clazz, "YkGameSdkCallbacks", "ForwardEvent", jsonObject.toString());
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                     InvocationTargetException e) {
                // Any of the four caught failures ends delivery of this one event only; the worker
                // thread and later events carry on.
                e.printStackTrace();
            }
        });
    }
}
