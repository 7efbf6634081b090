/*
 * Abstract base for chat-list message entries, built around an IMMessageWrapper created from one
 * IMessage in the constructor. Sender, session, display and attachment getters all forward to that
 * wrapper. Subclasses only supply getItemType for the multi-item list. Equality and hashing use
 * the database message id, isSameMessage compares uuids, and getSameKey picks yxMessageId before
 * uuid, so each identity check uses its own key.
 */
package com.velvatra.tg.message.msg;

import android.text.TextUtils;

import com.elralix.ui.recycleview.entity.MultiItemEntity;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.MsgAttachment;

import java.io.Serializable;

import app.log.Logger;

public abstract class IMMessageBase implements MultiItemEntity, Serializable {
    /**
     * Package-private so subclasses in this package can read the wrapped message directly;
     * IMMessageText does this in its constructor.
     */
    IMMessageWrapper mIMMessageWrapper;

    public IMMessageBase(IMessage message) {
        mIMMessageWrapper = new IMMessageWrapper(message);
    }

    public String getMsgUuid() {
        return mIMMessageWrapper.getIMMessage().getUuid();
    }

    public String getUserId() {
        return mIMMessageWrapper.getFromAccount();
    }

    public String getSessionId() {
        return mIMMessageWrapper.getSessionId();
    }

    public String getName() {
        return mIMMessageWrapper.getName();
    }

    public String getAvatar() {
        return mIMMessageWrapper.getAvatar();
    }

    public String getAvatarFrame() {
        return mIMMessageWrapper.getAvatarFrame();
    }

    public String getShowTime() {
        return mIMMessageWrapper.getShowTime();
    }

    public boolean isReceived() {
        return mIMMessageWrapper.isReceived();
    }

    public boolean isAdminSend() {
        return mIMMessageWrapper.isAdminSend();
    }

    public IMessage getIMMessage() {
        return mIMMessageWrapper.getIMMessage();
    }

    public MsgAttachment getMsgAttachment() {
        return mIMMessageWrapper.getIMMessage().getAttachment();
    }

    /**
     * Writes into the wrapped IMessage itself rather than into a copy held here, so anything else
     * holding the same IMessage sees the new attachment.
     */
    public void setMsgAttachment(MsgAttachment msgAttachment) {
        mIMMessageWrapper.getIMMessage().setAttachment(msgAttachment);
    }

    public String getDbMsgId() {
        String msg = mIMMessageWrapper.getIMMessage().getDbMsgId();
        TextUtils.isEmpty(msg);
        return msg;
    }

    /**
     * Compares uuids, not database ids; TextUtils.equals also treats two null uuids as equal. A
     * null argument throws.
     */
    public boolean isSameMessage(IMMessageBase message) {
        return TextUtils.equals(message.getMsgUuid(), getMsgUuid());
    }

    /**
     * Swaps only the IMessage. Name, avatar, show time and received flag stay as the wrapper
     * computed them from the first message.
     */
    public void updateMessage(IMessage message) {
        if (mIMMessageWrapper != null) {
            mIMMessageWrapper.setIMMessage(message);
        }
    }

    @Override
    public int hashCode() {
        // Uses the hash of the database id when one is present, otherwise the identity hash from
        // Object.
        String dbMsgId = getDbMsgId();
        if (!TextUtils.isEmpty(dbMsgId)) {
            return dbMsgId.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Two entries are equal only when this one has a non-empty database id and the other has
        // the same id.
        return o instanceof IMMessageBase
                && !TextUtils.isEmpty(getDbMsgId())
                && TextUtils.equals(getDbMsgId(), ((IMMessageBase) o).getDbMsgId());
    }

    /**
     * Builds a dedup key: yxMessageId when it is non-empty, otherwise the uuid. For example, an
     * empty yxMessageId with uuid "u1" gives "u1".
     */
    public String getSameKey() {
        IMessage imMessage = mIMMessageWrapper.getIMMessage();
        // With no IMessage, logs the session and name, then returns an empty key rather than
        // throwing.
        if (imMessage == null) {
            Logger.error("IMMessageBase imMessage=null,sessionId=" + mIMMessageWrapper.getSessionId() + ",name=" + mIMMessageWrapper.getName());
            return "";
        }
        String yxMessageId = imMessage.getYxMessageId();
        if (!TextUtils.isEmpty(yxMessageId)) return yxMessageId;
        return imMessage.getUuid();
    }
}
