// Stand-in for the cocos2d-x engine's JS bridge. There is no JS engine: each script is written to
// android.util.Log under TAG, which is how runs and tests read what JS got.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJs";

    /**
     * The engine's native method evaluates the script instead.
     */
    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
