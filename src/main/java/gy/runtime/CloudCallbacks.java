/*
 * Turns SDK results into in-app broadcasts tagged with an event extra, which MessageDispatcher2
 * maps back to listener methods.
 */
package gy.runtime;

import android.content.Context;
import android.content.Intent;

import com.bratanix.GYManager;
import com.bratanix.GYResponse;

/** Hands the GY SDK's results that have no callback of their own to the app's GyMessageReceiver. */
public class CloudCallbacks {
    private static final CloudCallbacks INSTANCE = new CloudCallbacks();

    public static CloudCallbacks getInstance() {
        return INSTANCE;
    }

    public void dispatch(GYResponse response) {
        // The event is verified only for a non-null successful response, and anything else, null
        // included, is sent as failed.
        send(new Intent(GYManager.ACTION).putExtra("event", response != null && response.isSuccess() ? "verified" : "failed")
                .putExtra("response", response));
    }

    public void dispatch(int code, String msg) {
        dispatch(GYResponse.obtain(false, code, msg));
    }

    public void dispatchResult(int code, String msg) {
        dispatch(GYResponse.obtain(true, code, msg));
    }

    public void onError(int code, String msg) {
        // Errors carry no response, only the text code:msg, so 500 and timeout give 500:timeout.
        send(new Intent(GYManager.ACTION).putExtra("event", "error").putExtra("message", code + ":" + msg));
    }

    private static void send(Intent intent) {
        Context context = GyRuntimeInfo.getAppContext();
        if (context != null) {
            // The broadcast is limited to the app's own package, and it is dropped while no app
            // context exists.
            context.sendBroadcast(intent.setPackage(context.getPackageName()));
        }
    }
}
