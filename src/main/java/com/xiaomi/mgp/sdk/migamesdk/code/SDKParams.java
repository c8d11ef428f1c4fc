/*
 * Loads migame_sdk.properties from the assets once, in the constructor, and serves its values;
 * getString gives null for an absent key.
 */
package com.xiaomi.mgp.sdk.migamesdk.code;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings, read from assets/migame_sdk.properties.
 */
public class SDKParams {
    private final Properties properties = new Properties();

    public SDKParams(Context context) throws IOException {
        try (InputStream in = context.getAssets().open("migame_sdk.properties")) {
            properties.load(in);
        }
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }

    public long getLong(String key) {
        // An absent key reads as 0, surrounding spaces are trimmed, and a non-numeric value throws
        // NumberFormatException.
        return Long.parseLong(properties.getProperty(key, "0").trim());
    }
}
