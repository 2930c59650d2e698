/*
 * Wraps android.util.Log and Toast under one tag and gates most output on DEBUG, which
 * Utils.isApkInDebug() sets once when the class loads. openLog and the one-argument e always
 * write. Every other method, including the two-argument e and the overloads that take a tag, does
 * nothing when DEBUG is false.
 */
package com.yk.gamesdk.base.tools;

import android.util.Log;
import android.widget.Toast;

import com.yk.gamesdk.global.AppGlobals;

/**
 * 日志辅助类，仅在调试包中输出日志和提示
 */

public class LogUtil {

    public static final boolean DEBUG = Utils.isApkInDebug();

    public static final String LOG_TAG = "[ YK_GAME_SDK ]";

    /**
     * 打印log内容，用在必须输出的log内容
     *
     * @param s
     */
    public static void openLog(String s) {
        Log.d(LOG_TAG, s);
    }

    public static void showToast(String msg) {
        if (DEBUG) {
            // Uses the global application as the Toast context, so callers pass no context.
            Toast.makeText(AppGlobals.getApplication(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 将所有数据以"-"连接后输出
     *
     * @param s
     */
    public static void log(Object[] s) {

        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            // Each element, the last one included, is followed by "-": {"a", 1} logs "a-1-", and
            // null elements print as "null".
            for (int i = 0; i < s.length; i++) {
                sb.append(s[i]);
                sb.append("-");
            }

            Log.d(LOG_TAG, sb.toString());
        }
    }

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(LOG_TAG, msg);
        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(LOG_TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(LOG_TAG, msg);
    }

    public static void e(String msg, Throwable thr) {
        if (DEBUG) {
            Log.e(LOG_TAG, msg, thr);
        }
    }


    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }


}
