/*
 * Forwards calls to a plugin that handles login, payment and role events, to an optional ad plugin
 * and to a statistics object, whichever of them is present. preparePlugin builds the plugin
 * objects from class names via IPluginFactory and must run before anything else. Every forwarding
 * method checks its target for null and, when the target is missing, silently does nothing or
 * returns false or an empty string. Application and activity lifecycle events fan out to the
 * plugin logic and, where matching hooks exist, to the statistics object. onApplicationCreate also
 * starts the ad plugin.
 */
package com.yk.gamesdk.base.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.yk.gamesdk.YKImp;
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

public class PluginUtils implements IPluginLogic , IAdvertise {
    /**
     * The three delegates are public and mutable, and each forwarding method reads its field at
     * call time, so a replaced delegate takes effect on the next call.
     */
    public IPluginLogic iPluginLogic;
    public IAdvertise iAdvertise;
    /**
     * preparePlugin never assigns this field, so the statistics calls below run only after a
     * non-null value is assigned to it.
     */
    public IStatistics iStatistics;

    private static PluginUtils pluginUtils;

    /**
     * Lazily creates the one shared instance with double-checked locking. The lock is YKImp.class
     * rather than this class, so both classes share that monitor.
     */
    public static PluginUtils getInstance() {
        if (pluginUtils == null){
            synchronized (YKImp.class) {
                if (pluginUtils == null) {
                    pluginUtils = new PluginUtils();
                }
            }
        }
        return pluginUtils;
    }

    public IPluginLogic getIPluginLogic() {
        return iPluginLogic;
    }

    public IAdvertise getIAdvertise() {
        return iAdvertise;
    }

    public IStatistics getIStatistics() {
        return iStatistics;
    }

    /**
     * plugin is a class name handed to IPluginFactory. A result that does not implement
     * IPluginLogic fails the cast with ClassCastException. On a null result the method returns
     * before looking at the ad plugin, so iAdvertise keeps whatever it held.
     */
    public void preparePlugin(String plugin) {
        iPluginLogic = (IPluginLogic) IPluginFactory.newPluginNoParam(plugin);
        if (iPluginLogic == null) {
            LogUtil.e("找不到插件模块！ 请检查yk_plugin_config， YK_SDK_PLUGIN 是否配置正确！！！！！");
            return;
        }

        // The ad plugin is optional: an empty or null configured name leaves iAdvertise untouched,
        // while a null factory result sets it to null.
        if (!TextUtils.isEmpty(LoadConfig.getYKAdSdkPlugin())){
            iAdvertise = (IAdvertise) IPluginFactory.newPluginNoParam(LoadConfig.getYKAdSdkPlugin());

        }
    }

    /**
     * Each delegate gets its own application-level start-up call. With only the plugin logic
     * prepared, the ad and statistics steps are skipped.
     */
    @Override
    public void onApplicationCreate(Application app) {
        if (iPluginLogic != null){
            iPluginLogic.onApplicationCreate(app);
        }

        if (iAdvertise != null){
            iAdvertise.initAdOnApplication(app);
        }

        if (iStatistics != null){
            iStatistics.initOnApplication(app);
        }
    }

    /**
     * Only the plugin logic sees attach-base-context, terminate and the Configuration-only change;
     * ads and statistics get no hook for these.
     */
    @Override
    public void onAttachBaseContext(Application app, Context base) {
        if (iPluginLogic != null){
            iPluginLogic.onAttachBaseContext(app, base);
        }
    }

