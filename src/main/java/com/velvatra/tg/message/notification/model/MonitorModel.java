/*
 * Serializable plain data holder of four public string fields, with no logic or validation.
 */
package com.velvatra.tg.message.notification.model;

import java.io.Serializable;

public class MonitorModel implements Serializable {
    public String businessId;
    public String monitorTime;
    public String platform;
    public String traceId;
}
