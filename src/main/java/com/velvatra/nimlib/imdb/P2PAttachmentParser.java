/*
 * Supplies attachment parsing for point-to-point messages: parse wraps the raw attachment string
 * in a new BaseAttachment, and filter returns true for every message whose session type is not
 * P2P.
 */
package com.velvatra.nimlib.imdb;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.attchment.MsgAttachmentParser;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.nimlib.attachment.BaseAttachment;

/**
 * Parses attachments of P2P messages; other session types are filtered out.
 */

public class P2PAttachmentParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String attachmentString) {
        AppMethodBeat.i(21420);
        BaseAttachment attachment = new BaseAttachment(attachmentString);
        AppMethodBeat.o(21420);
        return attachment;
    }

    @Override
    public boolean filter(IMessage message) {
        AppMethodBeat.i(21421);
        // A P2P message yields false; any other session type yields true.
        boolean filter = message.getSessionType() != SessionTypeEnum.P2P;
        AppMethodBeat.o(21421);
        return filter;
    }
}
