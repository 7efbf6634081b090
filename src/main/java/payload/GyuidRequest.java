/*
 * Builds the signed JSON payload that sends a gyuid with the shared base info. create stamps the
 * current time, and toJson emits gyuid, sign, timestamp and the nested baseInfo object.
 */
package payload;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.g.bratanix.util.Logger;

import org.json.JSONObject;

public class GyuidRequest extends SignedRequest {
    private String gyuid;
    private CommonRequest baseInfo;

    public static GyuidRequest create(String gyuid, CommonRequest baseInfo) {
        AppMethodBeat.i(8214);
        GyuidRequest request = new GyuidRequest();
        request.setGyuid(gyuid);
        request.setBaseInfo(baseInfo);
        request.setTimestamp(System.currentTimeMillis());
        AppMethodBeat.o(8214);
        return request;
    }

    public void setBaseInfo(CommonRequest baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setGyuid(String gyuid) {
        this.gyuid = gyuid;
    }

    public String toJson() {
        AppMethodBeat.i(8215);
        JSONObject data = new JSONObject();
        try {
            data.put("gyuid", gyuid);
            data.put("sign", getSign());
            data.put("timestamp", getTimestamp());
            data.put("baseInfo", baseInfo.toJson());
        } catch (Throwable e) {
            Logger.logThrowable(e);
        }
        String s = data.toString();
        AppMethodBeat.o(8215);
        return s;
    }
}
