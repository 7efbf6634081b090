/*
 * Callback contract that adds an authorization notice to base success and failure.
 */
package com.bratanix;

public interface AuthCallback extends BaseCallback {

    void onAuthorized(GYResponse response);
}
