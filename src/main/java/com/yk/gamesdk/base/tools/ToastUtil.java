/*
 * Shows toast messages through one shared Toast created on the application context. Each call
 * reuses that Toast, so a new message replaces the text and duration of the previous one instead
 * of queuing another toast. Every show overload goes through initToast, and the resource-id
 * overloads look up their text first.
 */
package com.yk.gamesdk.base.tools;

import android.widget.Toast;

import com.yk.gamesdk.global.AppGlobals;

/**
 * Describe:Toast工具类
 */
public class ToastUtil {

    /**
     * Created on the first call and kept for the rest of the process.
     */
    public static Toast toast;

    public static Toast initToast(CharSequence text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(AppGlobals.getApplication(), text, duration);
        } else {
            // Updating the existing instance means a message shown while another is visible
            // changes it in place.
            toast.setText(text);
            toast.setDuration(duration);
        }
        return toast;
    }

    public static void showShort(CharSequence text) {
        initToast(text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int resId) {
        initToast(AppGlobals.getApplication().getResources().getText(resId), Toast.LENGTH_SHORT).
                show();
    }

    public static void showLong(CharSequence text) {
        initToast(text, Toast.LENGTH_LONG).show();
    }

    public static void showLong(int resId) {
        initToast(AppGlobals.getApplication().getResources().getText(resId), Toast.LENGTH_LONG).
                show();
    }

    public static void show(CharSequence text, int duration) {
        initToast(text, duration).show();
    }

    /**
     * The duration is passed straight to the Toast, for example Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void show(int resId, int duration) {
        initToast(AppGlobals.getApplication().getResources().getText(resId), duration).show();
    }

}
