/*
 * Finds the channel name by scanning the installed APK's zip entries for a name that contains
 * META-INF/channel_. It returns that name with the prefix removed and caches the result in the
 * static channel field.
 */
package com.yk.gamesdk.base.tools;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 从apk中META-INF/channel_前缀的文件名读取渠道号
 * 采用ZipFile方式遍历apk内的条目
 */

public class ManifestUtil {


    public static String channel;

    public static String getUMChannel(Context context) {
        return getChannel(context);
    }

    @SuppressWarnings("unchecked")
    public static String getChannel(Context context) {
        // Only a non-empty result is cached, so an empty or failed lookup scans the APK again on
        // the next call.
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        String apkPath = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(apkPath);
            Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>) zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (name.contains("META-INF/channel_")) {
                    // The first matching entry wins: META-INF/channel_abc yields abc.
                    channel = name.replaceAll("META-INF/channel_", "");
                    return channel;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Also runs on the early return, so the zip is closed on every path that opened it.
            try {
                if (zipfile != null) {
                    zipfile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returned when no entry matches or the APK cannot be read.
        return "";
    }


}
