package com.xiaomi.mgp.sdk.migamesdk.code;

import java.util.HashMap;
import java.util.Map;

/**
 * What a login channel hands back: the visitor's account, or the credentials that the server
 * exchanges at user/login for an account.
 */
public class MIUserResult {
    private final Map<String, Object> fields = new HashMap<>();

    public void forVisitor(long appid, long userId, String token) {
        fields.put("appid", appid);
        fields.put("userId", userId);
        fields.put("token", token);
    }

    public void forMiPassport(String accessToken, String expiresIn, String scopes, String code, String state,
                              String tokenType, String macKey, String macAlgorithm) {
        fields.put("accessToken", accessToken);
        fields.put("expiresIn", expiresIn);
        fields.put("scopes", scopes);
        fields.put("code", code);
        fields.put("state", state);
        fields.put("tokenType", tokenType);
        fields.put("macKey", macKey);
        fields.put("macAlgorithm", macAlgorithm);
    }

    public void forWechatResult(String code, String state, String url) {
        fields.put("code", code);
        fields.put("state", state);
        fields.put("url", url);
    }

    /** A copy of the fields set. */
    public Map<String, Object> getFields() {
        return new HashMap<>(fields);
    }
}
