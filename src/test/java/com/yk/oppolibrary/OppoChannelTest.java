/*
 * Drives the Oppo channel through the YKImp entry point and checks what each call leaves behind.
 * It checks the listener callbacks recorded in calls, the analytics events in events, the state
 * GameCenterSDK records (lastPay, roleReports, playerAge, leisureJumps) and the requests the test
 * server received. calls, events, server, initGame, idle and waitFor come from SdkTestCase. Every
 * test starts from initGame, which already produces init and login callbacks. So tests clear calls
 * or events before the step under test, and their string comparisons see only that step. Queued
 * main-thread work is drained with idle(), and answers that arrive later are polled with waitFor.
 */
package com.yk.oppolibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.yk.SdkTestCase;
import com.yk.channel.SDKManager;
import com.yk.example.GameActivity;
import com.yk.gamesdk.YKImp;
import com.yk.gamesdk.base.floatingball.FloatBall;
import com.yk.gamesdk.base.model.OrderInfo;
import com.yk.gamesdk.base.model.RoleInfo;
import com.yk.gamesdk.base.tools.PluginUtils;
import com.yk.gamesdk.base.tools.SpUtils;
import com.yk.oppolibrary.openapi.OppoPluginLogic;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;

public class OppoChannelTest extends SdkTestCase {

    /**
     * Only the level varies; id "7" and server "1"/"S1" are fixed. Tests below assert roleId "7",
     * and a level string that the game-center report parses as a number (a level of "3" becomes
     * roleLevel 3).
     */
    private static RoleInfo role(String level) {
        RoleInfo role = new RoleInfo();
        role.role_id = "7";
        role.role_name = "hero";
        role.role_level = level;
        role.server_id = "1";
        role.server_name = "S1";
        return role;
    }

    @Test
    public void initStartsTheGameCenterLogsInSendsAppInitAndReportsSuccess() {
        // initGame alone produces a login: the expected list is onInitSuccess followed by
        // onLoginSuccess with a null argument, in that order.
        initGame();
        assertNotNull(GameCenterSDK.getInstance());
        assertEquals("onInitSuccess", calls.get(0));
        assertTrue(events.contains("app_init"));
        assertEquals("[onInitSuccess, onLoginSuccess [null]]", calls.toString());
    }

    @Test
    public void loginFetchesTheUserAndItsAgeAndSendsVerifiedResultOnce() {
        GameActivity game = initGame();
        assertTrue(events.contains("verified_result {if_verified=success}"));
        assertTrue((boolean) SpUtils.getValue("submit_verified_result", false));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The first login stored submit_verified_result as true. After clearing, a second login is
        // expected to give only onLoginSuccess and no verified_result event, so that flag is what
        // keeps the result from being sent twice.
        events.clear();
        calls.clear();
        YKImp.getInstance().login(game);
        idle();
        assertEquals("[onLoginSuccess [null]]", calls.toString());
        assertFalse(events.toString().contains("verified_result"));
    }

    @Test
    public void aMinorGetsANoticeThatCannotBeCancelledAndWhoseButtonExits() {
        GameActivity game = initGame();
        calls.clear();
        YKImp.getInstance().login(game);
        // The age is set after login() is called but before idle(), so it is read when the queued
        // login work runs. An age of 16 makes the notice appear; the default in the earlier test
        // showed no dialog.
        GameCenterSDK.getInstance().playerAge = 16;
        idle();

        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertFalse(shadowOf(notice).isCancelable());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // onSuccess is the same callback that exitGame and logout produce, so the notice's button
        // runs the exit flow.
        assertEquals("[onLoginSuccess [null], onSuccess]", calls.toString());
    }

    @Test
    public void aFailedUserInfoCallReachesOnLoginFailed() throws Exception {
        initGame();
        calls.clear();
        // doGetUserInfoByCpClient is private, so it is reached through reflection on the plugin
        // instance from PluginUtils. The token "stale-token" must make the user-info answer fail,
        // which is expected to reach onLoginFailed with the server's message.
        Method userInfo = OppoPluginLogic.class.getDeclaredMethod("doGetUserInfoByCpClient", String.class, String.class);
        userInfo.setAccessible(true);
        userInfo.invoke(PluginUtils.getInstance().getIPluginLogic(), "stale-token", "0");
        idle();
        assertEquals("[onLoginFailed [token 无效]]", calls.toString());
    }

