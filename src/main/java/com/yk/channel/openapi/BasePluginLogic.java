/*
 * Abstract base for a channel plugin: it takes Application and Activity lifecycle calls, SDK init,
 * login, logout, pay and role reports, does shared work, then hands most of them to an abstract
 * channel hook and, when set, to a second IPluginLogic. Shared state lives on the SDKManager
 * singleton (current Activity, listeners, order and role info) and in the static device field,
 * which pay() fills from a decrypted server response. The device flags decide whether login,
 * logout and pay go to iPluginLogic or to the channel. Pay first creates an order through
 * HttpApi.payOrder, and the routing decision is made only in its callback.
 */
package com.yk.channel.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.yk.channel.SDKManager;
import com.yk.channel.bean.BaseBean;
import com.yk.channel.bean.Device;
import com.yk.channel.bean.InitBean;
import com.yk.channel.bean.OrderBean;
import com.yk.channel.constants.SDKConstants;
import com.yk.channel.interfaces.CallBack;
import com.yk.channel.tools.ChannelConfig;
import com.yk.channel.tools.HttpApi;
import com.yk.gamesdk.base.listener.IExitListener;
import com.yk.gamesdk.base.listener.IInitListener;
import com.yk.gamesdk.base.listener.ILoginListener;
import com.yk.gamesdk.base.listener.ILogoutListener;
import com.yk.gamesdk.base.listener.IPayListener;
import com.yk.gamesdk.base.listener.plugin.IPluginLogic;
import com.yk.gamesdk.base.model.OrderInfo;
import com.yk.gamesdk.base.model.RoleInfo;
import com.yk.gamesdk.base.model.response.GameConfigBean;
import com.yk.gamesdk.base.net.ApiService;
import com.yk.gamesdk.base.tools.LoadConfig;
import com.yk.gamesdk.base.tools.LogUtil;
import com.yk.gamesdk.base.tools.SpUtils;
import com.yk.gamesdk.base.tools.ToastUtil;
import com.yk.gamesdk.base.tools.database.DatabaseUtils;
import com.yk.gamesdk.base.tools.encrypt.EncryptUtils;
import com.yk.gamesdk.global.AppGlobals;

import java.util.HashMap;

/**
 * Subclasses supply the channel hooks declared abstract at the end; each public entry point runs
 * its shared steps and then calls the matching hook.
 */
public abstract class BasePluginLogic implements IPluginLogic {

    /**
     * Static, so the device flags outlive any one instance. Only pay() assigns it, so login and
     * logout take the channel path until a pay response carries device data. The flags hand a
     * call on to iPluginLogic only when one is set; otherwise the channel path runs.
     */
    private static Device device;
    /**
     * Optional delegate; every forwarding call tests it for null, so while it is unset only the
     * channel hooks run.
     */
    private IPluginLogic iPluginLogic;
    private Context loginContext;
    /**
     * Holds the Context of the latest logout call; logout() passes this field on, not its
     * parameter.
     */
    private Context logoutContext;

    private InitBean mInitBean;

    /***************************** Application生命周期 管理  start*****************************/

    /**
     * 1.Application OnCreate生命周期
     */
    @Override
    public void onApplicationCreate(Application application) {
        //取渠道配置
        ChannelConfig.loadConfig();

        // The network client and the user database are set up before the channel's Application
        // hook runs, so that hook can already use them.
        ApiService.init("https://sdk-api.example", null);
        DatabaseUtils.initHelper(application, SDKConstants.USER_DATA_BASE);

        //渠道
        onChannelApplicationCreate(application);
    }



    /**
     * 2.Application onTerminate() 生命周期
     */
    @Override
    public void onTerminate(Application proxyApplication) {
    }

    /**
     * 3.Application attachBaseContext() 生命周期
     */
    @Override
    public void onAttachBaseContext(Application proxyApplication, Context base) {
    }

    /**
     * 4.Application onConfigurationChanged(Configuration newConfig) 生命周期
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /***************************** Application生命周期 管理  end*****************************/

    /***************************** Activity生命周期 管理  start*****************************/

