/*
 * Routes one SDK broadcast to a GyEventListener by its event extra, undoing the broadcasts built
 * in CloudCallbacks.
 */
package gy.runtime;

import android.content.Context;
import android.content.Intent;

import com.bratanix.GYResponse;
import com.bratanix.GyEventListener;

/** Hands a broadcast of the GY SDK (its "event" extra) to the matching listener method. */
public class MessageDispatcher2 {
    private static final MessageDispatcher2 INSTANCE = new MessageDispatcher2();

    public static MessageDispatcher2 getInstance() {
        return INSTANCE;
    }

    public void dispatch(Context context, Intent intent, GyEventListener listener) {
        // A null or unknown event falls through every branch and calls nothing.
        String event = intent.getStringExtra("event");
        // The response is read for every event, so events without a response extra hand the
        // listener null.
        GYResponse response = (GYResponse) intent.getSerializableExtra("response");
        if ("state".equals(event)) {
            // A state broadcast without the available extra reports false.
            listener.onStateChanged(context, intent.getBooleanExtra("available", false));
        } else if ("message".equals(event)) {
            listener.onMessage(context, intent.getStringExtra("message"));
        } else if ("error".equals(event)) {
            // For errors sent by CloudCallbacks, the message is the code:msg text.
            listener.onError(context, intent.getStringExtra("message"));
        } else if ("verified".equals(event)) {
            listener.onVerifySuccess(context, response);
        } else if ("failed".equals(event)) {
            listener.onVerifyFailure(context, response);
        } else if ("cancel".equals(event)) {
            listener.onCancel(context, response);
        } else if ("complete".equals(event)) {
            listener.onComplete(context, response);
        } else if ("timeout".equals(event)) {
            listener.onTimeout(context, response);
        }
    }
}
