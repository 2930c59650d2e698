/*
 * Exposes one shared object through which a game reports app and activity lifecycle events and
 * asks for init, login, payment, role tracking, exit and advertising, and hands nearly every such
 * call on to the PluginUtils singleton. Most methods write their own name through LogUtil.openLog
 * and then delegate with unchanged arguments, returning whatever PluginUtils returns. Beyond plain
 * delegation, onApplicationCreate also starts JLibrary and creates the MiitHelper that getOAID
 * later reads, so onApplicationCreate has to run before getOAID. onCreate also fetches the
 * statistics plugin from PluginUtils and notifies it before the plugin's own onCreate runs.
 */
package com.yk.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.yk.gamesdk.base.listener.IAdListener;
import com.yk.gamesdk.base.listener.IExitListener;
import com.yk.gamesdk.base.listener.IInitListener;
import com.yk.gamesdk.base.listener.ILoginListener;
import com.yk.gamesdk.base.listener.ILogoutListener;
import com.yk.gamesdk.base.listener.IPayListener;
import com.yk.gamesdk.base.listener.YKCallback;
import com.yk.gamesdk.base.listener.plugin.IAdvertise;
import com.yk.gamesdk.base.listener.plugin.IPluginLogic;
import com.yk.gamesdk.base.listener.plugin.IStatistics;
import com.yk.gamesdk.base.model.OrderInfo;
import com.yk.gamesdk.base.model.RoleInfo;
import com.yk.gamesdk.base.tools.LogUtil;
import com.yk.gamesdk.base.tools.MiitHelper;
import com.yk.gamesdk.base.tools.PluginUtils;

/**
 * Implements both the plugin logic and the advertising contracts, so a single instance serves
 * lifecycle, account, payment and ad calls alike; it keeps no plugin state of its own beyond the
 * two instance fields below.
 */
public class YKImp implements IPluginLogic, IAdvertise {

    /**
     * Lazily filled by getInstance; being public and static, it can also be read or replaced
     * directly by other code.
     */
    public static YKImp ykImp;
    /**
     * Null until onApplicationCreate assigns it, and getOAID dereferences it without a check, so
     * the order of those two calls matters.
     */
    public MiitHelper miitHelper;
    /**
     * Refreshed from PluginUtils on every onCreate call, so it holds whatever statistics plugin
     * was available at the latest activity creation, or null if none was.
     */
    private IStatistics iStatistics;

    /**
     * Creates the instance on first use: the outer null check skips locking once the instance
     * exists, and the second check inside the lock stops two threads that both saw null from each
     * creating one.
     */
    public static YKImp getInstance() {
        if (ykImp == null) {
            synchronized (YKImp.class) {
                if (ykImp == null) {
                    ykImp = new YKImp();
                }
            }
        }
        return ykImp;
    }

    @Override
    public void onApplicationCreate(Application application) {
        LogUtil.openLog("onApplicationCreate");
        // PluginUtils gets the Application before JLibrary starts, so plugin setup does not depend
        // on whether JLibrary succeeds.
        PluginUtils.getInstance().onApplicationCreate(application);
        // A failure in JLibrary.InitEntry is caught, printed and logged, and does not stop the
        // rest of this method, so miitHelper is still created.
        try {
            JLibrary.InitEntry(application);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.openLog("移动安全联盟SDK初始化失败！！！");
        }
        miitHelper = new MiitHelper();
        // Runs after JLibrary.InitEntry has been tried, whatever its outcome, and is what getOAID
        // later depends on.
        miitHelper.CallFromReflect(application);
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        // Unlike the activity callbacks, this and the next two Application-level hooks delegate
        // without logging.
        PluginUtils.getInstance().onAttachBaseContext(application, context);
    }

