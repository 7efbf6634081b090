/*
 * Carries one gift event as a serializable bundle: the gift's details in a nested Gift, the sender
 * and recipients as nested UserInfo objects, and the combo count, amount, room id and an extra
 * string. Every field is mutable and defaults to null, zero or an empty string. isMyRewardCombo
 * always reads false whatever the other fields hold.
 */
package com.velvatra.game.reward.model

import com.bx.calmelor.trace.core.AppMethodBeat

import java.io.Serializable

class RewardEntity : Serializable {
    /**我的连击*/
    val isMyRewardCombo: Boolean
        get() = false
    /**
     * Null until set, so readers of gift details must handle its absence.
     */
    var gift: Gift? = null
    /**连击数量*/
    var comboCount: Int = 0//连击数量
    var amount: Int = 0
    /**发送礼物用户*/
    var fromUser: UserInfo? = null

    /**
     * Null by default rather than empty, so an unset recipient list differs from an empty one.
     */
    var toUserList: List<UserInfo>? = null
    var ext: String? = ""//拓展字段

    /**房间id*/
    var roomId: String? = ""

    /**
     * 礼物拓展信息
     */
    class Gift : Serializable {
        /**
         * Each field is nullable but starts at zero or an empty string, so a fresh Gift has no
         * nulls until one is assigned.
         */
        var giftDuration: Int? = 0//礼物动画时长
        var giftId: String? = ""
        var giftType: Int? = 0
        var giftImg: String? = ""
        var giftName: String? = ""
        var giftAnimation: String? = ""
        var giftPrice: String? = ""

        constructor() {
            AppMethodBeat.i(18493)
            AppMethodBeat.o(18493)
        }
    }

    class UserInfo : Serializable {
        var uid: String? = ""
        var nickname: String? = ""
        var avatar: String? = ""
        var gender: Int? = 0

        init {
            AppMethodBeat.i(18498)
            AppMethodBeat.o(18498)
        }
    }

    /**
     * Leaves gift, fromUser and toUserList null and both counts at 0.
     */
    constructor() {}

}
