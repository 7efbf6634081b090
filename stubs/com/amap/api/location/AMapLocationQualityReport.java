package com.amap.api.location;

/** Stand-in for the AMap location SDK (not served): GPS status of a fix (0 ok, 1 no GPS provider, 4 no permission). */
public class AMapLocationQualityReport {
    private final int gpsStatus;

    AMapLocationQualityReport(int gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public int getGPSStatus() {
        return gpsStatus;
    }
}
