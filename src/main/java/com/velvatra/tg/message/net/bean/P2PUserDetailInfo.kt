/*
 * Groups the other user's P2POtherUserInfo with follow, intimacy, same-trait and sugar-game
 * fields; every field is nullable and defaults to null except sugarContractValue, which defaults
 * to 0.
 */
package com.velvatra.tg.message.net.bean

import java.io.Serializable

data class P2PUserDetailInfo(
        var anotherUser: P2POtherUserInfo? = null,
        var follow: Boolean? = null,
        var uid: String? = null,
        var intimacyInfo: IntimacyInfo? = null,
        var sameCity: String? = null,
        var sameConstellation: String? = null,
        var astrologyElement: String? = null,
        var sugarGameInfo: SugarGameInfo? = null,
        var sugarContractValue: Int? = 0) : Serializable
