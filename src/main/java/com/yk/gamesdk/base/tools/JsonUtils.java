package com.yk.gamesdk.base.tools;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * A put that never throws: a failure is only printed and the object keeps its other keys.
     */
    public static void putString(JSONObject jsonObject, String key, String value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
