/*
 * Gives the channel code one call that starts the game SDK's visitor login directly on the given
 * activity, without showing the login picker.
 */
package com.peldadex.sdk.platform;

import android.app.Activity;

import com.xiaomi.mgp.sdk.migamesdk.code.MIPlatform;
import com.xiaomi.mgp.sdk.migamesdk.constant.Constants;

public class PeldaDexPlatform {
    private static final PeldaDexPlatform instance = new PeldaDexPlatform();

    public static PeldaDexPlatform getInstance() {
        return instance;
    }

    /** The visitor login without the picker; reported like any login. */
    public void touristLogin(Activity context) {
        // Goes through MIPlatform.login(activity, type): if no login plugin is registered for this
        // channel number, the attempt ends at once as a login failure (code 5).
        MIPlatform.getInstance().login(context, Constants.USER_VISITOR_CALLBACK);
    }
}
