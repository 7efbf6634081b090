/*
 * Observer for game events with their data, and for game status updates delivered as an IdMessage.
 */
package com.velvatra.sona.plugin.observer

import com.velvatra.sona.plugin.entity.GameData
import com.velvatra.sona.plugin.entity.GameEvent
import com.velvatra.sona.plugin.entity.IdMessage

interface GameObserver : BaseObserver {

    fun onGameEvent(event: GameEvent, data: GameData)
    fun onGameStatus(status: IdMessage)
}
