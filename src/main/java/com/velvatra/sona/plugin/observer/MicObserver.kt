package com.velvatra.sona.plugin.observer

import com.velvatra.sona.plugin.entity.SoundLevelInfoEntity
import com.velvatra.sona.plugin.entity.StreamInfo2

/**
 * Seat callbacks, where type is an integer passed through unchanged.
 */
interface MicObserver : BaseObserver {

    fun onSeatChanged(type: Int)

    /**
     * Reports a stream added to a seat, with the user, room and stream ids in StreamInfo2.
     */
    fun onSeatStreamAdded(type: Int, track: StreamInfo2)

    /**
     * Called with the sound levels of the users on the seats.
     */
    fun onSeatListUpdated(track: List<SoundLevelInfoEntity>)

    /**
     * Mirrors onSeatStreamAdded, reporting the stream that left a seat.
     */
    fun onSeatStreamRemoved(type: Int, stream: StreamInfo2)

    /**
     * Callback when update seats finished.
     */
    fun onSeatsReset()

    /**
     * Callback when clear seats finished.
     */
    fun onSeatsCleared()

}
