/*
 * Builds and sends the SDK's HTTP requests to the game backend: game config, init, partner login,
 * order creation, role and device logs, and an enter-game check. Each signed request builds a
 * HashMap of fields from ChannelConfig, DeviceUtil and SDKManager state. It signs the map with
 * HttpsParam.encodeMd5Parameter using the game key, adds the result under sign last, and posts it
 * through ApiService. Replies arrive in a JsonCallback and, for most calls, reach the caller's
 * CallBack on the game activity's UI thread through SDKManager. Login saves the returned p_mid and
 * mid in SpUtils, and HttpsParam.packHttpParams reads them back when it builds the init request.
 */
package com.yk.channel.tools;

import android.text.TextUtils;

import com.yk.channel.SDKManager;
import com.yk.channel.bean.BaseBean;
import com.yk.channel.bean.CheckEnterGameBean;
import com.yk.channel.bean.InitBean;
import com.yk.channel.bean.LoginBean;
import com.yk.channel.bean.OrderBean;
import com.yk.channel.constants.SDKConstants;
import com.yk.channel.interfaces.CallBack;
import com.yk.gamesdk.base.model.response.GameConfigBean;
import com.yk.gamesdk.base.net.ApiResponse;
import com.yk.gamesdk.base.net.ApiService;
import com.yk.gamesdk.base.net.JsonCallback;
import com.yk.gamesdk.base.tools.DeviceUtil;
import com.yk.gamesdk.base.tools.LoadConfig;
import com.yk.gamesdk.base.tools.LogUtil;
import com.yk.gamesdk.base.tools.MiitHelper.PixUtils;
import com.yk.gamesdk.base.tools.SpUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static request methods and constants, and caches nothing between calls, so each
 * request reads config and SDKManager state at the moment it is built.
 */
public class HttpApi {

    /**
     * Field names used as request keys; a signed request puts its fields under these keys before
     * the sign is computed over them.
     */
    public static final String OS = "os";
    public static final String ACTION = "action";
    public static final String ANDROID = "android";
    public static final String TYPE = "type";
    public static final String SIGN = "sign";
    public static final String UINFO = "uinfo";
    public static final String IDFA = "idfa";
    public static final String MOBILE = "mobile";
    public static final String CODE = "code";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String TM = "tm";
    public static final String GID = "gid";
    public static final String MID = "mid";
    public static final String P_MID = "p_mid";
    public static final String PID = "pid";
    public static final String UNAME = "uname";
    public static final String PASSWORD = "password";
    public static final String REAL_NAME = "real_name";
    public static final String ID_NUMBER = "id_number";
    public static final String ROLE_INFO = "role_info";


    /**
     * Requests the game config with an unsigned nested body: data holds ak and extras, and extras
     * holds av (the app version name) and cl (the thirdType argument). Replies reach callBack
     * without the runOnUiThread hop the other methods use. Errors are passed as null instead of a
     * message, and a null callBack is ignored.
     */
    public static void getGameConfig(String thirdType, CallBack<GameConfigBean> callBack) {
        HashMap<String, Object> params = new HashMap<>();
        // app version
        HashMap<String, Object> obj = new HashMap<>();
        obj.put("av", com.yk.gamesdk.base.tools.Utils.getVersionName());
        obj.put("cl", thirdType);
        // data
        HashMap<String, Object> data = new HashMap<>();
        data.put("ak", LoadConfig.getYKAdminAppKey());
        data.put("extras", obj);

        params.put("data", data);
        ApiService.post("/api/v1/getGameConfig").addParam(params)
                .execute(new JsonCallback<GameConfigBean>() {
                    @Override
                    public void onSuccess(ApiResponse<GameConfigBean> response) {
                        super.onSuccess(response);
                        if (callBack != null) {
                            callBack.onSuccess(response.body);
                        }
                    }

                    @Override
                    public void onError(ApiResponse<GameConfigBean> response) {
                        super.onError(response);
                        if (callBack != null) {
                            callBack.onError(null);
                        }
                    }
                });
    }

