/*
 * Adapts an SDK recent-contact record to the app's RecentContact interface. SDK enums are
 * converted to app enums by their numeric values, and attachments are mapped back to app
 * attachment types. Getters fall back to defaults when no record is wrapped: empty strings, 0,
 * SessionTypeEnum.None, MsgTypeEnum.undef or null. Several members return fixed values regardless
 * of the record. getLastMessage turns the recent message id into a lookup through
 * IMMessageManager.
 */
package com.velvatra.nimlib.model.wrapper;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.constant.MsgStatusEnum;
import com.velvatra.imservice.constant.MsgTypeEnum;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.ContactUser;
import com.velvatra.imservice.sdk.RecentContact;
import com.velvatra.nimlib.IMMessageManager;
import com.velvatra.nimlib.attachment.BaseAttachment;
import com.velvatra.nimlib.parser.BaseAttachmentParser;
import app.attachment.AttachmentFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecentContactWrapper implements RecentContact {
    /**
     * Supplied by the constructor with no null check; the getters test it on every call.
     */
    private com.netease.nimlib.sdk.msg.model.RecentContact mRecentContact;

    public RecentContactWrapper(com.netease.nimlib.sdk.msg.model.RecentContact recentContact) {
        mRecentContact = recentContact;
    }

    /**
     * Gives callers the wrapped SDK record itself, for code that needs the SDK type.
     */
    public com.netease.nimlib.sdk.msg.model.RecentContact getRecentContact() {
        return mRecentContact;
    }

    @Override
    public String getContactId() {
        AppMethodBeat.i(22132);
        String contactID = "";
        if (null != mRecentContact) {
            contactID = mRecentContact.getContactId();
        }
        AppMethodBeat.o(22132);
        return contactID;
    }

    /**
     * Fixed at 0 for every record, like getContactSetType.
     */
    @Override
    public int getContactType() {
        return 0;
    }

    @Override
    public String getFromAccount() {
        AppMethodBeat.i(22133);
        String fromAccount = "";
        if (null != mRecentContact) {
            fromAccount = mRecentContact.getFromAccount();
        }
        AppMethodBeat.o(22133);
        return fromAccount;
    }

    /**
     * Returns an empty string whenever the sender account is null or empty, even if the record
     * holds a nickname, so a nick is never returned without an account.
     */
    @Override
    public String getFromNick() {
        AppMethodBeat.i(22134);
        if (TextUtils.isEmpty(getFromAccount())) {
            AppMethodBeat.o(22134);
            return "";
        }

        String fromNick = "";
        if (null != mRecentContact) {
            fromNick = mRecentContact.getFromNick();
        }
        AppMethodBeat.o(22134);
        return fromNick;
    }

    /**
     * Looks up the app enum by the SDK enum's value; a missing record or session type yields None
     * rather than null.
     */
    @Override
    public SessionTypeEnum getSessionType() {
        AppMethodBeat.i(22135);
        if (mRecentContact != null && mRecentContact.getSessionType() != null) {
            SessionTypeEnum sessionTypeEnum = SessionTypeEnum.typeOfValue(mRecentContact.getSessionType().getValue());
            AppMethodBeat.o(22135);
            return sessionTypeEnum;
        }
        AppMethodBeat.o(22135);
        return SessionTypeEnum.None;
    }

    @Override
    public String getRecentMessageId() {
        AppMethodBeat.i(22136);
        String recentMessageId = "";
        if (null != mRecentContact) {
            recentMessageId = mRecentContact.getRecentMessageId();
        }
        AppMethodBeat.o(22136);
        return recentMessageId;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        AppMethodBeat.i(22137);
        if (mRecentContact != null && mRecentContact.getMsgType() != null) {
            MsgTypeEnum msgTypeEnum = MsgTypeEnum.msgTypeOfValue(mRecentContact.getMsgType().getValue());
            AppMethodBeat.o(22137);
            return msgTypeEnum;
        }
        AppMethodBeat.o(22137);
        return MsgTypeEnum.undef;
    }

    /**
     * Unlike the other enum getters, this falls back to null, so callers must handle a null
     * status.
     */
    @Override
    public MsgStatusEnum getMsgStatus() {
        AppMethodBeat.i(22138);
        if (mRecentContact != null && mRecentContact.getMsgStatus() != null) {
            MsgStatusEnum msgStatusEnum = MsgStatusEnum.statusOfValue(mRecentContact.getMsgStatus().getValue());
            AppMethodBeat.o(22138);
            return msgStatusEnum;
        }
        AppMethodBeat.o(22138);
        return null;
    }

    /**
     * Converts by value into the SDK enum, and a null argument clears the record's status. The
     * record is dereferenced without a null check, so a record must be wrapped before this is
     * called.
     */
    @Override
    public void setMsgStatus(MsgStatusEnum msgStatus) {
        AppMethodBeat.i(22139);
        if (null != msgStatus) {
            mRecentContact.setMsgStatus(com.netease.nimlib.sdk.msg.constant.MsgStatusEnum.statusOfValue(msgStatus.getValue()));
        } else {
            mRecentContact.setMsgStatus(null);
        }
        AppMethodBeat.o(22139);
    }

    /**
     * Fixed at false for every record.
     */
    @Override
    public boolean isTop() {
        return false;
    }

    @Override
    public int getUnreadCount() {
        AppMethodBeat.i(22140);

        int count = 0;
        if (null != mRecentContact) {
            count = mRecentContact.getUnreadCount();
        }
        AppMethodBeat.o(22140);
        return count;
    }

    @Override
    public String getContent() {
        AppMethodBeat.i(22141);
        String content = "";
        if (null != mRecentContact) {
            content = mRecentContact.getContent();
        }
        AppMethodBeat.o(22141);
        return content;
    }

    /**
     * Returns 0 when no record is wrapped, like getTag and getUnreadCount.
     */
    @Override
    public long getTime() {
        AppMethodBeat.i(22142);
        long time = 0;
        if (null != mRecentContact) {
            time = mRecentContact.getTime();
        }
        AppMethodBeat.o(22142);
        return time;
    }

    /**
     * An SDK attachment that is a MsgAttachmentImpl carries an app attachment in its msgAttachment
     * field, and that attachment is unwrapped. A generic BaseAttachment is then re-parsed by
     * BaseAttachmentParser into its specific type. Any other SDK attachment goes to
     * AttachmentFactory.createImpl for conversion.
     */
    @Override
    public MsgAttachment getAttachment() {
        AppMethodBeat.i(22143);
        if (null == mRecentContact) {
            AppMethodBeat.o(22143);
            return null;
        }

        com.netease.nimlib.sdk.msg.attachment.MsgAttachment attachment = mRecentContact.getAttachment();
        if (attachment instanceof MsgAttachmentImpl) {
            MsgAttachment msgAttachment = ((MsgAttachmentImpl) attachment).msgAttachment;
            if (msgAttachment instanceof BaseAttachment) {
                msgAttachment = BaseAttachmentParser.getInstance().parse((BaseAttachment) msgAttachment);
            }

            AppMethodBeat.o(22143);
            return msgAttachment;
        }

        AppMethodBeat.o(22143);
        return AttachmentFactory.createImpl(attachment);
    }

    /**
     * Fixed empty string; the record's extension map is reached through getExtension instead.
     */
    @Override
    public String getCustomExtension() {
        return "";
    }

    @Override
    public void setTag(long tag) {
        AppMethodBeat.i(22144);
        if (null != mRecentContact) {
            mRecentContact.setTag(tag);
        }
        AppMethodBeat.o(22144);
    }

    @Override
    public long getTag() {
        AppMethodBeat.i(22145);
        long tag = 0;
        if (null != mRecentContact) {
            tag = mRecentContact.getTag();
        }
        AppMethodBeat.o(22145);
        return tag;
    }

    /**
     * Returns the record's map, or null when no record is wrapped.
     */
    @Override
    public Map<String, Object> getExtension() {
        AppMethodBeat.i(22146);
        Map<String, Object> map = null;
        if (null != mRecentContact) {
            map = mRecentContact.getExtension();
        }
        AppMethodBeat.o(22146);
        return map;
    }

    @Override
    public void setExtension(Map<String, Object> newExtension) {
        AppMethodBeat.i(22147);
        if (null != mRecentContact) {
            mRecentContact.setExtension(newExtension);
        }
        AppMethodBeat.o(22147);
    }

    /**
     * Fixed null: this wrapper builds no ContactUser.
     */
    @Override
    public ContactUser getUser() {
        return null;
    }

    @Override
    public int getContactSetType() {
        return 0;
    }

    /**
     * The recent message id serves as the uuid for a one-element batch lookup. An empty id,
     * including the empty string returned when no record is wrapped, returns null without
     * querying. An empty or null result also gives null, and only the first returned message is
     * used.
     */
    @Override
    public IMessage getLastMessage() {
        AppMethodBeat.i(22148);
        String recentMessageId = getRecentMessageId();
        if (TextUtils.isEmpty(recentMessageId)) {
            AppMethodBeat.o(22148);
            return null;
        }

        List<String> uuids = new ArrayList<>(1);
        uuids.add(recentMessageId);
        List<IMessage> messages = IMMessageManager.getInstance().getMessagesByUuids(uuids);
        if (null != messages && !messages.isEmpty()) {
            IMessage msg = messages.get(0);
            AppMethodBeat.o(22148);
            return msg;
        }

        AppMethodBeat.o(22148);
        return null;
    }
}
