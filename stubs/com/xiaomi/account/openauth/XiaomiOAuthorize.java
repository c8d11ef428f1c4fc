// Stand-in for the Xiaomi account OAuth client: there is no account app or server here, so the
// request is answered on this device. A request without app id or redirect URL is refused;
// otherwise a fresh token of the kind the request asked for is issued.
package com.xiaomi.account.openauth;

import android.app.Activity;

import java.util.UUID;

public class XiaomiOAuthorize {
    private Long appId;
    private String redirectUrl;
    private int[] scope = new int[0];

    public XiaomiOAuthorize setAppId(Long appId) {
        this.appId = appId;
        return this;
    }

    public XiaomiOAuthorize setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
        return this;
    }

    public XiaomiOAuthorize setScope(int[] scope) {
        this.scope = scope;
        return this;
    }

    public XiaomiOAuthorize setKeepCookies(boolean keepCookies) {
        return this;
    }

    public XiaomiOAuthorize setSkipConfirm(boolean skipConfirm) {
        return this;
    }

    public XiaomiOAuthFuture<XiaomiOAuthResults> startGetAccessToken(Activity activity) {
        final Long appId = this.appId;
        final String redirectUrl = this.redirectUrl;
        final StringBuilder scopes = new StringBuilder();
        for (int s : scope) {
            scopes.append(scopes.length() == 0 ? "" : " ").append(s);
        }
        return new XiaomiOAuthFuture<XiaomiOAuthResults>() {
            @Override
            public XiaomiOAuthResults getResult() throws XMAuthericationException {
                if (appId == null || appId <= 0 || redirectUrl == null || redirectUrl.isEmpty()) {
                    throw new XMAuthericationException("invalid_request: app id and redirect url are required");
                }
                return new XiaomiOAuthResults("V3_" + UUID.randomUUID(), "7776000", scopes.toString(),
                        null, UUID.randomUUID().toString(), "mac", UUID.randomUUID().toString(), "HmacSha1");
            }
        };
    }
}
