/*
 * Handles the token reply for a CallbackWrapper. Result 20000 stores the account id and token
 * through AuthnHelper2. It then reports success with code 30000 and a JSON string shaped
 * {"verifyType":0,"data":{"token":…,"expiredTime":…}}. Other results report fail with the server's
 * code and message. Transport failures report the status code or 10006, and any throwable during
 * handling reports 10008.
 */
package net.melsatia;

import android.util.Log;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.bratanix.CallbackWrapper;
import com.g.bratanix.transport.ResponseCallback;
import com.g.bratanix.util.Logger;
import app.callback.AuthnHelper2;
import gy.runtime.GyRuntimeInfo;
import net.sydalor.TokenResponse;

import org.json.JSONObject;

public class TokenCallback extends ResponseCallback {

    private CallbackWrapper callback;

    public TokenCallback(CallbackWrapper callback) {
        this.callback = callback;
    }

    @Override
    public void onResponseCode(int responseCode) {
        AppMethodBeat.i(7709);
        if (null != callback) {
            callback.fail(responseCode, "");
        }
        AppMethodBeat.o(7709);
    }

    @Override
    public void onException(Exception e) {
        AppMethodBeat.i(7710);
        Logger.error("exception:" + Log.getStackTraceString(e));
        if (null != callback) {
            callback.fail(10006, "");
        }
        AppMethodBeat.o(7710);
    }

    @Override
    public void onSuccess(String data) {
        AppMethodBeat.i(7708);
        try {
            TokenResponse tokenResponse = TokenResponse.parse(data);
            // With no callback the body is parsed but nothing is saved, because the save sits
            // inside this check.
            if (null != callback) {
                if (tokenResponse.getResult() == 20000) {
                    // The login is saved before the reply is built, so it stays stored even if a
                    // later step throws and 10008 is reported.
                    AuthnHelper2.getInstance().saveLoginResult(GyRuntimeInfo.getAppContext(), tokenResponse.getAccountId(), tokenResponse.getToken());

                    JSONObject json = new JSONObject();
                    json.put("verifyType", 0);

                    JSONObject jsonData = new JSONObject();
                    jsonData.put("token", tokenResponse.getToken());
                    jsonData.put("expiredTime", tokenResponse.getExpiredTime());

                    json.put("data", jsonData);
                    // The code sent on is 30000, not the server's 20000.
                    callback.succeed(30000, json.toString());
                } else {
                    callback.fail(tokenResponse.getResult(), tokenResponse.getMsg());
                }
            }
        } catch (Throwable throwable) {
            Logger.error(throwable);
            if (null != callback) {
                callback.fail(10008, "");
            }
        }
        AppMethodBeat.o(7708);
    }
}
