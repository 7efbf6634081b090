/*
 * Observer for connection changes and for video status updates typed with VideoStatus from this
 * package.
 */
package com.velvatra.sona.plugin.observer

import com.velvatra.sona.component.connection.ConnectionMessage

interface VideoStatusObserver : BaseObserver {
    fun onConnectionChanged(message: ConnectionMessage)
    fun onVideoStatusChanged(status: com.velvatra.sona.plugin.observer.VideoStatus)
}
