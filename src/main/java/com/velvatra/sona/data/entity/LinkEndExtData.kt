/*
 * Holds inviter and invitee details, reward and fan counts, duration, result and relationship
 * flags, all defaulted so it can be built without arguments.
 */
package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * Being a data class, equals, hashCode and copy cover all fifteen fields.
 */
data class LinkEndExtData(
    var faceId: String = "",
    var inviterUid: String? = null,
    var inviterUsername: String? = null,
    var inviterAvatar: String? = null,
    var inviteesUid: String? = null,
    var inviteesUsername: String? = null,
    var inviteesAvatar: String? = null,
    var rewardValue: String? = null,
    var rewardMemberCount: String? = null,
    var newFansCount: String? = null,
    var duration: String? = null,
    var result: Boolean? = null,
    var gameCode: String = "",//九宫格游戏相关
    var follow: Boolean? = null,//对方是否关注我，用于标示
    var inBlacklist: Boolean? = null //是否拉黑
) : Serializable
