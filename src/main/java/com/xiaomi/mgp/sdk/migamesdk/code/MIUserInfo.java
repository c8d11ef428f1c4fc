package com.xiaomi.mgp.sdk.migamesdk.code;

/**
 * The account the game is logged in with.
 */
public class MIUserInfo {
    private final long userId;
    private final String token;

    public MIUserInfo(long userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public long getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
