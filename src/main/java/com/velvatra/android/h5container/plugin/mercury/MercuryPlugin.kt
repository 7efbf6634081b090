/*
 * Lets a web page start and stop receiving server push messages from TunnelManager. The receive
 * action wraps the current bridge context and event in a ReceivePushCallback, stores it and
 * registers it as a message listener. The stop action removes whichever callback is stored, so it
 * has an effect only after a receive action.
 */
package com.velvatra.android.h5container.plugin.mercury

import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.mercury.library.core.TunnelManager

class MercuryPlugin : BasePlugin(){

    companion object{

        const val ACTION_RECEIVE_SERVER_PUSH: String = "mercury_receive_server_push"

        const val ACTION_NOT_RECEIVE_SERVER_PUSH: String = "mercury_not_receive_server_push"
    }

    /**
     * Holds the listener registered last, so that removal hands TunnelManager the same instance
     * that was added.
     */
    private var receivePushListener : Function1<ByteArray, Unit>? = null

    override fun onPrepare(h5EventFilter: EventSubscriptions?) {
        h5EventFilter?.add(ACTION_RECEIVE_SERVER_PUSH)
        h5EventFilter?.add(ACTION_NOT_RECEIVE_SERVER_PUSH)
    }

    override fun handleEvent(bridgeContext: RenbeTorContext?, event: H5Event?) {
        when(event?.action){
            ACTION_RECEIVE_SERVER_PUSH->{
                receivePushListener = ReceivePushCallback(bridgeContext,event)
                receivePushListener?. let {
                    TunnelManager.addMessageListener(it)
                }
            }

            ACTION_NOT_RECEIVE_SERVER_PUSH->{
                receivePushListener?.let {
                    TunnelManager.removeMessageListener(it)
                }
            }
        }
    }
}
