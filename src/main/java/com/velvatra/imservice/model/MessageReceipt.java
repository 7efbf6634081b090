/*
 * Pairs a session id with a time in a mutable bean.
 */
package com.velvatra.imservice.model;

/** Read receipt: the peer has read the session up to time. */
public class MessageReceipt {
    private String sessionId;
    /**
     * A plain long with no unit enforced. The no-arg constructor leaves it 0 and sessionId null.
     */
    private long time;

    public MessageReceipt() {
    }

    public MessageReceipt(String sessionId, long time) {
        this.sessionId = sessionId;
        this.time = time;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
