package com.velvatra.imservice.chatroom.model;

import com.velvatra.imservice.constant.StatusCodeEnum;

/** The connection state of one chat room changed. */
public class ChatRoomStatusChangeData {
    public final StatusCodeEnum status;
    public final String roomId;

    public ChatRoomStatusChangeData(StatusCodeEnum status, String roomId) {
        this.status = status;
        this.roomId = roomId;
    }
}
