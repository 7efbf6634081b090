package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * 连麦内容扩展数据
 */
data class LinkContentDataExt(
    var faceId: String = "",//场外发起方faceId
    var sonaRoomId: String = "",//场外发起方连麦房ID
    var gameCode: String = "",//场外发起方游戏Code
    var modeType: Int = 0,//场外发起方连麦类型
    var inviterUid: String? = null,//发起者身份ID
    var inviterUsername: String? = null,//发起者昵称
    var inviterAvatar: String? = null,//发起者头像
    var inviteesUid: String? = null,//受邀者身份ID
    var inviteesUsername: String? = null,//受邀者昵称
    var inviteesAvatar: String? = null,//受邀者头像
    var otherLiveId: String? = null,
    var otherLiveRoomId: String? = null,
    var word: String? = null,
    var isFollowOther: Boolean = false
) : Serializable
