package com.netease.nimlib.sdk.chatroom.model;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: the same fields as the app's own mirror of this class, which NimModelConverter copies one by one. */

import java.util.Map;

/** What entering a chat room sends. */
public class EnterChatRoomData {
    private String roomId;
    private String account;
    private String token;
    private String nick;
    private String avatar;
    private Map<String, Object> extension;
    private Map<String, Object> notifyExtension;
    private boolean independentMode;
    private ChatRoomIndependentCallback independentModeCallback;

    public EnterChatRoomData(String roomId) {
        this.roomId = roomId;
    }

    public EnterChatRoomData() {
    }

    public EnterChatRoomData(String roomId, String account, String token, String nick, String avatar, Map<String, Object> extension, Map<String, Object> notifyExtension, boolean independentMode, ChatRoomIndependentCallback independentModeCallback) {
        this.roomId = roomId;
        this.account = account;
        this.token = token;
        this.nick = nick;
        this.avatar = avatar;
        this.extension = extension;
        this.notifyExtension = notifyExtension;
        this.independentMode = independentMode;
        this.independentModeCallback = independentModeCallback;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    public Map<String, Object> getNotifyExtension() {
        return notifyExtension;
    }

    public void setNotifyExtension(Map<String, Object> notifyExtension) {
        this.notifyExtension = notifyExtension;
    }

    public boolean isIndependentMode() {
        return independentMode;
    }

    public void setIndependentMode(boolean independentMode) {
        this.independentMode = independentMode;
    }

    /** Independent mode: the room's addresses come from the callback instead of the IM login, as the given account. */
    public void setIndependentMode(ChatRoomIndependentCallback callback, String account, String token) {
        setIndependentMode(true);
        setIndependentModeCallback(callback);
        this.account = account;
        this.token = token;
    }

    public ChatRoomIndependentCallback getIndependentModeCallback() {
        return independentModeCallback;
    }

    public void setIndependentModeCallback(ChatRoomIndependentCallback independentModeCallback) {
        this.independentModeCallback = independentModeCallback;
    }
}
