/*
 * Loads channel identifiers from a JSON asset and serves them through static getters. loadConfig
 * reads the asset as one string via readFileToString and parses it. It flattens the result with
 * jsonToMap, which uses setMap to merge nested objects, and copies five keys into static fields.
 * The getters return empty strings until loadConfig succeeds, and the stored values stay in the
 * static fields for the life of the class.
 */
package com.yk.channel.tools;

import com.yk.gamesdk.base.tools.LogUtil;
import com.yk.gamesdk.global.AppGlobals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelConfig {

    public static String SDK_VERSION = "1.0.0";

    private static String YK_PID = "";

    private static String YK_GID = "";

    private static String YK_GAME_KEY = "";

    private static String YK_MID = "";

    private static String YK_P_MID = "";


    /**
     * Call this before relying on the getters. A key absent from the JSON sets its field to null,
     * not to an empty string. If the asset is missing or unparsable, new JSONObject throws, no
     * field is assigned, and the error is only logged.
     */
    public static void loadConfig(){
        String json = readFileToString("yk_channel_config.json");
        try{
            Map<String,String> dataMap = jsonToMap(new JSONObject(json));
            YK_PID = dataMap.get("YK_PID");
            YK_GID = dataMap.get("YK_GID");
            YK_GAME_KEY = dataMap.get("YK_GAME_KEY");
            YK_MID = dataMap.get("YK_MID");
            YK_P_MID = dataMap.get("YK_P_MID");
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.e("YK SDK 参数获取失败！！！");
        }
    }

    public static String getYkPid() {
        return YK_PID;
    }

    public static String getYkGid() {
        return YK_GID;
    }

    public static String getYkGameKey() {
        return YK_GAME_KEY;
    }

    public static String getYkMid() {
        return YK_MID;
    }

    public static String getYkPMid() {
        return YK_P_MID;
    }


    /**
     * Lines are concatenated with no separator, so a line break inside a JSON string value
     * disappears. Any read failure is printed, and the text read so far, possibly empty, is
     * returned instead of an exception.
     */
    static String readFileToString(String fileName){
        String str = "";
        BufferedReader reader = null;
        try {
            InputStream inputStream = AppGlobals.getApplication().getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String tempString = reader.readLine();
            while (tempString != null) {
                str += tempString;
                tempString = reader.readLine();

            }
            reader.close();
        }catch (IOException e){
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        str.replace("/n","").replace(" ","").replace("/t","");
        return str;
    }

    /**
     * Flattens an object into one level of string pairs. Members of nested objects, and of objects
     * inside arrays, are merged in under their own keys, and the parent key itself is dropped. For
     * {"a":{"b":"x"},"b":"y"} the result holds a single b, whichever was written last in key
     * iteration order.
     */
    public static Map<String, String> jsonToMap(JSONObject json) {
        // Non-string leaf values are stored through String.valueOf, so 1 becomes "1".
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                Object object = json.get(key);
                if (object instanceof String) {
                    map.put(key, (String) object);
                } else if (object instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) object;
                    Iterator<String> keys2 = jsonObject.keys();
                    // An empty nested object contributes nothing and is skipped.
                    if (keys2.hasNext()) {
                        map = setMap(jsonToMap(jsonObject),map);
                    }
                } else if (object instanceof JSONArray) {
                    JSONArray array = (JSONArray) object;
                    for (int i = 0; i < array.length(); i++) {
                        // getJSONObject throws if an element is not an object. The catch below
                        // then abandons the rest of this array, but the loop over the remaining
                        // keys continues.
                        JSONObject jsonObject = array.getJSONObject(i);
                        Iterator<String> keys2 = jsonObject.keys();
                        if(keys2.hasNext()) {
                            map = setMap(jsonToMap(jsonObject),map);
                        }
                    }
                } else {
                    // JSONObject.NULL also lands here and is stored as the text "null".
                    map.put(key, String.valueOf(object));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }


    /**
     * Copies every entry of map1 into map, overwriting equal keys, and returns map. A new HashMap
     * is created only when map is null, so jsonToMap, which always passes a non-null map, gets its
     * own instance back.
     */
    public static Map<String, String> setMap(Map<String, String> map1,Map<String, String> map){
        if (map == null) {
            map = new HashMap<String, String>();
        }
        for (String key : map1.keySet()) {
            map.put(key, map1.get(key));
        }
        return map;
    }

}
