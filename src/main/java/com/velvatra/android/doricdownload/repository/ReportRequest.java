package com.velvatra.android.doricdownload.repository;

import java.io.Serializable;

/**
 * Request body of a component status report.
 */
public class ReportRequest implements Serializable {
    public String compentKey;
    public String version;
    public String reportType;
    public String status;
}
