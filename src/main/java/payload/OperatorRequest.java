/*
 * Builds the signed JSON payload for an operator request. It carries the gyuid, an ecountInfo
 * object, an operator type, a line IMSI and the shared base info. create stores these and stamps
 * the time. toJson also adds two values the request does not hold: a newOperatorType read from the
 * AppInfoProvider singleton, and a fixed operatorVersion of "v2".
 */
package payload;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.g.bratanix.util.Logger;

import app.callback.AppInfoProvider;

import org.json.JSONObject;

public class OperatorRequest extends SignedRequest {
    private String gyuid;
    private JSONObject ecountInfo;
    private CommonRequest baseInfo;
    /**
     * A primitive int, so it is always written; if it is never set, it serializes as 0.
     */
    private int operatorType;
    private String lineImsi;

    public static OperatorRequest create(String gyuid, CommonRequest baseInfo, int operatorType, JSONObject ecountInfo, String lineImsi) {
        AppMethodBeat.i(8351);
        OperatorRequest request = new OperatorRequest();
        request.setGyuid(gyuid);
        request.setTimestamp(System.currentTimeMillis());
        request.setOperatorType(operatorType);
        request.setEcountInfo(ecountInfo);
        request.setBaseInfo(baseInfo);
        request.setLineImsi(lineImsi);
        AppMethodBeat.o(8351);
        return request;
    }

    public void setOperatorType(int operatorType) {
        this.operatorType = operatorType;
    }

    public void setBaseInfo(CommonRequest baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setGyuid(String gyuid) {
        this.gyuid = gyuid;
    }

    public void setEcountInfo(JSONObject ecountInfo) {
        this.ecountInfo = ecountInfo;
    }

    public void setLineImsi(String lineImsi) {
        this.lineImsi = lineImsi;
    }

    public String toJson() {
        AppMethodBeat.i(8353);
        JSONObject data = new JSONObject();
        try {
            data.put("gyuid", gyuid);
            data.put("sign", getSign());
            data.put("timestamp", getTimestamp());
            data.put("ecountInfo", ecountInfo);
            data.put("operatorType", operatorType);
            // Read when toJson runs, not at create time, so it reflects the provider's current
            // value whenever the payload is built.
            data.put("newOperatorType", AppInfoProvider.getInstance().getNewOperatorType());
            data.put("operatorVersion", "v2");
            data.put("lineImsi", lineImsi);
            data.put("baseInfo", baseInfo.toJson());
        } catch (Exception e) {
            Logger.logMessage(e.toString());
        }
        String s = data.toString();
        AppMethodBeat.o(8353);
        return s;
    }
}
