/*
 * Serializable invite carrying the target uid, the game id and an optional battle mode that
 * defaults to an empty string. fromUid is read once at construction from the AccountManager
 * instance.
 */
package com.velvatra.tg.message.net.request

import com.bx.calmelor.trace.core.AppMethodBeat

import app.account.AccountManager as UserManager

import java.io.Serializable

class ImGameInviteRequest(val toUid: String, val gameId: String, val battleMode: String? = "") : Serializable {
    val fromUid: String

    init {
        AppMethodBeat.i(25486);
        val accountManager = UserManager.getInstance()
        this.fromUid = accountManager.uid
        AppMethodBeat.o(25486);
    }
}
