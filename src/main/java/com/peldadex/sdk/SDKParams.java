package com.peldadex.sdk;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The channel SDK's settings, read from assets/peldadex_sdk.properties.
 */
public class SDKParams {
    private final Properties properties = new Properties();

    public SDKParams(Context context) throws IOException {
        try (InputStream in = context.getAssets().open("peldadex_sdk.properties")) {
            properties.load(in);
        }
    }

    /** The value as a Boolean, or null when the key is absent. */
    public Boolean getBoolean(String key) {
        String value = properties.getProperty(key);
        return value == null ? null : Boolean.valueOf(value.trim());
    }
}
