/*
 * Presents a stored session row and its latest message as one entry in the recent-contact list for
 * a one-to-one chat. Session-level values come from the SessionEntity: id, unread count, time, pin
 * state and extension JSON. Sender, message id, type and attachment come from the IMessage. Either
 * source may be null, and most getters then fall back to "", 0, null or a default enum. Contact
 * type and set type are looked up through SessionConfigLogic by session id on every call. The
 * status, tag and extension setters store nothing.
 */
package com.velvatra.nimlib.model.wrapper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.imdb.db.entity.SessionEntity;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.constant.MsgStatusEnum;
import com.velvatra.imservice.constant.MsgTypeEnum;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.ContactUser;
import com.velvatra.imservice.model.SessionConfigInfo;
import com.velvatra.imservice.sdk.RecentContact;
import com.velvatra.nimlib.imdb.P2PMessageManager;

import java.util.Map;

import app.util.ImLog;
import app.log.Logger;
import app.session.SessionConfigLogic;
import app.session2.SessionEntityBuilder;

public class P2PDBContactWrapper implements RecentContact {

    /**
     * Both fields are assigned only in the constructor. entity supplies the session data and
     * message supplies the last message, and either may be null.
     */
    private SessionEntity entity;
    private IMessage message;

    public P2PDBContactWrapper(SessionEntity entity, IMessage imessage){
        this.entity = entity;
        this.message = imessage;
    }

    /**
     * Decodes entity.ext as JSON into a ContactUser. If parsing throws, the error is logged and
     * the empty ContactUser created up front is returned instead.
     */
    private ContactUser get(SessionEntity entity){
        // Each AppMethodBeat.i call is paired with an AppMethodBeat.o carrying the same number
        // before every return, so the trace enter/exit pair stays balanced on all paths.
        AppMethodBeat.i(22091);
        ContactUser user = new ContactUser();
        try{
            user = JSON.parseObject(entity.ext, ContactUser.class);
        }catch (Exception e){
            ImLog.log("P2PDBContactWrapper get ContactUser", e.getMessage());
        }
        AppMethodBeat.o(22091);
        return user;
    }


    @Override
    public String getContactId() {
        return entity!=null ? entity.sessionId : "";

    }

    @Override
    public String getFromAccount() {
        AppMethodBeat.i(22092);
        String fromAccount = message == null ? "" : message.getFromAccount();
        AppMethodBeat.o(22092);
        return fromAccount;
    }

    @Override
    public String getFromNick() {
        AppMethodBeat.i(22093);
        String fromNick = message != null ? message.getFromNick() : "";
        AppMethodBeat.o(22093);
        return fromNick;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return SessionTypeEnum.P2P;
    }

    @Override
    public String getRecentMessageId() {
        AppMethodBeat.i(22094);
        String uuid = message != null ? message.getUuid() : "";
        AppMethodBeat.o(22094);
        return uuid;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        AppMethodBeat.i(22095);
        MsgTypeEnum msgTypeEnum = message != null ? message.getMsgType() : MsgTypeEnum.undef;
        AppMethodBeat.o(22095);
        return msgTypeEnum;
    }

    @Override
    public MsgStatusEnum getMsgStatus() {
        return entity!=null && entity.noDisturb != 1?MsgStatusEnum.fail:MsgStatusEnum.success;
    }

    @Override
    public void setMsgStatus(MsgStatusEnum msgStatus) {

    }

    @Override
    public int getUnreadCount() {
        return entity!= null ? entity.unreadCount : 0;
    }

    /**
     * Starts from the stored entity.lastContent. It replaces that with the notifier's summary of
     * the last message when both a notifier and a message exist. An empty result becomes "". If
     * the summary call throws, the exception is logged and the lastContent value still held in
     * content is returned.
     */
    @Override
    public String getContent() {
        AppMethodBeat.i(22096);
        String result = "";
        String content = entity != null ? entity.lastContent : "";
        try {
            if (P2PMessageManager.getInstance().notifier != null) {
                if (message != null) {
                    content = P2PMessageManager.getInstance().notifier.getSummary(message);
                }
            }

            if(!TextUtils.isEmpty(content)){
                result = content;
            }
        }catch (Exception e){
            Logger.error("P2PDBContactWrapper getcontent e :"+e.getMessage());
            result = content;
        }
        AppMethodBeat.o(22096);
        return result;
    }

    @Override
    public long getTag() {
        return 0;
    }

    @Override
    public void setTag(long tag) {

    }

    @Override
    public long getTime() {
        return entity!= null ? entity.lastMsgTimestamp : 0;
    }

