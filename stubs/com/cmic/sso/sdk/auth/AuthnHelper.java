package com.cmic.sso.sdk.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the China Mobile one-key login SDK's entry (a sign-in service that can't be had
 * here): there is no carrier gateway on this machine, so getting the number answers a failure.
 */
public class AuthnHelper {
    private static AuthnHelper instance;

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public void getPhoneInfo(String appId, String appKey, TokenListener listener) {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", 200022);
            result.put("desc", "no carrier network");
        } catch (JSONException ignored) {
        }
        listener.onGetTokenComplete(200022, result);
    }
}
