/*
 * Adapts an IMessage to the WrappedMessage view, reading the message on each call rather than
 * caching any value. Most getters pass through one IMessage field, while sender uid, message id
 * and send time come from the remote extension map, with fallbacks when the map or a value is
 * missing or of another type. getContentJson builds a per-type JSON string, and getSendState maps
 * the status onto small int codes. Every method except getMessage pairs AppMethodBeat.i and o with
 * one number and calls o before each return.
 */
package app.chat.wrapper;

import android.text.TextUtils;

import app.session2.SessionEntityBuilder;
import app.util.ImLog;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.IAudioAttachment;
import com.velvatra.imservice.attchment.IImageAttachment;
import com.velvatra.imservice.attchment.ILocationAttachment;

import java.util.Map;

import org.json.JSONObject;

public class MessageWrapper2 implements WrappedMessage {
    /**
     * Log tag that getSendState, getMessageId and getSendTime pass to ImLog.
     */
    protected final String TAG = "cwrapper";

    /**
     * Assigned only in the constructor; every getter reads through it.
     */
    private IMessage message;

    public MessageWrapper2(IMessage message) {
        AppMethodBeat.i(1972);
        this.message = message;
        AppMethodBeat.o(1972);
    }

    public IMessage getMessage() {
        return message;
    }

    @Override
    public String getUuid() {
        AppMethodBeat.i(1973);
        String uuid = message.getUuid();
        AppMethodBeat.o(1973);
        return uuid;
    }

    @Override
    public String getSessionId() {
        AppMethodBeat.i(1974);
        String sessionId = message.getSessionId();
        AppMethodBeat.o(1974);
        return sessionId;
    }

    /**
     * Delegates to getSendTime, so a usable sendTime in the extension takes precedence over the
     * message's own time.
     */
    @Override
    public long getTime() {
        AppMethodBeat.i(1975);
        long sendTime = getSendTime();
        AppMethodBeat.o(1975);
        return sendTime;
    }

    /**
     * Returns the extension's uid only when it is a String; a missing map, a missing key or a
     * non-String value such as the number 42 each give an empty string.
     */
    @Override
    public String getSenderUid() {
        AppMethodBeat.i(1976);
        Map<String, Object> extra = message.getRemoteExtension();
        if (extra == null) {
            AppMethodBeat.o(1976);
            return "";
        }
        if (extra.containsKey("uid")) {
            Object uid = extra.get("uid");
            if (uid instanceof String) {
                String str = (String) uid;
                AppMethodBeat.o(1976);
                return str;
            }
            AppMethodBeat.o(1976);
            return "";
        }
        AppMethodBeat.o(1976);
        return "";
    }

    @Override
    public String getFromAccount() {
        AppMethodBeat.i(1977);
        String fromAccount = message.getFromAccount();
        AppMethodBeat.o(1977);
        return fromAccount;
    }

    /**
     * For text, image, location and audio, fields go into a fastjson object, and each attachment
     * is cast to the interface matching its type; type 100 uses the attachment's own toJson(true),
     * and any other type value gives an empty string. Example: a text message whose content is hi
     * yields {"msg":"hi"}.
     */
    @Override
    public String getContentJson() {
        String content;
        AppMethodBeat.i(1978);
        com.alibaba.fastjson.JSONObject jo = new com.alibaba.fastjson.JSONObject();
        switch (message.getMsgType().getValue()) {
            case 0: // text
                jo.put("msg", message.getContent());
                content = jo.toJSONString();
                break;
            case 1: // image
                IImageAttachment image = (IImageAttachment) message.getAttachment();
                jo.put("w", image.getWidth());
                jo.put("h", image.getHeight());
                jo.put("thumbPath", image.getThumbUrl());
                jo.put("path", image.getPath());
                jo.put("url", image.getUrl());
                content = jo.toJSONString();
                break;
            case 4: // location
                ILocationAttachment location = (ILocationAttachment) message.getAttachment();
                jo.put("address", location.getAddress());
                jo.put("lat", location.getLatitude());
                jo.put("lng", location.getLongitude());
                content = jo.toJSONString();
                break;
            case 2: // audio
                IAudioAttachment audio = (IAudioAttachment) message.getAttachment();
                jo.put("dur", audio.getDuration());
                jo.put("url", audio.getUrl());
                jo.put("path", audio.getPath());
                jo.put("thumbPath", audio.getThumbPath());
                content = jo.toJSONString();
                break;
            case 100: // custom attachment
                content = message.getAttachment().toJson(true);
                break;
            default:
                content = "";
                break;
        }
        AppMethodBeat.o(1978);
        return content;
    }

