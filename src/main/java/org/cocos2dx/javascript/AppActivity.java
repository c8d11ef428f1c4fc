/*
 * The game's Cocos2dx activity stores itself in a static field, initializes PeldaDexSDK with
 * itself, and then asks OSDK to initialize. It forwards each lifecycle callback and activity
 * result to PeldaDexSDK.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.peldadex.sdk.OSDK;
import com.peldadex.sdk.PeldaDexSDK;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.io.IOException;

/**
 * The game's activity: sets up the channel SDK with itself, starts the SDK's init and hands its
 * lifecycle to PeldaDexSDK.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * This is set on every onCreate, so it holds the most recently created activity; nothing here
     * clears it.
     */
    public static AppActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // An IOException from PeldaDexSDK init is only logged, and the OSDK init below still runs.
        try {
            PeldaDexSDK.getInstance().init(this);
        } catch (IOException e) {
            Log.e("AppActivity", "no peldadex_sdk.properties", e);
        }
        OSDK.getInstance().initSDK(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PeldaDexSDK.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PeldaDexSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        // Pause, stop and destroy notify PeldaDexSDK before the superclass tears down, while start
        // and resume notify it after the superclass is up.
        PeldaDexSDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        PeldaDexSDK.getInstance().onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        PeldaDexSDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PeldaDexSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
