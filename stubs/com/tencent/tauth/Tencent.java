// Stand-in for the QQ open SDK (com.tencent.tauth), which is not served. It plays an installed
// mobile QQ that accepts every share: the listener's onComplete gets {"ret":0} with what was
// handed over (the share bundle's keys and values), so the app's own callback reports it.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        return true;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        deliver(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        deliver(params, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        deliver(params, listener);
    }

    public void releaseResource() {
    }

    /** Results already went to the listener when shared; nothing is pending here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private void deliver(Bundle params, IUiListener listener) {
        if (listener == null) {
            return;
        }
        try {
            JSONObject handed = new JSONObject().put("ret", 0).put("appId", appId);
            for (String key : params.keySet()) {
                handed.put(key, String.valueOf(params.get(key)));
            }
            listener.onComplete(handed);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
    }
}
