// Stand-in for the cocos2d-x engine's Cocos2dxHelper. There is no engine, so no GL thread here:
// the runnable runs at once on the caller's thread.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    /**
     * Unlike cocos2d-x, which queues the runnable for its GL thread.
     */
    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
