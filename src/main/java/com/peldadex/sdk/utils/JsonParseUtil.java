package com.peldadex.sdk.utils;

import org.json.JSONObject;

public class JsonParseUtil {
    /** The value under key as a string, or "" when absent. */
    public static String getString(JSONObject json, String key) {
        return json.optString(key, "");
    }
}
