package com.xiaomi.mgp.sdk.migamesdk.code;

import android.app.Activity;

import com.xiaomi.mgp.sdk.MiGameOrder;

import java.util.List;

/**
 * A pay channel. MiGameSdk creates one per entry of the "pay" part of osdk_plugins.json.
 */
public interface MIPay {
    void init(Activity activity, SDKParams params);

    void refreshContext(Activity activity);

    void pay(Activity activity, MiGameOrder order, MIContact.IPayPresenter payPresenter);

    void queryProducts(Activity activity, List<String> skus, MIContact.IFetchFinishedListener listener);
}
