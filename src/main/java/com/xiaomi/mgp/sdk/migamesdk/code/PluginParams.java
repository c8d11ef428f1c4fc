/*
 * Loads assets/osdk_plugins.json and, for its "user" and "pay" objects, creates one instance per
 * entry through the named class's no-argument constructor, keyed by the entry's name parsed as an
 * integer. Both maps are filled once in the constructor and then only read; a missing section
 * makes its getter return null rather than an empty map.
 */
package com.xiaomi.mgp.sdk.migamesdk.code;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The channel plugins named in assets/osdk_plugins.json: {"user": {"10": "class", …}, "pay": {…}},
 * each created by reflection and keyed by its channel id.
 */
public class PluginParams {
    private final Map<Integer, MIUser> userPlugins;
    private final Map<Integer, MIPay> payPlugins;

    public PluginParams(Context context) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open("osdk_plugins.json")) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        // Decoding only after every byte is read keeps a UTF-8 character that is split across two
        // 4096-byte reads intact.
        JSONObject json = new JSONObject(out.toString("UTF-8"));
        userPlugins = create(json.optJSONObject("user"), MIUser.class);
        payPlugins = create(json.optJSONObject("pay"), MIPay.class);
    }

    private static <T> Map<Integer, T> create(JSONObject classes, Class<T> type) throws Exception {
        if (classes == null) {
            return null;
        }
        Map<Integer, T> plugins = new LinkedHashMap<>();
        for (Iterator<String> keys = classes.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // A non-numeric key, an unknown class or a class not implementing type throws and
            // fails the whole constructor; the map keeps the file's key order.
            Object plugin = Class.forName(classes.getString(key)).getDeclaredConstructor().newInstance();
            plugins.put(Integer.valueOf(key), type.cast(plugin));
        }
        return plugins;
    }

    public Map<Integer, MIUser> getUserPlugins() {
        return userPlugins;
    }

    public Map<Integer, MIPay> getPayPlugins() {
        return payPlugins;
    }
}
