/*
 * Callback that receives the freshly computed RedDotInfo for a tag each time RedDotManager
 * dispatches a change for it, always on the main thread.
 */
package com.velvatra.lib.reddot;

public interface RedDotListener {
    void onRedDotChanged(RedDotInfo redDotInfo);
}
