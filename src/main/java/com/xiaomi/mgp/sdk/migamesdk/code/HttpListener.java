package com.xiaomi.mgp.sdk.migamesdk.code;

import org.json.JSONObject;

/**
 * Called once, on the main thread, with the reply's code and data object or with the error.
 */
public interface HttpListener {
    void onSuccess(int code, JSONObject data, String msg);

    void onFailed(int errorCode, String msg);
}
