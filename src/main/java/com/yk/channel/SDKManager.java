/*
 * Keeps process-wide SDK state in one lazily created instance: the game activity, the init
 * response with the Device decoded from it, the login response with the UserInfo parsed from it,
 * adult and login flags, the current order and role, and the listeners the game registers for
 * init, login, account switch, logout, pay and exit. Some setters do more than assign. setInitBean
 * decodes the device string with the game key, and setLoginBean parses the user and persists the
 * access token that getLastToken reads back. handleLoginSuccess takes a login result through these
 * steps and then reports to the login listener, and getDefaultGameConfig builds a fixed config in
 * memory.
 */
package com.yk.channel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.yk.channel.bean.BallConfigBean;
import com.yk.channel.bean.Device;
import com.yk.channel.bean.ExitGameBean;
import com.yk.channel.bean.InitBean;
import com.yk.channel.bean.LoginBean;
import com.yk.channel.bean.RealNameInfoBean;
import com.yk.channel.bean.SdkUserInfo;
import com.yk.channel.bean.UserInfo;
import com.yk.channel.constants.SDKConstants;
import com.yk.channel.dialog.LoginDialogTips;
import com.yk.channel.tools.ChannelConfig;
import com.yk.channel.tools.DialogStack;
import com.yk.gamesdk.base.listener.IExitListener;
import com.yk.gamesdk.base.listener.IInitListener;
import com.yk.gamesdk.base.listener.ILoginListener;
import com.yk.gamesdk.base.listener.ILogoutListener;
import com.yk.gamesdk.base.listener.IPayListener;
import com.yk.gamesdk.base.listener.ISwitchAccountListener;
import com.yk.gamesdk.base.model.OrderInfo;
import com.yk.gamesdk.base.model.RoleInfo;
import com.yk.gamesdk.base.model.YkUserInfo;
import com.yk.gamesdk.base.model.response.GameConfigBean;
import com.yk.gamesdk.base.tools.LogUtil;
import com.yk.gamesdk.base.tools.SpUtils;
import com.yk.gamesdk.base.tools.encrypt.EncryptUtils;
import com.yk.gamesdk.global.AppGlobals;

import java.io.File;

/**
 * @Desc SDK管理工具类
 */

public class SDKManager {
    /**
     * Null until the first getInstance call; getInstance is synchronized on the class, so
     * concurrent first calls still create a single object.
     */
    public static SDKManager instance;


    /**
     * Created on the first getMainHandler call and bound to the main looper, so anything posted to
     * it runs on the UI thread.
     */
    Handler mainHandler;

    public static synchronized SDKManager getInstance() {
        if (instance == null) {
            instance = new SDKManager();
        }
        return instance;
    }

    public Handler getMainHandler() {
        return mainHandler == null ? (mainHandler = new Handler(Looper.getMainLooper())) : mainHandler;
    }


    /**
     * handleLoginSuccess passes this to DialogStack.closeAll, so it should be set before a login
     * result arrives; it stays null until setGameActivity is called.
     */
    private Activity gameActivity;

    public Activity getGameActivity() {
        return gameActivity;
    }

    public void setGameActivity(Activity gameActivity) {
        this.gameActivity = gameActivity;
    }

    private InitBean initBean;
    private Device device;

    public InitBean getInitBean() {
        return initBean;
    }

    /**
     * Needs initBean.data.common to be non-null, since it is dereferenced unchecked. Decoding and
     * parsing happen before the assignment, so if either throws, initBean and device both keep
     * their previous values.
     */
    public void setInitBean(InitBean initBean) {
        String decodeString = EncryptUtils.decodeString(initBean.data.common.device, ChannelConfig.getYkGameKey());
        LogUtil.openLog("device: " + decodeString);

        File cacheDir = AppGlobals.getApplication().getCacheDir();//取得內部存取器-緩存檔
        System.out.println("========》"+cacheDir.getPath());

        // fastjson maps the decoded JSON onto Device by field name; getDevice returns null until
        // this has run.
        device = JSONObject.parseObject(decodeString, Device.class);
        this.initBean = initBean;
    }