    @Override
    public int getMsgTypeValue() {
        AppMethodBeat.i(1979);
        int value = message.getMsgType().getValue();
        AppMethodBeat.o(1979);
        return value;
    }

    /**
     * Maps fail to 2, sending to 0 and success to 1; any other status returns 4 and logs its raw
     * value, so 3 is never produced here.
     */
    @Override
    public int getSendState() {
        int state;
        AppMethodBeat.i(1980);
        switch (message.getStatus()) {
            case fail:
                state = 2;
                break;
            case sending:
                state = 0;
                break;
            case success:
                state = 1;
                break;
            default:
                state = 4;
                ImLog.log(TAG, "getMsgSendState : " + message.getStatus().getValue());
                break;
        }
        AppMethodBeat.o(1980);
        return state;
    }

    /**
     * 1 when the message reports remote read, otherwise 0.
     */
    @Override
    public int getReadState() {
        AppMethodBeat.i(1981);
        if (message.isRemoteRead()) {
            AppMethodBeat.o(1981);
            return 1;
        }
        AppMethodBeat.o(1981);
        return 0;
    }

    /**
     * The type is worked out by SessionEntityBuilder from the remote extension map, not from a
     * field of the message.
     */
    @Override
    public int getSessionType() {
        AppMethodBeat.i(1982);
        int sessionType = SessionEntityBuilder.getInstance().getSessionType(message.getRemoteExtension());
        AppMethodBeat.o(1982);
        return sessionType;
    }

    /**
     * A missing config counts as enabled; otherwise the config's enableUnreadCount flag decides.
     */
    @Override
    public boolean isUnreadCountEnabled() {
        AppMethodBeat.i(1983);
        boolean z = message.getConfig() == null || message.getConfig().enableUnreadCount;
        AppMethodBeat.o(1983);
        return z;
    }

    /**
     * Any exception while reading messageId, such as a missing map or a non-String value, is
     * logged and yields an empty string; a missing key yields null, since get returns null and the
     * cast lets it through.
     */
    public String getMessageId() {
        String id;
        AppMethodBeat.i(1989);
        try {
            id = (String) message.getRemoteExtension().get("messageId");
        } catch (Exception e) {
            ImLog.log(TAG, "getSessionType : " + e.getMessage());
            id = "";
        }
        AppMethodBeat.o(1989);
        return id;
    }

    /**
     * Starts from message.getTime and replaces it with the extension's sendTime when present: a
     * String is parsed with Long.parseLong, anything else is cast to Long. Example: "12345" gives
     * 12345, while an Integer 5 or unparseable text throws, the exception is caught, and the
     * original time is kept. The failure is logged only when getMessageId is non-empty.
     */
    private long getSendTime() {
        long time;
        AppMethodBeat.i(1991);
        time = message.getTime();
        try {
            Map<String, Object> extension = message.getRemoteExtension();
            Object sendTime = extension.get("sendTime");
            if (sendTime != null) {
                time = sendTime instanceof String ? Long.parseLong((String) extension.get("sendTime")) : ((Long) extension.get("sendTime")).longValue();
            }
        } catch (Exception e) {
            if (!TextUtils.isEmpty(getMessageId())) {
                ImLog.log(TAG, "id: " + message.getUuid() + " sendTime : " + e.getMessage());
            }
        }
        AppMethodBeat.o(1991);
        return time;
    }

    /**
     * org.json object, a separate library from the fastjson objects built in getContentJson.
     */
    private JSONObject extras = new JSONObject();

}
