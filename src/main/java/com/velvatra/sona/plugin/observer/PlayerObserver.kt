/*
 * Observer contract for a player: callbacks report enabled and muted toggles, errors, a nullable
 * progress value, info and raw messages, untyped pairs, connection changes and media source
 * changes, and an implementer must supply each one.
 */
package com.velvatra.sona.plugin.observer

import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.component.video.VideoMediaSource

interface PlayerObserver : BaseObserver {
    fun onEnabledChanged(enabled: Boolean)
    fun onMutedChanged(muted: Boolean)
    fun onErrorReceived(error: String)
    fun onProgressChanged(progress: Double?)
    fun onInfoReceived(info: String)
    fun onPairReceived(pair: Pair<*, *>)
    fun onMessageReceived(message: String)
    fun onConnectionChanged(message: ConnectionMessage)
    fun onMediaSourceChanged(source: VideoMediaSource)
}