    public Device getDevice() {
        return device;
    }
    
    private BallConfigBean ballConfigBean;

    public BallConfigBean getBallConfigBean() {
        return ballConfigBean;
    }

    public void setBallConfigBean(BallConfigBean ballConfigBean) {
        this.ballConfigBean = ballConfigBean;
    }

    private LoginBean loginBean;

    public LoginBean getLoginBean() {
        return loginBean;
    }

    /**
     * Needs loginBean.data to be non-null. The bean is stored first. userInfo is then replaced by
     * the parse of the decoded u_info, which is null when that text is not valid JSON, and the
     * token is saved under SDKConstants.token through SpUtils.
     */
    public void setLoginBean(LoginBean loginBean) {
        this.loginBean = loginBean;

        LogUtil.d(" userinfo json received");

        userInfo = new UserInfo().parseUserInfo(loginBean.data.getUserinfoJson());

        SpUtils.putValue(SDKConstants.token, loginBean.data.access_token);
    }

    /**
     * Default false; within this class only setAdult changes it.
     */
    private boolean isAdult = false;

    public boolean isAdult() {
        return isAdult;
    }

    public void setAdult(boolean adult) {
        isAdult = adult;
    }

    /**
     * Default false; handleLoginSuccess sets it true after a parsed success, and within this class
     * only setLogin sets it back.
     */
    private boolean isLogin = false;

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    private RealNameInfoBean realnameInfoBean;

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Reads the value setLoginBean stores under SDKConstants.token; returns "" when none has been
     * saved.
     */
    public String getLastToken() {
        return (String) SpUtils.getValue(SDKConstants.token, "");
    }

    private SdkUserInfo sdkUserInfo;

    public SdkUserInfo getSdkUserInfo() {
        return sdkUserInfo;
    }


    /**
     * Each listener field holds one callback, is null until set, and is replaced by a later set.
     * Callers of the getters must null-check, as handleLoginSuccess does.
     */
    private IInitListener iInitListener;

    public IInitListener getInitListener() {
        return iInitListener;
    }

    public void setInitListener(IInitListener listener) {
        this.iInitListener = listener;
    }

    private ILoginListener loginListener;

    public ILoginListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(ILoginListener loginListener) {
        this.loginListener = loginListener;
    }

    private ISwitchAccountListener switchAccountListener;


    public ISwitchAccountListener getSwitchAccountListener() {
        return switchAccountListener;
    }

    public void setSwitchAccountListener(ISwitchAccountListener switchAccountListener) {
        this.switchAccountListener = switchAccountListener;
    }

    private ILogoutListener logoutListener;

    public ILogoutListener getLogoutListener() {
        return logoutListener;
    }

