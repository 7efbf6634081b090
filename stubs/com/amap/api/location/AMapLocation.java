package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (not served): a fix as android.location.Location with AMap's
 * error code (0 success, 12 no location permission, 13 no fix).
 */
public class AMapLocation extends android.location.Location {
    private final int errorCode;
    private final String errorInfo;

    public AMapLocation(android.location.Location fix, int errorCode, String errorInfo) {
        super(fix);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public String getLocationDetail() { return errorInfo; }

    public AMapLocationQualityReport getLocationQualityReport() {
        return new AMapLocationQualityReport(errorCode == 12 ? 4 : errorCode == 0 ? 0 : 1);
    }
}
