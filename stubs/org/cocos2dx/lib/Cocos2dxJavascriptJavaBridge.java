// Stand-in for the cocos2d-x JavaScript bridge: there is no script engine, so the script that
// would be evaluated is logged under the tag "Cocos2dxJS".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String script) {
        Log.i("Cocos2dxJS", script);
    }
}
