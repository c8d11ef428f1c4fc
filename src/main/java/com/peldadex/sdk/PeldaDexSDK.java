/*
 * Shares one instance between the game and the channel code. init stores the activity and loads
 * the properties settings; until then getContext and getSDKParams return null. Results go to a
 * single Listener, lifecycle calls go to a single ActivityCallbackAdapter, and WeChat activity
 * calls go to a single WxCallback. Each forwarding method checks its slot and drops the call while
 * the slot is empty, so nothing is queued for a receiver that is set later.
 */
package com.peldadex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.peldadex.sdk.wx.WxCallback;

import java.io.IOException;
import java.util.Map;

/**
 * The channel SDK as the game sees it: holds the game's activity and settings, hands the
 * activity's lifecycle and WeChat's callback activities on, and reports results to the game's
 * listener.
 */
public class PeldaDexSDK {
    /**
     * Eager singleton: the one instance exists from class load, so every caller shares the same
     * activity, settings and receivers.
     */
    private static final PeldaDexSDK instance = new PeldaDexSDK();

    /** What the game receives. */
    public interface Listener {
        void onResult(int code, String msg);

        void onLoginResult(String result);

        void onFetchProductsResult(int code, Map<String, PeldaDexProduct> products);
    }

    private Activity context;
    private SDKParams sdkParams;
    private Listener listener;
    private ActivityCallbackAdapter activityCallback;
    private WxCallback wxCallback;
    private boolean sdkIsTouristAccount;

    public static PeldaDexSDK getInstance() {
        return instance;
    }

    /**
     * The context is set before the settings are read. If the properties asset can't be opened,
     * the IOException propagates with the new activity already stored and sdkParams still holding
     * its earlier value, which is null on a first call.
     */
    public void init(Activity activity) throws IOException {
        context = activity;
        sdkParams = new SDKParams(activity);
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    /**
     * One slot only: a second call replaces the first listener. Results that arrive while the slot
     * is null are dropped, not kept.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void onResult(int code, String msg) {
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void onLoginResult(String result) {
        if (listener != null) {
            listener.onLoginResult(result);
        }
    }

    public void onFetchProductsResult(int code, Map<String, PeldaDexProduct> products) {
        if (listener != null) {
            listener.onFetchProductsResult(code, products);
        }
    }

    public void setSdkIsTouristAccount(boolean touristAccount) {
        sdkIsTouristAccount = touristAccount;
    }

    /**
     * One receiver for the lifecycle, replaced by each call; until it is set, the forwarding
     * methods below do nothing.
     */
    public void setActivityCallback(ActivityCallbackAdapter callback) {
        activityCallback = callback;
    }

    public void onStart() {
        if (activityCallback != null) {
            activityCallback.onStart();
        }
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Also one slot: the onWx methods below reach only the latest WxCallback and ignore calls made
     * before one is set.
     */
    public void setWxEntryActivityCallbacks(WxCallback callback) {
        wxCallback = callback;
    }

    public void onWxCreate(Activity activity) {
        if (wxCallback != null) {
            wxCallback.onCreate(activity);
        }
    }

    public void onWxNewIntent(Activity activity, Intent intent) {
        if (wxCallback != null) {
            wxCallback.onNewIntent(activity, intent);
        }
    }

    public void onWxDestroy(Activity activity) {
        if (wxCallback != null) {
            wxCallback.onDestroy(activity);
        }
    }

    public void onWxResp(Activity activity, Bundle bundle) {
        if (wxCallback != null) {
            wxCallback.onResp(activity, bundle);
        }
    }
}
