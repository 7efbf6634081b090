/*
 * Wraps a JSONArray of log entries in a signed payload tied to a gyuid. create stamps the current
 * time, and toJson places the array under data.log, next to timestamp, sign and gyuid.
 */
package payload;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.g.bratanix.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日志
 */
public class LogRequest extends SignedRequest {
    private String gyuid;
    private JSONArray log;

    public static LogRequest create(String gyuid, JSONArray log) {
        AppMethodBeat.i(8535);
        LogRequest request = new LogRequest();
        request.setGyuid(gyuid);
        request.setLog(log);
        request.setTimestamp(System.currentTimeMillis());
        AppMethodBeat.o(8535);
        return request;
    }

    public void setGyuid(String gyuid) {
        this.gyuid = gyuid;
    }

    public void setLog(JSONArray log) {
        this.log = log;
    }

    public String toJson() {
        AppMethodBeat.i(8539);
        JSONObject result = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            // A null log removes the key, so the nested data object becomes {} while the outer
            // keys are still written.
            data.put("log", log);
            result.put("timestamp", getTimestamp());
            result.put("sign", getSign());
            result.put("gyuid", gyuid);
            result.put("data", data);
        } catch (Exception e) {
            Logger.logObject((Object) e.toString());
        }
        String s = result.toString();
        AppMethodBeat.o(8539);
        return s;
    }
}
