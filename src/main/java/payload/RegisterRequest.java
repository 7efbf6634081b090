/*
 * Builds the signed JSON payload for a registration that reports the gyuid, a register id, the
 * shared base info and an optional OAID.
 */
package payload;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.g.bratanix.util.Logger;

import org.json.JSONObject;

public class RegisterRequest extends SignedRequest {
    /**
     * These empty-string defaults survive only on an instance built without create, because create
     * overwrites both, possibly with null.
     */
    private String gyuid = "";
    private String registerId = "";
    private CommonRequest baseInfo;
    private String oaid;

    /**
     * oaid is not set here; call setOaid before toJson, or that key is omitted.
     */
    public static RegisterRequest create(String gyuid, CommonRequest baseInfo, String registerId) {
        AppMethodBeat.i(8578);
        RegisterRequest request = new RegisterRequest();
        request.setGyuid(gyuid);
        request.setBaseInfo(baseInfo);
        request.setRegisterId(registerId);
        request.setTimestamp(System.currentTimeMillis());
        AppMethodBeat.o(8578);
        return request;
    }

    public void setBaseInfo(CommonRequest baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setGyuid(String gyuid) {
        this.gyuid = gyuid;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public String toJson() {
        AppMethodBeat.i(8581);
        JSONObject result = new JSONObject();
        try {
            result.put("gyuid", gyuid);
            result.put("registerId", registerId);
            result.put("timestamp", getTimestamp());
            result.put("sign", getSign());
            result.put("baseInfo", baseInfo.toJson());
            // oaid is written after baseInfo. If baseInfo is null, the exception skips this line,
            // and the result carries only gyuid, registerId, timestamp and sign.
            result.put("oaid", oaid);
        } catch (Exception e) {
            Logger.logMessage(e.toString());
        }
        String s = result.toString();
        AppMethodBeat.o(8581);
        return s;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
