/*
 * Base callback extended with verified and cancelled result notifications.
 */
package com.bratanix;

public interface ResultCallback extends BaseCallback {

    void onVerified(GYResponse response);

    void onCancelled(GYResponse response);

}
