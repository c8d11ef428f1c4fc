/*
 * Implements guest login against the SDK's tourist endpoints, using the app id from the SDK
 * singleton rather than the params passed in. init asks the server whether tourist login is
 * allowed and records the answer in isApproved. login posts a request built from the device
 * identifier and any stored visitor id, then turns the server reply into a visitor result for the
 * presenter. Binding is not offered for this channel and fails at once.
 */
package com.xiaomi.mgp.sdk.channels.login;

import android.app.Activity;

import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.MiGameVisitorID;
import com.xiaomi.mgp.sdk.migamesdk.code.HttpListener;
import com.xiaomi.mgp.sdk.migamesdk.code.HttpSender;
import com.xiaomi.mgp.sdk.migamesdk.code.MIContact;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUser;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUserResult;
import com.xiaomi.mgp.sdk.migamesdk.code.PreferencesUtils;
import com.xiaomi.mgp.sdk.migamesdk.code.SDKParams;
import com.xiaomi.mgp.sdk.migamesdk.constant.Constants;
import com.xiaomi.mgp.sdk.migamesdk.constant.UrlPath;
import com.xiaomi.mgp.sdk.migamesdk.util.SignUtils;
import com.xiaomi.mgp.sdk.migamesdk.util.StampUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorLogin implements MIUser {
    private MIContact.ILoginPresenter loginPresenter;
    private MIContact.IBindPresenter bindPresenter;
    /**
     * Set only by the reply to init's check; it stays false if that request fails or if building
     * the payload throws before anything is sent.
     */
    private boolean isApproved = false;

    @Override
    public void init(Activity activity, SDKParams params) {
        long appid = MiGameSdk.getInstance().getParams().getLong("appid");
        JSONObject postData = new JSONObject();
        try {
            postData.put("appid", appid);
            postData.put("timestamp", StampUtils.timestamp());
            // The nonce is derived from the endpoint URL that the request is sent to.
            postData.put("nonce", StampUtils.randstamp(UrlPath.getInstance().canTouristLogin()));
            // encStr runs after every field has been added, so it sees the complete payload.
            SignUtils.encStr(postData);
            // A JSONException while building the payload skips this request entirely, because the
            // send sits inside the same try block.
            HttpSender.sendSynPost(UrlPath.getInstance().canTouristLogin(), postData,
                    new HttpListener() {
                        @Override
                        public void onSuccess(int channel, JSONObject json, String msg) {
                            isApproved = true;
                        }

                        @Override
                        public void onFailed(int errorCode, String msg) {
                            isApproved = false;
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login(Activity activity, MIContact.ILoginPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
        long appid = MiGameSdk.getInstance().getParams().getLong("appid");
        // Visitor id saved in preferences; an empty string means none was saved, and then the
        // userId field is left out of the request.
        String userId = PreferencesUtils.getString(activity, "visitorId");
        JSONObject postData = new JSONObject();
        try {
            postData.put("appid", appid);
            // Device identifier from MiGameVisitorID, sent with fixed literal values for the other
            // device fields.
            postData.put("uniqueIdentify", MiGameVisitorID.getInstance().getID());
            postData.put("userName", "test");
            postData.put("brand", "test");
            postData.put("model", "test");
            postData.put("product", "test");
            postData.put("manufacturer", "test");
            postData.put("timestamp", StampUtils.timestamp());
            // Same nonce rule as in init, here based on the login endpoint.
            postData.put("nonce", StampUtils.randstamp(UrlPath.getInstance().touristLogin()));
            if (!userId.equals("")) {
                postData.put("userId", userId);
            }
            SignUtils.encStr(postData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpSender.sendSynPost(UrlPath.getInstance().touristLogin(), postData, new HttpListener() {
            @Override
            public void onSuccess(int channel, JSONObject json, String msg) {

                MIUserResult userResult = new MIUserResult();
                try {
                    // The reply must carry appid, userId and token; these become the visitor
                    // result passed on under USER_VISITOR.
                    userResult.forVisitor(json.getLong("appid"), json
                            .getLong("userId"), json.getString("token"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (loginPresenter != null) {
                loginPresenter.onLoginSuccess(Constants.USER_VISITOR, userResult);
            }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                if (loginPresenter != null) {
                    // The message from the failed request is forwarded to the presenter unchanged.
                    loginPresenter.onLoginFailed(Constants.USER_VISITOR, msg);
                }
            }
        });

    }

    @Override
    public void bind(Activity activity, MIContact.IBindPresenter bindPresenter) {
        this.bindPresenter = bindPresenter;
        // Bind always fails immediately for visitors, with no network call.
        if (this.bindPresenter != null) {
            this.bindPresenter.onBindFailed(Constants.USER_VISITOR, "UnSupport Channel");
        }
    }
}
