/*
 * Identifies a user who can receive a reward. Being a data class, equals, hashCode and copy use
 * only the five constructor values, so isBoss, seatIndex and seatLabel are ignored by them.
 */
package com.velvatra.game.reward.model

import com.bx.calmelor.trace.core.AppMethodBeat

import java.io.Serializable

data class RewardUserModel(val accId: String?, val userId: String?, val userName: String?, val userAvatar: String?, val uid: String?) : Serializable {
    var isBoss = false
    var seatIndex = -1 // -1代表没有座位
    /**
     * Empty by default and set separately from seatIndex.
     */
    var seatLabel = ""
        set(value) {
            AppMethodBeat.i(18519)
            field = value
            AppMethodBeat.o(18519)
        }
}
