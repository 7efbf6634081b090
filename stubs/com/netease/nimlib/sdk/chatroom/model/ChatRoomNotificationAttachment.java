package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import java.util.ArrayList;
import java.util.Map;

/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls, backed by the in-memory NimCloud. */
public class ChatRoomNotificationAttachment extends NotificationAttachment {
    protected final ArrayList<String> targets = new ArrayList<>();
    protected final ArrayList<String> targetNicks = new ArrayList<>();
    protected String operator, operatorNick;
    protected Map<String, Object> extension;

    public ArrayList<String> getTargets() { return targets; }
    public ArrayList<String> getTargetNicks() { return targetNicks; }
    public String getOperator() { return operator; }
    public String getOperatorNick() { return operatorNick; }
    public Map<String, Object> getExtension() { return extension; }
}
