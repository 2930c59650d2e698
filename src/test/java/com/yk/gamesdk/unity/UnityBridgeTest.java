/*
 * Tests the Unity bridge YkSdkUnityPlugin against the SDK. The game activity's lifecycle must
 * reach SDKManager, and init for Unity must turn each listener callback into a JSON event sent to
 * Unity. Init with a native listener must register nothing else and send nothing. Account, pay,
 * role, exit, ID, event, toast and logging calls must pass through the bridge. Messages to Unity
 * may arrive after the call that causes them returns, so checks poll with waitFor instead of
 * asserting at once.
 */
package com.yk.gamesdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nearme.game.sdk.GameCenterSDK;
import com.yk.SdkTestCase;
import com.yk.channel.SDKManager;
import com.yk.example.GameActivity;
import com.yk.gamesdk.YKImp;
import com.yk.gamesdk.base.listener.IInitListener;
import com.yk.gamesdk.base.listener.IPayListener;
import com.yk.gamesdk.base.model.OrderInfo;
import com.yk.gamesdk.base.model.RoleInfo;
import com.yk.gamesdk.base.model.YkUserInfo;
import com.yk.gamesdk.base.tools.LoadConfig;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class UnityBridgeTest extends SdkTestCase {
    /**
     * Each message to Unity is this text followed by the event's JSON.
     */
    private static final String TO_UNITY = "YkGameSdkCallbacks.ForwardEvent: ";

    /**
     * Polls until this exact message has been sent. A JSON with extra, missing or reordered keys
     * never matches, so each expected string lists every key in order.
     */
    private static void waitForUnity(String json) throws InterruptedException {
        waitFor(json, () -> unityMessages().contains(TO_UNITY + json));
    }

    @Test
    public void gameActivityLifecycleReachesTheChannelThroughTheBridge() {
        // The activity is already recorded once created. After the record is cleared, the
        // pause-stop-restart sequence must record it again through the bridge's lifecycle hooks.
        ActivityController<GameActivity> game = gameController();
        assertSame(game.get(), SDKManager.getInstance().getGameActivity());
        SDKManager.getInstance().setGameActivity(null);
        game.pause().stop().restart();
        assertSame(game.get(), SDKManager.getInstance().getGameActivity());
        // Permission and activity results are forwarded with empty arrays and a null intent and
        // must not throw.
        YkSdkUnityPlugin.onRequestPermissionsResult(100, new String[0], new int[0]);
        YkSdkUnityPlugin.onActivityResult(game.get(), 1, 0, null);
        game.start().resume().pause().stop().destroy();
    }

    @Test
    public void initForUnitySendsEachListenerEventAsJson() throws Exception {
        GameActivity game = startGame();
        // Init for Unity is followed by init success and a login success event whose fields are
        // all empty strings.
        YkSdkUnityPlugin.init(game);
        idle();
        waitForUnity("{\"name\":\"OnInitSuccessEvent\"}");
        waitForUnity("{\"name\":\"OnLoginSuccessEvent\",\"serverMessage\":\"\",\"token\":\"\",\"uid\":\"\",\"userName\":\"\"}");

        // A user with only token and uid set yields JSON with just those two keys, so unset fields
        // are left out, unlike the empty strings of the login after init.
        YkUserInfo user = new YkUserInfo();
        user.setToken("t1");
        user.setUid("u1");
        SDKManager.getInstance().getLoginListener().onLoginSuccess(user);
        waitForUnity("{\"name\":\"OnLoginSuccessEvent\",\"token\":\"t1\",\"uid\":\"u1\"}");
        // Each failure path forwards its message under errMsg.
        SDKManager.getInstance().getLoginListener().onLoginFailed("密码错误");
        waitForUnity("{\"name\":\"OnLoginFailedEvent\",\"errMsg\":\"密码错误\"}");
        SDKManager.getInstance().getLoginListener().onLoginCancel();
        waitForUnity("{\"name\":\"OnLoginCancelEvent\"}");
        SDKManager.getInstance().getLogoutListener().onLogoutSuccess();
        waitForUnity("{\"name\":\"OnLogoutSuccessEvent\"}");
        SDKManager.getInstance().getLogoutListener().onLogoutFailed("x");
        waitForUnity("{\"name\":\"OnLogoutFailedEvent\",\"errMsg\":\"x\"}");
        SDKManager.getInstance().getExitListener().onFailed("y");
        waitForUnity("{\"name\":\"OnExitFailedEvent\",\"errMsg\":\"y\"}");
        SDKManager.getInstance().getInitListener().onInitFailed("z");
        waitForUnity("{\"name\":\"OnInitFailedEvent\",\"errMsg\":\"z\"}");

        // exitGame reports success with no message.
        YkSdkUnityPlugin.exitGame();
        waitForUnity("{\"name\":\"OnExitSuccessEvent\"}");
    }

    @Test
    public void initForNativeCallersRegistersNothingElseAndSendsNothingToUnity() throws Exception {
        GameActivity game = startGame();
        // Passing a listener takes the native path. The listener gets onInitSuccess before the
        // call returns, no login or exit listener is registered, and after a 200 ms pause nothing
        // has gone to Unity.
        YkSdkUnityPlugin.init(game, recorder(IInitListener.class));
        assertEquals("[onInitSuccess]", calls.toString());
        assertNull(SDKManager.getInstance().getLoginListener());
        assertNull(SDKManager.getInstance().getExitListener());
        Thread.sleep(200);
        assertEquals("", unityMessages());
    }

    @Test
    public void accountPayRolesExitAndIdsGoThroughTheBridge() throws Exception {
        GameActivity game = startGame();
        YkSdkUnityPlugin.init(game);
        idle();
        // The init messages are cleared under the list's own lock, because the sender may be
        // adding to it, so the next wait can only match the login's message.
        synchronized (com.unity3d.player.UnityPlayer.messages) {
            com.unity3d.player.UnityPlayer.messages.clear();
        }
        YkSdkUnityPlugin.login(game);
        idle();
        waitForUnity("{\"name\":\"OnLoginSuccessEvent\",\"serverMessage\":\"\",\"token\":\"\",\"uid\":\"\",\"userName\":\"\"}");

        // Entering, creating and levelling up a role each send one report to GameCenterSDK, three
        // in all.
        RoleInfo role = new RoleInfo();
        role.role_id = "7";
        role.role_level = "5";
        YkSdkUnityPlugin.enterGame(game, role);
        YkSdkUnityPlugin.createNewRole(game, role);
        YkSdkUnityPlugin.roleLevelUp(game, role);
        assertEquals(3, GameCenterSDK.getInstance().roleReports.size());

        // The unpaid order cp-3 fails with its order id prefixed by yk_ and the message 未支付.
        YkSdkUnityPlugin.setPayListener(recorder(IPayListener.class));
        OrderInfo order = new OrderInfo();
        order.cpOrderId = "cp-3";
        order.extraParams = "";
        order.price = 1;
        YkSdkUnityPlugin.pay(game, order, role);
        waitFor("the pay answer", () -> calls.contains("onFailed [yk_cp-3, 未支付]"));

        // logout here ends with an exit success event to Unity.
        YkSdkUnityPlugin.logout(game);
        waitForUnity("{\"name\":\"OnExitSuccessEvent\"}");
        assertEquals("1", YkSdkUnityPlugin.getPid());
        assertEquals("1001", YkSdkUnityPlugin.getGid());
        assertEquals(YKImp.getInstance().getOAID(), YkSdkUnityPlugin.getOAID());
        // setAdPlan stores the raw JSON, and getAdPlan returns it unchanged.
        LoadConfig.setAdPlan("{\"interval\":5}");
        assertEquals("{\"interval\":5}", YkSdkUnityPlugin.getAdPlan());
    }

    @Test
    public void eventsGoThroughTheBridge() {
        // onEvent without properties records the name alone. With a JSON string, the properties
        // are parsed into a map printed after the name.
        initGame();
        events.clear();
        YkSdkUnityPlugin.onEvent("open_shop");
        YkSdkUnityPlugin.onEvent("buy", "{\"item\":\"gem\"}");
        assertEquals("[open_shop, buy {item=gem}]", events.toString());
    }

    @Test
    public void toastAndVerboseLogging() {
        // showToast shows a Toast with the given text. Verbose logging is turned back off so it
        // does not carry into later tests.
        YkSdkUnityPlugin.showToast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        YkSdkUnityPlugin.setVerboseLogging(true);
        assertTrue(YkSdkUnityPlugin.isVerboseLogging());
        YkSdkUnityPlugin.setVerboseLogging(false);
    }
}
