/*
 * Reports a room operation's result string, or its error code and message.
 */
package com.velvatra.sona;

public interface RoomCallback {
    void onSuccess(String value);

    void onError(int code, String errorMessage);
}
