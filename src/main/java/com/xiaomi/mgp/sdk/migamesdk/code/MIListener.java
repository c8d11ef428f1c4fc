package com.xiaomi.mgp.sdk.migamesdk.code;

import java.util.Map;

/**
 * What MIPlatform reports to the game. Codes: init 1 (2, 3 failed), login 4 (5 failed), pay 6 (7
 * failed), bind 8 (9 failed), subscribe and unsubscribe 12 (13 failed, 16 unknown), products 16
 * (17 none).
 */
public interface MIListener {
    void onInitResult(int resultCode, String errMsg);

    void onLoginResult(int errCode, MIUserInfo userInfo);

    void onSwitchResult(int errCode, MIUserInfo userInfo);

    void onPayResult(int resultCode, MIPayInfo payInfo);

    void onBindResult(int errCode, MIUserInfo userInfo);

    void onSubscribeResult(int resultCode, String errMsg);

    void onUnsubscribeResult(int resultCode, String errMsg);

    void onFetchProductsResult(int resultCode, Map<String, MIProductDetails> productDetails);

    void onVisitorClickCallback();
}
