package com.yk.gamesdk.global;

import android.app.Application;

/**
 * The running Application, read from the framework's ActivityThread, so any class can reach it
 * without a Context being handed in.
 */
public class AppGlobals {

    /**
     * Null before Android has created the Application, and on a failed lookup.
     */
    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
