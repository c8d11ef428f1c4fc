package com.peldadex.sdk;

import android.content.Intent;

/**
 * The game activity's lifecycle as PeldaDexSDK hands it on; override what is needed.
 */
public class ActivityCallbackAdapter {
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
