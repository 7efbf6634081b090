/*
 * A mutable holder for one row: only contactId is fixed at construction, and every other field
 * starts at null, 0 or false, except imState, which starts at NONE, until a setter fills it. The
 * getters and setters do no checks or conversions, so nothing here keeps related fields in
 * agreement, such as unreadCount with needShowUnreadCount or time with msgTime.
 */
package com.velvatra.tg.message.business.homemessage;

import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.constant.MsgStatusEnum;
import com.velvatra.imservice.sdk.RecentContact;
import com.velvatra.tg.message.userstate.ImUserStateEnum;

/**
 * One row of the messages tab: a recent contact as MessageHelper converts it, with the user's
 * name, avatar and vip fields, the online state and the row's place in its group (recentTop: first
 * row of the stuck-on-top or the other contacts, recentBottom: last row of it).
 */
public class HomeContactItemModel {
    /**
     * The row's key; SelectLatestActivity passes it on as sessionId, separate from uid.
     */
    private final String contactId;
    /**
     * Null until setRecentContact; none of the other fields is derived from it here.
     */
    private RecentContact recentContact;
    private int unreadCount;
    private MsgStatusEnum msgStatusEnum;
    /**
     * A text value kept apart from msgTime's numeric value; each is set on its own.
     */
    private String time;
    private long msgTime;
    /**
     * Set separately from unreadCount, so a row can hold a count of 3 and still have this false.
     */
    private boolean needShowUnreadCount;
    /**
     * Set separately from lastMessage; neither is derived from the other here.
     */
    private String content;
    private IMessage lastMessage;
    private boolean sendMsg;
    private String avatar;
    private String name;
    /**
     * The user id, distinct from contactId; the picker sends both.
     */
    private String uid;
    private String alias;
    /**
     * vipLevel and vipStatus are strings while vipType is an int; none of them is parsed here.
     */
    private String vipLevel;
    private String vipStatus;
    /**
     * The frame image and its status are set separately; nothing here ties the one to the other.
     */
    private String avatarFrameImg;
    private String avatarFrameStatus;
    private int vipType;
    /**
     * Starts at NONE rather than null; setImState(null) would still store null.
     */
    private ImUserStateEnum imState = ImUserStateEnum.NONE;
    /**
     * recentTop and recentBottom are set independently, so one row can carry both, as a group of a
     * single row needs.
     */
    private boolean recentTop;
    private boolean recentBottom;

    public HomeContactItemModel(String contactId) {
        this.contactId = contactId;
    }

    public String getContactId() {
        return contactId;
    }

    public RecentContact getRecentContact() {
        return recentContact;
    }

    public void setRecentContact(RecentContact recentContact) {
        this.recentContact = recentContact;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public MsgStatusEnum getMsgStatusEnum() {
        return msgStatusEnum;
    }

    public void setMsgStatusEnum(MsgStatusEnum msgStatusEnum) {
        this.msgStatusEnum = msgStatusEnum;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public boolean isNeedShowUnreadCount() {
        return needShowUnreadCount;
    }

    public void setNeedShowUnreadCount(boolean needShowUnreadCount) {
        this.needShowUnreadCount = needShowUnreadCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public IMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(IMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public boolean isSendMsg() {
        return sendMsg;
    }

    public void setSendMsg(boolean sendMsg) {
        this.sendMsg = sendMsg;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getAvatarFrameImg() {
        return avatarFrameImg;
    }

    public void setAvatarFrameImg(String avatarFrameImg) {
        this.avatarFrameImg = avatarFrameImg;
    }

    public String getAvatarFrameStatus() {
        return avatarFrameStatus;
    }

    public void setAvatarFrameStatus(String avatarFrameStatus) {
        this.avatarFrameStatus = avatarFrameStatus;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public ImUserStateEnum getImState() {
        return imState;
    }

    public void setImState(ImUserStateEnum imState) {
        this.imState = imState;
    }

    public boolean isRecentTop() {
        return recentTop;
    }

    public void setRecentTop(boolean recentTop) {
        this.recentTop = recentTop;
    }

    public boolean isRecentBottom() {
        return recentBottom;
    }

    public void setRecentBottom(boolean recentBottom) {
        this.recentBottom = recentBottom;
    }
}
