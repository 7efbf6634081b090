package com.velvatra.sona.component.connection

/** Tells a message dispatcher which of the raw messages it receives belong to its connection. */
interface MessageBridge<T> {
    fun acceptMessage(message: T): Boolean
}
