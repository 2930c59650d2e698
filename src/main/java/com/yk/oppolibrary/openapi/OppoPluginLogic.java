/*
 * Connects a game to the OPPO game-center SDK through the shared plugin base class, covering SDK
 * setup, login, payment, role reporting, exit and a floating game-center button. Login runs as a
 * chain of callbacks: initChannel starts loginChannel, which calls doGetTokenAndSsoid, then
 * doGetUserInfoByCpClient, then getVerifiedInfo. Each step starts only when the one before it
 * succeeds. Listeners, the game activity and the current order all come from the SDKManager
 * singleton. onChannelApplicationCreate must run before initChannel, because initChannel reads the
 * app secret from oppoConfig. initChannelGameCenter must run before the popup menu can open, since
 * the menu's handlers use the activity and floatBall it sets.
 */
package com.yk.oppolibrary.openapi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.core.app.ActivityCompat;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;
import com.umeng.commonsdk.UMConfigure;
import com.yk.channel.SDKManager;
import com.yk.channel.bean.OrderBean;
import com.yk.channel.interfaces.CallBack;
import com.yk.channel.openapi.BasePluginLogic;
import com.yk.channel.tools.HttpApi;
import com.yk.gamesdk.base.floatingball.FloatBall;
import com.yk.gamesdk.base.listener.IExitListener;
import com.yk.gamesdk.base.listener.IInitListener;
import com.yk.gamesdk.base.listener.ILogoutListener;
import com.yk.gamesdk.base.listener.IPayListener;
import com.yk.gamesdk.base.model.OrderInfo;
import com.yk.gamesdk.base.model.RoleInfo;
import com.yk.gamesdk.base.model.response.GameConfigBean;
import com.yk.gamesdk.base.tools.LoadConfig;
import com.yk.gamesdk.base.tools.LogUtil;
import com.yk.gamesdk.base.tools.PolicyUtil;
import com.yk.gamesdk.base.tools.ResourcesUtil;
import com.yk.gamesdk.base.tools.SpUtils;
import com.yk.gamesdk.base.tools.Utils;
import com.yk.gamesdk.global.AppGlobals;
import com.yk.oppolibrary.R;
import com.yk.oppolibrary.tools.OppoConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OppoPluginLogic extends BasePluginLogic {
    /**
     * Set by initChannelGameCenter and passed to the about-us dialog from the popup menu; it stays
     * null until that method runs.
     */
    private Activity activity;
    private OppoConfig oppoConfig;
    /**
     * Non-null only while the game-center menu is open; dismissPopupWindow sets it back to null,
     * so showChannelGameCenterMenu can use it to tell opening from closing.
     */
    private PopupWindow popupWindow;
    /**
     * Created only when initChannelGameCenter builds a new layout; the menu handlers call
     * startTimerCount on it.
     */
    private FloatBall floatBall;


    @Override
    public void onChannelApplicationCreate(Application application) {
        // The config is loaded here and shared with OppoAdManager, so the ad side and initChannel
        // read the same values.
        oppoConfig = new OppoConfig();
        oppoConfig.loadConfig();
        OppoAdManager.setOppoConfig(oppoConfig);
    }

    @Override
    public void onChannelCreate(Context context, Bundle savedInstanceState) {

    }

    @Override
    public void onChannelStart(Context context) {

    }

    @Override
    public void onChannelRestart(Context context) {

    }

    @Override
    public void onChannelResume(Context context) {

    }

    @Override
    public void onChannelPause(Context context) {

    }

    @Override
    public void onChannelStop(Context context) {

    }

    @Override
    public void onChannelDestroy(Context context) {

    }

    @Override
    public void onChannelActivityResult(Context context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onChannelSaveInstanceState(Context context, Bundle outState) {

    }


    @Override
    public void onChannelConfigurationChanged(Context context, Configuration newConfig) {

    }

    @Override
    public void initChannel(final Context context, IInitListener initListener) {
        // Only an Activity context is registered with OppoAdManager and SDKManager; any other
        // context skips this step, and later dialogs that call getGameActivity have no activity to
        // use.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            OppoAdManager.setMainActivity(activity);
            SDKManager.getInstance().setGameActivity(activity);
        }
        UMConfigure.init(context, LoadConfig.getYKStatisticsAppKey(), "oppo",
                UMConfigure.DEVICE_TYPE_PHONE, "");
        // Needs oppoConfig from onChannelApplicationCreate; if that hook has not run, oppoConfig
        // is null and this line throws.
        GameCenterSDK.init(oppoConfig.getOPPO_APP_SECRET(), context);
        // Success is reported as soon as the SDK init calls return, before login starts, and the
        // SDK call gives no result back for this step.
        initListener.onInitSuccess();

        // Login starts by itself right after init, so the game never calls loginChannel for the
        // first login.
        loginChannel(context);
        onEvent("app_init");
    }

    @Override
    public void initChannelGameConfig() {
        // The plan is read from SpUtils with an empty-string default. Only an empty stored value
        // triggers a server fetch; any other value, null included, goes straight to
        // LoadConfig.setAdPlan.
        String adPlan = (String) SpUtils.getValue("yk_ad_plan", "");
        if (adPlan != null && adPlan.isEmpty()) {
            LogUtil.d("OppoPluginLogic->initChannel->adPlan is empty");

            HttpApi.getGameConfig("oppo", new CallBack<GameConfigBean>() {
                @Override
                public void onSuccess(GameConfigBean result) {
                    LogUtil.d("OppoPluginLogic->initChannel->onSuccess");

                    // The default config is read before the try block, so both the parse failure
                    // path and a null data field fall back to it.
                    GameConfigBean.DataBean defaultConfig = SDKManager.getInstance().getDefaultGameConfig();
                    try {
                        GameConfigBean.DataBean dataBean = result.data;
                        // This calls the one-argument overload from the base class, not this
                        // no-argument method, so there is no recursion.
                        initChannelGameConfig(dataBean == null ? defaultConfig : dataBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        initChannelGameConfig(defaultConfig);
                    }
                }

                @Override
                public void onError(String message) {
                    LogUtil.d("OppoPluginLogic->initChannel->onError");
                    GameConfigBean.DataBean dataBean = SDKManager.getInstance().getDefaultGameConfig();
                    initChannelGameConfig(dataBean);
                }
            });
        } else {
            LogUtil.d("OppoPluginLogic->initChannel->adPlan");
            // A plan stored by an earlier run is reused without a network call.
            LoadConfig.setAdPlan(adPlan);

        }
    }

    @Override
    public void initChannelGameCenter(final Activity activity) {
        // The activity is stored even when the layout already exists, so the menu's about-us
        // dialog always uses the latest activity.
        this.activity = activity;
        FrameLayout frameLayout = activity.findViewById(R.id.float_ball_layout);
        // The layout id marks whether the button already exists, which makes repeat calls
        // harmless; destroyChannelGameCenter removes this layout, so a later call builds it again.
        if (frameLayout == null) {
            frameLayout = new FrameLayout(activity);
            frameLayout.setId(R.id.float_ball_layout);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Utils.addContentView(activity, frameLayout, params);
            FloatBall.Builder floatBallBuilder = new FloatBall.Builder(activity, frameLayout);
            // A tap on the ball toggles the menu through showChannelGameCenterMenu, with the
            // tapped view passed in as its anchor.
            floatBall = floatBallBuilder.setRes(R.drawable.ic_game)
                    .setOnClickListener(view -> showChannelGameCenterMenu(view))
                    .build();

        } else {
            LogUtil.showToast("GameCenter have created");
        }
    }


    private void showChannelGameCenterMenu(View floatView) {

        // The same tap both opens and closes the menu: while popupWindow is showing it is
        // dismissed, otherwise a new one is built.
        if (popupWindow != null && popupWindow.isShowing()) {
            dismissPopupWindow(floatView);
        } else {
            Application app = AppGlobals.getApplication();
            View viewContent = View.inflate(app, ResourcesUtil.getLayoutId(app, "menu_game_center"), null);
            ImageView imageView = viewContent.findViewById(R.id.about_me);
            // The icon size is set in pixels on the inflated layout params, so it does not scale
            // with screen density.
            imageView.getLayoutParams().width = 100;
            imageView.getLayoutParams().height = 100;
            imageView.setOnClickListener(view -> {
                LogUtil.showToast("about_me click =====>>>>>");
                dismissPopupWindow(floatView);
                // Each menu action closes the popup first and then restarts the ball's timer, the
                // same order as the other item.
                floatBall.startTimerCount();
                PolicyUtil.getInstance().showAboutUsDialog(activity);
            });

            imageView = viewContent.findViewById(R.id.leisure_game);
            imageView.getLayoutParams().width = 100;
            imageView.getLayoutParams().height = 100;
            imageView.setOnClickListener(view -> {
                LogUtil.showToast("leisure_game click =====>>>>>");
                dismissPopupWindow(floatView);
                floatBall.startTimerCount();
                GameCenterSDK.getInstance().jumpLeisureSubject();
            });

            popupWindow = new PopupWindow(viewContent, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            // With clipping off, the popup can extend past the screen edge instead of being pushed
            // inside it.
            popupWindow.setClippingEnabled(false);

            // The cast needs the ball's layout params to be margin params; any other params type
            // throws ClassCastException here.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) floatView.getLayoutParams();
            // The menu opens just below the ball and 10 px right of its left margin; with
            // leftMargin 20, y 300 and height 120 it is placed at (30, 420).
            popupWindow.showAtLocation(floatView, Gravity.TOP | Gravity.START,
                    layoutParams.leftMargin + 10, (int) floatView.getY() + floatView.getLayoutParams().height);

            // The tag records menu state on the ball view: 1 while the menu is open, 0 after it is
            // closed.
            floatView.setTag(1);
        }

    }

    /**
     * Must only be called while popupWindow is non-null, because it dismisses it without a null
     * check.
     */
    private void dismissPopupWindow(View floatView) {
        popupWindow.dismiss();
        popupWindow = null;
        floatView.setTag(0);
    }

    @Override
    public void destroyChannelGameCenter(Activity activity) {

        FrameLayout frameLayout = activity.findViewById(R.id.float_ball_layout);
        if (frameLayout != null) {

            // The layout is removed on the UI thread, so this method can be called from a worker
            // thread, but the removal then happens later, not before the call returns.
            activity.runOnUiThread(() -> {
                ViewGroup parent = (ViewGroup) frameLayout.getParent();
                parent.removeView(frameLayout);
            });

        } else {
            LogUtil.showToast("GameCenter deleted");
        }
    }

    @Override
    public boolean checkAndRequestPermissionsChannel(final Activity context) {
        List<String> permissionList = new ArrayList<>();
        // READ_PHONE_STATE is only requested below Android 10; storage and fine location are
        // checked on every version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {

            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // Returns false when every permission is already granted, so the caller knows no system
        // dialog was shown.
        if (permissionList.size() == 0) return false;

        String[] permissions = new String[permissionList.size()];
        permissionList.toArray(permissions);

        // Request code 100 is what the grant result arrives with;
        // onChannelRequestPermissionsResult here does nothing with it.
        ActivityCompat.requestPermissions(context,
                permissions,
                100);
        return true;
    }


    @Override
    public void onChannelNewIntent(Context context, Intent intent) {

    }


    @Override
    public void onChannelRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }


    @Override
    public void loginChannel(Context context) {
        // Only success and failure of the SDK login reach the game's login listener; the user
        // details are fetched afterwards.
        GameCenterSDK.getInstance().doLogin(context, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                doGetTokenAndSsoid();
                // Login success is reported with a null payload right after the token lookup
                // starts, without waiting for it; a later user-info failure then also reaches
                // onLoginFailed.
                SDKManager.getInstance().getLoginListener().onLoginSuccess(null);
            }

            @Override
            public void onFailure(final String resultMsg, int resultCode) {
                SDKManager.getInstance().getLoginListener().onLoginFailed(resultMsg);
            }
        });
    }

    public void doGetTokenAndSsoid() {
        // The result is JSON text with token and ssoid fields; a missing key throws JSONException,
        // which is only printed, so the chain stops there without telling the listener.
        GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                LogUtil.d(getClass().getName() + " doGetTokenAndSsoid onSuccess");
                try {
                    JSONObject result = new JSONObject(resultMsg);
                    String token = result.getString("token");
                    String ssoid = result.getString("ssoid");
                    doGetUserInfoByCpClient(token, ssoid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                LogUtil.d(getClass().getName() + " doGetTokenAndSsoid onFailure   content: " + resultMsg + " resultCode  " + resultCode);

            }
        });
    }

    /**
     * 用 token 和 ssoid 获取用户信息，成功后获取实名制信息
     */
    private void doGetUserInfoByCpClient(String authToken, String ssoid) {
        // The token and ssoid from the previous step go into the request. On success the age check
        // runs next; on failure the login listener gets onLoginFailed.
        GameCenterSDK.getInstance().doGetUserInfo(new ReqUserInfoParam(authToken, ssoid), new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                LogUtil.d(getClass().getName() + " doGetUserInfo  onSuccess : " + resultMsg);
                try {
                    // getString throws if any of the six keys is missing, which skips
                    // getVerifiedInfo; the values read here are not passed anywhere.
                    JSONObject args = new JSONObject(resultMsg);
                    String ssoId = args.getString("ssoid");// 返回的数据中有用的字段
                    String userName = args.getString("userName");
                    String email = args.getString("email");
                    String mobile = args.getString("mobile");
                    String channel = args.getString("channel");
                    String adId = args.getString("adId");
                    getVerifiedInfo();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {

                LogUtil.d(getClass().getName() + "  onFailure,  resultMsg: " + resultMsg + " resultCode: " + resultCode);
                SDKManager.getInstance().getLoginListener().onLoginFailed(resultMsg);
            }
        });
    }

    //获取实名制信息
    private void getVerifiedInfo() {
        GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                LogUtil.d(getClass().getName() + " getVerifiedInfo  onSuccess " + resultMsg);
                try {
                    String if_verified = "fail";
                    // The result text is read as an age; text that is not an integer throws here
                    // and, being caught below, skips both the dialog and the event.
                    if (Integer.parseInt(resultMsg) < 18) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SDKManager.getInstance().getGameActivity());
                        builder.setTitle("温馨提示");
                        builder.setMessage("根据国家相关规定，您已被限制？");
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog cannot be cancelled, so the only way out is this
                                // button, which reports exit success to the game's exit listener.
                                SDKManager.getInstance().getExitListener().onSuccess();
                                dialog.dismiss();
                            }
                        });

                        builder.show();
                    }
                    // An age came back, so the real name is verified, whatever the age.
                    if_verified = "success";
                    // The stored flag lets verified_result be sent at most once per install, even
                    // across repeated logins.
                    boolean submit_verified_yn = (boolean) SpUtils.getValue("submit_verified_result", false);
                    if (!submit_verified_yn) {
                        SpUtils.putValue("submit_verified_result", true);
                        onEvent("verified_result", "{\"if_verified\":\"" + if_verified + "\"}");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                LogUtil.d(getClass().getName() + " getVerifiedInfo  onFailure    resultMsg: " + resultMsg + " resultCode: " + resultCode);
            }
        });
    }


    @Override
    public void logoutChannel(final Context context, final ILogoutListener logoutListener) {

        // Logout runs the SDK's exit flow, the same as exitChannelGame; the game's exit listener
        // is called only if the SDK calls exitGame.
        GameCenterSDK.getInstance().onExit(SDKManager.getInstance().getGameActivity(), new GameExitCallback() {
            @Override
            public void exitGame() {

                IExitListener exitListener = SDKManager.getInstance().getExitListener();
                if (exitListener != null) {
                    LogUtil.d("logoutChannel exitGame onSuccess =========>>>>>>>>>>");
                    exitListener.onSuccess();
                }
            }
        });
    }

    @Override
    public void payChannel(Context context, OrderBean orderBean) {
        final IPayListener payListener = SDKManager.getInstance().getPayListener();
        final OrderInfo orderInfo = SDKManager.getInstance().getOrderInfo();
        // The order price times 100 is sent as the amount; for example, a price of 6 is sent as
        // 600. The SDK order id comes from the server's order response.
        PayInfo payinfo = new PayInfo(orderBean.data.my_order_no, orderInfo.extraParams, orderInfo.price * 100);
        payinfo.setProductDesc(orderInfo.goodsDesc);
        payinfo.setProductName(orderInfo.goodsName);
        LogUtil.d("notifyUrl" + orderBean.data.partner_data.notifyUrl);
        // The payment notification goes to the URL the server returned for this order.
        payinfo.setCallbackUrl(orderBean.data.partner_data.notifyUrl);
        GameCenterSDK.getInstance().doPay(context, payinfo, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                LogUtil.d(getClass().getName() + ": 支付成功！ resultMsg： " + resultMsg);
                // The pay listener is read from SDKManager when payChannel runs, and is
                // null-checked before each call.
                if (payListener != null) {
                    payListener.onSuccess(orderBean.data.my_order_no, resultMsg);
                }
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                // Result code 1004 is treated as a cancel and goes to onCancel; every other failure
                // code goes to onFailed. Both carry the order number.
                if (1004 != resultCode) {//支付失败
                    LogUtil.d(getClass().getName() + ": 支付失败！ resultMsg： " + resultMsg + "  resultCode： " + resultCode);
                    if (payListener != null) {
                        payListener.onFailed(orderBean.data.my_order_no, resultMsg);
                    }
                } else {//支付取消
                    LogUtil.d(getClass().getName() + ": 支付取消！ resultMsg： " + resultMsg + "  resultCode： " + resultCode);
                    if (payListener != null) {
                        payListener.onCancel(orderBean.data.my_order_no);
                    }
                }

            }
        });
    }


    @Override
    public void channelEnterGame(Activity activity, RoleInfo roleInfo) {
        /**
         角色进入游戏时，调用；上报角色信息
         */
        submitRoleInfo(activity, roleInfo);

    }

    @Override
    public void channelCreateNewRole(Activity activity, RoleInfo roleInfo) {
        submitRoleInfo(activity, roleInfo);
    }

    @Override
    public void channelRoleLevelUp(Activity activity, RoleInfo roleInfo) {
        submitRoleInfo(activity, roleInfo);
    }


    /**
     * 游戏上传 游戏角色信息
     */
    public void submitRoleInfo(Context context, RoleInfo roleInfo) {

        Map<String, Object> extendMap = new HashMap<String, Object>();
        //业务自定义字段
        extendMap.put("combatValue", 0);
        extendMap.put("pointValue", 0);
        // Role level must be an integer string, or parseInt throws NumberFormatException before
        // anything is reported. Role and server ids are turned into strings, and the chapter field
        // is always the literal "chapter".
        ReportUserGameInfoParam params = new ReportUserGameInfoParam("" + roleInfo.getRole_id(), roleInfo.getRole_name(), Integer.parseInt(roleInfo.getRole_level()), "" + roleInfo.getServer_id(),
                roleInfo.getServer_name(), "chapter", extendMap);
        GameCenterSDK.getInstance().doReportUserGameInfoData(params, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                LogUtil.d(getClass().getName() + " submitRoleInfo onSuccess    resultMsg:  " + resultMsg);
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                LogUtil.d(getClass().getName() + " submitRoleInfo onFailure    resultMsg:" + resultMsg + "  resultCode: " + resultCode);
            }
        });
    }


    @Override
    public void exitChannelGame() {
        // The exit listener is fetched when the SDK confirms the exit, not when this method is
        // called, and is skipped if unset.
        GameCenterSDK.getInstance().onExit(SDKManager.getInstance().getGameActivity(), new GameExitCallback() {
            @Override
            public void exitGame() {

                IExitListener exitListener = SDKManager.getInstance().getExitListener();
                if (exitListener != null) {
                    exitListener.onSuccess();
                }
            }
        });
    }


}
