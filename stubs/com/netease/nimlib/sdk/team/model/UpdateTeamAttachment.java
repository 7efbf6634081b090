package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import java.util.HashMap;
import java.util.Map;

/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls, backed by the in-memory NimCloud. */
public class UpdateTeamAttachment extends NotificationAttachment {
    private final Map<TeamFieldEnum, Object> fields = new HashMap<>();

    public Map<TeamFieldEnum, Object> getUpdatedFields() { return fields; }
    public TeamFieldEnum getField() { return fields.isEmpty() ? null : fields.keySet().iterator().next(); }
    public Object getValue() { return fields.isEmpty() ? null : fields.values().iterator().next(); }
}
