/*
 * Defines read access to one message-list entry, with three writable parts: message status, a long
 * tag and the extension map. The getters expose both flattened facts about the last message (type,
 * status, content, attachment, time) and the whole message through getLastMessage.
 */
package com.velvatra.imservice.sdk;

import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.constant.MsgStatusEnum;
import com.velvatra.imservice.constant.MsgTypeEnum;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.ContactUser;

import java.util.Map;

/** One conversation of the message list: its peer, last message and unread count. */
public interface RecentContact {
    String getContactId();

    String getFromAccount();

    String getFromNick();

    SessionTypeEnum getSessionType();

    String getRecentMessageId();

    MsgTypeEnum getMsgType();

    MsgStatusEnum getMsgStatus();

    void setMsgStatus(MsgStatusEnum msgStatus);

    int getUnreadCount();

    String getContent();

    /**
     * The interface puts no meaning or range on this long; implementations store it through setTag
     * and return it here.
     */
    long getTag();

    void setTag(long tag);

    long getTime();

    MsgAttachment getAttachment();

    Map<String, Object> getExtension();

    void setExtension(Map<String, Object> extension);

    ContactUser getUser();

    IMessage getLastMessage();

    int getContactSetType();

    int getContactType();

    String getCustomExtension();

    boolean isTop();
}
