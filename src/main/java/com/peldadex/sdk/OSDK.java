/*
 * Bridges the MIPlatform game SDK to PeldaDexSDK through a lazily created singleton. initSDK must
 * run before any other call: it registers one MIListener that turns the platform's numeric result
 * codes into PeldaDexSDK callbacks, and it installs a WeChat entry callback and Activity lifecycle
 * forwarding. The outgoing methods (login, pay, subscribe, fetchProducts) hand work to
 * MIPlatform.getInstance(), and their outcomes come back later through that listener rather than
 * as return values. sState records the init and login progress and is written only from initSDK
 * and the listener.
 */
package com.peldadex.sdk;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.mgp.sdk.MiGameOrder;
import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.migamesdk.code.MIListener;
import com.xiaomi.mgp.sdk.migamesdk.code.MIPayInfo;
import com.xiaomi.mgp.sdk.migamesdk.code.MIPlatform;
import com.xiaomi.mgp.sdk.migamesdk.code.MIProductDetails;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUserInfo;
import com.xiaomi.mgp.sdk.migamesdk.constant.Constants;
import com.peldadex.sdk.dialog.TouristPromptDialog;
import com.peldadex.sdk.platform.PeldaDexPlatform;
import com.peldadex.sdk.utils.JsonParseUtil;
import com.peldadex.sdk.utils.ResourceHelper;
import com.peldadex.sdk.wx.WxCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OSDK {
    /**
     * Progress stages written by initSDK and the listener; StateLogin is never assigned in this
     * class.
     */
    enum State {
        StateDefault,
        StateIniting,
        StateInited,
        StateLogin,
        StateLogined;
    }

    private static OSDK mInstance = null;
    /**
     * Set to StateIniting by initSDK, then moved by the init and login results the listener
     * receives.
     */
    private State sState = State.StateDefault;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static OSDK getInstance() {
        if (mInstance == null) {
            mInstance = new OSDK();
        }
        return mInstance;
    }

    public void login() {
        MIPlatform.getInstance().login();
    }

    public void loginCustom(String label) {
        // Only the exact label "latin_game_box" uses the overload with USER_LATIN. A null or any
        // other label falls back to the plain login.
        if ("latin_game_box".equals(label)) {
            MIPlatform.getInstance().login(PeldaDexSDK.getInstance().getContext(), Constants.USER_LATIN);
        } else {
            MIPlatform.getInstance().login();
        }
    }

    /**
     * Only the first argument goes to MIPlatform; every later callback uses PeldaDexSDK's stored
     * context instead.
     */
    public void initSDK(Activity app) {
        sState = State.StateIniting;

        MIPlatform.getInstance().init(app, new MIListener() {
            @Override
            public void onInitResult(int resultCode, String errMsg) {
                // Platform codes 2 and 3 both become PeldaDex code 2 and reset the state so init
                // can be retried; any other code sends no callback and leaves the state at
                // StateIniting.
                switch (resultCode) {
                    case 1:
                        sState = State.StateInited;
                        PeldaDexSDK.getInstance().onResult(1, "init success");
                        break;
                    case 2:
                        sState = State.StateDefault;
                        PeldaDexSDK.getInstance().onResult(2, "init failed");
                        break;
                    case 3:
                        sState = State.StateDefault;
                        PeldaDexSDK.getInstance().onResult(2, "init failed");
                        break;
                }
            }

            @Override
            public void onLoginResult(int errCode, MIUserInfo userInfo) {
                onSdkLoginResult(errCode, userInfo);
            }

            @Override
            public void onSwitchResult(int errCode, MIUserInfo userInfo) {
                onSdkLoginResult(errCode, userInfo);
            }

            // Forwards only codes 6 and 7, as PeldaDex codes 10 and 11 with the order id as text;
            // every other pay code is dropped without a callback.
            @Override
            public void onPayResult(int resultCode, MIPayInfo payInfo) {
                switch (resultCode) {
                    case 6:
                        PeldaDexSDK.getInstance().onResult(10, ""+payInfo.getOrderId());
                        break;
                    case 7:
                        PeldaDexSDK.getInstance().onResult(11, "" + payInfo.getOrderId());
                        break;
                }
            }

            @Override
            public void onBindResult(int errCode, MIUserInfo userInfo) {
            }

            // Maps 12/13/16 to 1010/1011/1014; results from unsubscribeGoods arrive in the next
            // method, which maps 12/13 to 1012/1013.
            @Override
            public void onSubscribeResult(int resultCode, String errMsg) {
                switch (resultCode) {
                    case 12:
                        PeldaDexSDK.getInstance().onResult(1010, "subscribe success");
                        break;
                    case 13:
                        PeldaDexSDK.getInstance().onResult(1011, "subscribe failed");
                        break;
                    case 16:
                        PeldaDexSDK.getInstance().onResult(1014, "subscribe state unknown");
                        break;
                }
            }

            @Override
            public void onUnsubscribeResult(int resultCode, String errMsg) {
                switch (resultCode) {
                    case 12:
                        PeldaDexSDK.getInstance().onResult(1012, "unsubscribe success");
                        break;
                    case 13:
                        PeldaDexSDK.getInstance().onResult(1013, "unsubscribe failed");
                        break;
                }
            }

            // The map is created before the switch, so code 17 reports 1016 with an empty map;
            // code 16 copies the id, title, price and currency of each entry under the same key.
            @Override
            public void onFetchProductsResult(int resultCode, Map<String, MIProductDetails> productDetails) {
                Map<String, PeldaDexProduct> map = new HashMap<String, PeldaDexProduct>();
                switch (resultCode) {
                    case 16:
                        for (Map.Entry<String, MIProductDetails> entry : productDetails.entrySet()) {
                            PeldaDexProduct product = new PeldaDexProduct();
                            product.setProductId(entry.getValue().getProductId());
                            product.setProductTitle(entry.getValue().getProductTitle());
                            product.setProductPrice(entry.getValue().getProductPrice());
                            product.setProductCurrency(entry.getValue().getProductCurrency());
                            map.put(entry.getKey(), product);
                        }
                        PeldaDexSDK.getInstance().onFetchProductsResult(1015, map);
                        break;
                    case 17:
                        PeldaDexSDK.getInstance().onFetchProductsResult(1016, map);
                        break;
                }
            }

            // The SDK param is read as a boxed Boolean, and the null check keeps a missing key
            // from failing on unboxing; a missing or false flag skips the dialog and starts
            // tourist login directly.
            @Override
            public void onVisitorClickCallback() {
                Boolean enable = PeldaDexSDK.getInstance().getSDKParams().getBoolean("PeldaDex_TouristPromptDialog");
                if(null != enable && enable){
                    final TouristPromptDialog dialog = new TouristPromptDialog(PeldaDexSDK.getInstance().getContext(), ResourceHelper.getIdentifier(PeldaDexSDK.getInstance().getContext(), "R.style.peldadex_dialog_translucent"));
                    dialog.setOnButtonClickListener(new TouristPromptDialog.OnButtonClickListener() {
                        @Override
                        public void onConfirm() {
                            PeldaDexPlatform.getInstance().touristLogin(PeldaDexSDK.getInstance().getContext());
                        }

                        @Override
                        public void onCancel(){
                            // Cancelling the dialog reports code 5, the same code the
                            // login-failure path sends.
                            PeldaDexSDK.getInstance().onResult(5, "游客登录取消");
                        }
                    });
                    dialog.show();
                }else{
                    PeldaDexPlatform.getInstance().touristLogin(PeldaDexSDK.getInstance().getContext());
                }
            }
        });

        // Registered after MIPlatform.init, so callbacks fired synchronously inside init run
        // before these two hooks exist.
        PeldaDexSDK.getInstance().setWxEntryActivityCallbacks(new WxCallback());

        // Forwards activity results and the six lifecycle events to MiGameSdk; any lifecycle
        // events the adapter does not override are not forwarded.
        PeldaDexSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                MiGameSdk.getInstance().onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onDestroy() {
                MiGameSdk.getInstance().onDestroy();
            }

            @Override
            public void onStop() {
                MiGameSdk.getInstance().onStop();
            }

            @Override
            public void onResume() {
                MiGameSdk.getInstance().onResume();
            }

            @Override
            public void onPause() {
                MiGameSdk.getInstance().onPause();
            }

            @Override
            public void onStart() {
                MiGameSdk.getInstance().onStart();
            }
        });
    }

    /**
     * Shared by login and account-switch results. Code 4 marks the user logged in and as a
     * non-tourist before the login result is delivered. Code 5 drops back to StateInited and
     * reports "login failed.code:5". Every other code is ignored.
     */
    private void onSdkLoginResult(int code, MIUserInfo minfo) {
        switch (code) {
            case 4:
                sState = State.StateLogined;
                String loginResult = encodeLoginResult("" + minfo.getUserId(), minfo.getToken());
                PeldaDexSDK.getInstance().setSdkIsTouristAccount(false);
                PeldaDexSDK.getInstance().onLoginResult(loginResult);
                break;
            case 5:
                sState = State.StateInited;
                PeldaDexSDK.getInstance().onResult(5, "login failed.code:" + code);
                break;
            default:
                break;
        }
    }

    /**
     * Example: uid "123", token "abc" gives {"sid":"123","token":"abc"}. A null token removes the
     * key under org.json put rules, so the output is {"sid":"123"}. Any exception is printed, and
     * the object built so far is still returned.
     */
    private String encodeLoginResult(String uid, String token) {
        JSONObject json = new JSONObject();

        try {
            json.put("sid", uid);
            json.put("token", token);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Uses the same plain login call as login(); the switch outcome comes back through
     * onSwitchResult.
     */
    public void switchLogin() {
        MIPlatform.getInstance().login();
    }

    /**
     * Builds the order from PayParams and starts payment; the outcome arrives in onPayResult.
     */
    public void pay(PayParams params) {
        MiGameOrder order = new MiGameOrder();
        order.setProductId(params.getProductId());
        order.setProductName(params.getProductName());
        order.setProductDesc(params.getProductDesc());
        order.setQuantity("" + params.getBuyNum());
        // The price is converted to whole hundredths and the cast drops any remainder, so 12.5
        // gives "1250".
        order.setMoney("" + (int) (params.getPrice() * 100.0));
        order.setCpOrderId(params.getOrderID());
        order.setCurrencyType(params.getCurrencyType());
        try {
            // Only the "cp_user_info" value of the extension JSON is passed through; malformed
            // JSON is printed and pay still proceeds, without this call setting the transparent
            // field.
            JSONObject json = new JSONObject(params.getExtension());
            order.setCpTransparent(JsonParseUtil.getString(json, "cp_user_info"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MIPlatform.getInstance().pay(PeldaDexSDK.getInstance().getContext(), order);
    }

    /**
     * Builds the same order as pay and adds a numeric payment type.
     */
    public void payCustom(PayParams params, String pay_type) {
        MiGameOrder order = new MiGameOrder();
        order.setProductId(params.getProductId());
        order.setProductName(params.getProductName());
        order.setProductDesc(params.getProductDesc());
        order.setQuantity("" + params.getBuyNum());
        order.setMoney("" + (int) (params.getPrice() * 100.0));
        order.setCpOrderId(params.getOrderID());
        order.setCurrencyType(params.getCurrencyType());
        try {
            JSONObject json = new JSONObject(params.getExtension());
            order.setCpTransparent(JsonParseUtil.getString(json, "cp_user_info"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // pay_type must parse as an int; a null or non-numeric value throws NumberFormatException
        // here, uncaught, so no payment starts.
        MIPlatform.getInstance().pay(PeldaDexSDK.getInstance().getContext(), order, Integer.parseInt(pay_type));
    }


    public void setCanClickToSwitchAccount(boolean value) {
        MIPlatform.getInstance().setCanSwitchAccountByClick(value);
    }

    /**
     * Always uses the SUBSCRIBE_LATIN type, and passes extras through to the platform as given.
     */
    public void subscribeGoods(Map<String, String> extras) {
        MIPlatform.getInstance().subscribeGoods(PeldaDexSDK.getInstance().getContext(), Constants.SUBSCRIBE_LATIN, extras);
    }

    public void unsubscribeGoods(Map<String, String> extras) {
        MIPlatform.getInstance().unsubscribeGoods(PeldaDexSDK.getInstance().getContext(), Constants.SUBSCRIBE_LATIN, extras);
    }

    /**
     * Product details arrive asynchronously in onFetchProductsResult, not as a return value.
     */
    public void fetchProducts(List<String> productIds) {
        MIPlatform.getInstance().fetchProducts(productIds);
    }
}
