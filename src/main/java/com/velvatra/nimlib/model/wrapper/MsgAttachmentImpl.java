/*
 * Wraps an app-level attachment so it can be set on an SDK message. MessageImpl reads the public
 * field back to return the original object.
 */
package com.velvatra.nimlib.model.wrapper;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class MsgAttachmentImpl implements MsgAttachment {
    public com.velvatra.imservice.attchment.MsgAttachment msgAttachment;

    public MsgAttachmentImpl(com.velvatra.imservice.attchment.MsgAttachment msgAttachment) {
        this.msgAttachment = msgAttachment;
    }

    @Override
    public String toJson(boolean send) {
        AppMethodBeat.i(22035);
        String json = msgAttachment == null ? null : msgAttachment.toJson(send);
        AppMethodBeat.o(22035);
        return json;
    }
}
