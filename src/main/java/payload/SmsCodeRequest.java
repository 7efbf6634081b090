/*
 * Builds the signed JSON payload that submits an SMS verification code for a phone number,
 * together with a source type, the gyuid and the shared base info. create stores the values and
 * stamps the current time. toJson reads them through the getters, adds timestamp and sign, and
 * nests the base info's JSON object last.
 */
package payload;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.g.bratanix.util.Logger;

import org.json.JSONObject;

/**
 * 短信验证码
 */
public class SmsCodeRequest extends SignedRequest {
    private String smsCode;
    private String srcType;
    private String gyuid;
    private String pn;
    private CommonRequest baseInfo;

    /**
     * No argument is checked. The timestamp set here is the one the sign is computed from, so a
     * request built well before it is sent still carries that earlier time and sign.
     */
    public static SmsCodeRequest create(String smsCode, String srcType, String gyuid, String pn, CommonRequest baseInfo) {
        AppMethodBeat.i(8869);
        SmsCodeRequest request = new SmsCodeRequest();
        request.setSmsCode(smsCode);
        request.setSrcType(srcType);
        request.setGyuid(gyuid);
        request.setPn(pn);
        request.setBaseInfo(baseInfo);
        request.setTimestamp(System.currentTimeMillis());
        AppMethodBeat.o(8869);
        return request;
    }

    public void setBaseInfo(CommonRequest baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setSrcType(String srcType) {
        this.srcType = srcType;
    }

    public String toJson() {
        AppMethodBeat.i(8870);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("smsCode", getSmsCode());
            jsonObject.put("srcType", getSrcType());
            jsonObject.put("gyuid", getGyuid());
            jsonObject.put("pn", getPn());
            jsonObject.put("timestamp", getTimestamp());
            jsonObject.put("sign", getSign());
            // baseInfo is read from the field directly. If it is null, the exception is logged and
            // the other six keys are still returned.
            jsonObject.put("baseInfo", this.baseInfo.toJson());
        } catch (Exception e) {
            Logger.logMessage(e.toString());
        }
        String s = jsonObject.toString();
        AppMethodBeat.o(8870);
        return s;
    }

    public void setGyuid(String gyuid) {
        this.gyuid = gyuid;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public String getSrcType() {
        return srcType;
    }

    public String getGyuid() {
        return gyuid;
    }

    public String getPn() {
        return pn;
    }
}
