/*
 * Callback contract that reports a share failure with its channel and message.
 */
package com.velvatra.share.share.callback;

public interface ErrorCallback {
    void onError(String shareChannel, String message);
}
