/*
 * Exposes the member list and extension map of a team member-change notification through
 * IMemberChangeAttachment, on top of the generic notification wrapper it extends. T lets
 * subclasses keep the exact SDK type, such as the mute variant.
 */
package com.velvatra.nimlib.attachment;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;
import com.velvatra.imservice.team.attachment.IMemberChangeAttachment;

import java.util.ArrayList;
import java.util.Map;

public class MemberChangeAttachmentImpl<T extends MemberChangeAttachment> extends NotificationAttachmentImpl<T> implements IMemberChangeAttachment {
    public MemberChangeAttachmentImpl(T mNimModel) {
        super(mNimModel);
    }

    @Override
    public ArrayList<String> getTargets() {
        AppMethodBeat.i(21195);
        // Returns null when nothing is wrapped; otherwise it returns the SDK's list as given.
        ArrayList<String> arrayList = mAttachment == null ? null : ((MemberChangeAttachment)mAttachment).getTargets();
        AppMethodBeat.o(21195);
        return arrayList;
    }

    @Override
    public Map<String, Object> getExtension() {
        AppMethodBeat.i(21196);
        Map<String, Object> extension = mAttachment == null ? null : ((MemberChangeAttachment)mAttachment).getExtension();
        AppMethodBeat.o(21196);
        return extension;
    }
}