    /**
     * Activity初始化  onCreate(Bundle savedInstanceState)
     */
    @Override
    public void onCreate(Context proxyContext, Bundle savedInstanceState) {
        // Records the Activity so later calls such as login can reach it; the cast throws
        // ClassCastException if proxyContext is not an Activity.
        SDKManager.getInstance().setGameActivity((Activity) proxyContext);
        // In the lifecycle methods the channel hook runs first and the delegate second.
        onChannelCreate(proxyContext,savedInstanceState);
        if(iPluginLogic!=null)
        iPluginLogic.onCreate(proxyContext, savedInstanceState);
    }

    /**
     * Activity onStart()
     */
    @Override
    public void onStart(Context proxyContext) {
        SDKManager.getInstance().setGameActivity((Activity) proxyContext);
        onChannelStart(proxyContext);
        if(iPluginLogic!=null)
        iPluginLogic.onStart(proxyContext);

    }

    /**
     * Activity onRestart()
     */
    @Override
    public void onRestart(Context proxyContext) {
        SDKManager.getInstance().setGameActivity((Activity) proxyContext);
        onChannelRestart(proxyContext);
        if(iPluginLogic!=null)
        iPluginLogic.onRestart(proxyContext);
    }

    /**
     * Activity onResume()
     */
    @Override
    public void onResume(Context proxyContext) {
        SDKManager.getInstance().setGameActivity((Activity) proxyContext);
        onChannelResume(proxyContext);
        if(iPluginLogic!=null)
        iPluginLogic.onResume(proxyContext);
    }


    /**
     * Activity onPause()
     */
    @Override
    public void onPause(Context proxyContext) {
        // Pause, stop, destroy, new intent and save state don't update the recorded Activity; only
        // create, start, restart and resume do.
        onChannelPause(proxyContext);
        if(iPluginLogic!=null)
        iPluginLogic.onPause(proxyContext);

    }

    /**
     * Activity onStop()
     */
    @Override
    public void onStop(Context proxyContext) {
        onChannelStop(proxyContext);
        if(iPluginLogic!=null)
        iPluginLogic.onStop(proxyContext);
    }

    /**
     * Activity onDestroy()
     */
    @Override
    public void onDestroy(Context proxyContext) {
        onChannelDestroy(proxyContext);
        if(iPluginLogic!=null)
        iPluginLogic.onDestroy(proxyContext);
    }

    /**
     * Activity onNewIntent(Intent intent)
     */
    @Override
    public void onNewIntent(Context proxyContext, Intent intent) {
        onChannelNewIntent(proxyContext, intent);
        if(iPluginLogic!=null)
        iPluginLogic.onNewIntent(proxyContext, intent);
    }

    /**
     * Activity onSaveInstanceState(Bundle outState)
     */
    @Override
    public void onSaveInstanceState(Context proxyContext, Bundle outState) {
        onChannelSaveInstanceState(proxyContext, outState);
        if(iPluginLogic!=null)
        iPluginLogic.onSaveInstanceState(proxyContext, outState);
    }

    /**
     * The Activity-level config change, as opposed to the Application overload above, which does
     * nothing and reaches no hook.
     */
    @Override
    public void onConfigurationChanged(Context proxyContext, Configuration newConfig) {
        onChannelConfigurationChanged(proxyContext, newConfig);
        if(iPluginLogic!=null)
        iPluginLogic.onConfigurationChanged(proxyContext, newConfig);
    }

    /**************************** Activity生命周期 管理  end*************************/

