/*
 * Tests the channel layer's HTTP traffic against SdkServer. Each test starts an SDK action, uses
 * waitFor until the server holds the request or a callback arrives, and then checks the request's
 * sign and fields and the SDK state that results. channel() reaches the plugin logic, assertSigned
 * recomputes a sign, and into() gathers CallBack outcomes into one list. Some tests change server
 * switches (status, devicePlay, deviceLogin) or stop or replace the server to drive the fallback
 * and failure paths.
 */
package com.yk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nearme.game.sdk.GameCenterSDK;
import com.yk.SdkTestCase;
import com.yk.channel.bean.BaseBean;
import com.yk.channel.constants.SDKConstants;
import com.yk.channel.bean.InitBean;
import com.yk.channel.bean.LoginBean;
import com.yk.channel.interfaces.CallBack;
import com.yk.channel.openapi.BasePluginLogic;
import com.yk.channel.tools.ChannelConfig;
import com.yk.channel.tools.HttpApi;
import com.yk.channel.tools.HttpsParam;
import com.yk.example.GameActivity;
import com.yk.gamesdk.YKImp;
import com.yk.gamesdk.base.model.OrderInfo;
import com.yk.gamesdk.base.model.RoleInfo;
import com.yk.gamesdk.base.model.YkUserInfo;
import com.yk.gamesdk.base.model.response.GameConfigBean;
import com.yk.gamesdk.base.tools.LoadConfig;
import com.yk.gamesdk.base.tools.MiitHelper.PixUtils;
import com.yk.gamesdk.base.tools.PluginUtils;
import com.yk.gamesdk.base.tools.SpUtils;
import com.yk.gamesdk.base.tools.encrypt.EncryptUtils;
import com.yk.server.SdkServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NetworkTest extends SdkTestCase {

    /**
     * Assumes the plugin logic is a BasePluginLogic; a cast failure would surface as
     * ClassCastException.
     */
    private static BasePluginLogic channel() {
        return (BasePluginLogic) PluginUtils.getInstance().getIPluginLogic();
    }

    /** Checks a request's sign by HttpsParam's rule with the game key. */
    private static void assertSigned(JSONObject request) {
        // Works on a copy so that removing the sign leaves untouched the request object the server
        // keeps, which a later assertSame compares by identity.
        HashMap<String, Object> params = new HashMap<>(request);
        // The sign is taken out first because it is computed over every other parameter, not over
        // itself.
        String sign = (String) params.remove("sign");
        assertEquals(HttpsParam.encodeMd5Parameter(params, ChannelConfig.getYkGameKey()), sign);
    }

    /**
     * Success adds the result itself and failure adds "error " plus the message, for example
     * "error 签名错误", so a wait on a non-empty list ends on either outcome.
     */
    private static <T> CallBack<T> into(List<Object> results) {
        return new CallBack<T>() {
            @Override
            public void onSuccess(T t) {
                results.add(t);
            }

            @Override
            public void onError(String msg) {
                results.add("error " + msg);
            }
        };
    }

    @Test
    public void gameConfigIsFetchedOncePickedStoredAndThenReadFromStore() throws Exception {
        // With status 1 the server's answer leads to the TEST plan, which the later asserts
        // identify by "interval":10.
        server.status = 1;
        YKImp.getInstance().initGameConfig();
        waitFor("the plan", () -> LoadConfig.getAdPlan() != null && LoadConfig.getAdPlan().contains("\"interval\":10"));
        assertEquals(GameConfigBean.PlanType.TEST.ordinal(), (int) SpUtils.getValue("ad_plan_type", 0));
        assertEquals(LoadConfig.getAdPlan(), SpUtils.getValue("yk_ad_plan", ""));

        // Kept so the second init can be shown to send no new request: the last request recorded
        // is still this same object.
        JSONObject request = server.lastRequest("/api/v1/getGameConfig");
        assertEquals("yk_admin_app_key", request.getJSONObject("data").getString("ak"));
        // Clearing the plan in memory forces the second init to fill it again; it comes back
        // without a fetch, so it was read from SpUtils.
        LoadConfig.setAdPlan(null);
        YKImp.getInstance().initGameConfig();
        assertTrue(LoadConfig.getAdPlan().contains("\"interval\":10"));
        assertSame(request, server.lastRequest("/api/v1/getGameConfig"));
    }

    @Test
    public void gameConfigFallsBackToTheDefaultConfigOnAnError() throws Exception {
        // With the server stopped, the request fails and the default plan, "interval":20, is used;
        // nothing is stored.
        server.stop();
        YKImp.getInstance().initGameConfig();
        waitFor("the default plan", () -> LoadConfig.getAdPlan() != null && LoadConfig.getAdPlan().contains("\"interval\":20"));
        assertEquals("", SpUtils.getValue("yk_ad_plan", ""));
    }

    @Test
    public void planIsPickedByAdSignThenStatusAndOnlyTestAndOtherAreStored() {
        // Drives the plan choice directly on a default config whose fields are changed between
        // steps.
        GameConfigBean.DataBean config = SDKManager.getInstance().getDefaultGameConfig();
        // adSign 1 takes priority over status and gives the default plan (interval 20), which is
        // not stored.
        config.adSign = 1;
        invokeInitChannelGameConfig(config);
        assertTrue(LoadConfig.getAdPlan().contains("\"interval\":20"));
        assertEquals("", SpUtils.getValue("yk_ad_plan", ""));

        config.adSign = 0;
        config.status = 0;
        invokeInitChannelGameConfig(config);
        // The trailing comma keeps "interval":1 from also matching interval 10.
        assertTrue(LoadConfig.getAdPlan().contains("\"interval\":1,"));
        assertEquals(GameConfigBean.PlanType.OTHER.ordinal(), (int) SpUtils.getValue("ad_plan_type", 0));

        // The store is reset so the last step can show that this case writes nothing.
        SpUtils.putValue("yk_ad_plan", "");
        config.status = 1;
        // status 1 with gameCfg null gives the interval-5 plan, and it is not stored.
        config.gameCfg = null;
        invokeInitChannelGameConfig(config);
        assertTrue(LoadConfig.getAdPlan().contains("\"interval\":5"));
        assertEquals("", SpUtils.getValue("yk_ad_plan", ""));
    }

    private static void invokeInitChannelGameConfig(GameConfigBean.DataBean config) {
        try {
            // getDeclaredMethod together with setAccessible reaches the method whatever its access
            // level.
            java.lang.reflect.Method method = BasePluginLogic.class.getDeclaredMethod("initChannelGameConfig", GameConfigBean.DataBean.class);
            method.setAccessible(true);
            method.invoke(channel(), config);
        } catch (ReflectiveOperationException e) {
            // Wrapped so the test fails and keeps the reflective cause.
            throw new AssertionError(e);
        }
    }

    @Test
    public void roleLogPostsTheRoleWithItsActionSigned() throws Exception {
        startGame();
        RoleInfo role = new RoleInfo();
        role.role_name = "英雄";
        channel().commitRoleInfo(role, SDKConstants.RoleAction.serverSelect);
        // The role log is posted in the background, so the test waits for the server to record it.
        waitFor("the role log", () -> server.lastRequest("/api/log/role") != null);

        JSONObject request = server.lastRequest("/api/log/role");
        assertSigned(request);
        assertEquals("serverSelect", request.getString("action"));
        // role_info arrives URL-encoded; decoding it as UTF-8 and parsing it as JSON recovers the
        // role name.
        assertEquals("英雄", JSON.parseObject(URLDecoder.decode(request.getString("role_info"), "UTF-8")).getString("role_name"));
    }

    @Test
    public void payPostsTheSignedOrderThenPaysThroughTheChannelWhenNothingTakesTheServersHandOn() throws Exception {
        GameActivity game = initGame();
        RoleInfo role = new RoleInfo();
        role.role_id = "7";
        role.role_level = "3";
        YKImp.getInstance().enterGame(game, role);
        OrderInfo order = new OrderInfo();
        order.cpOrderId = "cp-1";
        order.extraParams = "";
        order.price = 6;
        YKImp.getInstance().pay(game, order, role);
        waitFor("the channel's payment", () -> GameCenterSDK.getInstance().lastPay != null);

        JSONObject request = server.lastRequest("/api/partner/order");
        assertSigned(request);
        assertEquals("cp-1", request.getString("game_order_no"));
        // An empty extraParams is sent as game_ext "unknown".
        assertEquals("unknown", request.getString("game_ext"));
        assertEquals(6, request.getIntValue("amt"));
        // The channel's order id is "yk_" plus the CP order id: cp-1 becomes yk_cp-1.
        assertEquals("yk_cp-1", GameCenterSDK.getInstance().lastPay.order);

        // A static field, read and written with a null target; the finally block resets it because
        // startServer does not.
        Field device = BasePluginLogic.class.getDeclaredField("device");
        device.setAccessible(true);
        try {
            GameCenterSDK.getInstance().lastPay = null;
            // With both switches on, the server's answers set the device field, and a second pay,
            // cp-2, still reaches the channel.
            server.devicePlay = true;
            server.deviceLogin = true;
            order.cpOrderId = "cp-2";
            YKImp.getInstance().pay(game, order, role);
            waitFor("the channel's payment", () -> GameCenterSDK.getInstance().lastPay != null);
            assertNotNull(device.get(null));
            assertEquals("yk_cp-2", GameCenterSDK.getInstance().lastPay.order);

            calls.clear();
            YKImp.getInstance().login(game);
            // A successful channel login reports onLoginSuccess with a single null argument.
            waitFor("the channel's login", () -> calls.contains("onLoginSuccess [null]"));
            YKImp.getInstance().logout(game);
            assertTrue(calls.contains("onSuccess"));
        } finally {
            device.set(null, null);
        }

        // Stopping the server makes pay fail: a network toast is shown and onFailed is reported.
        server.stop();
        calls.clear();
        YKImp.getInstance().pay(game, order, role);
        waitFor("the network toast", () -> "网络连接失败，请重新尝试~".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the failure", () -> !calls.isEmpty());
        assertEquals("onFailed", calls.get(0).split(" ")[0]);
        // The order object still holds cp-2, and onFailed gets that CP order id as its first
        // argument.
        assertEquals("cp-2", lastArgs[0]);
    }

    @Test
    public void serverLoginDecodesTheUserAndKeepsTheToken() throws Exception {
        initGame();
        calls.clear();
        HashMap<String, Object> params = new HashMap<>();
        // ssoid 42 comes back as uid "yk42" in both the stored user info and the object passed to
        // the login listener.
        params.put("ssoid", "42");
        List<Object> results = new ArrayList<>();
        channel().xhLogin(into(results), params);
        waitFor("the login", () -> !results.isEmpty());

        assertSigned(server.lastRequest("/api/partner/login"));
        String token = SDKManager.getInstance().getLastToken();
        assertFalse(token.isEmpty());
        assertEquals("yk42", SDKManager.getInstance().getUserInfo().uid);
        YkUserInfo user = (YkUserInfo) lastArgs[0];
        assertEquals("yk42", user.getUid());
        assertEquals(token, user.getToken());
        assertTrue(SDKManager.getInstance().isLogin());

        // The flag is reset so the failure path below can be shown to leave it false.
        SDKManager.getInstance().setLogin(false);
        calls.clear();
        // An access token with a u_info that cannot be read gives onLoginFailed with an empty
        // message and no login.
        LoginBean unreadable = JSON.parseObject("{\"code\":200,\"data\":{\"u_info\":\"bm90IGl0\",\"access_token\":\"t\"}}", LoginBean.class);
        SDKManager.getInstance().handleLoginSuccess(unreadable);
        assertEquals("[onLoginFailed []]", calls.toString());
        assertFalse(SDKManager.getInstance().isLogin());
    }

    @Test
    public void aWronglySignedRequestIsRefusedAndLoginInitAndPayFailWithTheServersMessage() throws Exception {
        server.stop();
        // A server keyed with another game key finds the SDK's signs wrong and answers every
        // request with a 403 and its message.
        server = new SdkServer("another_game_key");
        System.setProperty("yk.sdk.baseUrl", server.baseUrl());
        GameActivity game = initGame();
        calls.clear();
        List<Object> results = new ArrayList<>();
        channel().xhLogin(into(results), new HashMap<>());
        waitFor("the answer", () -> !results.isEmpty());

        // The 403 arrives through onSuccess as a BaseBean, while the login listener gets
        // onLoginFailed with the server's message.
        assertEquals(403, ((BaseBean) results.get(0)).getCode());
        assertEquals("[onLoginFailed [签名错误]]", calls.toString());
        assertEquals("", SDKManager.getInstance().getLastToken());
        assertFalse(SDKManager.getInstance().isLogin());

        results.clear();
        // Init reports the same refusal through onError, so the list holds the "error " prefixed
        // message.
        HttpApi.init(into(results));
        waitFor("the init answer", () -> !results.isEmpty());
        assertEquals("error 签名错误", results.get(0));

        calls.clear();
        RoleInfo role = new RoleInfo();
        role.role_level = "1";
        YKImp.getInstance().enterGame(game, role);
        OrderInfo order = new OrderInfo();
        order.cpOrderId = "cp-4";
        order.extraParams = "";
        YKImp.getInstance().pay(game, order, role);
        // Pay fails with the CP order id and the server's message as its two arguments.
        waitFor("the pay answer", () -> calls.contains("onFailed [cp-4, 签名错误]"));
    }

    @Test
    public void initDeviceLogAndCheckEnterGameReachTheirEndpointsSigned() throws Exception {
        startGame();
        // With deviceLogin on, the init answer marks the device as logged in, which the last
        // asserts read back.
        server.deviceLogin = true;
        List<Object> results = new ArrayList<>();
        HttpApi.init(into(results));
        HttpApi.checkEnterGame(into(results));
        HttpApi.deviceLog();
        // deviceLog takes no callback, so its request is awaited on the server side next to the
        // two callback results.
        waitFor("the answers", () -> results.size() == 2 && server.lastRequest("/api/log/device") != null);

        assertSigned(server.lastRequest("/api/sdk/sy/init"));
        assertSigned(server.lastRequest("/api/partner/special/checkEnterGame"));
        JSONObject deviceLog = server.lastRequest("/api/log/device");
        assertSigned(deviceLog);
        // hpi carries the screen height and wpi carries the screen width.
        assertEquals(PixUtils.getScreenHeight(), deviceLog.getIntValue("hpi"));
        assertEquals(PixUtils.getScreenWidth(), deviceLog.getIntValue("wpi"));
        // The two answers can come back in either order, so either slot may hold the InitBean.
        assertTrue(results.get(0) instanceof InitBean || results.get(1) instanceof InitBean);
        assertTrue(SDKManager.getInstance().getDevice().login);
        assertNotNull(SDKManager.getInstance().getInitBean());
    }

    @Test
    public void encryptedFieldsDecodeOnlyWithTheGameKey() throws Exception {
        startGame();
        server.deviceLogin = true;
        List<Object> results = new ArrayList<>();
        HttpApi.init(into(results));
        waitFor("the init", () -> !results.isEmpty());
        String device = ((InitBean) results.get(0)).data.common.device;

        // The device field decodes to JSON with login true only under the game key; under another
        // key it decodes to an empty string.
        assertTrue(JSON.parseObject(EncryptUtils.decodeString(device, ChannelConfig.getYkGameKey())).getBooleanValue("login"));
        assertEquals("", EncryptUtils.decodeString(device, "another_game_key"));
    }
}
