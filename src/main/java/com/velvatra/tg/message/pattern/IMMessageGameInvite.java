/*
 * IM message wrapper whose only change from IMMessageBase is the item type it reports, taken from
 * IMMsgType.PATTERN_GAME_INVITE.
 */
package com.velvatra.tg.message.pattern;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.imservice.IMessage;
import com.velvatra.tg.message.entity.IMMsgType;
import com.velvatra.tg.message.msg.IMMessageBase;

public class IMMessageGameInvite extends IMMessageBase {
    /**
     * The value comes straight from the enum, so it changes only if PATTERN_GAME_INVITE's type
     * changes.
     */
    @Override
    public int getItemType() {
        AppMethodBeat.i(22902);
        int type = IMMsgType.PATTERN_GAME_INVITE.getType();
        AppMethodBeat.o(22902);
        return type;
    }

    public IMMessageGameInvite(IMessage iMessage) {
        super(iMessage);
    }
}
