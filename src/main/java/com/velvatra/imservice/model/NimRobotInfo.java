/*
 * Pairs a robot's id with its introduction text. Both are plain Strings with no checks and start
 * as null.
 */
package com.velvatra.imservice.model;

/** An IM robot account. */
public class NimRobotInfo {
    private String botId;
    private String introduce;

    public String getBotId() {
        return botId;
    }

    public void setBotId(String botId) {
        this.botId = botId;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
