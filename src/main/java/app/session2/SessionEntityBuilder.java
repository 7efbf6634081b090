/*
 * Builds SessionEntity rows in three ways: from a SessionModel, from a stored session plus
 * SessionConfigInfo, or from a MessageEntity. It also merges a message's user fields into a
 * session's ext JSON string. The message-based paths parse the message's ext text with fastjson.
 * For messages that MessageUtil.isSelfMessage accepts, they read the "...To"/"to..." keys;
 * otherwise they read the plain keys or the sender fields. A single instance comes from
 * getInstance, and its PreviewProvider must be set through setPreviewProvider before fromMessage
 * or getPreviewText run.
 */
package app.session2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.imdb.db.entity.SessionEntity;
import com.elralix.imdb.im.apimodel.ImUserModel;
import com.elralix.imdb.im.apimodel.ImVisUserModel;
import com.elralix.imdb.im.apimodel.SessionModel;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.model.SessionConfigInfo;

import java.util.HashMap;
import java.util.Map;

import app.session.SessionConfigLogic;
import app.session.TopSessionLogic;

import app.util.ImLog;
import app.util.MessageUtil;

import app.util4.NumberParser;

public class SessionEntityBuilder {

    /**
     * This is set lazily by getInstance and is written nowhere else in this class.
     */
    private static SessionEntityBuilder instance;
    /**
     * This stays null until setPreviewProvider is called, and getPreviewText dereferences it with
     * no check.
     */
    private PreviewProvider previewProvider = null;

    private String TAG = "SessionEntityBuilder";

    private SessionEntityBuilder() {
    }

    /**
     * The first call, while instance is null, creates the builder; later calls return the stored
     * one.
     */
    public static SessionEntityBuilder getInstance() {
        AppMethodBeat.i(3066);
        if (instance == null) {
            instance = new SessionEntityBuilder();
        }
        SessionEntityBuilder sessionEntityBuilder = instance;
        AppMethodBeat.o(3066);
        return sessionEntityBuilder;
    }

    /**
     * JSON.parseObject runs outside any try, so a parse failure reaches the caller. Only the
     * lookup in the Map overload is guarded.
     */
    public int getSessionType(String ext) {
        AppMethodBeat.i(3067);
        int sessionType = getSessionType(JSON.parseObject(ext));
        AppMethodBeat.o(3067);
        return sessionType;
    }

    /**
     * This returns 0 when the key is absent and also when anything in the try throws. That
     * includes a null map, which throws on containsKey, is logged and yields 0.
     */
    public int getSessionType(Map ext) {
        AppMethodBeat.i(3068);
        int sessionType = 0;
        try {
            if (ext.containsKey("sessionType")) {
                // Worked cases: "3" goes through NumberParser.parseInt and 3 is returned as is. A
                // Long fails the Integer cast and a null value fails on intValue(); both are
                // caught and give 0.
                sessionType = ext.get("sessionType") instanceof String ? NumberParser.parseInt((String) ext.get("sessionType")) : ((Integer) ext.get("sessionType")).intValue();
            }
        } catch (Exception e) {
            ImLog.log("getSessionType", "getSessionType : " + e.getMessage());
        }
        AppMethodBeat.o(3068);
        return sessionType;
    }

    /**
     * A null model yields a fresh SessionEntity with none of these fields assigned. createTime and
     * lastMsgTimestamp both take the model's timestamp.
     */
    public SessionEntity toSessionEntity(SessionModel sessionModel) {
        AppMethodBeat.i(3069);
        SessionEntity entity = new SessionEntity();
        if (sessionModel != null) {
            entity.sessionId = sessionModel.sessionId;
            entity.title = sessionModel.getUid();
            // title receives the uid and draft receives the other account id. The no-disturb flag
            // goes to sendStatus as 1 or 0, while noDisturb itself is set to the constant 1.
            entity.draft = sessionModel.getOtherAccId();
            entity.sessionType = sessionModel.sessionType;
            entity.createTime = sessionModel.timestamp;
            entity.topState = sessionModel.top ? 1 : 0;
            entity.sendStatus = sessionModel.isNoDisturb ? 1 : 0;
            entity.lastContent = sessionModel.lastContent;
            entity.lastMsgTimestamp = sessionModel.timestamp;
            entity.noDisturb = 1;
            entity.unreadCount = sessionModel.unreadCount;
            entity.updateTime = 0;
            entity.msgCount = 1;
            entity.lastMsgType = 1;
            // ext becomes the JSON text of anotherUser.
            entity.ext = JSON.toJSONString(sessionModel.anotherUser);
        }
        AppMethodBeat.o(3069);
        return entity;
    }

