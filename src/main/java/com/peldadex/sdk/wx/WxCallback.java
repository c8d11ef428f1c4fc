package com.peldadex.sdk.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.wxapi.WXHelperUserListener;

/**
 * What WeChat's callback activities do: WeChat's API parses the intent and calls the activity
 * back; an auth response goes to the registered WXHelperUserListener; then the activity finishes.
 */
public class WxCallback {

    public void onCreate(Activity activity) {
        handleIntent(activity, activity.getIntent());
    }

    public void onNewIntent(Activity activity, Intent intent) {
        handleIntent(activity, intent);
    }

    private void handleIntent(Activity activity, Intent intent) {
        IWXAPI iwxapi = MiGameSdk.getInstance().getIwxapi();
        // An intent that is not WeChat's leaves nothing to wait for.
        if (iwxapi == null || !iwxapi.handleIntent(intent, (IWXAPIEventHandler) activity)) {
            activity.finish();
        }
    }

    public void onResp(Activity activity, Bundle bundle) {
        WXHelperUserListener listener = MiGameSdk.getInstance().getWxHelperUserListener();
        if (bundle.getInt("WX_RESP_TYPE_BUNDLE") == ConstantsAPI.COMMAND_SENDAUTH && listener != null) {
            listener.onWXLoginCompleted(new SendAuth.Resp(bundle));
        }
        activity.finish();
    }

    public void onDestroy(Activity activity) {
        Log.d("WXAPI", "callback activity destroyed: " + activity.getClass().getSimpleName());
    }
}