    @Override
    public void onActivityResult(Context proxyContext, int requestCode, int resultCode, Intent intent) {
        onChannelActivityResult(proxyContext, requestCode, resultCode, intent);
        if(iPluginLogic!=null)
        iPluginLogic.onActivityResult(proxyContext, requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        onChannelRequestPermissionsResult(requestCode, permissions, grantResults);
        if(iPluginLogic!=null)
        iPluginLogic.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 初始化渠道
     */
    @Override
    public void init(Context context, IInitListener initListener) {
        // The init listener is stored on SDKManager before either the delegate or the channel
        // starts initialising.
        SDKManager.getInstance().setInitListener(initListener);
        // Channel config is loaded here as well as in onApplicationCreate.
        ChannelConfig.loadConfig();
        // Here the order is reversed from the lifecycle methods: the delegate initialises before
        // the channel.
        if(iPluginLogic!=null)
            iPluginLogic.init(context, initListener);
        initChannel(context,initListener);
    }

    @Override
    public void initGameConfig() {
        // As in init, the delegate goes before the channel hook.
        if(iPluginLogic!=null)
            iPluginLogic.initGameConfig();
        initChannelGameConfig();
    }

    /**
     * Picks one of three ad plans from the server's game config and hands it to LoadConfig as
     * JSON. adSign wins over status: adSign=1 with status=1 gives DEFAULT, adSign=0 with status=1
     * gives TEST, and any other pair gives OTHER. A null dataBean throws here, before the try.
     */
    protected void initChannelGameConfig(GameConfigBean.DataBean dataBean) {
        int ad_sign = dataBean.adSign;
        int test_status = dataBean.status;
        GameConfigBean.PlanType adPlanType;
        if (ad_sign==1)
        {
            adPlanType = GameConfigBean.PlanType.DEFAULT;
        }else if (test_status==1)
        {
            adPlanType = GameConfigBean.PlanType.TEST;
        }else {
            adPlanType = GameConfigBean.PlanType.OTHER;
        }
        GameConfigBean.DataBean.GameCfgBean.PlanBean adPlan;
        try {
            // Any exception while choosing or storing the plan, such as a null gameCfg, sends
            // control to the catch, which picks the same plan type from SDKManager's default
            // config.
            GameConfigBean.DataBean.GameCfgBean gameCfgBean = dataBean.gameCfg;
            // 只有测试和其他策略会保存到本地
            boolean save = true;
            switch (adPlanType) {
                case TEST:
                    adPlan = gameCfgBean.planTest;
                    break;
                case OTHER:
                    adPlan = gameCfgBean.planOther;
                    break;
                case DEFAULT:
                default:
                    adPlan = gameCfgBean.plan;
                    // Only DEFAULT clears save, so TEST and OTHER plans and their type are written
                    // to SpUtils while the default plan is not.
                    save = false;
                    break;

            }
            String adPlanStr = JSON.toJSONString(adPlan);
            LogUtil.d("BasePluginLogic->initChannelGameConfig->planStr: "+adPlanStr);
            if (save) {
                SpUtils.putValue("yk_ad_plan", adPlanStr);
                // The type is stored as its enum ordinal, so reordering PlanType's constants
                // changes what values already stored mean.
                SpUtils.putValue("ad_plan_type", adPlanType.ordinal());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            // The fallback plan is applied below but is not saved.
            GameConfigBean.DataBean.GameCfgBean plan = SDKManager.getInstance().getDefaultGameConfig().gameCfg;
            switch (adPlanType) {
                case TEST:
                    adPlan = plan.planTest;
                    break;
                case OTHER:
                    adPlan = plan.planOther;
                    break;
                case DEFAULT:
                default:
                    adPlan = plan.plan;
                    break;

            }
        }
        // Both the try path and the catch path end here, so LoadConfig receives the chosen plan
        // either way.
        LoadConfig.setAdPlan(JSON.toJSONString(adPlan));
        LogUtil.d("BasePluginLogic->initChannelGameConfig->setAdPlan: "+JSON.toJSONString(adPlan));
    }

    /**
     * Channel hook called by initGameConfig(); it differs from the protected overload, which takes
     * a fetched DataBean and which a subclass can call.
     */
    public abstract void initChannelGameConfig();

    @Override
    public void initGameCenter(Activity activity)
    {
        // The delegate goes first here and in destroyGameCenter.
        if(iPluginLogic!=null)
            iPluginLogic.initGameCenter(activity);
        initChannelGameCenter(activity);
    }

    @Override
    public void destroyGameCenter(Activity activity)
    {
        if(iPluginLogic!=null)
            iPluginLogic.destroyGameCenter(activity);
        destroyChannelGameCenter(activity);
    }

    public abstract void initChannelGameCenter(Activity activity);
    public abstract void destroyChannelGameCenter(Activity activity);

    @Override
    public boolean checkAndRequestPermissions(Activity activity)
    {
        // The delegate's result is dropped; only the channel's answer is returned.
        if(iPluginLogic!=null)
            iPluginLogic.checkAndRequestPermissions(activity);
        return checkAndRequestPermissionsChannel(activity);
    }

    public abstract boolean checkAndRequestPermissionsChannel(Activity activity);

    @Override
    public void onEvent(String eventName) {
        LogUtil.d("BasePluginLogic->onEvent eventName: "+eventName);
        // Events go straight to MobclickAgent with the global Application; neither the delegate
        // nor the channel sees them.
        MobclickAgent.onEvent(AppGlobals.getApplication(), eventName);
    }

    @Override
    public void onEvent(String eventName, String parameters) {
        LogUtil.d("BasePluginLogic->onEvent eventName: "+eventName+"  eventParams: "+parameters);
        // parameters must be a JSON object string; its top-level keys become a raw HashMap passed
        // as the event's attributes.
        HashMap map = JSON.parseObject(parameters, HashMap.class);
        MobclickAgent.onEvent(AppGlobals.getApplication(), eventName,map);
    }

    /**
     * 登录接口
     */
    @Override
    public void login(Context proxyContext) {
        // The log shows the current device flags, which decide the route below.
        LogUtil.openLog(getClass().getName()+" login: "+device);
        SDKManager.getInstance().setGameActivity((Activity) proxyContext);
        // When the last pay response enabled login, the call goes to iPluginLogic on the UI thread
        // of the Activity just recorded. With iPluginLogic unset, the channel logs in.
        if (device!=null&&device.login){
            if(iPluginLogic!=null)
            {
                // The login runs on the UI thread of the Activity recorded just above.
                SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iPluginLogic.login(proxyContext);
                    }
                });
                LogUtil.openLog(getClass().getName()+" iPluginLogic.login(context) ");
                // Returning skips loginChannel, so only one login path runs per call.
                return;
            }
        }
        loginChannel(proxyContext);

    }

