/*
 * Answers device queries from web pages in the H5 container. onPrepare subscribes five action
 * names, and handleEvent dispatches on the incoming action either to build a JSON reply or to
 * start and stop shake detection. Replies go back through the bridge context as ResponseData with
 * code 0 and a JSON body. The one exception is a reachability query made when no resource
 * interceptor exists, which gets -10001 with no body. handleEvent stores the latest context and
 * event in fields, and the ShakeDetector field persists between events, so a later clear-shake
 * event can stop a detector that an earlier watch-shake event started.
 */
package com.velvatra.android.h5container.plugin.device

import android.content.res.Configuration
import android.os.Build
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5Container
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.uihelper.DisplayUtils
import com.velvatra.android.h5container.util.DensityUtil
import com.velvatra.android.h5container.util.ShakeDetector
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.android.h5container.web.ResponseData

class DevicePlugin : BasePlugin() {

    /**
     * These action names are both what onPrepare subscribes and what handleEvent's when branches
     * match, so a new action needs an entry in both places.
     */
    companion object {
        internal const val ACTION_GET_DEVICE_INFO = "device_getDeviceInfo"
        internal const val ACTION_REACHABILITY = "device_reachability"
        internal const val ACTION_GET_DEVICE_GEO = "device_getGeoInfo"
        internal const val ACTION_WATCH_SHAKE = "device_watchShake"
        internal const val ACTION_CLEAR_SHAKE = "device_clearShake"
    }

    private var renbeTorContext: RenbeTorContext? = null
    private var h5Event: H5Event? = null
    /**
     * Kept across events so ACTION_CLEAR_SHAKE can reach the detector created by
     * ACTION_WATCH_SHAKE.
     */
    private var sensorManager: ShakeDetector? = null

