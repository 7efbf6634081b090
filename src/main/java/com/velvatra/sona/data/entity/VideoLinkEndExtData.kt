package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * <p>结束视频连麦响应</p>
 *
 */
data class VideoLinkEndExtData(
    var faceId: String = "", //邀请人的faceId
    var inviterUid: String? = null,  //邀请人uid
    var inviterUsername: String? = null,  //邀请人昵称
    var inviterAvatar: String? = null,  //邀请人头像
    var inviteesUid: String? = null,              //被邀请人uid
    var inviteesUsername: String? = null, //被邀请人昵称
    var inviteesAvatar: String? = null,//被邀请人头像
    var rewardValue: String? = null,                  //收益金额
    var rewardMemberCount: String? = null,                  //贡献人数
    var newFansCount: String? = null,                  //新增粉丝数
    var duration: String? = null,                   //本次连麦时长
    var result: Boolean? = null,                  //本次连麦是否符合计费条件
    var gameCode: String = "",                 //游戏code
    var follow: Boolean? = null,
    var inBlacklist: Boolean? = null

) : Serializable
