/*
 * Callback that receives a Location when the location service reports one.
 */
package com.velvatra.locationservice;

public interface LocationListener {

    /**
     * 回调
     */
    void onLocationChanged(Location location);
}
