package com.netease.nimlib.sdk.robot.model;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: the same fields as the app's own mirror of this class, which NimModelConverter copies one by one. */

/** An IM robot account. */
public class NimRobotInfo {
    private String botId;
    private String introduce;

    public String getBotId() {
        return botId;
    }

    public String getIntroduce() {
        return introduce;
    }
}
