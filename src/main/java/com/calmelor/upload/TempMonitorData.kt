package com.calmelor.upload

import com.google.gson.annotations.Expose
import java.io.Serializable

/**
 * 监控临时对象
 */
data class TempMonitorData constructor(
    @Expose val eventType: String?,                          // 事件类型
    @Expose val eventName: String,                           // 事件名称
    @Expose val stepName: String,                            // 步骤名称
    @Expose val duration: Double = 0.0,                      // 耗时
    @Expose val traceId: String? = null,                     // 流程追踪id
    @Expose val timestamp: String? = null,                   // 时间戳
    @Expose val ext: Map<String, String>? = null,            // 扩展信息
) : Serializable
