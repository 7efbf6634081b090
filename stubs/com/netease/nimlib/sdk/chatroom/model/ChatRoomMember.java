package com.netease.nimlib.sdk.chatroom.model;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: the members NimModelConverter.toImChatRoomMember reads. */

import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import java.util.Map;

/** A member of a chat room. */
public class ChatRoomMember {
    private String roomId;
    private String account;
    private String nick;
    private String avatar;
    private Map<String, Object> extension;
    private MemberType memberType;
    private int memberLevel;
    private long enterTime;
    private long updateTime;
    private boolean online;
    private boolean inBlackList;
    private boolean muted;
    private boolean tempMuted;
    private long tempMuteDuration;
    private boolean valid;

    public ChatRoomMember() {
    }

    /** A member who has just entered (the chat-room stand-in keeps one per account and room). */
    public ChatRoomMember(String roomId, String account, MemberType memberType) {
        this.roomId = roomId;
        this.account = account;
        this.memberType = memberType;
        // This stub sets the enter and update times from the local clock and marks the member
        // online and valid as it is built, while the SDK fills these fields from the chat-room
        // server's data.
        this.enterTime = System.currentTimeMillis();
        this.updateTime = enterTime;
        this.online = true;
        this.valid = true;
    }

    public void setMemberType(MemberType memberType) { this.memberType = memberType; updateTime = System.currentTimeMillis(); }


    public void setInBlackList(boolean inBlackList) { this.inBlackList = inBlackList; }

    public void setMuted(boolean muted) { this.muted = muted; }

    public void setTempMute(boolean tempMuted, long duration) { this.tempMuted = tempMuted; this.tempMuteDuration = tempMuted ? duration : 0; }

    public void update(ChatRoomMemberUpdate update) {
        if (update.getNick() != null) nick = update.getNick();
        if (update.getAvatar() != null) avatar = update.getAvatar();
        if (update.getExtension() != null) extension = update.getExtension();
        updateTime = System.currentTimeMillis();
    }

    public String getRoomId() { return roomId; }

    public String getAccount() { return account; }

    public String getNick() { return nick; }

    public String getAvatar() { return avatar; }

    public Map<String, Object> getExtension() { return extension; }

    public MemberType getMemberType() { return memberType; }

    public int getMemberLevel() { return memberLevel; }

    public long getEnterTime() { return enterTime; }

    public long getUpdateTime() { return updateTime; }

    public boolean isOnline() { return online; }

    public boolean isInBlackList() { return inBlackList; }

    public boolean isMuted() { return muted; }

    public boolean isTempMuted() { return tempMuted; }

    public long getTempMuteDuration() { return tempMuteDuration; }

    public boolean isValid() { return valid; }
}
