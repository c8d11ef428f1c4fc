/*
 * Relays WeChat callbacks that reach this activity to the PeldaDexSDK singleton, passing the
 * activity along with each event. Creation, new intents and destruction are forwarded as lifecycle
 * hooks, requests are only logged, and each response is flattened into a Bundle before it is
 * handed over.
 */
package com.garrevik.sanguo.ml.mi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.peldadex.sdk.PeldaDexSDK;

/**
 * Forwards WeChat lifecycle events and responses to PeldaDexSDK. The WeChat SDK looks up this class
 * by its wxapi package and name.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        PeldaDexSDK.getInstance().onWxCreate(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one rather than the intent
        // that launched the activity.
        this.setIntent(intent);
        PeldaDexSDK.getInstance().onWxNewIntent(this, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        PeldaDexSDK.getInstance().onWxDestroy(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses return false here without reaching the base Activity handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.i("WXAPI", "send request");
    }

    @Override
    public void onResp(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The response type and the checkArgs result are added under their own keys beside the
        // fields toBundle wrote.
        bundle.putInt("WX_RESP_TYPE_BUNDLE", resp.getType());
        bundle.putBoolean("WX_RESP_CHECK_ARGS_BUNDLE", resp.checkArgs());
        PeldaDexSDK.getInstance().onWxResp(this, bundle);
    }
}