    @Override
    public MsgAttachment getAttachment() {
        AppMethodBeat.i(22097);
        MsgAttachment attachment = message != null ? message.getAttachment() : null;
        AppMethodBeat.o(22097);
        return attachment;
    }

    /**
     * Returns null when there is no entity or ext is empty. Otherwise ext is parsed into a new
     * JSON object map on each call, so edits to the returned map do not reach the entity.
     */
    @Override
    public Map<String, Object> getExtension() {
        AppMethodBeat.i(22098);
        if(entity == null || TextUtils.isEmpty(entity.ext)){
            AppMethodBeat.o(22098);
            return null;
        }
        Map<String, Object> extension = JSON.parseObject(entity.ext, JSONObject.class);
        AppMethodBeat.o(22098);
        return extension;
    }

    @Override
    public void setExtension(Map<String, Object> extension) {

    }

    /**
     * Builds the contact from the ext JSON via get, or an empty ContactUser when there is no
     * entity.
     */
    @Override
    public ContactUser getUser() {
        AppMethodBeat.i(22099);
        ContactUser user;
        if(entity!=null){
            user = get(entity);
        }else {
            user = new ContactUser();
        }
        if(entity!=null && !TextUtils.isEmpty(entity.draft)){
            user.accId = entity.draft;
        }
        AppMethodBeat.o(22099);
        return user;
    }

    private String getAccId(){
        AppMethodBeat.i(22100);
        ContactUser user = getUser();
        String accId = user == null ? "" : user.accId;
        AppMethodBeat.o(22100);
        return accId;
    }

    @Override
    public IMessage getLastMessage() {
        return message;
    }


    /**
     * Prefers the sessionType of the session config registered for this session id and falls back
     * to the stored entity.sessionType. entity must be non-null here, because sessionId is read
     * without a check.
     */
    @Override
    public int getContactSetType() {
        AppMethodBeat.i(22101);
        SessionConfigInfo sessionConfigInfo = SessionConfigLogic.getInstance().getSessionConfigById(entity.sessionId);
        int sessionType = sessionConfigInfo == null ? entity.sessionType : sessionConfigInfo.sessionType;
        AppMethodBeat.o(22101);
        return sessionType;
    }

    /**
     * Returns CONFIGURED when SessionConfigLogic holds a config for this session id and NORMAL
     * otherwise. It has the same non-null entity precondition as getContactSetType.
     */
    @Override
    public int getContactType(){
        AppMethodBeat.i(22102);
        SessionConfigInfo sessionConfigInfo = SessionConfigLogic.getInstance().getSessionConfigById(entity.sessionId);
        int contactType = sessionConfigInfo == null ? ContactType.NORMAL : ContactType.CONFIGURED;
        AppMethodBeat.o(22102);
        return contactType;
    }

    @Override
    public String getCustomExtension() {
        return entity == null ? "" :entity.extension;
    }


    public boolean freeDisturb() {
        return entity.sendStatus ==1;
    }

    /**
     * Formats lastMsgTimestamp as a relative date string, or returns "" when there is no entity.
     */
    public String getTimeString(){
        AppMethodBeat.i(22103);
        String timeString = entity != null ? app.chat.ui.DateFormatter.INSTANCE.formatRelativeDate(entity.lastMsgTimestamp) : "";
        AppMethodBeat.o(22103);
        return timeString;
    }

    @Override
    public boolean isTop() {
        return entity!=null && entity.topState == 1;
    }

    /**
     * Returns true only when every listed field matches. That includes the content summary and
     * both config lookups, so each comparison re-runs the notifier and the config queries. Any
     * exception thrown while comparing, such as from a null other or a null entity reaching the
     * config lookups, yields false instead of propagating.
     */
    public boolean isSame(P2PDBContactWrapper other){
        AppMethodBeat.i(22104);
        try{
            if (getContactId().equals(other.getContactId()) &&
                    getSessionType() == other.getSessionType() &&
                    getMsgStatus() == other.getMsgStatus() &&
                    getUnreadCount() == other.getUnreadCount() &&
                    getContent().equals(other.getContent()) &&
                    getTime() == other.getTime() && getContactSetType() == other.getContactSetType() &&
                    getContactType() == other.getContactType() && freeDisturb() == other.freeDisturb() &&
                    isTop() == other.isTop()) {
                AppMethodBeat.o(22104);
                return true;
            }
            AppMethodBeat.o(22104);
            return false;
        }catch (Exception e){
            AppMethodBeat.o(22104);
            return false;
        }

    }
}
