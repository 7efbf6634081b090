/*
 * Deprecated two-method listener for success and failure responses.
 */
package com.bratanix;

@Deprecated
public interface LegacyResultListener {
    void onSuccess(GYResponse response);
    void onFailure(GYResponse response);
}
