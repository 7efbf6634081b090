/*
 * Turns a JSON message body into an attachment for chat-room messages. filter records the sender
 * account and accepts only ChatRoom sessions. parse then uses that stored account, so filter must
 * run on the same instance before parse for the account to match the message. parse tries a
 * supported pattern first, then a registered custom type, and otherwise falls back to whichever
 * parser the JSON fields point to.
 */
package com.velvatra.tg.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.attchment.MsgAttachmentParser;
import com.velvatra.imservice.constant.SessionTypeEnum;
import app.log.Logger;

public class CropCustomAttachParser implements MsgAttachmentParser {
    /**
     * Written by filter and read by parse; it holds the sender of the last filtered message.
     */
    private String fromAccount;

    public static CropCustomAttachParser newInstance() {
        AppMethodBeat.i(21422);
        CropCustomAttachParser cropCustomAttachParser = new CropCustomAttachParser();
        AppMethodBeat.o(21422);
        return cropCustomAttachParser;
    }

    @Override
    public boolean filter(IMessage message) {
        AppMethodBeat.i(21423);
        this.fromAccount = message.getFromAccount();
        boolean isChatRoom = message.getSessionType() == SessionTypeEnum.ChatRoom;
        AppMethodBeat.o(21423);
        return isChatRoom;
    }

    @Override
    public MsgAttachment parse(String content) {
        AppMethodBeat.i(21424);
        int type = 0;
        int patternId = 0;
        JSONObject jsonObject = null;
        JSONObject patternObject = null;
        // If an error occurs after the JSON parses, jsonObject stays set, and parsing continues
        // with whatever type and patternId were read before the error.
        try {
            jsonObject = JSONObject.parseObject(content);
            type = jsonObject.getIntValue("type");
            if (jsonObject.containsKey("pattern")) {
                patternObject = jsonObject.getJSONObject("pattern");
                patternId = patternObject.getIntValue("patternId");
            }
        } catch (Exception e) {
            Logger.e("CropCustomAttachParser pattern process error " + e.getMessage() + " , content = " + content);
        }
        // Content that did not parse into a JSON object ends here with null.
        if (jsonObject == null) {
            AppMethodBeat.o(21424);
            return null;
        }
        // A supported pattern wins even when type is also set. If the pattern parser returns null,
        // the type-based paths below still run.
        if (patternObject != null && PatternParser.getInstance().isSupportedPattern(patternId)) {
            MsgAttachment patternAttachment = PatternParser.getInstance().parse(jsonObject);
            if (patternAttachment != null) {
                AppMethodBeat.o(21424);
                return patternAttachment;
            }
        }
        MsgAttachment attachment;
        // Example: type 5, when CustomAttachmentParser has it, returns that parser's result. If
        // that result is null, attachment stays null and is returned at the end without trying the
        // pattern parser.
        if (type != 0 && CustomAttachmentParser.getInstance().hasType(type)) {
            attachment = CustomAttachmentParser.getInstance().parse(jsonObject, type, this.fromAccount);
            if (attachment != null) {
                AppMethodBeat.o(21424);
                return attachment;
            }
        } else if (patternObject != null && patternId != 0) {
            attachment = PatternParser.getInstance().parse(jsonObject);
        } else {
            attachment = CustomAttachmentParser.getInstance().parse(jsonObject, type, this.fromAccount);
        }
        AppMethodBeat.o(21424);
        return attachment;
    }

    /**
     * Returns true when the stored sender equals the listed account, when is_admin_send is "1",
     * when notify_type is non-empty, or when both name and avatar are non-empty. Otherwise it
     * returns false, and content that fails to parse also gives false.
     */
    private boolean checkIsDefaultCustomAttachment(String content) {
        AppMethodBeat.i(21425);
        if (TextUtils.equals(this.fromAccount, "80_80000002")) {
            AppMethodBeat.o(21425);
            return true;
        }
        try {
            JSONObject jsonObject = JSONObject.parseObject(content);
            if (!TextUtils.equals(jsonObject.getString("is_admin_send"), "1")) {
                if (!TextUtils.isEmpty(jsonObject.getString("notify_type"))) {
                    AppMethodBeat.o(21425);
                    return true;
                }
                String name = jsonObject.getString("name");
                String avatar = jsonObject.getString("avatar");
                if (!TextUtils.isEmpty(name)) {
                    if (!TextUtils.isEmpty(avatar)) {
                        AppMethodBeat.o(21425);
                        return true;
                    }
                }
                AppMethodBeat.o(21425);
                return false;
            }
            AppMethodBeat.o(21425);
            return true;
        } catch (Exception e) {
            AppMethodBeat.o(21425);
            return false;
        }
    }
}
