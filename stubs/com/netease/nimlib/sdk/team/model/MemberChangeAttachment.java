package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import java.util.ArrayList;
import java.util.Map;

/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls, backed by the in-memory NimCloud. */
public class MemberChangeAttachment extends NotificationAttachment {
    protected final ArrayList<String> targets = new ArrayList<>();
    protected Map<String, Object> extension;

    public ArrayList<String> getTargets() { return targets; }
    public Map<String, Object> getExtension() { return extension; }
}
