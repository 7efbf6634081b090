/*
 * Plugin that lets a page subscribe to network changes. The register and unregister actions add or
 * remove one listener object held by the plugin. Each change is sent as isConnected and
 * networkType through RenbeTorSender to the last attached bridge context.
 */
package com.tg.h5.plugin

import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import app.network2.NetworkMonitor
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.RenbeTorContext
import renbetor.RenbeTorSender

class NetWorkStatusPlugin : BasePlugin() {
    /**
     * Class initializers run in declaration order, so this block and the one after the listener
     * enclose its creation.
     */
    init {
        AppMethodBeat.i(23149)
    }

    private val ACTION_NETWORK_STATUS_REGISTER = "tangguo_network_status_register"
    private val ACTION_NETWORK_STATUS_UNREGISTER = "tangguo_network_status_unregister"
    private val ON_EVENT_NETWORK_STATUS_CHANGE = "tangguo_onEventNetworkStatusChange"

    /**
     * There is one instance per plugin, so unregister removes the same object that register added.
     */
    private val mNetWorkStatusListener = object : NetworkMonitor.ConnectionStateListener {
        override fun onNetworkStatusChanged(isConnected: Boolean, type: String) {
            AppMethodBeat.i(23144)
            val json = JSONObject()
            json["isConnected"] = isConnected
            json["networkType"] = type
            RenbeTorSender.sendEvent(ON_EVENT_NETWORK_STATUS_CHANGE, json.toJSONString())
            AppMethodBeat.o(23144)
        }
    }

    init {
        AppMethodBeat.o(23149)
    }

    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        AppMethodBeat.i(23147)
        h5EventFilter.add(ACTION_NETWORK_STATUS_REGISTER)
        h5EventFilter.add(ACTION_NETWORK_STATUS_UNREGISTER)
        AppMethodBeat.o(23147)
    }

    override fun handleEvent(bridgeContext: RenbeTorContext, event: H5Event) {
        AppMethodBeat.i(23148)
        // Attached for either action, so change events go to the context of the most recent call.
        RenbeTorSender.attachBridgeContext(bridgeContext)
        // Other actions pass through with no effect.
        when (event.action) {
            ACTION_NETWORK_STATUS_REGISTER -> {
                NetworkMonitor.addListener(mNetWorkStatusListener)
            }
            ACTION_NETWORK_STATUS_UNREGISTER -> {
                NetworkMonitor.removeListener(mNetWorkStatusListener)
            }
        }
        AppMethodBeat.o(23148)
    }
}
