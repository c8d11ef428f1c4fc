// Stand-in for the cocos2d-x engine's activity: no GL view, no engine; a task for the GL thread
// runs at once on the caller's thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
