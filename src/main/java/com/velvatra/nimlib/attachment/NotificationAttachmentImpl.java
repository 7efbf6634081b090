/*
 * Base wrapper that adapts any SDK NotificationAttachment subtype to INotificationAttachment, and
 * subclasses reach the shared SDK object through the protected mAttachment. On a null attachment,
 * toJson returns null and parse skips the call. getType and setType translate between the SDK's
 * notification type and the app's NotificationTypeEnum through NimModelConverter.
 */
package com.velvatra.nimlib.attachment;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.velvatra.imservice.attchment.INotificationAttachment;
import com.velvatra.imservice.constant.NotificationTypeEnum;

import org.json.JSONObject;

import app.attachment.NimModelConverter;

public class NotificationAttachmentImpl<T extends NotificationAttachment> implements INotificationAttachment {
    protected T mAttachment;

    public NotificationAttachmentImpl(T mNimModel) {
        mAttachment = mNimModel;
    }

    @Override
    public final void fromJson(String s) {
    }

    @Override
    public String toJson(boolean b) {
        AppMethodBeat.i(21198);
        if (mAttachment == null) {
            AppMethodBeat.o(21198);
            return null;
        }

        String str = mAttachment.toJson(b);
        AppMethodBeat.o(21198);
        return str;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        AppMethodBeat.i(21199);
        // Without a wrapped attachment, the JSON is ignored rather than stored anywhere.
        if (mAttachment != null) {
            mAttachment.parse(jsonObject);
        }
        AppMethodBeat.o(21199);
    }

    @Override
    public NotificationTypeEnum getType() {
        AppMethodBeat.i(21200);
        // Requires a non-null attachment; the SDK type is converted again on every call and is not
        // cached.
        NotificationTypeEnum notificationTypeEnum = NimModelConverter.toNotificationTypeEnum(mAttachment.getType());
        AppMethodBeat.o(21200);
        return notificationTypeEnum;
    }

    @Override
    public void setType(NotificationTypeEnum notificationTypeEnum) {
        AppMethodBeat.i(21201);
        mAttachment.setType(NimModelConverter.toNotificationType(notificationTypeEnum));
        AppMethodBeat.o(21201);
    }
}
