/*
 * Lets a web page ask for the device screen height. onPrepare subscribes the single action, and
 * handleEvent answers it through the bridge context with the value from DensityUtils2.
 */
package com.tg.h5.plugin

import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.lux.utils.DensityUtils2

//h5设备相关插件
class TgDevicePlugin:BasePlugin() {
    private val ACTION_GET_SCREEN_HEIGHT: String = "tangguo_get_screen_height"

    override fun handleEvent(bridgeContext: RenbeTorContext?, event: H5Event?) {
        AppMethodBeat.i(23185)
        // A null event or an unknown action matches no branch, so nothing is sent back.
        when (event?.action){
            ACTION_GET_SCREEN_HEIGHT -> {
                bridgeContext?.respondWithResult(event, DensityUtils2.getScreenHeight())
            }
        }
        AppMethodBeat.o(23185)
    }

    override fun onPrepare(h5EventFilter:EventSubscriptions?) {
        AppMethodBeat.i(23187)
        h5EventFilter?.add(ACTION_GET_SCREEN_HEIGHT)
        AppMethodBeat.o(23187)
    }
}
