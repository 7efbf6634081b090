/*
 * Plain data holder for one P2P message; ints and the long default to 0 and strings to null.
 */
package com.velvatra.imservice.model;

public class P2PMessage {
    public String messageId;
    public String yxMessageId;
    public String senderAccId;
    public String senderUid;
    public String sessionId;
    public int type;
    public int sendStatus;
    public long timestamp;
    public int messageStatus;
    public String ext;
    public String extendInfo;
}
