/*
 * Maps a tunnel message type to an EventBus event; unmatched types are ignored.
 */
package com.mt.application.init

import com.mt.event.EmptyEventHolder
import org.greenrobot.eventbus.EventBus

object MessageDispatcher2 {
    fun dispatch(type: String, body: String) {
        when (type) {
            "1112" -> EventBus.getDefault().post(EmptyEventHolder())
        }
    }
}
