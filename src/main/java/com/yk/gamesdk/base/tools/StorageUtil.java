/*
 * Persists strings to private files in the application's internal storage and reads them back,
 * using the application context from AppGlobals. Every read and write method is static
 * synchronized on the class, so within one process a read never overlaps a write.
 */
package com.yk.gamesdk.base.tools;

import android.content.Context;

import com.yk.gamesdk.global.AppGlobals;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Describe:内部存储文件读写工具类
 */
public class StorageUtil {
    /**
     * Used by the no-argument overloads. It is public and non-final, so reassigning it sends both
     * of them to another file.
     */
    public static String filename_default = "yk_filename_default";

    public static synchronized void saveData(String str) {
        saveData(filename_default, str);
    }

    public static synchronized void saveData(String filename, String str) {
        // MODE_PRIVATE replaces any existing contents instead of appending. An IOException is only
        // printed, so the caller never learns that a write failed.
        try (FileOutputStream fos = AppGlobals.getApplication().
                openFileOutput(filename, Context.MODE_PRIVATE)) {
            fos.write(str.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized String getData() {
        return getData(filename_default);
    }

    public static synchronized String getData(String filename) {
        FileInputStream in;
        try {
            in = AppGlobals.getApplication().openFileInput(filename);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A file that was never saved returns an empty string, the same result as an empty
            // file.
            return "";
        }
        if (in == null) return "";
        InputStreamReader inputStreamReader = new InputStreamReader(in, StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(inputStreamReader)) {
            String line = reader.readLine();
            while (line != null) {
                // A newline is appended after every line, including the last one, so saving "ab"
                // reads back as "ab\n".
                sb.append(line).append('\n');
                line = reader.readLine();
            }
        } catch (Throwable ignored) {
            // Return whatever was read before the failure
        } finally {
            String contents = sb.toString();
            LogUtil.d("contents:" + contents);
        }
        return sb.toString();
    }
}
