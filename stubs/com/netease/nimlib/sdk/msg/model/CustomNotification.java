package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls, backed by the in-memory NimCloud. */
public class CustomNotification implements java.io.Serializable {
    private String sessionId, fromAccount, content, apnsText;
    private SessionTypeEnum sessionType = SessionTypeEnum.P2P;
    private long time;
    private Map<String, Object> pushPayload;
    private boolean sendToOnlineUserOnly = true;
    private CustomNotificationConfig config;
    private NIMAntiSpamOption antiSpamOption;

    public String getSessionId() { return sessionId; }
    public void setSessionId(String v) { sessionId = v; }
    public SessionTypeEnum getSessionType() { return sessionType; }
    public void setSessionType(SessionTypeEnum v) { sessionType = v; }
    public String getFromAccount() { return fromAccount; }
    public void setFromAccount(String v) { fromAccount = v; }
    public long getTime() { return time; }
    public void setTime(long v) { time = v; }
    public String getContent() { return content; }
    public void setContent(String v) { content = v; }
    public String getApnsText() { return apnsText; }
    public void setApnsText(String v) { apnsText = v; }
    public Map<String, Object> getPushPayload() { return pushPayload; }
    public void setPushPayload(Map<String, Object> v) { pushPayload = v; }
    public boolean isSendToOnlineUserOnly() { return sendToOnlineUserOnly; }
    public void setSendToOnlineUserOnly(boolean v) { sendToOnlineUserOnly = v; }
    public CustomNotificationConfig getConfig() { return config; }
    public void setConfig(CustomNotificationConfig v) { config = v; }
    public NIMAntiSpamOption getNIMAntiSpamOption() { return antiSpamOption; }
    public void setNIMAntiSpamOption(NIMAntiSpamOption v) { antiSpamOption = v; }
}
