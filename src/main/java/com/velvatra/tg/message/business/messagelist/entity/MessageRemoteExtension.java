/*
 * Serializable display data about the other participant in a conversation, such as avatar,
 * nickname, colour and diamond VIP fields, plus an unread-count flag that starts true.
 */
package com.velvatra.tg.message.business.messagelist.entity;

import java.io.Serializable;

public class MessageRemoteExtension implements Serializable {
    public boolean enableUnreadCount = true;
    public String otherAvatar;
    public String otherAvatarFrame;
    public String otherDiamondVipIcon;
    public String otherDiamondVipLevel;
    public String otherDiamondVipName;
    public String otherNickname;
    public String otherNicknameColor;
    public String otherUid;
    public String otherUserId;
}
