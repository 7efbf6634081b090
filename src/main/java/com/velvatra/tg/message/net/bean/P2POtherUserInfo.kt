/*
 * Holds another user's profile fields in a nullable, serializable data class and answers the
 * UserStateListener presence checks by comparing onlineState with fixed codes. Each check is
 * wrapped in a pair of AppMethodBeat.i and AppMethodBeat.o calls that share one numeric id.
 */
package com.velvatra.tg.message.net.bean

import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.tg.message.userstate.UserStateListener
import java.io.Serializable

data class P2POtherUserInfo(
    var onlineState: Int? = null,
    var gameName: String? = null,
    var hobbyTags: MutableList<HobbyTag>? = null,
    var uid: String? = null,
    var age: Int? = null,
    var gender: Int? = null,
    var avatar: String? = null,
    var nickname: String? = null,
    var scheme: String? = null,
    var accId: String? = null
) : UserStateListener, Serializable {

    // onlineState 2: the user is in a game
    override fun onGameState(): Boolean {
        AppMethodBeat.i(25370)
        // A null onlineState or any code other than 2 gives false; for example, an onlineState of
        // 1 returns false here.
        val result = onlineState != null && onlineState == 2
        AppMethodBeat.o(25370)
        return result
    }

    // onlineState 1: the user is online
    override fun onLineState(): Boolean {
        AppMethodBeat.i(25373)
        val result = onlineState != null && onlineState == 1
        AppMethodBeat.o(25373)
        return result
    }
}
