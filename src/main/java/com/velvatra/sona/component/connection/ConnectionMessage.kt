package com.velvatra.sona.component.connection

/** A message a room connection received: its group, its item within the group and its content. */
class ConnectionMessage(val group: MessageGroupEnum?, val item: MessageItemEnum?, val content: String?)

/** The groups of room messages. */
enum class MessageGroupEnum { BASIC, CUSTOM, COMMAND, ADMIN, GAME, REWARD, VIDEO }

/** The items of room messages; a basic message's item value names its MessageEntity type. */
enum class MessageItemEnum {
    TXT, IM_HOT_SWITCH, IM_CHANNEL_RECONNECT, HD_HOT_SWITCH, GAME_ACCEPT_OR_REJECT_INVITE, GAME_GAME_AGAIN,
    GAME_GAME_OVER, GAME_RECEIVE_INVITE, GAME_TEAM_COMPLETE, GAME_TEAM_LEAVE, STREAM_SILENT_SET_CANCEL,
    STREAM_START_PUSH, STREAM_STOP_PUSH, XXQ_VIDEO_LINK, XXQ_VIDEO_LINK_END;

    val value: String get() = name
}