    /**
     * Synchronized on this instance, so calls on the same object enter HttpApi.channelLogin one at
     * a time; the result reaches callBack as HttpApi delivers it.
     */
    public synchronized void xhLogin(CallBack callBack,HashMap<String,Object> params){
       HttpApi.channelLogin(callBack,params);
    }

    /**
     * 登出接口
     */
    @Override
    public void logout(Context proxyContext) {
        logoutContext = proxyContext;
        // One condition covers the flag and the delegate: with device.login set and a delegate
        // present, the delegate logs out and SDKManager's login flag is left untouched.
        if(device!=null&&device.login&&iPluginLogic!=null){
            iPluginLogic.logout(logoutContext);
            return;
        }
        // Read at logout time, so the channel gets whichever listener setLogoutListener stored
        // last.
        ILogoutListener logoutListener = SDKManager.getInstance().getLogoutListener();
        // The login flag is cleared before the channel hook runs, not in its callback.
        SDKManager.getInstance().setLogin(false);
        logoutChannel(logoutContext, logoutListener);
    }

    /**
     * 支付
     */
    @Override
    public void pay(Context proxyContext, OrderInfo orderInfo, RoleInfo roleInfo) {
        // The game's order is stored before the request goes out, so it is on SDKManager while the
        // order call is pending.
        SDKManager.getInstance().setOrderInfo(orderInfo);
        HttpApi.payOrder(new CallBack<OrderBean>() {
            @Override
            public void onSuccess(OrderBean orderBean) {
                // A non-success code is reported to the pay listener as a failure of the game's order.
                if (orderBean.code== SDKConstants.Codes.success)
                {
                    // device is replaced only when a response carries a non-empty device string; a
                    // later order without one keeps the earlier flags, and those also steer login
                    // and logout.
                    if(! TextUtils.isEmpty(orderBean.data.device)) {
                        // The device payload is decoded with the game key from ChannelConfig, then
                        // parsed as JSON into Device.
                        String deviceData = EncryptUtils.decodeString(orderBean.data.device, ChannelConfig.getYkGameKey());
                        LogUtil.openLog("pay device: "+deviceData);
                        device = JSONObject.parseObject(deviceData, Device.class);
                    }
                    // When play is set, the order goes to iPluginLogic with the original
                    // orderInfo, not orderBean. With iPluginLogic unset, the channel pays.
                    if (device!=null&&device.play&&iPluginLogic!=null){
                        iPluginLogic.pay(proxyContext, orderInfo, roleInfo);
                        return;
                    }

                    // The channel receives the server's OrderBean, not the game's OrderInfo.
                    payChannel(proxyContext, orderBean);
                } else if (SDKManager.getInstance().getPayListener() != null) {
                    // The failure is reported under the game's cpOrderId with the server's
                    // message.
                    SDKManager.getInstance().getPayListener().onFailed(orderInfo.cpOrderId, orderBean.getMsg());
                }
            }

            // Transport failures take this path, separate from the server-code failures above.
            @Override
            public void onError(String msg) {
                // A toast tells the player; the pay listener hears the failure of the game's order.
                networkConnectionFailed(proxyContext);
                if (SDKManager.getInstance().getPayListener() != null)
                    SDKManager.getInstance().getPayListener().onFailed(orderInfo.cpOrderId, msg);
            }
        });

    }

