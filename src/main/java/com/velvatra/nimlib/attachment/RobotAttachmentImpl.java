/*
 * Read-only adapter from the SDK RobotAttachment to IRobotAttachment. It covers whether a robot
 * sent the message, which robot account sent it, which message it answers, the response, and the
 * request's type, content, target and params. It holds no state of its own beyond the wrapped
 * attachment. Every accessor checks for a null attachment first, so a wrapper built with null
 * returns false from isRobotSend and null from each string getter and from toJson, instead of
 * throwing.
 */
package com.velvatra.nimlib.attachment;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.velvatra.imservice.attchment.IRobotAttachment;

public class RobotAttachmentImpl implements IRobotAttachment {
    /**
     * Assigned only in the constructor; no method here replaces it.
     */
    private RobotAttachment mAttachment;

    public RobotAttachmentImpl(RobotAttachment attachment) {
        mAttachment = attachment;
    }

    @Override
    public boolean isRobotSend() {
        AppMethodBeat.i(21202);
        // A null attachment reads as not sent by a robot.
        boolean isRobotSend = mAttachment != null && mAttachment.isRobotSend();
        AppMethodBeat.o(21202);
        return isRobotSend;
    }

    @Override
    public String getFromRobotAccount() {
        AppMethodBeat.i(21203);
        String account = mAttachment == null ? null : mAttachment.getFromRobotAccount();
        AppMethodBeat.o(21203);
        return account;
    }

    @Override
    public String getResponseForMessageId() {
        AppMethodBeat.i(21204);
        String messageId = mAttachment == null ? null : mAttachment.getResponseForMessageId();
        AppMethodBeat.o(21204);
        return messageId;
    }

    @Override
    public String getResponse() {
        AppMethodBeat.i(21205);
        String response = mAttachment == null ? null : mAttachment.getResponse();
        AppMethodBeat.o(21205);
        return response;
    }

    @Override
    public String getRequestType() {
        AppMethodBeat.i(21206);
        String requestType = mAttachment == null ? null : mAttachment.getRequestType();
        AppMethodBeat.o(21206);
        return requestType;
    }

    @Override
    public String getRequestContent() {
        AppMethodBeat.i(21207);
        String requestContent = mAttachment == null ? null : mAttachment.getRequestContent();
        AppMethodBeat.o(21207);
        return requestContent;
    }

    @Override
    public String getRequestTarget() {
        AppMethodBeat.i(21208);
        String requestTarget = mAttachment == null ? null : mAttachment.getRequestTarget();
        AppMethodBeat.o(21208);
        return requestTarget;
    }

    @Override
    public String getRequestParams() {
        AppMethodBeat.i(21209);
        String requestParams = mAttachment == null ? null : mAttachment.getRequestParams();
        AppMethodBeat.o(21209);
        return requestParams;
    }

    /**
     * 编码附件的内容
     *
     * @return 编码后的附件字符串
     */
    @Override
    public String toJson(boolean b) {
        // The boolean argument is passed to the SDK's toJson unchanged, and its meaning is defined
        // there.
        AppMethodBeat.i(21210);
        String json = mAttachment == null ? null : mAttachment.toJson(b);
        AppMethodBeat.o(21210);
        return json;
    }
}
