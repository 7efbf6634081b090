/*
 * Entry for plain text rows. It copies the message content once at construction and exposes it for
 * display.
 */
package com.velvatra.tg.message.msg;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.imservice.IMessage;
import com.velvatra.tg.message.entity.IMMsgType;

/**
 * Desc: message entity for IMMsgType.TEXT
 */

public class IMMessageText extends IMMessageBase {
    private String mContent;

    public IMMessageText(IMessage imMessage) {
        super(imMessage);
        AppMethodBeat.i(22748);

        // A snapshot: updateMessage swaps the underlying IMessage but never refreshes this field.
        mContent = mIMMessageWrapper.getIMMessage().getContent();
        AppMethodBeat.o(22748);
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(22751);
        int type = IMMsgType.TEXT.getType();
        AppMethodBeat.o(22751);
        return type;
    }

    public String getContent() {
        return mContent;
    }
}