    @Override
    public void onTerminate(Application application) {
        PluginUtils.getInstance().onTerminate(application);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        PluginUtils.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Context context, Bundle bundle) {
        LogUtil.openLog("onCreate");
        // Looked up on each call rather than cached once, since PluginUtils may supply a different
        // or newly available statistics plugin later.
        iStatistics = PluginUtils.getInstance().getIStatistics();
        if (null != iStatistics) {
            // Called before PluginUtils.onCreate, so statistics hear about the device before any
            // plugin's own creation logic runs; skipped when no statistics plugin exists.
            iStatistics.onDeviceSuccessfully(context);
        }
        PluginUtils.getInstance().onCreate(context, bundle);
    }

    @Override
    public void onStart(Context context) {
        LogUtil.openLog("onStart");
        PluginUtils.getInstance().onStart(context);
    }

    @Override
    public void onRestart(Context context) {
        LogUtil.openLog("onRestart");
        PluginUtils.getInstance().onRestart(context);
    }

    @Override
    public void onResume(Context context) {
        LogUtil.openLog("onResume");
        PluginUtils.getInstance().onResume(context);
    }

    @Override
    public void onPause(Context context) {
        LogUtil.openLog("onPause");
        PluginUtils.getInstance().onPause(context);
    }

    @Override
    public void onStop(Context context) {
        LogUtil.openLog("onStop");
        PluginUtils.getInstance().onStop(context);
    }

    @Override
    public void onDestroy(Context context) {
        LogUtil.openLog("onDestroy");
        PluginUtils.getInstance().onDestroy(context);
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        LogUtil.openLog("onNewIntent");
        PluginUtils.getInstance().onNewIntent(context, intent);
    }

    @Override
    public void onSaveInstanceState(Context context, Bundle outState) {
        LogUtil.openLog("onSaveInstanceState");
        PluginUtils.getInstance().onSaveInstanceState(context, outState);
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        LogUtil.openLog("onConfigurationChanged");
        PluginUtils.getInstance().onConfigurationChanged(context, newConfig);
    }

