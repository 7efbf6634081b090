/*
 * Entry for common-tag rows. It adds no state of its own and only reports the COMMON_TAG item
 * type.
 */
package com.velvatra.tg.message.msg;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.imservice.IMessage;
import com.velvatra.tg.message.entity.IMMsgType;

/**
 * Desc: message entity for IMMsgType.COMMON_TAG
 */

public class IMMessageTag extends IMMessageBase {
    public IMMessageTag(IMessage imMessage) {
        super(imMessage);
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(22745);
        int type = IMMsgType.COMMON_TAG.getType();
        AppMethodBeat.o(22745);
        return type;
    }
}