    /**
     * Sends the init request. Success needs both a non-null body and a code equal to
     * SDKConstants.Codes.success, and only then is the InitBean stored in SDKManager. callBack is
     * called without a null check, so it must be non-null.
     */
    public static void init(CallBack callBack) {
        HashMap<String, Object> postData = new HashMap<>();
        postData.put("idfa", DeviceUtil.getDeviceID());
        postData.put("sdk_version", ChannelConfig.SDK_VERSION);
        postData.put("app_version", com.yk.gamesdk.base.tools.Utils.getVersionName());
        // packHttpParams fills and signs this same map, so a field put after this line would not
        // be covered by the sign.
        postData = HttpsParam.packHttpParams(postData);
        ApiService.post("/api/sdk/sy/init").addParam(postData)
                .execute(new JsonCallback<InitBean>() {
                    @Override
                    public void onSuccess(ApiResponse<InitBean> response) {
                        super.onSuccess(response);
                        // Delivery is posted to the game activity so callBack runs on the UI
                        // thread; SDKManager must already hold that activity or this call fails.
                        SDKManager.getInstance().getGameActivity().runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (response.body != null && response.body.getCode() == SDKConstants.Codes.success) {
                                            SDKManager.getInstance().setInitBean(response.body);

                                            callBack.onSuccess(response.body);
                                        } else {
                                            // A reply with a non-success code passes the server
                                            // msg, and a missing body passes an empty string, so
                                            // the caller always gets a non-null message here.
                                            callBack.onError(response.body == null ? "" : response.body.getMsg());
                                        }
                                    }
                                });


                    }

