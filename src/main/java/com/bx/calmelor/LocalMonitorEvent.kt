/*
 * Pairs one recorded step with the type name it was reported under.
 */
package com.bx.calmelor

data class LocalMonitorEvent constructor(
    val type: String,
    val typeName: String,
    val step: MonitorSubEvent
)
