/*
 * IMMessageBase subclass that passes its IMessage straight to the base class. Its getItemType
 * returns the type of IMMsgType.PATTERN_13 on every call, so every instance reports the same item
 * type.
 */
package com.velvatra.tg.message.pattern

import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.imservice.IMessage
import com.velvatra.tg.message.entity.IMMsgType
import com.velvatra.tg.message.msg.IMMessageBase

class IMMessagePattern13(val message: IMessage) : IMMessageBase(message) {

    init {
        AppMethodBeat.i(25491);
        AppMethodBeat.o(25491);
    }

    override fun getItemType(): Int {
        AppMethodBeat.i(25490);
        var type: Int = IMMsgType.PATTERN_13.getType();
        AppMethodBeat.o(25490);
        return type;
    }
}
