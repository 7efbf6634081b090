/*
 * Subclasses join their own session in assembling and pass what arrives to receiveMessages as
 * MCMessage. The dispatcher built here keeps only messages whose session id matches the current
 * Mercury session, turns their bytes into a string and hands it to the callback. Sends are held in
 * one disposable set until unassembling.
 */
package com.velvatra.sona.component.connection.mercury

import app.share.subscriber.RoomApi
import com.elralix.net.exception.ApiException
import com.velvatra.sona.component.ResultCallback
import com.velvatra.sona.component.connection.IConnection
import com.velvatra.sona.component.connection.MessageDispatcher
import com.velvatra.sona.data.ConnectSupplierEnum
import com.velvatra.sona.driver.RoomDriver
import io.reactivex.disposables.CompositeDisposable
import kotlin.jvm.functions.Function2

/**
 * A room channel over the Mercury long connection: messages are sent through the room API (the
 * server relays them); what the tunnel delivers for the room's session comes in as MCMessage.
 */
abstract class MercuryConnection(driver: RoomDriver) : IConnection(driver) {
    private val sends = CompositeDisposable()

    protected val sessionId: String?
        get() = getSessionId(ConnectSupplierEnum.MERCURY.value)

    /**
     * A new dispatcher is built on each read, bound to the session id at that moment; with no
     * Mercury session id there is none.
     */
    override val messageDispatcher: MessageDispatcher?
        get() = sessionId?.let {
            object : MessageDispatcher(it, this, handlerThread) {
                override fun dispatch(msg: Any, callback: Function2<in TYPE, in String, Unit>) {
                    if (msg !is MCMessage || msg.sessionId != session) return
                    val json = String(msg.message)
                    // Empty bodies are dropped; SIGNAL becomes a command, anything else a custom
                    // message.
                    if (json.isNotEmpty()) callback.invoke(if (msg.messageType == MCMessageType.SIGNAL) TYPE.COMMAND else TYPE.CUSTOM, json)
                }
            }
        }

    override fun sendMessage(message: String, callback: ResultCallback?) {
        sends.add(RoomApi.sendMessageJson(message).subscribe({
            if (it) callback?.onSuccess() else callback?.onFailure(50012, "发送失败")
        }, {
            // An ApiException with a numeric code passes that code on; any other error uses 50012.
            callback?.onFailure((it as? ApiException)?.code?.toIntOrNull() ?: 50012, it.message)
        }))
    }

    override fun unAssembling() {
        super.unAssembling()
        // Clearing disposes sends still in flight, so their callbacks are not called after
        // unassembling.
        sends.clear()
    }
}
