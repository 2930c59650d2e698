/*
 * Robolectric tests of the SDK's start-up path through YKImp, PluginUtils and SDKManager. They
 * check four things: that the test application has loaded the plugin and ad classes named in its
 * config and created the user database; that a plugin name with no class behind it turns SDK calls
 * into no-ops; that activity lifecycle callbacks record the game activity; and how the OAID and
 * device ID are chosen. Every assert reads process-wide singletons, so the expected values ("1",
 * "1001", the plugin classes) come from the config the test application loads at start-up.
 */
package com.yk.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.yk.SdkTestCase;
import com.yk.channel.SDKManager;
import com.yk.channel.constants.SDKConstants;
import com.yk.example.GameActivity;
import com.yk.gamesdk.base.tools.DeviceUtil;
import com.yk.gamesdk.base.tools.PluginUtils;
import com.yk.gamesdk.unity.YkSdkUnityPlugin;
import com.yk.oppolibrary.openapi.OppoAdManager;
import com.yk.oppolibrary.openapi.OppoPluginLogic;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SdkStartTest extends SdkTestCase {

    @Test
    public void startLoadsThePluginsOfTheConfigAndOpensTheUserDatabase() {
        // The application must be YKApplication for the SDK start-up to have run at all; pid "1"
        // and gid "1001" are the values expected from the loaded config.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof YKApplication);
        assertTrue(PluginUtils.getInstance().getIPluginLogic() instanceof OppoPluginLogic);
        assertTrue(PluginUtils.getInstance().getIAdvertise() instanceof OppoAdManager);
        assertEquals("1", YKImp.getInstance().getPid());
        assertEquals("1001", YKImp.getInstance().getGid());

        // Opening the file read-only by its path means the test itself creates nothing. Querying
        // sqlite_master for a table named sdk_user shows the schema exists, and moveToFirst is
        // false on an empty result.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(SDKConstants.USER_DATA_BASE).getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{"sdk_user"})) {
            assertTrue(cursor.moveToFirst());
        }
        db.close();
    }

    @Test
    public void aPluginNameThatNamesNoClassLeavesEveryCallANoOp() {
        GameActivity game = startGame();
        // Preparing a plugin whose class cannot be found leaves the plugin logic null. After that,
        // YKImp answers with an empty pid and false, and login and exitGame neither throw nor
        // reach any recorder, so calls stays empty.
        PluginUtils.getInstance().preparePlugin("com.yk.NoSuchPlugin");

        assertNull(PluginUtils.getInstance().getIPluginLogic());
        assertEquals("", YKImp.getInstance().getPid());
        assertFalse(YKImp.getInstance().checkAndRequestPermissions(game));
        YKImp.getInstance().login(game);
        YKImp.getInstance().exitGame();
        assertTrue(calls.isEmpty());
    }

    @Test
    public void activityLifecycleReachesTheChannelWhichRecordsTheGameActivity() {
        // Two distinct activities show that each callback overwrites the recorded game activity.
        // onCreate, onStart, onRestart and onResume set it in turn, alternating first and second,
        // while onPause, onStop and onDestroy of first leave second in place.
        Activity first = Robolectric.buildActivity(Activity.class).get();
        Activity second = Robolectric.buildActivity(Activity.class).get();
        YKImp.getInstance().onCreate(first, null);
        assertSame(first, SDKManager.getInstance().getGameActivity());
        YKImp.getInstance().onStart(second);
        assertSame(second, SDKManager.getInstance().getGameActivity());
        YKImp.getInstance().onRestart(first);
        assertSame(first, SDKManager.getInstance().getGameActivity());
        YKImp.getInstance().onResume(second);
        assertSame(second, SDKManager.getInstance().getGameActivity());
        YKImp.getInstance().onPause(first);
        YKImp.getInstance().onStop(first);
        YKImp.getInstance().onDestroy(first);
        assertSame(second, SDKManager.getInstance().getGameActivity());
    }

    @Test
    public void oaidIsEmptyUntilTheServiceAnswersThenItsIdentifier() {
        // Before the MDID service answers, getOAID gives an empty string rather than null.
        assertEquals("", YKImp.getInstance().getOAID());
        String[] given = new String[1];
        // A second InitSdk call captures the identifier the service hands out. Comparing only
        // after idle lets the pending answers be delivered first; the Unity bridge must report the
        // same value.
        MdidSdkHelper.InitSdk(RuntimeEnvironment.getApplication(), false, (support, supplier) -> given[0] = supplier.getOAID());
        idle();

        assertEquals(given[0], YKImp.getInstance().getOAID());
        assertEquals(given[0], YkSdkUnityPlugin.getOAID());
    }

    @Test
    public void deviceIdIsTheImeiElseTheOaidElseAGeneratedIdThatStays() {
        // With no IMEI and no OAID yet, getDeviceID generates a 40-character ID and returns that
        // same ID on the next call.
        String generated = DeviceUtil.getDeviceID();
        assertEquals(40, generated.length());
        assertEquals(generated, DeviceUtil.getDeviceID());

        // Once the OAID has arrived, it takes precedence over the generated ID.
        idle();
        assertEquals(YKImp.getInstance().getOAID(), DeviceUtil.getDeviceID());

        Application app = RuntimeEnvironment.getApplication();
        // Granting READ_PHONE_STATE and giving the shadow TelephonyManager a device ID makes the
        // IMEI win over the OAID.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("864000000000001");
        assertEquals("864000000000001", DeviceUtil.getDeviceID());
    }
}
