/*
 * Converts the JSON content of an IM message's attachment into a typed message, chosen by its
 * "type" field; types 151 and 104 are registered.
 */
package com.velvatra.tg.message;

import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.velvatra.imservice.IMessage;
import com.velvatra.nimlib.attachment.BaseAttachment;
import com.velvatra.tg.message.entity.message.BaseTgMessage;
import com.velvatra.tg.message.entity.message.InteractionMessage;
import com.velvatra.tg.message.entity.message.SystemNotificationMessage;

import org.json.JSONObject;

public class TgMessageParser {
    private static final String TYPE_KEY = "type";

    private static TgMessageParser instance;

    private final SparseArray<Class<? extends BaseTgMessage>> messageClasses;

    private MessageParserHelper helper = new MessageParserHelper();

    private TgMessageParser() {
        messageClasses = new SparseArray<>();

        messageClasses.put(151, InteractionMessage.class);
        messageClasses.put(104, SystemNotificationMessage.class);
    }

    public static TgMessageParser getInstance() {
        // The instance is created lazily on the first call.
        if (instance == null) {
            instance = new TgMessageParser();
        }

        return instance;
    }

    public BaseTgMessage parse(IMessage imMessage) {
        // The attachment must be a BaseAttachment. This cast sits outside the try, so a failure
        // here reaches the caller.
        String content = ((BaseAttachment) imMessage.getAttachment()).getMsgContent();

        BaseTgMessage message = null;
        try {
            JSONObject contentJson = new JSONObject(content);
            int type = contentJson.getInt(TYPE_KEY);

            // org.json reads the type and fastjson binds the content. Invalid JSON, or a missing
            // or non-integer type, lands in the catch, and parse returns null.
            message = JSON.parseObject(content,messageClasses.get(type));
        } catch (Exception e) {

        }

        return message;
    }
}
