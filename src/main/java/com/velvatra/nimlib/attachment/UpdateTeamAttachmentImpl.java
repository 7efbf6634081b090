/*
 * Adapts the SDK's team-update notification to IUpdateTeamAttachment. It translates SDK team field
 * keys into the app's TeamFieldEnum through NimModelConverter and leaves values as the SDK's raw
 * objects. getField and getValue describe a single changed field, while getUpdatedFields rebuilds
 * the full changed-field map under app keys.
 */
package com.velvatra.nimlib.attachment;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;
import com.velvatra.imservice.team.attachment.IUpdateTeamAttachment;
import com.velvatra.imservice.team.constant.TeamFieldEnum;

import java.util.HashMap;
import java.util.Map;

import app.attachment.NimModelConverter;

public class UpdateTeamAttachmentImpl extends NotificationAttachmentImpl<UpdateTeamAttachment> implements IUpdateTeamAttachment {
    public UpdateTeamAttachmentImpl(UpdateTeamAttachment mNimModel) {
        super(mNimModel);
    }

    @Override
    public Object getValue() {
        AppMethodBeat.i(21211);
        Object value = mAttachment == null ? null : mAttachment.getValue();
        AppMethodBeat.o(21211);
        return value;
    }

    @Override
    public TeamFieldEnum getField() {
        AppMethodBeat.i(21212);
        TeamFieldEnum field = mAttachment == null ? null : NimModelConverter.toImTeamField(mAttachment.getField());
        AppMethodBeat.o(21212);
        return field;
    }

    @Override
    public Map<TeamFieldEnum, Object> getUpdatedFields() {
        AppMethodBeat.i(21213);
        if (mAttachment == null) {
            AppMethodBeat.o(21213);
            return null;
        }

        Map<com.netease.nimlib.sdk.team.constant.TeamFieldEnum, Object> fields = mAttachment.getUpdatedFields();
        // An attachment that carries no field map yields null rather than an empty map.
        if (fields == null) {
            AppMethodBeat.o(21213);
            return null;
        }

        // The map is presized to the SDK map. Each value keeps its object and only the key is
        // converted; if two SDK keys convert to one app key, the later one in the SDK map's
        // iteration order wins.
        Map<TeamFieldEnum, Object> result = new HashMap<>(fields.size());
        for (com.netease.nimlib.sdk.team.constant.TeamFieldEnum key : fields.keySet()) {
            result.put(NimModelConverter.toImTeamField(key), fields.get(key));
        }
        AppMethodBeat.o(21213);
        return result;
    }
}
