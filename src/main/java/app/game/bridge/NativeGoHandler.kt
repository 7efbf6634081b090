/*
 * Sends the game to an ARouter path taken from the event's url parameter, navigating from the
 * calling activity; other actions and a null event do nothing.
 */
package app.game.bridge

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import app.ralvoza.BaseCocosEventHandler
import app.ralvoza.EventKeys
import com.velvatra.game.CocosEvent

class NativeGoHandler : BaseCocosEventHandler() {

    override fun handleEvent(activity: FragmentActivity?, event: CocosEvent?) {
        when (event?.action) {

            NATIVE_GO_ACTION -> {
                val params = event?.params
                // A missing url becomes an empty path handed straight to ARouter.
                val url = params?.getString("url") ?: ""
                ARouter.getInstance().build(url).navigation(activity)
            }
        }
    }

    override fun registerEvents(keys: EventKeys?) {
        if (keys != null) {
            keys.addKey(NATIVE_GO_ACTION)
        }

    }

    companion object {
        const val NATIVE_GO_ACTION = "game_native_go"
    }
}
