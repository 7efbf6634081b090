package com.netease.nimlib.sdk.robot.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls, backed by the in-memory NimCloud. */
public class RobotAttachment implements MsgAttachment {
    private boolean robotSend;
    private String fromRobotAccount, response, responseForMessageId, requestType, requestContent, requestTarget, requestParams;

    public RobotAttachment() {
    }

    /** A request to a robot account, as a message sent to it carries. */
    public RobotAttachment(String robotAccount, String type, String content, String target, String params) {
        this.fromRobotAccount = robotAccount;
        this.requestType = type;
        this.requestContent = content;
        this.requestTarget = target;
        this.requestParams = params;
    }

    public boolean isRobotSend() { return robotSend; }
    public String getFromRobotAccount() { return fromRobotAccount; }
    public String getResponse() { return response; }
    public String getResponseForMessageId() { return responseForMessageId; }
    public String getRequestType() { return requestType; }
    public String getRequestContent() { return requestContent; }
    public String getRequestTarget() { return requestTarget; }
    public String getRequestParams() { return requestParams; }

    @Override
    public String toJson(boolean send) {
        java.util.Map<String, Object> m = new java.util.HashMap<>();
        m.put("robotAccid", fromRobotAccount);
        m.put("type", requestType);
        m.put("content", requestContent);
        m.put("target", requestTarget);
        m.put("params", requestParams);
        return new org.json.JSONObject(m).toString();
    }
}
