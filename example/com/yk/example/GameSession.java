package com.yk.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.yk.channel.tools.ChannelConfig;
import com.yk.gamesdk.base.listener.IPayListener;
import com.yk.gamesdk.base.model.OrderInfo;
import com.yk.gamesdk.base.model.RoleInfo;
import com.yk.gamesdk.base.net.ApiService;
import com.yk.gamesdk.unity.YkSdkUnityPlugin;
import com.yk.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * A game session under Robolectric, against the server stand-in: the game calls the bridge as a
 * Unity script would, and every result is printed. Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSession {

    @Test
    public void play() throws Exception {
        SdkServer server = new SdkServer(ChannelConfig.getYkGameKey());
        System.setProperty(ApiService.BASE_URL_PROPERTY, server.baseUrl());
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

        YkSdkUnityPlugin.init(game);
        settle();
        YkSdkUnityPlugin.login(game);
        settle();

        RoleInfo role = new RoleInfo();
        role.setServer_id("1");
        role.setServer_name("S1");
        role.setRole_id("10001");
        role.setRole_name("hero");
        role.setRole_level("12");
        YkSdkUnityPlugin.enterGame(game, role);
        settle();

        YkSdkUnityPlugin.setPayListener(new IPayListener() {
            @Override
            public void onSuccess(String orderId, String message) {
                System.out.println("pay onSuccess " + orderId + " " + message);
            }

            @Override
            public void onFailed(String orderId, String error) {
                System.out.println("pay onFailed " + orderId + " " + error);
            }

            @Override
            public void onCancel(String orderId) {
                System.out.println("pay onCancel " + orderId);
            }
        });
        OrderInfo order = new OrderInfo();
        order.cpOrderId = "cp-1";
        order.extraParams = "";
        order.price = 6;
        order.goodsName = "60 gems";
        order.goodsDesc = "a bag of gems";
        YkSdkUnityPlugin.pay(game, order, role);
        settle();

        YkSdkUnityPlugin.loadRewardVideoAd("level_end", "double_coins");
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        YkSdkUnityPlugin.onEvent("level_up", "{\"level\":\"13\"}");
        YkSdkUnityPlugin.exitGame();
        settle();

        System.out.println("pid " + YkSdkUnityPlugin.getPid()
                + ", gid " + YkSdkUnityPlugin.getGid() + ", OAID " + YkSdkUnityPlugin.getOAID());
        synchronized (UnityPlayer.messages) {
            for (String message : UnityPlayer.messages) {
                System.out.println("Unity got " + message);
            }
        }
        server.stop();
    }

    /**
     * Lets the SDK's requests and posted work run for about a second.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
