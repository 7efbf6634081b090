/*
 * Builds the JSON payload for an authentication call that ties a phone number, account id and
 * business id to the device's gyuid and the shared base info. create fills every field and stamps
 * the current time. toJson reads the fields back through the getters and embeds the
 * CommonRequest's JSON object under "baseInfo".
 */
package payload;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.g.bratanix.util.Logger;

import org.json.JSONObject;

public class AuthRequest extends SignedRequest {
    private String pn;
    private String accountId;
    private String businessId;
    private String mType;
    private String iType;
    private String gyuid;
    private CommonRequest baseInfo;

    /**
     * Every argument is stored as given, with no null checks. A null only shows up later, as a key
     * missing from the JSON, since org.json drops keys whose value is null.
     */
    public static AuthRequest create(String pn, String accountId, String businessId, String mType, String iType, String gyuid, CommonRequest baseInfo) {
        AppMethodBeat.i(8923);
        AuthRequest request = new AuthRequest();
        request.setPn(pn);
        request.setAccountId(accountId);
        request.setBusinessId(businessId);
        request.setMType(mType);
        request.setIType(iType);
        request.setGyuid(gyuid);
        request.setTimestamp(System.currentTimeMillis());
        request.setBaseInfo(baseInfo);
        AppMethodBeat.o(8923);
        return request;
    }

    public void setBaseInfo(CommonRequest baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Keys are written in a fixed order with baseInfo last. A null baseInfo therefore makes
     * getBaseInfo().toJson() throw only after the other seven keys are in place, and that partial
     * object is returned after logging. The timestamp is the decimal string of the millis set in
     * create, so 1234 becomes "1234".
     */
    public String toJson() {
        AppMethodBeat.i(8924);
        JSONObject object = new JSONObject();
        try {
            object.put("pn", getPn());
            object.put("accountId", getAccountId());
            object.put("businessId", getBusinessId());
            object.put("mType", getMType());
            object.put("iType", getIType());
            object.put("gyuid", getGyuid());
            object.put("timestamp", getTimestamp());
            object.put("baseInfo", getBaseInfo().toJson());
        } catch (Exception e) {
            Logger.logMessage(e.toString());
        }
        String s = object.toString();
        AppMethodBeat.o(8924);
        return s;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getPn() {
        return pn;
    }

    public void setMType(String mType) {
        this.mType = mType;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setIType(String iType) {
        this.iType = iType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setGyuid(String gyuid) {
        this.gyuid = gyuid;
    }

    public String getMType() {
        return mType;
    }

    public String getIType() {
        return iType;
    }

    public String getGyuid() {
        return gyuid;
    }

    public CommonRequest getBaseInfo() {
        return baseInfo;
    }
}