    /**
     * 进入游戏，角色信息上报
     * 角色登陆游戏、创建角色、角色等级提升需要调用
     */
    @Override
    public void enterGame(Activity proxyContext, RoleInfo roleInfo) {
        // The delegate goes first, then the role is stored on SDKManager, then reported to the
        // server, and the channel hook runs last.
        if(iPluginLogic!=null)
            iPluginLogic.enterGame(proxyContext,roleInfo);
        SDKManager.getInstance().setRoleInfo(roleInfo);
        // The report carries the enterGame action; createNewRole and roleLevelUp send roleCreate
        // and roleUplevel through the same steps.
        commitRoleInfo(roleInfo,SDKConstants.RoleAction.enterGame);
        channelEnterGame(proxyContext,roleInfo);
    }

    /**
     * 创建新角色
     */
    @Override
    public void createNewRole(Activity proxyContext, RoleInfo roleInfo) {
        // Same order as enterGame, with the roleCreate action.
        if(iPluginLogic!=null)
            iPluginLogic.createNewRole(proxyContext,roleInfo);
        SDKManager.getInstance().setRoleInfo(roleInfo);
        commitRoleInfo(roleInfo,SDKConstants.RoleAction.roleCreate);
        channelCreateNewRole(proxyContext,roleInfo);
    }

    /**
     * 角色升级
     */
    @Override
    public void roleLevelUp(Activity proxyContext, RoleInfo roleInfo) {
        // Same order as enterGame, with the roleUplevel action.
        if(iPluginLogic!=null)
            iPluginLogic.roleLevelUp(proxyContext,roleInfo);
        SDKManager.getInstance().setRoleInfo(roleInfo);
        commitRoleInfo(roleInfo,SDKConstants.RoleAction.roleUplevel);
        channelRoleLevelUp(proxyContext,roleInfo);
    }

    /**
     * 退出游戏
     *
     */
    @Override
    public void exitGame() {
        // Only the channel handles exit; neither the delegate nor the stored exit listener is
        // called here.
        exitChannelGame();
    }

    /**
     * 获取pid
     */
    @Override
    public String getPid() {
        // Read from ChannelConfig, which onApplicationCreate and init load.
        return ChannelConfig.getYkPid();
    }

    /**
     * 获取gid
     */
    @Override
    public String getGid() {
        return ChannelConfig.getYkGid();
    }

