/*
 * Callback contract for a share's success, failure and cancellation on a named channel.
 */
package com.velvatra.share.share.callback;

public interface ShareCallback {
    void onSuccess(String shareChannel);
    void onFailure(String shareChannel, String message);
    void onCancelled(String shareChannel);
}
