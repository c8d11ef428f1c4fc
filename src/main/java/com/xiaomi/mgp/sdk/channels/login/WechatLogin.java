/*
 * Handles login and bind through the WeChat app. Both operations first check that the app is
 * installed, then build the same authorization request, with a user-info scope and a fixed state
 * string. They send it through the SDK's shared WeChat API object. The answer arrives later in
 * onWXLoginCompleted, which the SDK calls because init registered this object as its WeChat
 * listener. The flags record which operation was started last, so only the matching presenter is
 * told, and init must run first for the response to reach this object.
 */
package com.xiaomi.mgp.sdk.channels.login;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.migamesdk.code.MIContact;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUser;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUserResult;
import com.xiaomi.mgp.sdk.migamesdk.code.SDKParams;
import com.xiaomi.mgp.sdk.migamesdk.constant.Constants;
import com.xiaomi.mgp.sdk.wxapi.WXHelperUserListener;

public class WechatLogin implements MIUser, WXHelperUserListener {
    private Activity context;
    /**
     * Whichever of login or bind ran last sets its own flag and clears the other, so a later
     * response goes to that presenter only.
     */
    private boolean loginFlag = false;
    private boolean bindFlag = false;
    private boolean switchFlag = false;
    private MIContact.ILoginPresenter loginPresenter;
    private MIContact.IBindPresenter bindPresenter;


    @Override
    public void init(Activity activity, SDKParams params) {
        Log.d("MiGameSDK", "WechatLogin init");
        loginFlag = false;
        bindFlag = false;
        switchFlag = false;
        // Registration on the SDK singleton is what routes the WeChat response back to
        // onWXLoginCompleted.
        MiGameSdk.getInstance().setWxHelperUserListener(this);
    }

    @Override
    public void login(Activity context, MIContact.ILoginPresenter loginPresenter) {
        this.context = context;
        this.loginPresenter = loginPresenter;
        this.loginFlag = true;
        this.bindFlag = false;
        this.switchFlag = false;
        // Uses the API instance held by the SDK singleton, which must already exist when login is
        // called.
        IWXAPI iwxapi = MiGameSdk.getInstance().getIwxapi();
        if (!iwxapi.isWXAppInstalled()) {
            // A missing app ends the attempt here with a toast and a failure callback, and no
            // request is sent.
            Toast.makeText(context, "未检测到微信，请安装后再试", Toast.LENGTH_SHORT).show();
            if (this.loginPresenter != null && loginFlag) {
                this.loginPresenter.onLoginFailed(Constants.USER_WECHAT, "未检测到微信，请安装后再试");
            }
            if (this.bindPresenter != null && bindFlag) {
                this.bindPresenter.onBindFailed(Constants.USER_WECHAT, "未检测到微信，请安装后再试");
            }
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // Login and bind use the same scope and state, so the response alone does not show which
        // operation it answers; the flags decide.
        req.scope = "snsapi_userinfo";
        req.state = "migame_official_sdk_login";
        // sendReq only hands the request to the WeChat app; the outcome comes back separately
        // through onWXLoginCompleted.
        iwxapi.sendReq(req);
    }

    @Override
    public void bind(Activity context, MIContact.IBindPresenter bindPresenter) {
        this.context = context;
        this.bindPresenter = bindPresenter;
        this.bindFlag = true;
        this.loginFlag = false;
        this.switchFlag = false;
        IWXAPI iwxapi = MiGameSdk.getInstance().getIwxapi();
        // Same request as login; only the flags set above differ.
        if (iwxapi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "migame_official_sdk_login";
            iwxapi.sendReq(req);
        } else {
            // When the app is missing, bind fails with the same toast and message as login.
            Toast.makeText(context, "未检测到微信，请安装后再试", Toast.LENGTH_SHORT).show();
            if (this.loginPresenter != null && loginFlag) {
                this.loginPresenter.onLoginFailed(Constants.USER_WECHAT, "未检测到微信，请安装后再试");
            }
            if (this.bindPresenter != null && bindFlag) {
                this.bindPresenter.onBindFailed(Constants.USER_WECHAT, "未检测到微信，请安装后再试");
            }
        }
    }

    @Override
    public void onWXLoginCompleted(SendAuth.Resp response) {
        Log.d("MiGameSDK", "onWXLoginCompleted" + response.toString());
        // ERR_OK builds a result. ERR_USER_CANCEL and ERR_AUTH_DENIED report failure with different
        // messages. Any other code notifies neither presenter.
        switch (response.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                MIUserResult result = new MIUserResult();
                // The result carries the authorization code, state and URL from the response, not
                // an access token.
                result.forWechatResult(response.code, response.state, response.url);
                if (this.loginPresenter != null && loginFlag) {
                    loginPresenter.onLoginSuccess(Constants.USER_WECHAT, result);
                }
                if (this.bindPresenter != null && bindFlag) {
                    bindPresenter.onBindSuccess(Constants.USER_WECHAT, result);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (this.loginPresenter != null && loginFlag) {
                    // Cancellation sends the same message to a bind presenter as to a login
                    // presenter.
                    loginPresenter.onLoginFailed(Constants.USER_WECHAT, "登录取消");
                }
                if (this.bindPresenter != null && bindFlag) {
                    bindPresenter.onBindFailed(Constants.USER_WECHAT, "登录取消");
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (this.loginPresenter != null && loginFlag) {
                    // Denied authorization is reported with a fixed failure message to whichever
                    // presenter is active.
                    loginPresenter.onLoginFailed(Constants.USER_WECHAT, "登录失败");
                }
                if (this.bindPresenter != null && bindFlag) {
                    bindPresenter.onBindFailed(Constants.USER_WECHAT, "登录失败");
                }
                break;
        }
    }
}
