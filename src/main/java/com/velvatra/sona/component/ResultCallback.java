/*
 * Reports an operation's outcome: success, or failure with an integer code and a message.
 */
package com.velvatra.sona.component;

public interface ResultCallback {

    void onSuccess();

    void onFailure(int errorCode, String msg);
}
