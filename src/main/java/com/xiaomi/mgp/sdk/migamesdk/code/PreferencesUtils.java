package com.xiaomi.mgp.sdk.migamesdk.code;

import android.content.Context;

/**
 * The SDK's own preferences (userId, visitorId, the device id).
 */
public class PreferencesUtils {
    private static final String NAME = "migame_sdk";

    /** The stored value, or "" when unset. */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
