/*
 * Extends the common envelope with a risk level and the riskType array, kept as its JSON text,
 * both read from the nested data object. Neither has a getter, so callers see only the inherited
 * fields.
 */
package net.sydalor;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.g.bratanix.util.Logger;

import org.json.JSONObject;

public class RiskResponse extends BaseResponse2 {
    private String level, riskTypes;

    private RiskResponse(String data) {
        super(data);
        AppMethodBeat.i(9899);
        if (!TextUtils.isEmpty(getData())) {
            try {
                JSONObject jsonObject = new JSONObject(getData());
                level = jsonObject.optString("level", "");
                // getJSONArray throws when riskType is missing or is not an array; level is
                // already set by then, so only riskTypes stays null.
                riskTypes = jsonObject.getJSONArray("riskType").toString();
            } catch (Exception e) {
                Logger.error((Object) e);
            }
        }
        AppMethodBeat.o(9899);
    }

    public static RiskResponse parse(String data) {
        AppMethodBeat.i(9900);
        RiskResponse riskResponse = new RiskResponse(data);
        AppMethodBeat.o(9900);
        return riskResponse;
    }
}
