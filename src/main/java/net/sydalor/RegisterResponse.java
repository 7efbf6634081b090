/*
 * Extends the common envelope with registration fields read from the nested data object; gyuid and
 * userId have getters.
 */
package net.sydalor;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.g.bratanix.util.Logger;

import org.json.JSONObject;

public class RegisterResponse extends BaseResponse2 {

    /**
     * Null when data is empty or fails to parse; otherwise a missing gyuid or uAppKey reads as "".
     */
    private String gyuid, userId, sign, appKey;
    private boolean newUser;

    protected RegisterResponse(String data) {
        super(data);
        AppMethodBeat.i(9969);
        // Reads the parent's data, so it relies on super having run first.
        if (!TextUtils.isEmpty(getData())) {
            try {
                JSONObject jsonObject = new JSONObject(getData());
                gyuid = jsonObject.optString("gyuid", "");
                userId = jsonObject.optString("", "");
                newUser = jsonObject.optBoolean("", false);
                sign = jsonObject.optString("", "");
                appKey = jsonObject.optString("uAppKey", "");

            } catch (Exception e) {
                // Parse errors are logged at info level and leave the fields null.
                Logger.info(e);
            }
        }
        AppMethodBeat.o(9969);
    }

    public static RegisterResponse parse(String data) {
        AppMethodBeat.i(9970);
        RegisterResponse registerResponse = new RegisterResponse(data);
        AppMethodBeat.o(9970);
        return registerResponse;
    }


    public String getGyuid() {
        return gyuid;
    }

    public String getUserId() {
        return userId;
    }

}
