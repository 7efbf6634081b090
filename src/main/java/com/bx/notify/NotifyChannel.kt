/*
 * Defines numeric notification channel ids with display names, and an annotation that restricts
 * channelType to those ids.
 */
package com.bx.notify

import androidx.annotation.IntDef
import com.bx.calmelor.trace.core.AppMethodBeat

class NotifyChannel {

    companion object {
        init {
            AppMethodBeat.i(21370)
            AppMethodBeat.o(21370)
        }

        const val chatMessageChannelId = 1
        const val chatRoomChannelId = 2
        const val systemChannelId = 3
        const val liveRoomChannelId = 4

        const val chatMessage = "聊天消息"
        const val chatRoom = "聊天室"
        const val systemNotice = "系统通知"
        const val liveRoom = "直播间"
    }

    /**
     * SOURCE retention keeps the annotation for lint checks only, so a value outside the four ids
     * is flagged at build time but not rejected at runtime.
     */
    @IntDef(chatMessageChannelId, chatRoomChannelId, systemChannelId, liveRoomChannelId)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ChannelType

    @ChannelType
    var channelType: Int = 0
}
