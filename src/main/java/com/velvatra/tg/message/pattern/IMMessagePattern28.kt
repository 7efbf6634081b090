/*
 * Same shape as the pattern 13 wrapper: it hands the IMessage to IMMessageBase unchanged.
 * getItemType always answers with the type of IMMsgType.PATTERN_28, whatever the message content.
 */
package com.velvatra.tg.message.pattern

import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.imservice.IMessage
import com.velvatra.tg.message.entity.IMMsgType
import com.velvatra.tg.message.msg.IMMessageBase

class IMMessagePattern28 (val message: IMessage): IMMessageBase(message) {
    init {
        AppMethodBeat.i(25512);
        AppMethodBeat.o(25512);
    }

    override fun getItemType(): Int {
        AppMethodBeat.i(25510);
        var type: Int = IMMsgType.PATTERN_28.getType();
        AppMethodBeat.o(25510);
        return type;
    }
}