    /**
     * Overwrites the stored context and event on every call, so the fields always refer to the
     * most recent event; an action matching no branch gets no reply.
     */
    override fun handleEvent(bridgeContext: RenbeTorContext, h5Event: H5Event) {
        AppMethodBeat.i(8963)
        this.renbeTorContext = bridgeContext
        this.h5Event = h5Event

        when (h5Event.action) {
            ACTION_GET_DEVICE_INFO -> {
                // Most fields come from the host activity and title bar, while safeAreaHeight and
                // fullscreen are fixed values; bar heights are converted from pixels to dp before
                // sending.
                var activity = h5Context.activity
                val jsonObject = JSONObject()
                jsonObject["phone"] = Build.MODEL
                jsonObject["os"] = "Android"
                jsonObject["version"] = Build.VERSION.RELEASE
                //底部安全区高度
                jsonObject["safeAreaHeight"] = 34
                //状态栏高度
                jsonObject.put("statusbarHeight",
                        DensityUtil.pxToDp(DisplayUtils.getStatusBarHeight(h5Context.activity)))
                //导航栏高度
                jsonObject.put("navbarHeight",
                        DensityUtil.pxToDp(DisplayUtils.getNavigationBarHeight(h5Context.activity)))
                //横竖屏状态
                val configuration: Configuration = activity.resources.configuration
                // Only landscape and portrait are mapped; any other orientation leaves the
                // "orientation" key out of the reply.
                when (configuration.orientation) {
                    Configuration.ORIENTATION_LANDSCAPE -> {
                        jsonObject["orientation"] = "landscape"
                    }
                    Configuration.ORIENTATION_PORTRAIT -> {
                        jsonObject["orientation"] = "portrait"
                    }
                }

                //是否全屏
                jsonObject["fullscreen"] = true

                //状态栏样式
                val systemUiVisibility = activity.window.decorView.systemUiVisibility
                // Only an exact systemUiVisibility of 0x0004 reports "hidden". The next test
                // compares the value with itself OR the light-status-bar flag, so it matches
                // whenever that flag is set and reports "dark", and every remaining case reports
                // "light".
                val statusBarType = if (systemUiVisibility == 0x0004) {
                    "hidden"
                } else if (systemUiVisibility ==
                        h5Context.activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) {
                    "dark"
                } else if (systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR == View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) {
                    "light"
                } else {
                    "light"
                }
                jsonObject["statusBarType"] = statusBarType

                // A missing title bar and an invisible or gone title bar both report "hidden".
                val navBarType = if (h5Context.titleBar != null) {
                    if (h5Context.titleBar.visibility == View.VISIBLE) {
                        "default"
                    } else
                        "hidden"
                } else {
                    "hidden"
                }
                //导航栏样式
                jsonObject["navBarType"] = navBarType


                renbeTorContext?.let {
                    it.respondWithData(h5Event, ResponseData(0, "", jsonObject));
                }
            }
            ACTION_REACHABILITY -> {
                val resourceInterceptor = H5Container.getResourceInterceptor()
                // Without a resource interceptor there is no network type to read, so the page
                // gets error code -10001 and a null body.
                if (resourceInterceptor == null) {
                    val responseData = ResponseData(-10001, "", null)
                    renbeTorContext?.let {
                        it.respondWithData(h5Event, responseData)
                    }
                } else {
                    var status = H5Container.getResourceInterceptor()?.getNetworkType()
                    val jsonObject = JSONObject()
                    jsonObject["status"] = status
                    val responseData = ResponseData(0, "", jsonObject)
                    renbeTorContext?.let {
                        it.respondWithData(h5Event, responseData)
                    }
                }
            }
            // Missing params reach ShakeDetector as null; the listener is bound to this event's
            // bridge context, so shake events go to the page that asked.
            ACTION_WATCH_SHAKE -> {
                var sensitivity = h5Event?.params?.getInteger("sensitivity")
                var frequency = h5Event?.params?.getInteger("frequency")
                var callbackDelay = h5Event?.params?.getInteger("callbackDelay")

                // Each watch-shake event builds and starts a fresh detector and replaces the
                // stored reference.
                sensorManager = ShakeDetector(bridgeContext.activity)
                        .setShakeThreshold(sensitivity)
                        .setMinInterval(frequency)
                sensorManager?.setListener(ShakeListener(bridgeContext))
                sensorManager?.start()
            }
            ACTION_CLEAR_SHAKE -> {
                // A no-op when watch-shake has never run.
                sensorManager?.stop()
            }
            ACTION_GET_DEVICE_GEO -> {
                val resourceInterceptor = H5Container.getResourceInterceptor()
                // If no resource interceptor exists, this action sends no reply at all; otherwise
                // the reply is sent from the location callback, possibly after handleEvent has
                // returned.
                resourceInterceptor?.requestLocation(
                    { permissionOpened, l1, l2, country, province, city, district, fullAddress ->
                        val jsonObject = JSONObject()
                        jsonObject["success"] = permissionOpened
                        jsonObject["longitude"] = l1
                        jsonObject["latitude"] = l2
                        jsonObject["country"] = country
                        jsonObject["province"] = province
                        jsonObject["city"] = city
                        jsonObject["district"] = district
                        // Built by plain concatenation of the four parts with no separators, e.g.
                        // country "A", province "B", city "C", district "D" gives "ABCD"; the
                        // callback's own full address argument is ignored.
                        jsonObject["fullAddress"] = country + province + city + district

                        bridgeContext.respondWithData(h5Event, ResponseData(0, "", jsonObject))
                    }
                )
            }
        }
        AppMethodBeat.o(8963)
    }

    /**
     * Registers exactly the five actions declared in the companion object.
     */
    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        AppMethodBeat.i(8964)
        h5EventFilter.add(ACTION_REACHABILITY)
        h5EventFilter.add(ACTION_GET_DEVICE_GEO)
        h5EventFilter.add(ACTION_GET_DEVICE_INFO)

        //摇一摇
        h5EventFilter.add(ACTION_WATCH_SHAKE)
        h5EventFilter.add(ACTION_CLEAR_SHAKE)
        AppMethodBeat.o(8964)
    }

    /**
     * Forwards every detected shake to the page as a "deviceShaked" event with an empty payload.
     */
    class ShakeListener(private var renbeTorContext: RenbeTorContext) : ShakeDetector.OnShakeListener {
        override fun onShake() {
            AppMethodBeat.i(8888)
            renbeTorContext.emitEvent("deviceShaked", "")
            AppMethodBeat.o(8888)
        }
    }


}
