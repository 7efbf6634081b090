package com.netease.nimlib.sdk.chatroom.model;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: the members NimModelConverter.toNimEnterChatRoomData sets, and the room id entering reads. */

import java.util.Map;

/** What entering a chat room sends. */
public class EnterChatRoomData {
    private final String roomId;
    private String account;
    private String token;
    private String nick;
    private String avatar;
    private Map<String, Object> extension;
    private Map<String, Object> notifyExtension;
    private ChatRoomIndependentCallback independentModeCallback;

    public EnterChatRoomData(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() { return roomId; }

    public String getAccount() { return account; }

    public boolean isIndependentMode() { return independentModeCallback != null; }

    public void setNick(String nick) { this.nick = nick; }

    public void setAvatar(String avatar) { this.avatar = avatar; }

    public void setExtension(Map<String, Object> extension) { this.extension = extension; }

    public void setNotifyExtension(Map<String, Object> notifyExtension) { this.notifyExtension = notifyExtension; }

    /** Independent mode: the room's addresses come from the callback instead of the IM login, as the given account. */
    public void setIndependentMode(ChatRoomIndependentCallback callback, String account, String token) {
        this.independentModeCallback = callback;
        this.account = account;
        this.token = token;
    }
}
