/*
 * Builds a chat message attachment from a JSON payload and a numeric type. parse looks the type up
 * in a static table that the private constructor fills when getInstance first runs, and creates
 * the registered class by reflection. If no class matches, it falls back to
 * DefaultCustomAttachment when shouldUseDefault accepts the payload. The chosen attachment then
 * fills itself from the "data" string.
 */
package com.velvatra.tg.message;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.velvatra.imservice.attchment.CustomAttachment;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.tg.message.extension.session.SystemHintAttachment;
import com.velvatra.tg.message.session.DefaultCustomAttachment;

import app.log.Logger;

public class CustomAttachmentParser {

    /**
     * Static, but only the constructor fills it, so type 117 is known only once the singleton
     * exists.
     */
    private static final SparseArray<Class<? extends CustomAttachment>> attachmentClasses = new SparseArray<>();

    private static class InstanceHolder {
        private static CustomAttachmentParser INSTANCE = new CustomAttachmentParser();
    }

    public static CustomAttachmentParser getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private CustomAttachmentParser() {
        attachmentClasses.put(117, SystemHintAttachment.class);
    }

    public boolean hasType(int type) {
        return attachmentClasses != null && attachmentClasses.get(type) != null;
    }

    private Class<? extends CustomAttachment> findClass(int type) {
        if (attachmentClasses == null) {
            return null;
        }

        return attachmentClasses.get(type);
    }

    public MsgAttachment parse(JSONObject content, int type, String objectName) {
        if (content == null) {
            return null;
        }

        CustomAttachment attachment = null;
        try {
            Class<? extends CustomAttachment> cls = findClass(type);
            if (cls != null) {
                // newInstance needs an accessible no-argument constructor. A failure is logged,
                // and parse still goes on to the default check below.
                attachment = cls.newInstance();
            }
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
            Logger.error("TypeParser Error " + e.getMessage() + " , content = " + content.toJSONString());
        }

        String data = content.getString("data");
        // Example: type 117 gives a SystemHintAttachment and skips this check. An unregistered
        // type with objectName "80_80000002" gets the default attachment, and an unregistered type
        // that passes no check returns null.
        if (attachment == null && shouldUseDefault(data, objectName)) {
            attachment = new DefaultCustomAttachment();
        }

        if (attachment != null) {
            try {
                // A failure while reading the data is only logged, so the attachment is still
                // returned even if fromJson filled it only partly.
                attachment.fromJson(JSONObject.parseObject(data));
            } catch (Exception e) {
                Logger.error("TypeParser Error " + e.getMessage() + " , content = " + content.toJSONString());
            }
        }
        return attachment;
    }

    private boolean shouldUseDefault(String content, String objectName) {
        if (TextUtils.equals(objectName, "80_80000002")) {
            return true;
        }

        try {
            JSONObject jsonObject = JSONObject.parseObject(content);
            if (TextUtils.equals(jsonObject.getString("is_admin_send"), "1")) {
                return true;
            }
            String notifyType = jsonObject.getString("notify_type");
            if (!TextUtils.isEmpty(notifyType)) {
                return true;
            }

            // 同时带名字和头像时使用默认附件
            String name = jsonObject.getString("name");
            String avatar = jsonObject.getString("avatar");
            return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(avatar);
        } catch (Exception ignored) {
        }
        return false;
    }
}