    @Override
    public void onTerminate(Application app) {
        if (iPluginLogic != null){
            iPluginLogic.onTerminate(app);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (iPluginLogic != null){
            iPluginLogic.onConfigurationChanged(newConfig);
        }
    }

    /**
     * The statistics object receives only the Bundle, not the Context.
     */
    @Override
    public void onCreate(Context context, Bundle bundle) {
        if (iPluginLogic != null){
            iPluginLogic.onCreate(context, bundle);
        }

        if (iStatistics != null){
            iStatistics.onCreate(bundle);
        }
    }

    /**
     * From onStart to onDestroy, each lifecycle method calls the plugin logic first and statistics
     * second, so the statistics hook runs after the plugin has handled the event.
     */
    @Override
    public void onStart(Context context) {
        if (iPluginLogic != null){
            iPluginLogic.onStart(context);
        }
        if (iStatistics != null){
            iStatistics.onStart(context);
        }
    }

    @Override
    public void onRestart(Context context) {
        if (iPluginLogic != null){
            iPluginLogic.onRestart(context);
        }
        if (iStatistics != null){
            iStatistics.onRestart(context);
        }
    }

    @Override
    public void onResume(Context context) {
        if (iPluginLogic != null){
            iPluginLogic.onResume(context);
        }
        if (iStatistics != null){
            iStatistics.onResume(context);
        }
    }

    @Override
    public void onPause(Context context) {
        if (iPluginLogic != null){
            iPluginLogic.onPause(context);
        }
        if (iStatistics != null){
            iStatistics.onPause(context);
        }
    }

    @Override
    public void onStop(Context context) {
        if (iPluginLogic != null){
            iPluginLogic.onStop(context);
        }
        if (iStatistics != null){
            iStatistics.onStop(context);
        }
    }

    @Override
    public void onDestroy(Context context) {
        if (iPluginLogic != null){
            iPluginLogic.onDestroy(context);
        }
        if (iStatistics != null){
            iStatistics.onDestroy(context);
        }
    }

    /**
     * Forwarded to the plugin logic only, like the saved-state, configuration, activity-result and
     * permission callbacks that follow.
     */
    @Override
    public void onNewIntent(Context context, Intent intent) {
        if (iPluginLogic != null){
            iPluginLogic.onNewIntent(context, intent);
        }
    }

    @Override
    public void onSaveInstanceState(Context context, Bundle savedInstanceState) {
        if (iPluginLogic != null){
            iPluginLogic.onSaveInstanceState(context, savedInstanceState);
        }
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        if (iPluginLogic != null){
            iPluginLogic.onConfigurationChanged(context, newConfig);
        }
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent result) {
        if (iPluginLogic != null){
            iPluginLogic.onActivityResult(context, requestCode, resultCode, result);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (iPluginLogic != null){
            iPluginLogic.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Without a prepared plugin the listener is never called, so a caller waiting on it gets no
     * answer.
     */
    @Override
    public void init(Context context, IInitListener listener) {
        if (iPluginLogic != null){
            iPluginLogic.init(context, listener);
        }
    }

    @Override
    public void initGameConfig() {
        if (iPluginLogic != null){
            iPluginLogic.initGameConfig();
        }
    }

    @Override
    public void initGameCenter(Activity activity) {
        if (iPluginLogic != null){
            iPluginLogic.initGameCenter(activity);
        }
    }

    @Override
    public void destroyGameCenter(Activity context) {
        if (iPluginLogic != null){
            iPluginLogic.destroyGameCenter(context);
        }
    }

    /**
     * Returns false when no plugin is loaded, which a caller cannot tell apart from a false
     * returned by the plugin itself.
     */
    @Override
    public boolean checkAndRequestPermissions(Activity activity) {
        if (iPluginLogic != null){
            return iPluginLogic.checkAndRequestPermissions(activity);
        }else {
            return false;
        }
    }

    @Override
    public void onEvent(String type) {
        if (iPluginLogic != null){
            iPluginLogic.onEvent(type);
        }
    }

    @Override
    public void onEvent(String type, String label) {
        if (iPluginLogic != null){
            iPluginLogic.onEvent(type, label);
        }
    }

    /**
     * With no plugin loaded there is no login attempt and no callback to any login listener.
     */
    @Override
    public void login(Context context) {
        if (iPluginLogic != null){
            iPluginLogic.login(context);
        }
    }

    @Override
    public void logout(Context context) {
        if (iPluginLogic != null){
            iPluginLogic.logout(context);
        }
    }

    /**
     * Order and role data pass through unchecked; with no plugin the payment is dropped and no pay
     * listener fires.
     */
    @Override
    public void pay(Context context, OrderInfo orderInfo, RoleInfo roleInfo) {
        if (iPluginLogic != null){
            iPluginLogic.pay(context, orderInfo, roleInfo);
        }
    }

    @Override
    public void enterGame(Activity context, RoleInfo roleInfo) {
        if (iPluginLogic != null){
            iPluginLogic.enterGame(context, roleInfo);
        }
    }

    @Override
    public void createNewRole(Activity context, RoleInfo roleInfo) {
        if (iPluginLogic != null){
            iPluginLogic.createNewRole(context, roleInfo);
        }
    }

    @Override
    public void roleLevelUp(Activity context, RoleInfo roleInfo) {
        if (iPluginLogic != null){
            iPluginLogic.roleLevelUp(context, roleInfo);
        }
    }

    @Override
    public void exitGame() {
        if (iPluginLogic != null){
            iPluginLogic.exitGame();
        }
    }

    /**
     * Listeners set before preparePlugin are dropped, not stored, so they must be set after the
     * plugin exists; the same holds for the logout, pay and exit listeners.
     */
    @Override
    public void setLoginListener(ILoginListener listener) {
        if (iPluginLogic != null){
            iPluginLogic.setLoginListener(listener);
        }
    }

    @Override
    public void setLogoutListener(ILogoutListener listener) {
        if (iPluginLogic != null){
            iPluginLogic.setLogoutListener(listener);
        }
    }

    @Override
    public void setPayListener(IPayListener listener) {
        if (iPluginLogic != null){
            iPluginLogic.setPayListener(listener);
        }
    }

    @Override
    public void setExitListener(IExitListener listener) {
        if (iPluginLogic != null){
            iPluginLogic.setExitListener(listener);
        }
    }

    /**
     * Returns an empty string instead of null when no plugin is loaded, though a loaded plugin's
     * own return value is passed through as is.
     */
    @Override
    public String getPid() {
        if (iPluginLogic != null){
            return iPluginLogic.getPid();
        }else {
            return "";
        }
    }

    @Override
    public String getGid() {
        if (iPluginLogic != null){
            return iPluginLogic.getGid();
        }else {
            return "";
        }
    }

    /**
     * onApplicationCreate already makes this call on the ad plugin, so calling both runs the ad
     * plugin's application set-up twice.
     */
    @Override
    public void initAdOnApplication(Application app) {
        if (iAdvertise != null){
            iAdvertise.initAdOnApplication(app);
        }
    }

    /**
     * Without an ad plugin the IAdListener is never invoked, which holds for every load method
     * below.
     */
    @Override
    public void loadBannerAd(IAdListener listener) {
        if (iAdvertise != null){
            iAdvertise.loadBannerAd(listener);
        }
    }

    @Override
    public void destroyBannerAd() {
        if (iAdvertise != null){
            iAdvertise.destroyBannerAd();
        }
    }

    /**
     * codeId is handed over without checks, including when it is null or empty.
     */
    @Override
    public void loadHotSplash(String codeId) {
        if (iAdvertise != null){
            iAdvertise.loadHotSplash(codeId);
        }
    }

    @Override
    public void loadInterstitialAd(IAdListener listener) {
        if (iAdvertise != null){
            iAdvertise.loadInterstitialAd(listener);
        }
    }

    @Override
    public void loadHalfScreenInterstitialAd(IAdListener listener) {
        if (iAdvertise != null){
            iAdvertise.loadHalfScreenInterstitialAd(listener);
        }
    }

    @Override
    public void loadFullScreenInterstitialAd(IAdListener listener) {
        if (iAdvertise != null){
            iAdvertise.loadFullScreenInterstitialAd(listener);
        }
    }

    @Override
    public void showInterstitialAd() {
        if (iAdvertise != null){
            iAdvertise.showInterstitialAd();
        }
    }

    @Override
    public void destroyInterstitialAd() {
        if (iAdvertise != null){
            iAdvertise.destroyInterstitialAd();
        }
    }

    @Override
    public void loadRewardVideoAd(IAdListener listener) {
        if (iAdvertise != null){
            iAdvertise.loadRewardVideoAd(listener);
        }
    }

    /**
     * The YKCallback<Boolean> goes straight to the ad plugin; with no ad plugin it is never
     * called.
     */
    @Override
    public void showRewardVideoAd(YKCallback<Boolean> rewardVideoListener) {
        if (iAdvertise != null){
            iAdvertise.showRewardVideoAd(rewardVideoListener);
        }
    }

    @Override
    public void destroyRewardVideoAd() {
        if (iAdvertise != null){
            iAdvertise.destroyRewardVideoAd();
        }
    }

    /**
     * width and autoToDialog pass through without range or sign checks.
     */
    @Override
    public void loadNativeAdvanceBannerAd(int width, boolean autoToDialog) {
        if (iAdvertise != null){
            iAdvertise.loadNativeAdvanceBannerAd(width, autoToDialog);
        }
    }

    @Override
    public void showNativeAdvanceBannerAd() {
        if (iAdvertise != null){
            iAdvertise.showNativeAdvanceBannerAd();
        }
    }

    @Override
    public void destroyNativeAdvanceBannerAd() {
        if (iAdvertise != null){
            iAdvertise.destroyNativeAdvanceBannerAd();
        }
    }

    /**
     * isFullSize is passed through unchanged together with the listener; the same holds for the
     * native interstitial video variant.
     */
    @Override
    public void loadNativeAdvanceInterstitialAd(boolean isFullSize, IAdListener listener) {
        if (iAdvertise != null){
            iAdvertise.loadNativeAdvanceInterstitialAd(isFullSize, listener);
        }
    }

    @Override
    public void showNativeAdvanceInterstitialAd() {
        if (iAdvertise != null){
            iAdvertise.showNativeAdvanceInterstitialAd();
        }
    }

    @Override
    public void destroyNativeAdvanceInterstitialAd() {
        if (iAdvertise != null){
            iAdvertise.destroyNativeAdvanceInterstitialAd();
        }
    }

    @Override
    public void loadNativeAdvanceInterstitialVideoAd(boolean isFullSize, IAdListener listener) {
        if (iAdvertise != null){
            iAdvertise.loadNativeAdvanceInterstitialVideoAd(isFullSize, listener);
        }
    }

    @Override
    public void showNativeAdvanceInterstitialVideoAd() {
        if (iAdvertise != null){
            iAdvertise.showNativeAdvanceInterstitialVideoAd();
        }
    }

    /**
     * Like every ad method, this is a no-op until preparePlugin has created an ad plugin.
     */
    @Override
    public void destroyNativeAdvanceInterstitialVideoAd() {
        if (iAdvertise != null){
            iAdvertise.destroyNativeAdvanceInterstitialVideoAd();
        }
    }
}
