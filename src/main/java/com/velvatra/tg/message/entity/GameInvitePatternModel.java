/*
 * Reads game-invite values from a pattern message in two places. The gameId, url, battleMode and
 * updatedMsgId strings come from the raw JSON data; the game key and reason come from the typed
 * GameInviteModel payload. Every getter is excluded from fastjson serialization, so none of these
 * derived values appears as a JSON field.
 */
package com.velvatra.tg.message.entity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.tg.message.entity.message.TypeDataPatternModel;

public class GameInvitePatternModel extends TypeDataPatternModel<JSONObject, GameInviteModel> {
    @JSONField(serialize = false)
    public String getDataGameId() {
        AppMethodBeat.i(22604);
        // A null data object gives "", but if data exists and lacks the key, JSONObject.getString
        // returns null, so callers can get either value.
        if (this.data != null) {
            String string = ((JSONObject) this.data).getString("gameId");
            AppMethodBeat.o(22604);
            return string;
        }
        AppMethodBeat.o(22604);
        return "";
    }

    @JSONField(serialize = false)
    public String getDataUrl() {
        AppMethodBeat.i(22605);
        if (this.data != null) {
            String string = ((JSONObject) this.data).getString("url");
            AppMethodBeat.o(22605);
            return string;
        }
        AppMethodBeat.o(22605);
        return "";
    }

    @JSONField(serialize = false)
    public String getGameKey() {
        // Both pattern and its payload must be present, otherwise "" is returned; a present
        // payload whose uuid is null still yields null.
        if (this.pattern == null || this.pattern.patternData == null) {
            return "";
        }
        return ((GameInviteModel) this.pattern.patternData).uuid;
    }

    @JSONField(serialize = false)
    public String getGameReason() {
        // Unlike getGameKey, a null reason is also mapped to "", so this getter never returns
        // null.
        if (this.pattern == null || this.pattern.patternData == null || ((GameInviteModel) this.pattern.patternData).reason == null) {
            return "";
        }
        return ((GameInviteModel) this.pattern.patternData).reason;
    }

    @JSONField(serialize = false)
    public String getBattleMode() {
        AppMethodBeat.i(22606);
        if (this.data != null) {
            String string = ((JSONObject) this.data).getString("battleMode");
            AppMethodBeat.o(22606);
            return string;
        }
        AppMethodBeat.o(22606);
        return "";
    }

    @JSONField(serialize = false)
    public String getUpdatedMsgId() {
        AppMethodBeat.i(22607);
        if (this.data != null) {
            String string = ((JSONObject) this.data).getString("updatedMsgId");
            AppMethodBeat.o(22607);
            return string;
        }
        AppMethodBeat.o(22607);
        return "";
    }
}
