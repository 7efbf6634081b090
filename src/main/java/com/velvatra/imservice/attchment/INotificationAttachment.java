package com.velvatra.imservice.attchment;

import com.velvatra.imservice.constant.NotificationTypeEnum;
import org.json.JSONObject;

/** A notification attachment (team or chat-room event) of the IM layer. */
public interface INotificationAttachment extends MsgAttachment {
    void fromJson(String json);

    void parse(JSONObject json);

    NotificationTypeEnum getType();

    void setType(NotificationTypeEnum type);
}
