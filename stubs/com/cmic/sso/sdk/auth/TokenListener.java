package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

/** Stand-in for the China Mobile one-key login SDK's result callback. */
public interface TokenListener {
    void onGetTokenComplete(int resultCode, JSONObject result);
}