    /**
     * confInfo is read only when oldSessionEntity is non-null, so there it must not be null. With
     * a null old entity, a blank entity comes back. title and draft are never set on this path.
     */
    public SessionEntity buildFromConfig(SessionEntity oldSessionEntity, SessionConfigInfo confInfo, int unreadCount) {
        AppMethodBeat.i(3070);
        SessionEntity entity = new SessionEntity();
        if (oldSessionEntity != null) {
            entity.sessionId = confInfo.sessionId;
            entity.sessionType = 0;
            entity.createTime = oldSessionEntity.createTime;
            // Creation time, last content and last timestamp carry over from the old row.
            // sessionType is reset to 0, and the top flag is asked of SessionConfigLogic afresh.
            entity.topState = SessionConfigLogic.getInstance().isTopSession(confInfo.sessionId) ? 1 : 0;
            entity.sendStatus = confInfo.noDisturb;
            entity.lastContent = oldSessionEntity.lastContent;
            entity.lastMsgTimestamp = oldSessionEntity.lastMsgTimestamp;
            entity.noDisturb = 1;
            entity.unreadCount = unreadCount;
            entity.updateTime = 0;
            entity.msgCount = 1;
            entity.lastMsgType = 0;
            ImVisUserModel user = new ImVisUserModel();
            user.avatar = confInfo.avatar;
            user.nickname = confInfo.nickname;
            // The old row's ext text is kept as a string inside the new ext through lastRecentExt.
            user.lastRecentExt = oldSessionEntity.ext;
            setExt(entity, user);
        }
        AppMethodBeat.o(3070);
        return entity;
    }

    /**
     * If serialization throws, the error is logged and entity.ext keeps whatever it held before.
     */
    private void setExt(SessionEntity entity, ImUserModel user) {
        AppMethodBeat.i(3071);
        try {
            entity.ext = JSON.toJSONString(user);
        } catch (Exception e) {
            ImLog.log("SessionEntityBuilder setExt", e.getMessage());
        }
        AppMethodBeat.o(3071);
    }

    /**
     * A null message yields a blank entity.
     */
    public SessionEntity fromMessage(MessageEntity messageEntity) {
        AppMethodBeat.i(3072);
        SessionEntity session = new SessionEntity();
        if (messageEntity != null) {
            // This parsed map feeds fillOtherAccId and fillExt. getTargetUid and getSessionType
            // each parse messageEntity.ext again on their own.
            JSONObject ext = JSON.parseObject(messageEntity.ext);
            session.sessionId = messageEntity.sessionId;
            session.title = getTargetUid(messageEntity);
            fillOtherAccId(session, messageEntity, ext);
            session.sessionType = getSessionType(messageEntity.ext);
            session.createTime = messageEntity.msgTimestamp;
            session.topState = SessionConfigLogic.getInstance().isTopSession(messageEntity.sessionId) ? 1 : 0;
            // Here sendStatus records membership in TopSessionLogic, while topState comes from
            // SessionConfigLogic.
            session.sendStatus = TopSessionLogic.getTopInstance().containsTopSession(messageEntity.sessionId) ? 1 : 0;
            // This throws unless setPreviewProvider has run first.
            session.lastContent = getPreviewText(messageEntity);
            session.lastMsgTimestamp = messageEntity.msgTimestamp;
            session.noDisturb = 1;
            // A session built from one message starts with an unread count of 1.
            session.unreadCount = 1;
            session.updateTime = 0;
            session.msgCount = 1;
            session.lastMsgType = 1;
            fillExt(session, messageEntity, ext);
        }
        AppMethodBeat.o(3072);
        return session;
    }

