/*
 * Process-wide static holder for a location provider and a message-list callback that other code
 * sets and reads. enableTracing registers the NIM online-status observer with the flag true.
 */
package app.chat.ui;

import android.location.LocationProvider;

import app.message.callback.MessageListListener;
import app.nim.NIMInit;

public final class AppServices {

    private static LocationProvider locationProvider; // 定位
    private static MessageListListener callback;

    public static void enableTracing() {
        NIMInit.registerOnlineStatusObserver(true);
    }

    public static MessageListListener getCallback() {
        return callback;
    }

    public static void setCallback(MessageListListener callback) {
        AppServices.callback = callback;
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public static void setLocationProvider(LocationProvider locationProvider) {
        AppServices.locationProvider = locationProvider;
    }

}
