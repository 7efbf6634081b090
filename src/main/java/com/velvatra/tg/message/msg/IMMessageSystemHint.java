/*
 * Entry for system-hint rows. It keeps the attachment passed at construction, cast to
 * SystemHintAttachment, next to the wrapped message.
 */
package com.velvatra.tg.message.msg;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.tg.message.entity.IMMsgType;
import com.velvatra.tg.message.extension.session.SystemHintAttachment;

/**
 * Desc: System hint msg
 */

public class IMMessageSystemHint extends IMMessageBase {
    private final SystemHintAttachment mSystemHintAttachment;

    public IMMessageSystemHint(IMessage imMessage, MsgAttachment msgAttachment) {
        super(imMessage);
        AppMethodBeat.i(22735);
        // A different attachment type throws ClassCastException, and null is stored as is. Later
        // calls to setMsgAttachment do not change this field.
        mSystemHintAttachment = (SystemHintAttachment) msgAttachment;
        AppMethodBeat.o(22735);
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(22738);
        int type = IMMsgType.SYSTEM_HINT.getType();
        AppMethodBeat.o(22738);
        return type;
    }

    public SystemHintAttachment getSystemHintAttachment() {
        return mSystemHintAttachment;
    }
}
