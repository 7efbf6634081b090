/*
 * Adds the mute flag to the member-change wrapper for team mute notifications, while targets and
 * extension come from the superclass.
 */
package com.velvatra.nimlib.attachment;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.team.model.MuteMemberAttachment;
import com.velvatra.imservice.team.attachment.IMuteMemberAttachment;

public class MuteMemberAttachmentImpl extends MemberChangeAttachmentImpl<MuteMemberAttachment> implements IMuteMemberAttachment {
    public MuteMemberAttachmentImpl(MuteMemberAttachment mNimModel) {
        super(mNimModel);
    }

    @Override
    public boolean isMute() {
        AppMethodBeat.i(21197);
        // The short-circuit keeps a null wrapped attachment from being touched and reports it as
        // not muted.
        boolean isMute = mAttachment != null && mAttachment.isMute();
        AppMethodBeat.o(21197);
        return isMute;
    }
}