    @Test
    public void logoutClearsTheLoginFlagAndRunsTheExitFlow() {
        GameActivity game = initGame();
        // The login flag is forced true here, so the assertion after logout shows that logout
        // itself cleared it.
        SDKManager.getInstance().setLogin(true);
        calls.clear();
        YKImp.getInstance().logout(game);
        assertFalse(SDKManager.getInstance().isLogin());
        assertEquals("[onSuccess]", calls.toString());
    }

    @Test
    public void payChargesPriceTimesAHundredAndReportsEachAnswerWithTheOrderNumber() throws Exception {
        GameActivity game = initGame();
        // enterGame comes before pay so that a role is in place when the order is placed.
        YKImp.getInstance().enterGame(game, role("3"));
        OrderInfo order = new OrderInfo();
        order.cpOrderId = "cp-9";
        order.extraParams = "chest";
        order.price = 6;
        order.goodsName = "gems";
        order.goodsDesc = "a bag of gems";
        calls.clear();

        YKImp.getInstance().pay(game, order, role("3"));
        // With no answer set beforehand, the game center reports the order as unpaid, which
        // arrives as onFailed. The order number is the cp order id with "yk_" in front: "cp-9"
        // becomes "yk_cp-9".
        waitFor("the unpaid answer", () -> calls.contains("onFailed [yk_cp-9, 未支付]"));
        PayInfo pay = GameCenterSDK.getInstance().lastPay;
        // The price is multiplied by a hundred: a price of 6 becomes an amount of 600.
        assertEquals(600, pay.amount);
        assertEquals("yk_cp-9", pay.order);
        assertEquals("chest", pay.attach);
        assertEquals("gems", pay.productName);
        assertEquals(server.baseUrl() + "/api/partner/notify/oppo", pay.callbackUrl);

        // answerNextPay sets the result of the next pay only. 0 gives onSuccess and CANCELLED
        // gives onCancel, each carrying the same order number.
        GameCenterSDK.getInstance().answerNextPay(0);
        YKImp.getInstance().pay(game, order, role("3"));
        waitFor("the paid answer", () -> calls.contains("onSuccess [yk_cp-9, 支付成功]"));

        GameCenterSDK.getInstance().answerNextPay(GameCenterSDK.CANCELLED);
        YKImp.getInstance().pay(game, order, role("3"));
        waitFor("the cancel", () -> calls.contains("onCancel [yk_cp-9]"));
    }

    @Test
    public void eachRoleCallReachesItsOwnChannelMethodTheGameCenterAndTheServer() throws Exception {
        GameActivity game = initGame();
        YKImp.getInstance().createNewRole(game, role("1"));
        // Each role call posts to /api/log/role with its own action. Waiting on each action in
        // turn keeps a later call's request from being mistaken for an earlier one.
        waitFor("roleCreate", () -> server.lastRequest("/api/log/role") != null
                && "roleCreate".equals(server.lastRequest("/api/log/role").getString("action")));
        YKImp.getInstance().roleLevelUp(game, role("2"));
        waitFor("roleUplevel", () -> "roleUplevel".equals(server.lastRequest("/api/log/role").getString("action")));
        YKImp.getInstance().enterGame(game, role("3"));
        waitFor("enterGame", () -> "enterGame".equals(server.lastRequest("/api/log/role").getString("action")));

        // Three role calls give three game-center reports. The last one, from enterGame, has the
        // level "3" parsed to 3.
        assertEquals(3, GameCenterSDK.getInstance().roleReports.size());
        assertEquals(3, GameCenterSDK.getInstance().roleReports.get(2).roleLevel);
        assertEquals("7", GameCenterSDK.getInstance().roleReports.get(2).roleId);
    }

