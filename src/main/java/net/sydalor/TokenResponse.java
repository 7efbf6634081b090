/*
 * Extends the common envelope with an account id, a token and an expiry time read from the nested
 * data object. Unlike its siblings it uses throwing getters and does not check for empty data. A
 * missing key or bad data therefore stops parsing at that point; the error is only logged, and
 * fields already read keep their values.
 */
package net.sydalor;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.g.bratanix.util.Logger;

import org.json.JSONObject;

public class TokenResponse extends BaseResponse2 {

    private String accountId, token;
    /**
     * Stays 0 when parsing stops before it is read; TokenCallback still forwards that value.
     */
    private long expiredTime;

    private TokenResponse(String data) {
        super(data);
        AppMethodBeat.i(9825);
        try {
            JSONObject jsonObject = new JSONObject(getData());
            accountId = jsonObject.getString("");
            token = jsonObject.getString("token");
            expiredTime = jsonObject.getLong("expiredTime");
        } catch (Throwable throwable) {
            Logger.error(throwable);
        }
        AppMethodBeat.o(9825);
    }

    public static TokenResponse parse(String data) {
        AppMethodBeat.i(9826);
        TokenResponse tokenResponse = new TokenResponse(data);
        AppMethodBeat.o(9826);
        return tokenResponse;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getToken() {
        return token;
    }

    public long getExpiredTime() {
        return expiredTime;
    }
}