    /**
     * For own messages, the ext holds the recipient's fields. Otherwise, the message ext is stored
     * unchanged.
     */
    private void fillExt(SessionEntity sessionEntity, MessageEntity messageEntity, Map ext) {
        AppMethodBeat.i(3073);
        if (ext == null) {
            // This exit also calls AppMethodBeat.o with 3073, matching the i call above, and
            // sessionEntity.ext is left untouched.
            AppMethodBeat.o(3073);
            return;
        }
        try {
            if (MessageUtil.isSelfMessage(messageEntity)) {
                // For own messages the session shows the recipient, taken from the "...To" keys
                Map map = new HashMap();
                // All eight keys are always written, using "" for missing ones. For example, ext
                // {"nameTo":"x","toUid":123} gives nickname "x", uid "123" and empty strings for
                // the rest.
                map.put("avatar", getStringValue(ext, "avatarTo"));
                map.put("avatarFrame", getStringValue(ext, "avatarFrameTo"));
                map.put("nickname", getStringValue(ext, "nameTo"));
                map.put("diamondVipLevel", getStringValue(ext, "diamondVipLevelTo"));
                map.put("diamondVipName", getStringValue(ext, "diamondVipNameTo"));
                map.put("uid", getStringValue(ext, "toUid"));
                map.put("userId", getStringValue(ext, "toUserId"));
                map.put("accId", getStringValue(ext, "toAccId"));
                sessionEntity.ext = JSON.toJSONString(map);
            } else {
                // This re-serializes the sender's own ext, so every key in the message ext passes
                // through.
                sessionEntity.ext = JSON.toJSONString(ext);
            }
        } catch (Exception e) {
            ImLog.log("session fillExt", e.getMessage());
        }
        AppMethodBeat.o(3073);
    }

    /**
     * Numbers come back as text (5 becomes "5", 1.5 becomes "1.5"), and Booleans become "1" or
     * "0". A missing key, a null value or any other type, such as a nested object, gives "".
     */
    private String getStringValue(Map<String, Object> map, String key) {
        AppMethodBeat.i(3074);
        if (!map.containsKey(key)) {
            AppMethodBeat.o(3074);
            return "";
        }
        Object value = map.get(key);
        String result = "";
        if (value instanceof String) {
            result = (String) value;
        } else if (value instanceof Number) {
            result = String.valueOf(value);
        } else if (value instanceof Boolean) {
            result = ((Boolean) value).booleanValue() ? "1" : "0";
        }
        AppMethodBeat.o(3074);
        return result;
    }

    /**
     * This shares its pattern with getDiamondVipName, getAvatar and getAvatarFrame. The plain key
     * is read first, then for own messages it is replaced by the "...To" key inside the try.
     */
    private String getDiamondVipLevel(MessageEntity message) {
        AppMethodBeat.i(3075);
        Map ext = JSON.parseObject(message.ext);
        String diamondVipLevelTo = (String) ext.get("diamondVipLevel");
        try {
            if (MessageUtil.isSelfMessage(message)) {
                // An own message that lacks the "To" key gets null here, and buildExtJson then
                // skips the field.
                diamondVipLevelTo = (String) ext.get("diamondVipLevelTo");
            }
        } catch (Exception e) {
            ImLog.log("getDiamondVipLevel", e.getMessage());
        }
        AppMethodBeat.o(3075);
        return diamondVipLevelTo;
    }

    private String getDiamondVipName(MessageEntity message) {
        AppMethodBeat.i(3076);
        Map ext = JSON.parseObject(message.ext);
        String diamondVipNameTo = (String) ext.get("diamondVipName");
        try {
            if (MessageUtil.isSelfMessage(message)) {
                diamondVipNameTo = (String) ext.get("diamondVipNameTo");
            }
        } catch (Exception e) {
            ImLog.log("getDiamondVipName", e.getMessage());
        }
        AppMethodBeat.o(3076);
        return diamondVipNameTo;
    }

    private String getAvatar(MessageEntity message) {
        AppMethodBeat.i(3077);
        Map ext = JSON.parseObject(message.ext);
        String avatarTo = (String) ext.get("avatar");
        try {
            if (MessageUtil.isSelfMessage(message)) {
                avatarTo = (String) ext.get("avatarTo");
            }
        } catch (Exception e) {
            ImLog.log("getAvatar", e.getMessage());
        }
        AppMethodBeat.o(3077);
        return avatarTo;
    }