    public void setLogoutListener(ILogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    private IPayListener payListener;

    public IPayListener getPayListener() {
        return payListener;
    }

    public void setPayListener(IPayListener payListener) {
        this.payListener = payListener;
    }

    public IExitListener iExitListener;

    private ExitGameBean mExitGameBean;

    public IExitListener getExitListener() {
        return iExitListener;
    }

    public void setExitListener(IExitListener iExitListener) {
        this.iExitListener = iExitListener;
    }

    /**
     * Closes every dialog on the stack. isLogin is set to true only once the result is a success
     * and its user info parses; the failure branches below leave it as it was.
     */
    public  void handleLoginSuccess(LoginBean loginBean){
        // Runs first on every path, so open SDK dialogs close whether the login then succeeds or
        // fails.
        DialogStack.closeAll(SDKManager.getInstance().getGameActivity());

        // A null response is reported as a failure with an empty message.
        if (loginBean == null) {
            if (SDKManager.getInstance().getLoginListener() != null)
                SDKManager.getInstance().getLoginListener().onLoginFailed("");
            return;
        }
        // Any code other than SDKConstants.Codes.success fails with the server's msg, and nothing
        // is stored.
        if (loginBean.getCode() != SDKConstants.Codes.success) {
            if (SDKManager.getInstance().getLoginListener() != null)
                SDKManager.getInstance().getLoginListener().onLoginFailed(loginBean.getMsg());
            return;
        }

        // Must run before the uid is read below, because it fills userInfo. If u_info does not
        // parse, getUserInfo() is null and the login is reported as a failure.
        setLoginBean(loginBean);
        if (getUserInfo() == null) {
            if (SDKManager.getInstance().getLoginListener() != null)
                SDKManager.getInstance().getLoginListener().onLoginFailed("");
            return;
        }
        // Reached only when the response succeeded and its user parsed; setLoginBean has already
        // persisted the token by this point.
        setLogin(true);
        if (SDKManager.getInstance().getLoginListener() != null) {
            // Example: u_info decoding to {"uid":"42","uname":"a"} gives a YkUserInfo with uid
            // "42" and the response's access_token; if the JSON has no uid key, uid is null.
            YkUserInfo info = new YkUserInfo();
            info.setToken(loginBean.data.access_token);
            info.setUid(SDKManager.getInstance().getUserInfo().uid);

            if (SDKManager.getInstance().getLoginListener() != null)
                SDKManager.getInstance().getLoginListener().onLoginSuccess(info);
        }
    }



    private OrderInfo orderInfo;

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }


    private RoleInfo roleInfo;

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    private LoginDialogTips loginDialogTips;


    public ExitGameBean getExitGameBean() {
        return mExitGameBean;
    }

    /**
     * Returns a new object on each call, so callers may change it without affecting later calls.
     * adSign and status are 1, and gameCfg carries three plans that differ in interval (20, 1 and
     * 5) and in adTypeArr. Each plan gets its own array holding the same noAdPopupArr values.
     */
    public GameConfigBean.DataBean getDefaultGameConfig() {
        GameConfigBean.DataBean dataBean = new GameConfigBean.DataBean();
        dataBean.adSign = 1;
        dataBean.status = 1;
        GameConfigBean.DataBean.GameCfgBean gameCfgBean = new GameConfigBean.DataBean.GameCfgBean();

        GameConfigBean.DataBean.GameCfgBean.PlanBean plan = new GameConfigBean.DataBean.GameCfgBean.PlanBean();
        plan.interval = 20;
        plan.adTypeArr = new int[]{1, 3, 5, 1, 3, 5, 6};
        plan.noAdPopupArr = new int[]{102, 104, 107, 111, 112, 113, 114, 115, 118, 123, 124};

        GameConfigBean.DataBean.GameCfgBean.PlanBean planOther = new GameConfigBean.DataBean.GameCfgBean.PlanBean();
        planOther.interval = 1;
        // Nine entries, against seven in plan and planTest; values repeat, with 1 appearing three
        // times.
        planOther.adTypeArr = new int[]{1, 2, 3, 5, 7, 1, 4, 1, 6};
        planOther.noAdPopupArr = new int[]{102, 104, 107, 111, 112, 113, 114, 115, 118, 123, 124};

        GameConfigBean.DataBean.GameCfgBean.PlanBean planTest = new GameConfigBean.DataBean.GameCfgBean.PlanBean();
        planTest.interval = 5;
        planTest.adTypeArr = new int[]{1, 3, 5, 1, 3, 5, 6};
        planTest.noAdPopupArr = new int[]{102, 104, 107, 111, 112, 113, 114, 115, 118, 123, 124};

        gameCfgBean.plan = plan;
        gameCfgBean.planOther = planOther;
        gameCfgBean.planTest = planTest;
        dataBean.gameCfg = gameCfgBean;
        return dataBean;
    }
}
