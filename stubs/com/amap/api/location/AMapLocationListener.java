package com.amap.api.location;

/** Stand-in for the AMap location SDK (not served): receives the fixes of AMapLocationClient. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
