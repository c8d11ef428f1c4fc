/*
 * Acts as the WeChat payment result entry point and mirrors the general entry activity: lifecycle
 * events go to PeldaDexSDK with this activity, incoming requests are ignored, and responses are
 * packed into a Bundle for the SDK.
 */
package com.garrevik.sanguo.ml.mi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.peldadex.sdk.PeldaDexSDK;

/**
 * 	微信支付结果回调类
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Requested ahead of super.onCreate because window features must be set before any content
		// exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);

		PeldaDexSDK.getInstance().onWxCreate(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the newest intent before the SDK reads it.
		this.setIntent(intent);
		PeldaDexSDK.getInstance().onWxNewIntent(this, intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// The SDK is told of destruction before the base teardown runs.
		PeldaDexSDK.getInstance().onWxDestroy(this);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onReq(BaseReq req) {
		//微信终端向第三方程序发起的请求，此处不处理
	}

	@Override
	public void onResp(BaseResp resp) {
		//微信终端返回处理逻辑函数
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		bundle.putInt("WX_RESP_TYPE_BUNDLE", resp.getType());
		bundle.putBoolean("WX_RESP_CHECK_ARGS_BUNDLE", resp.checkArgs());
		PeldaDexSDK.getInstance().onWxResp(this, bundle);
	}
}
