package com.xiaomi.mgp.sdk;

import com.xiaomi.mgp.sdk.migamesdk.code.PreferencesUtils;

import java.util.UUID;

/**
 * This device's id for visitor logins: made once and kept in the SDK's preferences.
 */
public class MiGameVisitorID {
    private static final MiGameVisitorID instance = new MiGameVisitorID();

    public static MiGameVisitorID getInstance() {
        return instance;
    }

    public synchronized String getID() {
        String id = PreferencesUtils.getString(MiGameSdk.getInstance().getContext(), "deviceId");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            PreferencesUtils.putString(MiGameSdk.getInstance().getContext(), "deviceId", id);
        }
        return id;
    }
}