                    @Override
                    public void onError(ApiResponse<InitBean> response) {
                        super.onError(response);
                        SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Transport failures pass the ApiResponse message instead of a
                                // body msg.
                                callBack.onError(response.message);
                            }
                        });

                    }
                });

    }

    /**
     * Logs in through the partner endpoint with the caller's fields plus channel identity. The
     * caller's map is copied first and left unchanged. The fixed fields are written after the
     * copy, so they replace any caller value under the same key, such as a caller-supplied pid.
     */
    public static void channelLogin(CallBack callBack, HashMap<String, Object> postData) {
        HashMap<String, Object> postData1 = new HashMap<>();
        iteratorMap(postData, postData1);
        postData1.put(PID, ChannelConfig.getYkPid());
        postData1.put(GID, ChannelConfig.getYkGid());
        postData1.put(P_MID, ChannelConfig.getYkPMid());
        postData1.put(MID, ChannelConfig.getYkMid());
        postData1.put(OS, ANDROID);
        postData1.put(IDFA, DeviceUtil.getDeviceID());
        // tm is Unix time in seconds, e.g. 1700000000123 ms becomes 1700000000.
        long tm = System.currentTimeMillis() / 1000;
        postData1.put(TM, tm);
        // The sign covers every field put so far; sign itself is added afterwards, so it is not
        // part of its own input.
        String sign = HttpsParam.encodeMd5Parameter(postData1, ChannelConfig.getYkGameKey());
        postData1.put(SIGN, sign);

        ApiService.post("/api/partner/login").addParam(postData1)
                .execute(new JsonCallback<LoginBean>() {
                    @Override
                    public void onSuccess(ApiResponse<LoginBean> response) {
                        super.onSuccess(response);
                        // Non-empty p_mid and mid from the reply are saved under P_MID and MID,
                        // the keys packHttpParams reads, so a later init sends these ids. An empty
                        // value leaves the stored one as it was.
                        if (!TextUtils.isEmpty(response.body.data.p_mid)) {
                            SpUtils.putValue("P_MID", response.body.data.p_mid);
                        }
                        if (!TextUtils.isEmpty(response.body.data.mid)) {
                            SpUtils.putValue("MID", response.body.data.mid);
                        }
                        SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // SDKManager handles the login before the caller is told, so its
                                // handling has finished by the time callBack.onSuccess runs.
                                SDKManager.getInstance().handleLoginSuccess(response.body);

                                if (callBack != null) {
                                    callBack.onSuccess(response.body);
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(ApiResponse<LoginBean> response) {
                        super.onError(response);
                        SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callBack != null) {
                                    callBack.onError(response.message);
                                }
                            }
                        });

                    }
                });
    }

    /**
     * Copies every entry of postData into postData1 and prints each one as key=value to standard
     * output; keys already in postData1 are overwritten.
     */
    public static void iteratorMap(HashMap<String, Object> postData, HashMap<String, Object> postData1) {
        Set<Map.Entry<String, Object>> entryseSet = postData.entrySet();
        Iterator<Map.Entry<String, Object>> iterator = entryseSet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            System.out.println(key + "=" + value);
            postData1.put(key, value);
        }
    }

    /**
     * Creates an order from the order and role info held by SDKManager, plus the last login token
     * and channel identity, then signs it. getOrderInfo and getRoleInfo are dereferenced directly,
     * so both must be set before this call, and callBack must be non-null.
     */
    public static void payOrder(CallBack callBack) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put(ACCESS_TOKEN, SDKManager.getInstance().getLastToken());
        paramsMap.put("game_order_no", SDKManager.getInstance().getOrderInfo().cpOrderId);
        // An empty extraParams is sent as unknown, so game_ext is never an empty string.
        paramsMap.put("game_ext", SDKManager.getInstance().getOrderInfo().extraParams.isEmpty() ? "unknown" : SDKManager.getInstance().getOrderInfo().extraParams);
        paramsMap.put("amt", SDKManager.getInstance().getOrderInfo().price);
        paramsMap.put("goods_name", SDKManager.getInstance().getOrderInfo().goodsName);
        paramsMap.put("role_name", SDKManager.getInstance().getRoleInfo().role_name);
        paramsMap.put("role_id", SDKManager.getInstance().getRoleInfo().role_id);
        paramsMap.put("role_level", SDKManager.getInstance().getRoleInfo().role_level);
        paramsMap.put("server_id", SDKManager.getInstance().getRoleInfo().server_id);
        paramsMap.put("server_name", SDKManager.getInstance().getRoleInfo().server_name);
        paramsMap.put(PID, ChannelConfig.getYkPid());
        paramsMap.put(GID, ChannelConfig.getYkGid());
        paramsMap.put(MID, ChannelConfig.getYkMid());
        paramsMap.put(IDFA, DeviceUtil.getDeviceID());
        paramsMap.put(P_MID, ChannelConfig.getYkPMid());
        paramsMap.put(TM, System.currentTimeMillis() / 1000);
        paramsMap.put(OS, ANDROID);
        String sign = HttpsParam.encodeMd5Parameter(paramsMap, ChannelConfig.getYkGameKey());
        paramsMap.put(SIGN, sign);
        ApiService.post("/api/partner/order").addParam(paramsMap)
                .execute(new JsonCallback<OrderBean>() {
                    @Override
                    public void onSuccess(ApiResponse<OrderBean> response) {
                        super.onSuccess(response);
                        SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(response.body);
                            }
                        });

                    }

                    @Override
                    public void onError(ApiResponse<OrderBean> response) {
                        super.onError(response);
                        SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onError(response.message);
                            }
                        });

                    }
                });
    }

    /**
     * Reports a role event. action names the event, and role_info is URL-encoded before signing,
     * so the sign is computed over the encoded text and not the raw string. callBack must be
     * non-null.
     */
    public static void roleLog(CallBack callBack, String role_info, String action) {
        HashMap<String, Object> postData1 = new HashMap<>();
        postData1.put(ACCESS_TOKEN, SDKManager.getInstance().getLastToken());
        postData1.put(PID, ChannelConfig.getYkPid());
        postData1.put(GID, ChannelConfig.getYkGid());
        postData1.put(MID, ChannelConfig.getYkMid());
        postData1.put(P_MID, ChannelConfig.getYkPMid());
        postData1.put(OS, ANDROID);
        postData1.put(IDFA, DeviceUtil.getDeviceID());
        long tm = System.currentTimeMillis() / 1000;
        postData1.put(TM, tm);
        postData1.put(ROLE_INFO, URLEncoder.encode(role_info));
        postData1.put(ACTION, action);
        String sign = HttpsParam.encodeMd5Parameter(postData1, ChannelConfig.getYkGameKey());
        postData1.put(SIGN, sign);
        ApiService.post("/api/log/role").addParam(postData1)
                .execute(new JsonCallback<BaseBean>() {
                    @Override
                    public void onSuccess(ApiResponse<BaseBean> response) {
                        super.onSuccess(response);
                        SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(response.body);
                            }
                        });

                    }

                    @Override
                    public void onError(ApiResponse<BaseBean> response) {
                        super.onError(response);
                        SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onError(response.message);
                            }
                        });

                    }
                });
    }

    /**
     * Sends a device report with no callback; failures go only to the base JsonCallback. Besides
     * the usual identity fields it sends the package name, SDK version, screen width and height,
     * brand, model and OS release.
     */
    public static void deviceLog() {
        HashMap<String, Object> postData1 = new HashMap<>();
        postData1.put(GID, ChannelConfig.getYkGid());
        postData1.put(PID, ChannelConfig.getYkPid());
        postData1.put("p_mid", ChannelConfig.getYkPMid());
        postData1.put(MID, ChannelConfig.getYkMid());
        postData1.put(TM, System.currentTimeMillis() / 1000);
        postData1.put(OS, ANDROID);
        postData1.put(IDFA, DeviceUtil.getDeviceID());
        postData1.put("package_name", DeviceUtil.getPackageName());
        postData1.put("sdk_ver", SDKConstants.SDK_VERSION);
        postData1.put("wpi", PixUtils.getScreenWidth());
        postData1.put("hpi", PixUtils.getScreenHeight());
        postData1.put("device_brand", DeviceUtil.getPhoneBrand());
        postData1.put("device_model", DeviceUtil.getPhoneModel());
        postData1.put("os_ver", DeviceUtil.getVersionRelease());
        String sign = HttpsParam.encodeMd5Parameter(postData1, ChannelConfig.getYkGameKey());
        postData1.put(SIGN, sign);
        ApiService.post("/api/log/device").addParam(postData1)
                .execute(new JsonCallback<BaseBean>() {
                    @Override
                    public void onSuccess(ApiResponse<BaseBean> response) {
                        super.onSuccess(response);
                        LogUtil.d("deviceLog: " + response.body.toString());
                        // Only a body code equal to the success code is logged through
                        // LogUtil.openLog; any other code is noted only in the debug log above.
                        if (response.body.code == SDKConstants.Codes.success) {
                            LogUtil.openLog("Equipment information reported successfully！ ");
                        }
                    }

                    @Override
                    public void onError(ApiResponse<BaseBean> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Asks whether the game may be entered, signing only gid, pid and tm. Success is posted to the
     * UI thread, while errors go to callBack directly without that hop. A null callBack skips
     * both.
     */
    public static void checkEnterGame(CallBack callBack) {
        HashMap<String, Object> postData = new HashMap<>();
        postData.put(GID, ChannelConfig.getYkGid());
        postData.put(PID, ChannelConfig.getYkPid());
        postData.put(TM, System.currentTimeMillis() / 1000);
        String sign = HttpsParam.encodeMd5Parameter(postData, ChannelConfig.getYkGameKey());
        postData.put(SIGN, sign);
        ApiService.post("/api/partner/special/checkEnterGame").addParam(postData)
                .execute(new JsonCallback<CheckEnterGameBean>() {
                    @Override
                    public void onSuccess(ApiResponse<CheckEnterGameBean> response) {
                        super.onSuccess(response);
                        if (callBack != null) {
                            SDKManager.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onSuccess(response.body);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(ApiResponse<CheckEnterGameBean> response) {
                        super.onError(response);
                        if (callBack != null) {
                            callBack.onError(response.message);
                        }
                    }
                });
    }
}
