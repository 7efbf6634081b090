/*
 * One step of a monitored event; timeInterval stays 0 for start steps, which set only timestamp.
 */
package com.bx.calmelor

data class MonitorSubEvent internal constructor(
    val subType: MonitorSubType,
    val subTypeName: String,
    val timeInterval: Long = 0L,
    val timestamp: Long,
    val level: String? = null,
    val reason: String? = null,
    val content: String? = null,
    val ext: Map<String, String>? = null
)
