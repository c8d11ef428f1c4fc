/*
 * Builds each server endpoint by joining the "server_url" setting with one Constants.severPath
 * path. The setting is read again through MiGameSdk's params on every call, so those params must
 * be loaded before any method here is used.
 */
package com.xiaomi.mgp.sdk.migamesdk.constant;

import com.xiaomi.mgp.sdk.MiGameSdk;

/**
 * The server's URLs: the base URL from the settings ("server_url") and the paths of
 * Constants.severPath.
 */
public class UrlPath {
    private static final UrlPath instance = new UrlPath();

    public static UrlPath getInstance() {
        return instance;
    }

    private String url(String path) {
        String base = MiGameSdk.getInstance().getParams().getString("server_url");
        return base.endsWith("/") ? base + path : base + "/" + path;
    }

    public String login() {
        return url(Constants.severPath.PATH_USER);
    }

    public String canTouristLogin() {
        return url(Constants.severPath.PATH_VISITOR_FETCH);
    }

    public String touristLogin() {
        return url(Constants.severPath.PATH_VISITOR_LOGIN);
    }

    public String touristBind() {
        return url(Constants.severPath.PATH_VISITOR_BINDING);
    }

    public String createOrder() {
        return url(Constants.severPath.PATH_ORDER_CREATE);
    }

    public String unsubscribe() {
        return url(Constants.severPath.PATH_GOODS_UNSUBSCRIBE);
    }

    public String queryOrder() {
        return url(Constants.severPath.PATH_ORDER_QUERY);
    }

    public String validateReceipt() {
        return url(Constants.severPath.PATH_PAY_CALLBACK_GOOGLE);
    }
}
