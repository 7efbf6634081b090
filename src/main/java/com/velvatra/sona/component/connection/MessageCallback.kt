package com.velvatra.sona.component.connection

/** Receives the messages a dispatcher took out of its raw messages, by kind, with their JSON. */
interface MessageCallback {
    fun onMessage(session: String?, type: MessageDispatcher.TYPE, json: String)
}
