/*
 * Reads the ad platform's app id, secret and placement ids from a JSON asset into string fields
 * exposed by getters. readFileToString joins the asset's lines into one string, jsonToMap flattens
 * the parsed object into a single string map, and loadConfig copies the known keys into fields.
 * The getters return empty strings until loadConfig has run, and reading needs
 * AppGlobals.getApplication() to be available.
 */
package com.yk.oppolibrary.tools;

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

public class OppoConfig {
    /**
     * Each field starts as "" but becomes null after loadConfig if its key is absent from the
     * JSON.
     */
    private String OPPO_APP_SECRET = "";
    private String APP_ID = "";
    private String SPLASH_POS_ID = "";
    private String BANNER_POS_ID = "";
    private String INTERSTITIAL_POS_ID = "";
    private String INTERSTITIAL_HALF_POS_ID = "";
    private String INTERSTITIAL_FULL_POS_ID = "";
    private String REWARD_VIDEO_POS_ID = "";
    private String NATIVE_BANNER_POS_ID = "";
    private String NATIVE_INTERSTITIAL_POS_ID = "";
    private String NATIVE_INTERSTITIAL_VIDEO_POS_ID = "";


    public void loadConfig() {
        String assetsString = readFileToString("yk_oppo_config.json");
        JSONObject assetsObject = null;
        // A read failure yields "", and new JSONObject("") throws before any assignment, so every
        // field keeps its previous value and only a stack trace is printed.
        try {
            assetsObject = new JSONObject(assetsString);
            Map<String, String> map = jsonToMap(assetsObject);
            OPPO_APP_SECRET = map.get("OPPO_APP_SECRET");
            APP_ID = map.get("APP_ID");
            SPLASH_POS_ID = map.get("SPLASH_POS_ID");
            BANNER_POS_ID = map.get("BANNER_POS_ID");
            INTERSTITIAL_POS_ID = map.get("INTERSTITIAL_POS_ID");
            INTERSTITIAL_HALF_POS_ID = map.get("INTERSTITIAL_HALF_POS_ID");
            INTERSTITIAL_FULL_POS_ID = map.get("INTERSTITIAL_FULL_POS_ID");
            REWARD_VIDEO_POS_ID = map.get("REWARD_VIDEO_POS_ID");
            NATIVE_BANNER_POS_ID = map.get("NATIVE_BANNER_POS_ID");
            NATIVE_INTERSTITIAL_POS_ID = map.get("NATIVE_INTERSTITIAL_POS_ID");
            NATIVE_INTERSTITIAL_VIDEO_POS_ID = map.get("NATIVE_INTERSTITIAL_VIDEO_POS_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public String getOPPO_APP_SECRET() {
        return OPPO_APP_SECRET;
    }

    public String getAPP_ID() {
        return APP_ID;
    }

    public String getSPLASH_POS_ID() {
        return SPLASH_POS_ID;
    }

    public String getBANNER_POS_ID() {
        return BANNER_POS_ID;
    }

    public String getINTERSTITIAL_POS_ID() {
        return INTERSTITIAL_POS_ID;
    }

    public String getINTERSTITIAL_HALF_POS_ID() {
        return INTERSTITIAL_HALF_POS_ID;
    }

    public String getINTERSTITIAL_FULL_POS_ID() {
        return INTERSTITIAL_FULL_POS_ID;
    }

    public String getREWARD_VIDEO_POS_ID() {
        return REWARD_VIDEO_POS_ID;
    }

    public String getNATIVE_BANNER_POS_ID() {
        return NATIVE_BANNER_POS_ID;
    }

    public String getNATIVE_INTERSTITIAL_POS_ID() {
        return NATIVE_INTERSTITIAL_POS_ID;
    }

    public String getNATIVE_INTERSTITIAL_VIDEO_POS_ID() {
        return NATIVE_INTERSTITIAL_VIDEO_POS_ID;
    }

    /**
     * Concatenates lines with no separator, so line breaks vanish from the result. If the asset
     * cannot be opened, it returns "".
     */
    static String readFileToString(String fileName) {
        String jsonString = "";
        try {
            InputStream inputStream = AppGlobals.getApplication().getAssets().open(fileName);
            // The asset is decoded as UTF-8.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line = reader.readLine();
            while (line != null) {
                jsonString += line;
                line = reader.readLine();
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();

        }
        jsonString.replace("/n", "").replace(" ", "").replace("/t", "");
        return jsonString;
    }


    /**
     * Flattens recursively into one key space. For example,
     * {"APP_ID":"a","ids":{"BANNER_POS_ID":"b"}} becomes {APP_ID=a, BANNER_POS_ID=b}, and the
     * container key "ids" itself is dropped. A nested key equal to another key overwrites it or is
     * overwritten, depending on iteration order.
     */
    private static Map<String, String> jsonToMap(JSONObject jsonObject) {
        Map<String, String> valueMap = new HashMap<String, String>();
        Iterator<String> nameItr = jsonObject.keys();
        String name = "";
        while (nameItr.hasNext()) {
            name = nameItr.next();
            try {
                Object valueObject = jsonObject.get(name);
                // Strings are kept as they are. Other scalars go through String.valueOf, so 123
                // becomes "123" and a JSON null becomes "null".
                if (valueObject instanceof String) {
                    valueMap.put(name, (String) valueObject);
                } else if (valueObject instanceof JSONObject) {
                    JSONObject object = (JSONObject) valueObject;
                    // Empty nested objects contribute nothing.
                    if (object.keys().hasNext()) {
                        valueMap = setMap(jsonToMap(object), valueMap);
                    }
                } else if (valueObject instanceof JSONArray) {
                    JSONArray array = (JSONArray) valueObject;
                    for (int i = 0; i < array.length(); i++) {
                        // Each array element must be an object. Otherwise getJSONObject throws,
                        // the catch below skips the rest of that array, and the loop moves on to
                        // the next key.
                        JSONObject object = array.getJSONObject(i);
                        if (object.keys().hasNext()) {
                            valueMap = setMap(jsonToMap(object), valueMap);
                        }
                    }
                } else {
                    valueMap.put(name, String.valueOf(valueObject));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return valueMap;
    }

    /**
     * Copies every source entry into the target, overwriting equal keys, and creates the target if
     * it is null.
     */
    private static Map<String, String> setMap(Map<String, String> sourceMap, Map<String, String> targetMap) {
        if (targetMap == null) {
            targetMap = new HashMap<String, String>();
        }
        for (String key : sourceMap.keySet()) {
            targetMap.put(key, sourceMap.get(key));
        }
        return targetMap;
    }


}
