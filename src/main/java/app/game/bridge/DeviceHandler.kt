/*
 * Answers device queries from the Cocos game bridge: handleEvent switches on the action to reply
 * with network status, device and screen details or a location, or to start and stop shake
 * detection. Replies go through RalvoZaContext.replyData tied to the incoming event, while shakes
 * are pushed as a separate 'deviceShaked' event. The location reply comes later from
 * GeoInfoCallback, which keeps its own event. The shake detector lives in a field so that a later
 * clear action can stop the one a watch action started.
 */
package app.game.bridge

import android.content.res.Configuration
import android.os.Build
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.ralvoza.BaseCocosEventHandler
import app.ralvoza.RalvoZaContext
import app.ralvoza.CocosContext
import app.ralvoza.EventKeys
import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.uihelper.DisplayUtils
import com.velvatra.android.h5container.util.ShakeDetector
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.game.CocosEvent
import com.velvatra.game.reward.util.DensityUtils

class DeviceHandler : BaseCocosEventHandler() {

    companion object {
        const val ACTION_REACHABILITY = "device_reachability"
        const val ACTION_GET_DEVICE_INFO = "device_getDeviceInfo"
        const val ACTION_GET_GEO_INFO = "device_getGeoInfo"

        const val ACTION_WATCH_SHAKE = "device_watchShake"
        const val ACTION_CLEAR_SHAKE = "device_clearShake"
    }

    /**
     * Holds the detector from the latest watch action, and a clear action stops whichever one is
     * stored here; each new watch replaces the reference.
     */
    private var shakeDetector: ShakeDetector? = null
    /**
     * Set at the start of every handleEvent call, so the shake branch below reads the params of
     * the event being handled.
     */
    private var currentEvent: CocosEvent? = null

    override fun registerEvents(cocosEventFilter: EventKeys) {
        cocosEventFilter.addKey(ACTION_REACHABILITY)
        cocosEventFilter.addKey(ACTION_GET_GEO_INFO)
        cocosEventFilter.addKey(ACTION_GET_DEVICE_INFO)
        cocosEventFilter.addKey(ACTION_WATCH_SHAKE)
        cocosEventFilter.addKey(ACTION_CLEAR_SHAKE)
    }

    override fun handleEvent(bridgeContext: FragmentActivity, cocosEvent: CocosEvent) {
        currentEvent = cocosEvent
        when (cocosEvent.action) {
            // 网络状态
            ACTION_REACHABILITY -> {
                // Without a game module there is no network type to read, so the caller gets code
                // -10001 and an empty message instead of data.
                if (CocosContext.getGameModule() == null) {
                    RalvoZaContext.getInstance()
                        .replyData(
                            cocosEvent,
                            ResponseData(-10001, "", null)
                        )
                    return
                }
                val status = CocosContext.getGameModule()?.getNetworkType()
                val data = JSONObject()
                data["status"] = status
                RalvoZaContext.getInstance()
                    .replyData(cocosEvent, ResponseData(0, "", data))
            }
            ACTION_GET_DEVICE_INFO -> {
                val data = JSONObject()
                data["phone"] = Build.MODEL
                data["os"] = "Android"
                data["version"] = android.os.Build.VERSION.RELEASE
                data["statusbarHeight"] = DensityUtils.px2dp(
                    bridgeContext,
                    DisplayUtils.getStatusBarHeight(bridgeContext)
                )
                data["navbarHeight"] = DensityUtils.px2dp(
                    bridgeContext,
                    DisplayUtils.getNavigationBarHeight(bridgeContext)
                )
                val config = bridgeContext.resources.configuration
                // Orientations other than landscape and portrait leave the orientation key out of
                // the reply.
                when (config.orientation) {
                    Configuration.ORIENTATION_LANDSCAPE -> {
                        data["orientation"] = "landscape"
                    }
                    Configuration.ORIENTATION_PORTRAIT -> {
                        data["orientation"] = "portrait"
                    }

                }
                // 是否为全屏
                data["fullscreen"] = true
                val statusBarhidden =
                    bridgeContext.window.decorView.systemUiVisibility == View.SYSTEM_UI_FLAG_FULLSCREEN
                // This check and the next are both true exactly when the LIGHT_STATUS_BAR bit is
                // set in the decor view's flags, and both are false otherwise.
                val statusBarLightContent =
                    bridgeContext.window.decorView.systemUiVisibility == (bridgeContext.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                val statusBarDarkContent =
                    bridgeContext.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR == View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                var statusBarLightContentWithDarkContent = false
                if (statusBarDarkContent && statusBarLightContent) {
                    statusBarLightContentWithDarkContent = true
                }
                // The chain yields 'hidden' only when the flags equal SYSTEM_UI_FLAG_FULLSCREEN
                // with no other bit set, 'dark' when the light-status-bar bit is set, and 'light'
                // otherwise; for example, FULLSCREEN combined with LIGHT_STATUS_BAR fails the
                // equality and reports 'dark'.
                data["statusBarType"] =
                    if (statusBarhidden) "hidden" else if (statusBarLightContentWithDarkContent) "dark" else if (statusBarLightContent) "light" else if (statusBarDarkContent) "dark" else "light"
                RalvoZaContext.getInstance()
                    .replyData(cocosEvent, ResponseData(0, "", data))
            }
            ACTION_GET_GEO_INFO -> {
                // The reply is sent later by the callback; when no game module is present, no
                // reply is sent at all.
                CocosContext.getGameModule()?.requestLocation(GeoInfoCallback(cocosEvent))
            }
            ACTION_WATCH_SHAKE -> {
                val level = currentEvent?.params?.getInteger("sensitivity")
                val frequency = currentEvent?.params?.getInteger("frequency")
                val delay = currentEvent?.params?.getInteger("callbackDelay")
                // Sensitivity becomes the shake threshold and frequency becomes the minimum
                // interval; either may be null when the params lack that key.
                shakeDetector = ShakeDetector(bridgeContext).setShakeThreshold(level).setMinInterval(frequency)
                shakeDetector?.setListener(ShakeListener())
                shakeDetector?.start()
            }
            ACTION_CLEAR_SHAKE -> {
                shakeDetector?.stop()
            }
        }
    }

    private class ShakeListener : ShakeDetector.OnShakeListener {
        /**
         * Each detected shake pushes a 'deviceShaked' event with an empty payload rather than
         * replying to the watch request.
         */
        override fun onShake() {
            RalvoZaContext.getInstance().sendEvent("deviceShaked", "")
        }
    }

    /**
     * Implements the eight-argument function type so it can be passed to requestLocation, keeping
     * the originating event so the later result is answered as that request's reply.
     */
    private class GeoInfoCallback constructor(private val cocosEvent: CocosEvent) :
        (Boolean, String, String, String, String, String, String, String) -> Unit {
        override fun invoke(
            success: Boolean,
            longitude: String,
            latitude: String,
            country: String,
            province: String,
            city: String,
            district: String,
            fullAddress: String
        ) {
            val data = JSONObject()
            // The reply code is 0 whether or not the lookup succeeded, so the game tells the two
            // cases apart by this flag.
            data["success"] = success
            data["longitude"] = longitude
            data["latitude"] = latitude
            data["country"] = country
            data["province"] = province
            data["city"] = city
            data["district"] = district
            // Built by joining the four region parts with no separator; for example, 'X', 'Y', 'Z'
            // and 'W' give 'XYZW'.
            data["fullAddress"] = country + province + city + district
            RalvoZaContext.getInstance()
                .replyData(cocosEvent, ResponseData(0, "", data))
        }
    }

}