    @Test
    public void aRoleLevelThatIsNoNumberIsRefusedByTheGameCenterReport() {
        GameActivity game = initGame();
        // The level is parsed on the caller's thread, so the exception reaches the caller
        // directly, and no report is recorded.
        assertThrows(NumberFormatException.class, () -> YKImp.getInstance().enterGame(game, role("high")));
        assertTrue(GameCenterSDK.getInstance().roleReports.isEmpty());
    }

    @Test
    public void exitGameReachesTheExitListener() {
        initGame();
        calls.clear();
        YKImp.getInstance().exitGame();
        assertEquals("[onSuccess]", calls.toString());
    }

    @Test
    public void gameCenterBallOpensItsMenuOnceAndIsRemovedOnDestroy() {
        GameActivity game = initGame();
        YKImp.getInstance().initGameCenter(game);
        // Called twice on purpose. The second call must reuse the ball layout: still one ball in
        // the layer, and a single child in the content view.
        YKImp.getInstance().initGameCenter(game);
        FrameLayout layer = game.findViewById(R.id.float_ball_layout);
        assertEquals(1, layer.getChildCount());
        assertEquals(1, ((FrameLayout) game.findViewById(android.R.id.content)).getChildCount());

        View ball = layer.getChildAt(0);
        ball.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // A tap on the ball toggles its menu: the first tap shows the popup and the second hides
        // it.
        ball.performClick();
        assertFalse(menu.isShowing());

        ball.performClick();
        // Each menu item is reached through a fresh tap on the ball and the popup it opens.
        // leisure_game adds one to leisureJumps, and about_me opens a dialog showing the app name.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.leisure_game).performClick();
        assertEquals(1, GameCenterSDK.getInstance().leisureJumps);

        ball.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.about_me).performClick();
        TextView appName = ShadowDialog.getLatestDialog().findViewById(com.yk.gamesdk.R.id.tv_app_name);
        assertEquals("YK Game SDK", appName.getText().toString());

        YKImp.getInstance().destroyGameCenter(game);
        assertNull(game.findViewById(R.id.float_ball_layout));
    }

    @Test
    public void ballStepsAsideWhenLeftAloneAndComesBackWhenTapped() {
        GameActivity game = initGame();
        YKImp.getInstance().initGameCenter(game);
        View ball = ((FrameLayout) game.findViewById(R.id.float_ball_layout)).getChildAt(0);
        assertEquals(1f, ball.getAlpha(), 0);

        // Idling the main looper for exactly FloatBall.STEP_ASIDE_DELAY_MS is enough for the ball
        // to fade to half alpha and slide left (negative translationX). A tap restores alpha 1 and
        // translationX 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FloatBall.STEP_ASIDE_DELAY_MS));
        assertEquals(0.5f, ball.getAlpha(), 0);
        assertTrue(ball.getTranslationX() < 0);

        ball.performClick();
        assertEquals(1f, ball.getAlpha(), 0);
        assertEquals(0f, ball.getTranslationX(), 0);
    }

    @Test
    public void permissionsThatAreMissingAreRequestedWithCode100() {
        GameActivity game = initGame();
        // true means permissions were missing and a request went out: code 100, asking for storage
        // then location, in that order. Once both are granted the call returns false.
        assertTrue(YKImp.getInstance().checkAndRequestPermissions(game));
        assertEquals(100, shadowOf(game).getLastRequestedPermission().requestCode);
        assertEquals("[android.permission.WRITE_EXTERNAL_STORAGE, android.permission.ACCESS_FINE_LOCATION]",
                java.util.Arrays.toString(shadowOf(game).getLastRequestedPermission().requestedPermissions));

        shadowOf(game).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        assertFalse(YKImp.getInstance().checkAndRequestPermissions(game));
    }

    @Test
    public void eventsReachUmengWithTheirParamsAsAMap() {
        initGame();
        events.clear();
        YKImp.getInstance().onEvent("level_up");
        // The second argument is a JSON object string; it is recorded as a map, so {"item":"gem"}
        // shows as {item=gem}. An event without params shows as its name alone.
        YKImp.getInstance().onEvent("buy", "{\"item\":\"gem\"}");
        assertEquals("[level_up, buy {item=gem}]", events.toString());
    }
}
