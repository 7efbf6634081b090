package com.velvatra.sona.component.connection

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import kotlin.jvm.functions.Function2

/**
 * Takes one channel's raw messages on the connection's thread and hands what each holds, as a
 * custom message or a command, to the message callback.
 */
abstract class MessageDispatcher(
    val session: String?,
    private val messageCallback: MessageCallback,
    thread: HandlerThread?
) {
    enum class TYPE { CUSTOM, COMMAND }

    private val handler = Handler(thread?.looper ?: Looper.getMainLooper())

    abstract fun dispatch(msg: Any, callback: Function2<in TYPE, in String, Unit>)

    fun receive(msg: Any) {
        handler.post {
            dispatch(msg, object : Function2<TYPE, String, Unit> {
                override fun invoke(type: TYPE, json: String) = messageCallback.onMessage(session, type, json)
            })
        }
    }
}
