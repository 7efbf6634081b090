package com.velvatra.sona.data.entity

import com.bx.calmelor.trace.core.AppMethodBeat
import java.io.Serializable

/**
 * 上麦内容结构体
 *
 * @property faceId 面板id
 * @property sonaRoomId sona房间id
 * @property gameCode 游戏code
 * @property modeType 模式类型
 *
 * @property inviterUid 上麦发起人Id
 * @property inviterUsername 上麦发起人名称
 * @property inviterAvatar 上麦发起人头像
 * @property inviteesUid 被邀请人Id
 * @property inviteesUsername 被邀请人昵称
 * @property inviteesAvatar 被邀请人头像
 * @property otherLiveId 其他直播间id
 * @property otherLiveRoomId 其他直播间的房间id
 * @property word 观点词
 * @property isFollowOther 是否跟随其他直播间
 */
data class VideoLinkContentDataExt(
    // 面板id
    var faceId: String = "",
    // sona房间id
    var sonaRoomId: String = "",
    // 游戏code
    var gameCode: String = "",
    // 模式类型
    var modeType: Int = 0,

    //--------------邀请双方的主播信息-------------------

    // 上麦发起人Id
    var inviterUid: String? = null,
    // 上麦发起人名称
    var inviterUsername: String? = null,
    // 上麦发起人头像
    var inviterAvatar: String? = null,

    // 被邀请人Id
    var inviteesUid: String? = null,
    // 被邀请人名称
    var inviteesUsername: String? = null,
    // 被邀请人头像
    var inviteesAvatar: String? = null,

    //--------------其他直播间信息-------------------
    // 其他直播间id
    var otherLiveId: String? = null,

    // 其他直播间的房间id
    var otherLiveRoomId: String? = null,

    // 观点词
    var word: String? = null,

    //-------------------------------------------
    // 是否跟随其他直播间
    var isFollowOther: Boolean = false
) : Serializable {

    /**
     * Runs on every construction, including copy(), so each new instance records one trace entry.
     * Every property has a default, so the class can be built with no arguments.
     */
    init {
        // Enter and exit marks must share the same id, 15204, and stay paired. An unmatched i
        // without o would leave the traced method open.
        AppMethodBeat.i(15204);
        AppMethodBeat.o(15204);
    }
}