    private String getAvatarFrame(MessageEntity message) {
        AppMethodBeat.i(3078);
        Map ext = JSON.parseObject(message.ext);
        String avatarFrameTo = (String) ext.get("avatarFrame");
        try {
            if (MessageUtil.isSelfMessage(message)) {
                avatarFrameTo = (String) ext.get("avatarFrameTo");
            }
        } catch (Exception e) {
            ImLog.log("getAvatarFrame", e.getMessage());
        }
        AppMethodBeat.o(3078);
        return avatarFrameTo;
    }

    /**
     * This uses toUid only for an own message whose ext has that key; every other case falls back
     * to senderUid.
     */
    private String getTargetUid(MessageEntity messageEntity) {
        String targetUid;
        AppMethodBeat.i(3079);
        Map ext = JSON.parseObject(messageEntity.ext);
        String senderUid = messageEntity.senderUid;
        if (!MessageUtil.isSelfMessage(messageEntity) || ext == null || !ext.containsKey("toUid")) {
            targetUid = senderUid;
        } else {
            targetUid = (String) ext.get("toUid");
        }
        AppMethodBeat.o(3079);
        return targetUid;
    }

    /**
     * An own message without toAccId leaves draft unchanged, while other messages always use
     * senderAccId.
     */
    private void fillOtherAccId(SessionEntity sessionEntity, MessageEntity messageEntity, Map ext) {
        AppMethodBeat.i(3080);
        if (MessageUtil.isSelfMessage(messageEntity)) {
            if (ext != null && ext.containsKey("toAccId")) {
                sessionEntity.draft = (String) ext.get("toAccId");
            }
        } else {
            sessionEntity.draft = messageEntity.senderAccId;
        }
        AppMethodBeat.o(3080);
    }

    public void setPreviewProvider(PreviewProvider previewProvider) {
        this.previewProvider = previewProvider;
    }

    /**
     * This delegates to previewProvider, which must be set first.
     */
    public String getPreviewText(MessageEntity messageEntity) {
        AppMethodBeat.i(3081);
        String previewText = this.previewProvider.getPreviewText(messageEntity);
        AppMethodBeat.o(3081);
        return previewText;
    }

    /**
     * A failed parse or a null result starts the merge from an empty map. Either way, the message
     * values are laid over the session's existing ext.
     */
    public String buildExtJson(SessionEntity sessionEntity, MessageEntity messageEntity) {
        Map map;
        AppMethodBeat.i(3082);
        try {
            map = JSON.parseObject(sessionEntity.ext);
        } catch (Exception e) {
            ImLog.log(this.TAG, "e :" + e.getMessage());
            map = null;
        }
        if (map == null) {
            map = new HashMap();
            ImLog.log(this.TAG, this.TAG + " sessionEntity.ext null");
        }
        String diamondVipLevel = getDiamondVipLevel(messageEntity);
        String diamondVipName = getDiamondVipName(messageEntity);
        String avatar = getAvatar(messageEntity);
        String avatarFrame = getAvatarFrame(messageEntity);
        String targetUid = getTargetUid(messageEntity);
        // Empty or null values never overwrite an existing key. For example, an old ext
        // {"avatar":"a1","uid":"9"} plus another user's message with ext {"avatar":"a2"} and
        // senderUid "5" gives avatar "a2" and uid "5".
        if (!TextUtils.isEmpty(diamondVipLevel)) {
            map.put("diamondVipLevel", diamondVipLevel);
        }
        if (!TextUtils.isEmpty(diamondVipName)) {
            map.put("diamondVipName", diamondVipName);
        }
        if (!TextUtils.isEmpty(avatar)) {
            map.put("avatar", avatar);
        }
        if (!TextUtils.isEmpty(avatarFrame)) {
            map.put("avatarFrame", avatarFrame);
        }
        if (!TextUtils.isEmpty(targetUid)) {
            map.put("uid", targetUid);
        }
        // The merged JSON is only returned, not stored; the caller must assign it to
        // sessionEntity.ext.
        String json = JSON.toJSONString(map);
        AppMethodBeat.o(3082);
        return json;
    }

    /**
     * Implementations turn a message into the preview text that fromMessage stores in lastContent,
     * with one overload per message type.
     */
    public interface PreviewProvider {
        String getPreviewText(MessageEntity messageEntity);

        String getPreviewText(IMessage iMessage);
    }
}
