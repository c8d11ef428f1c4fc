package com.xiaomi.mgp.sdk.migamesdk.util;

import com.xiaomi.mgp.sdk.MiGameSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Signs a request: the fields sorted by name as key=value joined by '&', then '&key=' and the
 * app key, hashed with MD5, put into the object as "sign".
 */
public class SignUtils {

    public static String encStr(JSONObject json) throws JSONException {
        json.remove("sign");
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            text.append(key).append('=').append(json.get(key)).append('&');
        }
        text.append("key=").append(MiGameSdk.getInstance().getParams().getString("app_key"));
        String sign = StampUtils.md5(text.toString());
        json.put("sign", sign);
        return sign;
    }
}
