package com.netease.nimlib.sdk.chatroom.model;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: the same fields as the app's own mirror of this class, which NimModelConverter copies one by one. */

import com.netease.nimlib.sdk.StatusCode;

import java.io.Serializable;

/**
 * Immutable result of entering a room; all fields are set once in the constructor.
 */
public class EnterChatRoomResultData implements Serializable {
    private String account;
    private String roomId;
    private int resCode;
    private StatusCode status;
    private ChatRoomInfo roomInfo;
    private ChatRoomMember member;

    /**
     * The constructor takes account last even though account is the first field declared.
     */
    public EnterChatRoomResultData(String roomId, int resCode, StatusCode status, ChatRoomInfo roomInfo, ChatRoomMember member, String account) {
        this.roomId = roomId;
        this.resCode = resCode;
        this.status = status;
        this.roomInfo = roomInfo;
        this.member = member;
        this.account = account;
    }

    /**
     * 获取账号
     *
     * @return 账号
     */
    public String getAccount() {
        return account;
    }

    /**
     * 获取房间id
     *
     * @return 房间id
     */
    public String getRoomId() {
        return roomId;
    }


    /**
     * 服务器返回的结果码
     *
     * @return 结果码
     */
    public int getResCode() {
        // The raw server code, kept apart from status.
        return resCode;
    }

    /**
     * 获取状态码
     *
     * @return 状态码
     */
    public StatusCode getStatus() {
        // The enum status, given alongside the numeric resCode.
        return status;
    }

    /**
     * 获取聊天室信息
     *
     * @return 聊天室信息
     */
    public ChatRoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * 获取当前用户的成员信息
     *
     * @return 当前用户的成员信息
     */
    public ChatRoomMember getMember() {
        return member;
    }
}
