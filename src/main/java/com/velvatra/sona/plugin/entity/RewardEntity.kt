/*
 * Serializable record of one reward: sender, recipients, gift details, room id, amount, combo
 * count and an extra string, all mutable.
 */
package com.velvatra.sona.plugin.entity

import java.io.Serializable

/**
 * 打赏礼物实体
 *
 */
class RewardEntity : Serializable {

    /**
     * Starts at zero and cannot be null, unlike amount, which is a nullable Int.
     */
    var comboCount: Int = 0

    var amount: Int? = 0

    var ext: String? = ""

    var fromUser: UserInfo? = null

    /** 收到打赏的人 */
    var toUserList: List<UserInfo>? = null

    /** 礼物信息 */
    var gift: Gift? = null

    /** 房间ID */
    var roomId: String? = ""

    /**
     * Gift and UserInfo are Serializable as well, since Java serialization needs every object
     * stored in a RewardEntity field to be.
     */
    class Gift : Serializable {
        var giftAnimation: String? = ""

        /** 礼物动画时长 */
        var giftDuration: Int? = 0

        /** 礼物id */
        var giftId: String? = ""

        /** 礼物类型 */
        var giftType: Int? = 0

        var giftImg: String? = ""

        /** 礼物名称 */
        var giftName: String? = ""

        /** 礼物价格 */
        var giftPrice: String? = ""
    }

    class UserInfo : Serializable {
        /** 用户头像 */
        var avatar: String? = ""

        /** 性别 */
        var gender: Int? = 0

        /** 昵称 */
        var nickname: String? = ""

        /** 用户uid */
        var uid: String? = ""
    }

}
