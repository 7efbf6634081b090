package com.netease.nimlib.sdk.msg.attachment;

import com.netease.nimlib.sdk.msg.constant.NotificationType;
import org.json.JSONObject;

/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls, backed by the in-memory NimCloud. */
public class NotificationAttachment implements MsgAttachment {
    private NotificationType type;
    protected JSONObject data = new JSONObject();

    public NotificationType getType() { return type; }
    public void setType(NotificationType type) { this.type = type; }
    public void parse(JSONObject json) { data = json == null ? new JSONObject() : json; }

    @Override
    public String toJson(boolean send) { return data.toString(); }
}
