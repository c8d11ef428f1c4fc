/*
 * Keeps the game SDK's shared state in one instance. init, which MIPlatform.init calls, stores the
 * activity, clears the lifecycle listeners and the WeChat login listener, loads the settings and
 * the plugins, and creates the WeChat API and registers it with the wx_appid setting. Other
 * classes read this state through the getters. The lifecycle methods pass each call on to every
 * registered MIActivityListener.
 */
package com.xiaomi.mgp.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.mgp.sdk.migamesdk.code.MIActivityListener;
import com.xiaomi.mgp.sdk.migamesdk.code.PluginParams;
import com.xiaomi.mgp.sdk.migamesdk.code.SDKParams;
import com.xiaomi.mgp.sdk.wxapi.WXHelperUserListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The game SDK's state: the game's activity, the settings, the channel plugins, the lifecycle
 * listeners and WeChat's API.
 */
public class MiGameSdk {
    private static final MiGameSdk instance = new MiGameSdk();

    private Activity context;
    private SDKParams params;
    private PluginParams pluginParams;
    private final List<MIActivityListener> activityListeners = new ArrayList<>();
    private IWXAPI iwxapi;
    private WXHelperUserListener wxHelperUserListener;

    public static MiGameSdk getInstance() {
        return instance;
    }

    /** Reads the settings and creates the plugins and WeChat's API for this activity. */
    public void init(Activity activity) throws Exception {
        context = activity;
        // Cleared so that a repeated init starts with no listeners or WeChat login listener left
        // over from the earlier activity.
        activityListeners.clear();
        wxHelperUserListener = null;
        // Either constructor may throw. Because the fields are assigned in order, a failure leaves
        // the activity already replaced and the later fields holding their earlier values;
        // MIPlatform reports that as init code 3.
        params = new SDKParams(activity);
        pluginParams = new PluginParams(activity);
        // Built on the application context, so the API object does not hold on to the activity.
        iwxapi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), params.getString("wx_appid"), false);
        iwxapi.registerApp(params.getString("wx_appid"));
    }

    public Activity getContext() {
        return context;
    }

    /**
     * Before init, context is null and this throws NullPointerException.
     */
    public Application getApplication() {
        return context.getApplication();
    }

    public SDKParams getParams() {
        return params;
    }

    public PluginParams getPluginParams() {
        return pluginParams;
    }

    /**
     * The live list is returned, not a copy, so changes made through it are what the lifecycle
     * methods below iterate.
     */
    public List<MIActivityListener> getActivityListeners() {
        return activityListeners;
    }

    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    public void setWxHelperUserListener(WXHelperUserListener listener) {
        wxHelperUserListener = listener;
    }

    public WXHelperUserListener getWxHelperUserListener() {
        return wxHelperUserListener;
    }

    public void onStart() {
        // Iterates a snapshot, so a listener that removes itself or adds another during the call
        // causes no ConcurrentModificationException; such changes take effect from the next event.
        for (MIActivityListener listener : new ArrayList<>(activityListeners)) {
            listener.onStart();
        }
    }

    public void onResume() {
        for (MIActivityListener listener : new ArrayList<>(activityListeners)) {
            listener.onResume();
        }
    }

    public void onPause() {
        for (MIActivityListener listener : new ArrayList<>(activityListeners)) {
            listener.onPause();
        }
    }

    public void onStop() {
        for (MIActivityListener listener : new ArrayList<>(activityListeners)) {
            listener.onStop();
        }
    }

    public void onDestroy() {
        for (MIActivityListener listener : new ArrayList<>(activityListeners)) {
            listener.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (MIActivityListener listener : new ArrayList<>(activityListeners)) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
