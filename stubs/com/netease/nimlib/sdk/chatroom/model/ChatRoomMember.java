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
