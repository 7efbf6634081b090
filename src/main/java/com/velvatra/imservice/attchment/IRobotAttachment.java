package com.velvatra.imservice.attchment;

/** A robot request or answer carried by a message. */
public interface IRobotAttachment extends MsgAttachment {
    boolean isRobotSend();

    String getFromRobotAccount();

    String getResponseForMessageId();

    String getResponse();

    String getRequestType();

    String getRequestContent();

    String getRequestTarget();

    String getRequestParams();
}
