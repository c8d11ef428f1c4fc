package com.xiaomi.mgp.sdk.migamesdk.code;

import android.app.Activity;

/**
 * A login channel. MiGameSdk creates one per entry of the "user" part of osdk_plugins.json.
 */
public interface MIUser {
    void init(Activity activity, SDKParams params);

    void login(Activity activity, MIContact.ILoginPresenter loginPresenter);

    void bind(Activity activity, MIContact.IBindPresenter bindPresenter);
}