    @Override
    public void onActivityResult(Context activity, int requestCode, int resultCode, Intent data) {
        LogUtil.openLog("onActivityResult");
        PluginUtils.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.openLog("onRequestPermissionsResult");
        PluginUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void init(Context context, IInitListener iInitListener) {
        LogUtil.openLog("init");
        PluginUtils.getInstance().init(context, iInitListener);
    }

    @Override
    public void initGameConfig() {
        LogUtil.openLog("initGameConfig");
        PluginUtils.getInstance().initGameConfig();
    }

    @Override
    public void initGameCenter(Activity activity) {
        LogUtil.openLog("initGameCenter");
        PluginUtils.getInstance().initGameCenter(activity);
    }

    @Override
    public void destroyGameCenter(Activity activity) {
        LogUtil.openLog("destroyGameCenter");
        PluginUtils.getInstance().destroyGameCenter(activity);
    }

    @Override
    public boolean checkAndRequestPermissions(Activity activity) {
        LogUtil.openLog("checkAndRequestPermissions");
        // The boolean comes straight from PluginUtils; this class adds no logic of its own to the
        // permission decision.
        return PluginUtils.getInstance().checkAndRequestPermissions(activity);
    }

    @Override
    public void onEvent(String action) {
        LogUtil.openLog("onEvent");
        // Both onEvent overloads log the same tag, so the log alone cannot tell a one-argument
        // event from one with labels.
        PluginUtils.getInstance().onEvent(action);
    }

    @Override
    public void onEvent(String action, String labels) {
        LogUtil.openLog("onEvent");
        PluginUtils.getInstance().onEvent(action, labels);
    }

    @Override
    public void login(Context context) {
        LogUtil.openLog("login");
        PluginUtils.getInstance().login(context);
    }

    @Override
    public void logout(Context context) {
        LogUtil.openLog("logout");
        PluginUtils.getInstance().logout(context);
    }

    @Override
    public void pay(Context activity, OrderInfo orderInfo, RoleInfo roleInfo) {
        // Calls orderInfo.toString() for the log before delegating, so a null orderInfo throws
        // here and PluginUtils.pay is never reached.
        LogUtil.openLog("KrImp pay : " + orderInfo.toString());
        PluginUtils.getInstance().pay(activity, orderInfo, roleInfo);
    }

    @Override
    public void enterGame(Activity activity, RoleInfo roleInfo) {
        // As in createNewRole and roleLevelUp, roleInfo is turned into a string for logging first,
        // so it must not be null.
        LogUtil.openLog("enterGame:" + roleInfo.toString());
        PluginUtils.getInstance().enterGame(activity, roleInfo);
    }

    @Override
    public void createNewRole(Activity activity, RoleInfo roleInfo) {
        LogUtil.openLog("createNewRole:" + roleInfo.toString());
        PluginUtils.getInstance().createNewRole(activity, roleInfo);
    }

    @Override
    public void roleLevelUp(Activity activity, RoleInfo roleInfo) {
        LogUtil.openLog("roleLevelUp:" + roleInfo.toString());
        PluginUtils.getInstance().roleLevelUp(activity, roleInfo);
    }

    @Override
    public void exitGame() {
        LogUtil.openLog("exitGame");
        // Forwards with no arguments; any confirmation is expected through the listener set with
        // setExitListener.
        PluginUtils.getInstance().exitGame();
    }

    @Override
    public void setLoginListener(ILoginListener iLoginListener) {
        LogUtil.openLog("setLoginListener");
        PluginUtils.getInstance().setLoginListener(iLoginListener);
    }

    @Override
    public void setLogoutListener(ILogoutListener iLogoutListener) {
        LogUtil.openLog("setLogoutListener");
        PluginUtils.getInstance().setLogoutListener(iLogoutListener);
    }

    @Override
    public void setPayListener(IPayListener iPayListener) {
        LogUtil.openLog("setPayListener");
        PluginUtils.getInstance().setPayListener(iPayListener);
    }

    @Override
    public void setExitListener(IExitListener iExitListener) {
        LogUtil.openLog("setExitListener");
        PluginUtils.getInstance().setExitListener(iExitListener);
    }

    @Override
    public String getPid() {
        // getPid and getGid return the PluginUtils values directly and, unlike most methods here,
        // log nothing.
        return PluginUtils.getInstance().getPid();
    }

    @Override
    public String getGid() {
        return PluginUtils.getInstance().getGid();
    }

    /**
     * Reads straight from miitHelper rather than PluginUtils, and throws a NullPointerException if
     * called before onApplicationCreate has set miitHelper.
     */
    public String getOAID() {
        String oaid = miitHelper.getOaid();
        LogUtil.openLog("getOAID: " + oaid);
        // Turns both null and an empty string into "", so callers always get a non-null result;
        // for example, a null from getOaid is returned as "".
        if (TextUtils.isEmpty(oaid)) {
            return "";
        } else {
            return oaid;
        }
    }

    @Override
    public void initAdOnApplication(Application application) {
        LogUtil.openLog("initAdOnApplication");
        PluginUtils.getInstance().initAdOnApplication(application);
    }

    @Override
    public void loadBannerAd(IAdListener iAdListener) {
        LogUtil.openLog("loadBannerAd");
        PluginUtils.getInstance().loadBannerAd(iAdListener);
    }

    @Override
    public void destroyBannerAd() {
        LogUtil.openLog("destroyBannerAd");
        PluginUtils.getInstance().destroyBannerAd();
    }

    @Override
    public void loadHotSplash(String slotId) {
        LogUtil.openLog("loadHotSplash");
        PluginUtils.getInstance().loadHotSplash(slotId);
    }

    @Override
    public void loadInterstitialAd(IAdListener iAdListener) {
        LogUtil.openLog("loadInterstitialAd");
        PluginUtils.getInstance().loadInterstitialAd(iAdListener);
    }

    @Override
    public void loadHalfScreenInterstitialAd(IAdListener iAdListener) {
        LogUtil.openLog("loadHalfScreenInterstitialAd");
        PluginUtils.getInstance().loadHalfScreenInterstitialAd(iAdListener);
    }

    @Override
    public void loadFullScreenInterstitialAd(IAdListener iAdListener) {
        LogUtil.openLog("loadFullScreenInterstitialAd");
        PluginUtils.getInstance().loadFullScreenInterstitialAd(iAdListener);
    }

    @Override
    public void showInterstitialAd() {
        LogUtil.openLog("showInterstitialAd");
        PluginUtils.getInstance().showInterstitialAd();
    }

    @Override
    public void destroyInterstitialAd() {
        LogUtil.openLog("destroyInterstitialAd");
        PluginUtils.getInstance().destroyInterstitialAd();
    }

    @Override
    public void loadRewardVideoAd(IAdListener iAdListener) {
        LogUtil.openLog("loadRewardVideoAd");
        PluginUtils.getInstance().loadRewardVideoAd(iAdListener);
    }

    @Override
    public void showRewardVideoAd(YKCallback<Boolean> resultCallback) {
        LogUtil.openLog("showRewardVideoAd");
        PluginUtils.getInstance().showRewardVideoAd(resultCallback);
    }

    @Override
    public void destroyRewardVideoAd() {
        LogUtil.openLog("destroyRewardVideoAd");
        PluginUtils.getInstance().destroyRewardVideoAd();
    }

    @Override
    public void loadNativeAdvanceBannerAd(int num, boolean isTransparent) {
        LogUtil.openLog("loadNativeAdvanceBannerAd");
        PluginUtils.getInstance().loadNativeAdvanceBannerAd(num, isTransparent);
    }

    @Override
    public void showNativeAdvanceBannerAd() {
        LogUtil.openLog("showNativeAdvanceBannerAd");
        PluginUtils.getInstance().showNativeAdvanceBannerAd();
    }

    @Override
    public void destroyNativeAdvanceBannerAd() {
        LogUtil.openLog("destroyNativeAdvanceBannerAd");
        PluginUtils.getInstance().destroyNativeAdvanceBannerAd();
    }

    @Override
    public void loadNativeAdvanceInterstitialAd(boolean is_interstitial_full, IAdListener iAdListener) {
        LogUtil.openLog("loadNativeAdvanceInterstitialAd");
        PluginUtils.getInstance().loadNativeAdvanceInterstitialAd(is_interstitial_full, iAdListener);
    }

    @Override
    public void showNativeAdvanceInterstitialAd() {
        LogUtil.openLog("showNativeAdvanceInterstitialAd");
        PluginUtils.getInstance().showNativeAdvanceInterstitialAd();
    }

    @Override
    public void destroyNativeAdvanceInterstitialAd() {
        LogUtil.openLog("destroyNativeAdvanceInterstitialAd");
        PluginUtils.getInstance().destroyNativeAdvanceInterstitialAd();
    }

    @Override
    public void loadNativeAdvanceInterstitialVideoAd(boolean isShowFull, IAdListener iAdListener) {
        LogUtil.openLog("loadNativeAdvanceInterstitialVideoAd");
        PluginUtils.getInstance().loadNativeAdvanceInterstitialVideoAd(isShowFull, iAdListener);
    }

    @Override
    public void showNativeAdvanceInterstitialVideoAd() {
        LogUtil.openLog("showNativeAdvanceInterstitialVideoAd");
        PluginUtils.getInstance().showNativeAdvanceInterstitialVideoAd();
    }

    @Override
    public void destroyNativeAdvanceInterstitialVideoAd() {
        LogUtil.openLog("destroyNativeAdvanceInterstitialVideoAd");
        PluginUtils.getInstance().destroyNativeAdvanceInterstitialVideoAd();
    }
}
