/*
 * Provides the shared setup for the Robolectric SDK tests. Before each test it clears the
 * SDKManager singleton, the toast, the analytics events and the Unity messages. It then starts an
 * SdkServer keyed with the game key and points ApiService's base URL property at it; after each
 * test it stops that server. MobclickAgent.onEvent calls are shadowed into the static events list.
 * One dynamic proxy acts as every SDK listener and logs each call into calls and lastArgs. Tests
 * drive asynchronous work with idle, which drains the main looper, or with waitFor, which polls a
 * condition.
 */
package com.yk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;
import com.yk.channel.SDKManager;
import com.yk.channel.tools.ChannelConfig;
import com.yk.example.GameActivity;
import com.yk.gamesdk.YKImp;
import com.yk.gamesdk.base.listener.IAdListener;
import com.yk.gamesdk.base.listener.IExitListener;
import com.yk.gamesdk.base.listener.IInitListener;
import com.yk.gamesdk.base.listener.ILoginListener;
import com.yk.gamesdk.base.listener.ILogoutListener;
import com.yk.gamesdk.base.listener.IPayListener;
import com.yk.gamesdk.base.net.ApiService;
import com.yk.gamesdk.base.tools.ToastUtil;
import com.yk.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The SDK started by Robolectric from its manifest, the server stand-in it talks to, and the
 * game's activity; the events that reach Umeng are kept in events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SdkTestCase.ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public abstract class SdkTestCase {
    /**
     * Static because the shadow's static onEvent methods have no test instance to write to;
     * startServer clears it so each test sees only its own events.
     */
    public static final List<String> events = new ArrayList<>();

    /**
     * A new server is built for each test in startServer; a test may stop it and assign another,
     * and stopServer stops whichever one is current at the end.
     */
    protected SdkServer server;
    /** Each call the recorder heard, as "method arg arg". */
    protected final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /** The arguments of the last call the recorder heard. */
    protected volatile Object[] lastArgs;
    /**
     * A single proxy implements all six listener interfaces, so calls to different listeners land
     * in one ordered list and a test can assert their order as one string.
     */
    private final Object recorder = Proxy.newProxyInstance(SdkTestCase.class.getClassLoader(),
            new Class<?>[]{IInitListener.class, ILoginListener.class, ILogoutListener.class,
                    IExitListener.class, IPayListener.class, IAdListener.class},
            (proxy, method, args) -> {
                // Object methods on the proxy also reach this handler; equals is answered by
                // identity and the rest get the identity hash, so none of them is logged as a
                // listener call.
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
                }
                // Written before the entry is appended, so a test that has seen the entry in calls
                // also sees these arguments.
                lastArgs = args;
                // A method with no arguments is logged by name alone, such as "onSuccess";
                // otherwise Arrays.toString is appended, so a single null argument gives
                // "onLoginSuccess [null]".
                calls.add(args == null ? method.getName() : method.getName() + " " + Arrays.toString(args));
                return null;
            });

    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        @Implementation
        protected static void onEvent(Context context, String eventId) {
            events.add(eventId);
        }

        @Implementation
        protected static void onEvent(Context context, String eventId, Map<String, String> map) {
            // The map's own toString is appended, so a call with {k=v} is recorded as "eventId
            // {k=v}".
            events.add(eventId + " " + map);
        }
    }

    @Before
    public void startServer() throws Exception {
        // Cleared so that no SDKManager built in an earlier test carries over into this one.
        SDKManager.instance = null;
        ToastUtil.toast = null;
        events.clear();
        // Locked on the same list that unityMessages reads under lock.
        synchronized (UnityPlayer.messages) {
            UnityPlayer.messages.clear();
        }
        // The server is given the game key so that it can check each request's sign; a server
        // built with another key refuses the SDK's requests.
        server = new SdkServer(ChannelConfig.getYkGameKey());
        // Set only after the server exists, because its base URL is known only then.
        System.setProperty(ApiService.BASE_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static ActivityController<GameActivity> gameController() {
        // setup() drives the activity through create, start and resume, so the game is in a
        // running state when it is returned.
        return Robolectric.buildActivity(GameActivity.class).setup();
    }

    protected static GameActivity startGame() {
        return gameController().get();
    }

    /**
     * A listener of the given kind that records each call in calls.
     */
    protected <T> T recorder(Class<T> type) {
        // Fails with ClassCastException for any type other than the six the proxy implements.
        return type.cast(recorder);
    }

    /**
     * The game's start: its activity, the recorder as every listener, then YKImp.init.
     */
    protected GameActivity initGame() {
        // The listeners are installed before init so that any callback init produces is already
        // recorded; the trailing idle runs whatever init posted to the main thread.
        GameActivity game = startGame();
        YKImp.getInstance().setLoginListener(recorder(ILoginListener.class));
        YKImp.getInstance().setLogoutListener(recorder(ILogoutListener.class));
        YKImp.getInstance().setExitListener(recorder(IExitListener.class));
        YKImp.getInstance().setPayListener(recorder(IPayListener.class));
        YKImp.getInstance().init(game, recorder(IInitListener.class));
        idle();
        return game;
    }

    protected static void idle() {
        // Runs every task due now on the paused main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main thread's work until the condition holds, while the SDK's requests go on.
     */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds, each one idling then sleeping 10 ms, gives the background requests
        // roughly ten seconds before the test fails.
        for (int i = 0; i < 1000; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The sleep gives background threads time to answer before the next idle runs any work
            // they posted.
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    protected static String unityMessages() {
        synchronized (UnityPlayer.messages) {
            return String.join("\n", UnityPlayer.messages);
        }
    }
}
