package com.yk.gamesdk.base.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.yk.gamesdk.global.AppGlobals;

/**
 * Values kept in the SDK's SharedPreferences, so they survive a restart of the app. A value comes
 * back with the type of the default it is read with.
 */
public class SpUtils {
    private static final String FILE_NAME = "yk_sdk_sp";

    private static SharedPreferences getSp() {
        return AppGlobals.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Integer and Boolean are kept as such; anything else must be a String.
     */
    public static void putValue(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.commit();
    }

    public static Object getValue(String key, Object defaultValue) {
        SharedPreferences sp = getSp();
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }
}