    @Override
    public void setLoginListener(ILoginListener loginListener) {
        // Each listener goes to both the delegate and SDKManager, so whichever path handles the
        // call can report back.
        if(iPluginLogic!=null)
            iPluginLogic.setLoginListener(loginListener);
        SDKManager.getInstance().setLoginListener(loginListener);
    }

    @Override
    public void setLogoutListener(ILogoutListener logoutListener) {
        if(iPluginLogic!=null)
            iPluginLogic.setLogoutListener(logoutListener);
        SDKManager.getInstance().setLogoutListener(logoutListener);
    }

    @Override
    public void setPayListener(IPayListener payListener) {
        if(iPluginLogic!=null)
            iPluginLogic.setPayListener(payListener);
        SDKManager.getInstance().setPayListener(payListener);
    }

    @Override
    public void setExitListener(IExitListener exitListener) {
        // Unlike the other listeners, the exit listener is only stored and not passed to the
        // delegate.
        SDKManager.getInstance().setExitListener(exitListener);

    }

    /**
     * Posts roleInfo as JSON together with the action name. A success code only logs, and errors
     * are ignored, so a failed report is neither retried nor passed on to the game.
     */
    public void commitRoleInfo(RoleInfo roleInfo, String roleAction)
    {

        HttpApi.roleLog(new CallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (baseBean.code==SDKConstants.Codes.success)
                {
                    LogUtil.openLog("commitRoleInfo roleAction: "+roleAction+" "+roleInfo.toString());
                }
            }

            @Override
            public void onError(String msg) {

            }
        },JSON.toJSONString(roleInfo),roleAction);
    }

    /**
     * Shows a short toast; pay's onError calls it, and a subclass can override it.
     */
    public void networkConnectionFailed(Context proxyContext)
    {
        ToastUtil.showShort("网络连接失败，请重新尝试~");
    }

    //Activity初始化  onCreate(Bundle savedInstanceState)
    public abstract void onChannelCreate(Context proxyContext, Bundle savedInstanceState);


    //Application OnCreate生命周期
    public abstract void onChannelApplicationCreate(Application proxyApplication);

    //Activity onStart()
    public abstract void onChannelStart(Context proxyContext);

    //Activity onRestart()
    public abstract void onChannelRestart(Context proxyContext);

    //Activity onResume()
    public abstract void onChannelResume(Context proxyContext);

    //Activity onPause()
    public abstract void onChannelPause(Context proxyContext);

    //Activity onStop()
    public abstract void onChannelStop(Context proxyContext);

    //Activity onDestroy()
    public abstract void onChannelDestroy(Context proxyContext);

    //Activity onNewIntent(Intent intent)
    public abstract void onChannelNewIntent(Context proxyContext, Intent intent);

    //Activity onSaveInstanceState(Bundle outState)
    public abstract void onChannelSaveInstanceState(Context proxyContext, Bundle outState);

    //ChannelActivity onActivityResult(int requestCode, int resultCode, Intent data)
    public abstract void onChannelActivityResult(Context proxyContext, int requestCode, int resultCode, Intent data);

    //Activity onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults)
    public abstract void onChannelRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Called by the Activity-level onConfigurationChanged after no shared work; the Application
     * overload never reaches it.
     */
    public abstract void onChannelConfigurationChanged(Context proxyContext, Configuration newConfig);



    //登出
    public abstract void logoutChannel(Context proxyContext, ILogoutListener logoutListener);

    //初始化渠道
    public abstract void initChannel(Context context, IInitListener initListener);

    //渠道登陆
    public abstract void loginChannel(Context proxyContext);

    //渠道支付
    public abstract void payChannel(Context proxyContext, OrderBean orderInfo);

    //进入游戏，角色信息上报,角色登陆游戏、创建角色、角色等级提升需要调用
    public abstract void channelEnterGame(Activity proxyContext, RoleInfo roleInfo);

    //创建新角色
    public abstract void channelCreateNewRole(Activity proxyContext, RoleInfo roleInfo);

    //角色升级
    public abstract void channelRoleLevelUp(Activity proxyContext, RoleInfo roleInfo);

    //退出游戏
    public abstract void exitChannelGame();

}
