/*
 * Applies display commands from the game to its host activity: orientation, full-screen mode,
 * status bar style, toasts and blocking the back gesture. handleEvent chooses the branch by action
 * and ignores a null activity or event. Full-screen and navbar window changes go through Runnables
 * that are posted rather than run inline. Only the swipe-back action replies to the game.
 */
package app.game.bridge

import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.velvatra.android.h5container.uihelper.DisplayUtils
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.h5container.widget.TaskUtil
import com.velvatra.game.CocosEvent
import com.velvatra.game.render.YppGameCocosActivity
import app.ralvoza.BaseCocosEventHandler
import app.ralvoza.RalvoZaContext
import app.ralvoza.CocosContext
import app.ralvoza.EventKeys

class UiCommandHandler : BaseCocosEventHandler() {

    override fun handleEvent(activity: FragmentActivity?, event: CocosEvent?) {
        if (activity == null) {
            return
        }
        // without an event there is no action to handle
        if (event == null) {
            return
        }
        when (event.action) {
            // Orientation accepts only "portrait" or "landscape"; any other value leaves the
            // current orientation. Full screen is on only when fullScreen is the string "1", so a
            // missing flag turns it off.
            SET_DISPLAY_TYPE_ACTION -> {
                val orientation = event.params?.getString("orientation")
                if (TextUtils.equals(orientation, "portrait")) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else if (TextUtils.equals(orientation, "landscape")) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }

                setFullScreen(activity, TextUtils.equals(event.params?.getString("fullScreen") , "1"))
            }
            SET_NAV_TYPE_ACTION -> {
                val statusBarType = event.params?.getString("statusBarType")
                when (statusBarType) {
                    "dark" -> DisplayUtils.setDarkStatusBar(activity)
                    "light" -> DisplayUtils.setLightStatusBar(activity)
                }
            }
            SET_NAVBAR_TYPE_ACTION -> {
                val type = event.params?.getString("type")
                val opacity = event.params?.getFloat("opacity")
                val statusBarType = event.params?.getString("statusBarType")

                // Navbar changes apply only inside YppGameCocosActivity and run on the UI thread;
                // other activities get no change and no reply.
                if (activity is YppGameCocosActivity) {
                    activity.runOnUiThread(NavbarTypeRunnable(type, statusBarType, activity))
                }
            }
            SHOW_TOAST_ACTION -> {
                val params = event.params
                if (params != null) {
                    val message = params.getString("message")
                    // getIntValue gives 0 when type is missing, and the toast is skipped when no
                    // context module is available.
                    val type = params.getIntValue("type")
                    CocosContext.getContextModule()?.showToast(message, type)
                }
            }
            // Same orientation mapping as the display-type action, without touching full screen.
            SET_ORIENTATION_ACTION -> {
                val orientation = event.params?.getString("orientation")
                if (TextUtils.equals(orientation, "portrait")) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else if (TextUtils.equals(orientation, "landscape")){
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
            DISABLE_SWIPE_BACK_ACTION -> {
                // A missing disabled flag unblocks back presses; the game is told -1 when the host
                // cannot block them.
                if(activity is YppGameCocosActivity){
                    activity.backPressBlocked = event.params?.getBoolean("disabled") ?: false
                    RalvoZaContext.getInstance()?.replyData(event, ResponseData.EMPTY)
                } else {
                    RalvoZaContext.getInstance()?.replyData(event, ResponseData(-1 ,"",null))
                }
            }
        }
    }

    override fun registerEvents(keys: EventKeys?) {
        keys?.addKey(DISABLE_SWIPE_BACK_ACTION)
        keys?.addKey(SET_NAVBAR_TYPE_ACTION)
        keys?.addKey(SHOW_TOAST_ACTION)
        keys?.addKey(SET_NAV_TYPE_ACTION)
        keys?.addKey(SET_ORIENTATION_ACTION)
        keys?.addKey(SET_DISPLAY_TYPE_ACTION)
    }

    /**
     * Only type "hide" changes anything, and then only the status bar style; other types do
     * nothing.
     */
    class NavbarTypeRunnable(type: String?, statusBarType: String?, activity: FragmentActivity) : Runnable {
        val type = type
        val statusBarType = statusBarType
        val activity = activity

        override fun run() {
            if (TextUtils.equals(type, "hide")) {
                if (TextUtils.equals(statusBarType, "light")) {
                    DisplayUtils.setLightStatusBar(activity)
                } else if (TextUtils.equals(statusBarType, "dark")) {
                    DisplayUtils.setDarkStatusBar(activity)
                }
            }
        }
    }

    /**
     * Captures the flag and activity so the window change can run later from a posted task.
     */
    class FullScreenRunnable(fullScreen: Boolean, activity: FragmentActivity) : Runnable {
        val fullScreen = fullScreen
        val activity = activity

        override fun run() {
            if (fullScreen) {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                // The listener puts the immersive flags back each time system UI visibility
                // changes, so bars revealed by a swipe are hidden again.
                activity.window.decorView.setOnSystemUiVisibilityChangeListener(object: View.OnSystemUiVisibilityChangeListener{
                    override fun onSystemUiVisibilityChange(visibility: Int) {
                        activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LOW_PROFILE
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_IMMERSIVE
                                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                    }
                })
            } else {
                // Turning full screen off also removes the listener; otherwise it would keep
                // forcing the bars hidden.
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                activity.window.decorView.setOnSystemUiVisibilityChangeListener(null)
            }
        }
    }

    /**
     * Hands the change to TaskUtil.post as a runnable instead of touching the window inline.
     */
    private fun setFullScreen(activity: FragmentActivity, fullScreen: Boolean) {
        TaskUtil.post(FullScreenRunnable(fullScreen, activity))
    }

    /**
     * Action names registered in registerEvents and matched in handleEvent.
     */
    companion object {
        const val DISABLE_SWIPE_BACK_ACTION = "ui_disableSwipeBack"
        const val SET_NAVBAR_TYPE_ACTION = "ui_setNavbarType"
        const val SHOW_TOAST_ACTION = "ui_showToast"
        const val SET_NAV_TYPE_ACTION = "ui_setNavType"
        const val SET_ORIENTATION_ACTION = "ui_setOrientation"
        const val SET_DISPLAY_TYPE_ACTION = "ui_setDisplayType"

    }
}
