/*
 * Reads the asset yk_plugin_config.json, flattens its JSON into a string map and keeps chosen
 * values in static fields that the static getters return. loadConfig must run before the getters
 * can hold file values. Until then the plugin and class-name strings are empty, and the classes,
 * keys and plan are null. readFileToString uses the context passed to setContext and otherwise
 * falls back to the application from AppGlobals, so setContext must come first if a specific
 * context is wanted. The ad plan is separate state, changed only through setAdPlan.
 */
package com.yk.gamesdk.base.tools;

import android.content.Context;

import com.yk.gamesdk.global.AppGlobals;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1、json数据加载
 * 2、添加一个类似系统Constants清单类加载插件配置
 */
public class LoadConfig {

    /**
     * Public and mutable; while null, asset reads fall back to the global application.
     */
    public static Context context;

    private static String yk_game_sdk_plugin = "";
    private static String yk_ad_sdk_plugin = "";
    private static String yk_splash_ad_class_name = "";
    private static Class<?> yk_splash_ad_class;
    private static String yk_game_main_class_name = "";
    private static Class<?> yk_game_main_class;
    private static String yk_statistics_app_key;
    private static String yk_admin_app_key;
    private static String plan;

    /**
     * 加载配置数据
     *
     */
    public static void loadConfig() {
        //读取plugin配置文件
        String configStr = readFileToString("yk_plugin_config.json");

        // A failure here, such as an empty string from an unreadable asset making the JSONObject
        // constructor throw, is only printed and leaves every field unchanged.
        try {
            JSONObject jsonObject = new JSONObject(configStr);
            Map<String, String> params = jsonToMap(jsonObject);
            // A key missing from the flattened map yields null, which replaces the empty-string
            // default.
            yk_game_sdk_plugin = params.get("YK_GAME_SDK_PLUGIN");
            yk_ad_sdk_plugin = params.get("YK_AD_SDK_PLUGIN");
            yk_splash_ad_class_name = params.get("YK_SPLASH_AD_CLASS");
            yk_game_main_class_name = params.get("YK_GAME_MAIN_CLASS");
            yk_statistics_app_key = params.get("YK_STATISTICS_APP_KEY");
            yk_admin_app_key = params.get("YK_ADMIN_APP_KEY");

            //如果找到开屏和游戏主页面，需要及时做反射加载
            try {
                // A missing name makes Class.forName throw NullPointerException; catching it here
                // lets the main class still be tried, and the field keeps its previous value.
                yk_splash_ad_class = Class.forName(yk_splash_ad_class_name);
            } catch (ClassNotFoundException | NullPointerException e) {
                LogUtil.e("loadConfig -> splash ad class is null !");
                e.printStackTrace();
            }

            try {
                yk_game_main_class = Class.forName(yk_game_main_class_name);
            } catch (ClassNotFoundException e) {
                LogUtil.e("loadConfig -> game main class is null !");
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setContext(Context _context) {
        context = _context;
    }

    /**
     * 获取sdk插件
     *
     * @return
     */
    public static String getYKGameSdkPlugin() {
        return yk_game_sdk_plugin;
    }

    /**
     * 获取广告sdk插件
     *
     * @return
     */
    public static String getYKAdSdkPlugin() {
        return yk_ad_sdk_plugin;
    }

    /**
     * 获取开屏广告页
     *
     * @return
     */
    public static String getYKSplashAdClassName() {
        return yk_splash_ad_class_name;
    }

    public static Class<?> getYKSplashAdClass() {
        return yk_splash_ad_class;
    }

    /**
     * 获取游戏主页面名字
     *
     * @return
     */
    public static String getYKGameMainClassName() {
        return yk_game_main_class_name;
    }

    public static Class<?> getYKGameMainClass() {
        return yk_game_main_class;
    }

    public static String getYKStatisticsAppKey() {
        return yk_statistics_app_key;
    }

    public static String getYKAdminAppKey() {
        return yk_admin_app_key;
    }

    public static String getAdPlan() {
        LogUtil.d("LoadConfig->getAdPlan plan: " + plan);
        return plan;
    }

    public static void setAdPlan(String _plan) {
        LogUtil.d("LoadConfig->setAdPlan plan: " + _plan);
        plan = _plan;
    }

    /**
     * 读取配置文件
     *
     * @param fileName
     * @return
     */
    static String readFileToString(String fileName) {

        // Stays empty if the asset cannot be opened; on a read error, the lines read so far are
        // returned.
        String result = "";
        try {
            InputStream mInput = null;

            if (context != null) {
                mInput = context.getAssets().open(fileName);
            } else {
                mInput = AppGlobals.getApplication().getAssets().open(fileName);
            }
            BufferedReader mReader = new BufferedReader(new InputStreamReader(mInput, "UTF-8"));
            String mLine = mReader.readLine();
            while (mLine != null) {
                // Lines are joined with no separator, so line breaks vanish: the lines {"A": and
                // "b"} become {"A":"b"}.
                result += mLine;
                mLine = mReader.readLine();
            }
            mReader.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        result.replace("/n", "");
        result.replace(" ", "");
        result.replace("/t", "");

        return result;
    }

    /**
     * json 转 map
     *
     * @param jsonObject
     * @return
     */
    public static Map<String, String> jsonToMap(JSONObject jsonObject) {
        // Nested objects and arrays of objects are flattened into this one map by recursing and
        // merging through setMap. Only leaf keys survive, and equal keys at different depths
        // overwrite each other in visiting order. Example: {"A":{"B":"x"},"C":1} gives B=x and
        // C=1, with no entry for A.
        Map<String, String> params = new HashMap<>();
        Iterator<String> jsonKeys = jsonObject.keys();
        //遍历jsonObject数据，添加到Map对象
        while (jsonKeys.hasNext()) {
            String key = jsonKeys.next();
            String value;

            try {
                Object obj = jsonObject.get(key);

                if (obj instanceof String) {
                    params.put(key, (String) obj);
                } else if (obj instanceof JSONObject) {
                    JSONObject jobj = (JSONObject) obj;
                    // An empty nested object adds nothing.
                    if (jobj.keys().hasNext()) {
                        params = setMap(jsonToMap(jobj), params);
                    }
                } else if (obj instanceof JSONArray) {
                    JSONArray _jsonArray = (JSONArray) obj;
                    for (int j = 0; j < _jsonArray.length(); j++) {
                        // A non-object element throws JSONException, which ends this array at that
                        // element while the loop over the outer keys goes on.
                        JSONObject _jsonObject = _jsonArray.getJSONObject(j);
                        if (_jsonObject.keys().hasNext()) {
                            params = setMap(jsonToMap(_jsonObject), params);
                        }
                    }
                } else {
                    // Numbers, booleans and JSON null are stored as their text, for example 3
                    // becomes "3" and true becomes "true".
                    value = String.valueOf(obj);
                    params.put(key, value);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    /**
     * 设置Map数据
     *
     * @param oldMap
     * @param map
     * @return mMap
     */
    public static Map<String, String> setMap(Map<String, String> oldMap, Map<String, String> map) {
        // Copies every entry of oldMap into map in place, or into a new map if map is null, and
        // returns it, so oldMap's values win on shared keys.
        Map<String, String> mMap = map;
        if (mMap == null) {
            mMap = new HashMap<>();
        }
        Iterator<String> keys = oldMap.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            String oldV = oldMap.get(key);
            mMap.put(key, oldV);
        }
        return mMap;
    }
}
