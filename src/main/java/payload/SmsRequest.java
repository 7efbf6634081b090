/*
 * Builds the signed JSON payload for an SMS request: a type, phone number, country, gyuid, SMS
 * type, an optional ext object and the shared base info. create stores every value and stamps the
 * current time. toJson writes the values through the getters, together with timestamp and sign,
 * and nests the CommonRequest JSON last.
 */
package payload;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.g.bratanix.util.Logger;

import org.json.JSONObject;

public class SmsRequest extends SignedRequest {
    private String type;
    private String country;
    private String gyuid;
    private String pn;
    private String smsType;
    private CommonRequest baseInfo;
    private JSONObject ext;

    /**
     * The parameter order (type, pn, baseInfo, country, gyuid, smsType, ext) differs from the
     * field order, so positional callers must follow this signature.
     */
    public static SmsRequest create(String type, String pn, CommonRequest baseInfo, String
            country, String gyuid, String smsType, JSONObject ext) {
        AppMethodBeat.i(8694);
        SmsRequest request = new SmsRequest();
        request.setBaseInfo(baseInfo);
        request.setGyuid(gyuid);
        request.setCountry(country);
        request.setPn(pn);
        request.setSmsType(smsType);
        request.setType(type);
        request.setTimestamp(System.currentTimeMillis());
        request.setExt(ext);
        AppMethodBeat.o(8694);
        return request;
    }

    public void setBaseInfo(CommonRequest baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setExt(JSONObject ext) {
        this.ext = ext;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public String getType() {
        return type;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPn() {
        return pn;
    }

    public void setGyuid(String gyuid) {
        this.gyuid = gyuid;
    }

    public String getCountry() {
        return country;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public String getGyuid() {
        return gyuid;
    }

    public String getSmsType() {
        return smsType;
    }

    public JSONObject getExt() {
        return ext;
    }

    public String toJson() {
        AppMethodBeat.i(8697);
        JSONObject object = new JSONObject();
        try {
            object.put("type", getType());
            object.put("pn", getPn());
            object.put("country", getCountry());
            object.put("gyuid", getGyuid());
            object.put("smsType", getSmsType());
            object.put("timestamp", getTimestamp());
            object.put("sign", getSign());
            // ext is nested as an object, and a null ext drops the key. The catch below returns
            // whatever was already added, so a null baseInfo yields every key except baseInfo.
            object.put("ext", getExt());
            object.put("baseInfo", baseInfo.toJson());
        } catch (Exception e) {
            Logger.logMessage(e.toString());
        }
        String s = object.toString();
        AppMethodBeat.o(8697);
        return s;
    }
}
