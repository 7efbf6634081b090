/*
 * observeRoom attaches this as the room's error observer; it discards every state code it
 * receives, so none reaches the listener.
 */
package cylara

import com.velvatra.sona.StateListener

class RoomErrorObserver : StateListener {
    override fun onStateChanged(code: Int) {}
}
