/*
 * Times one monitored event from the moment it is constructed and turns each named step into a
 * LocalMonitorEvent, refusing repeated step names. Start steps carry only a wall-clock timestamp.
 * Later steps carry elapsed uptime, minus any time spent in the background, and are then reported
 * under a relabelled type.
 */
package com.bx.calmelor

import android.os.SystemClock

data class MonitorEvent internal constructor(
    val type: MonitorType,
    val typeName: String
) {

    /**
     * Step names already used on this instance; a repeated name makes createEvent log an error and
     * return null.
     */
    private val subTypeNames = mutableSetOf<String>()
    /**
     * Uptime at construction is the base for every step interval; uptime does not advance during
     * deep sleep.
     */
    private var startTime: Long = SystemClock.uptimeMillis()

    fun createEvent(subType: MonitorSubType,
                    subTypeName: String,
                    ext: Map<String, String>?,
                    sinceBackground: Long): LocalMonitorEvent? {
        if (subTypeNames.contains(subTypeName)) {
            CalmelorLogger.logError(
                "MonitorEvent",
                "SubTypeName:$subTypeName already exist!!!Abort!!!"
            )
            return null
        }
        subTypeNames.add(subTypeName)

        // Type and name change only for non-start steps that report background time.
        var newType = type
        var newTypeName = typeName
        val step: MonitorSubEvent =
            if (subType == MonitorSubType.START) {
                // 表示事件开始
                MonitorSubEvent(
                    subType = subType, subTypeName = subTypeName,
                    ext = ext,
                    timestamp = System.currentTimeMillis()
                )
            } else {
                // Example: an event created at uptime 1000 with a step at 6000 and sinceBackground
                // 3000 gives timeInterval 2000.
                if (sinceBackground > 0) {
                    val newExt: Map<String, String> = ext ?: HashMap()
                    // A HashMap passed by the caller is changed in place; other Map types pass
                    // through without the background cost entry.
                    if (newExt is HashMap<String, String>) {
                        newExt["AtBackgroundCost"] = sinceBackground.toString()
                    }

                    newType = MonitorType.CUSTOM
                    newTypeName = "${typeName}FromBG"

                    MonitorSubEvent(
                        subType = subType, subTypeName = subTypeName,
                        timeInterval = SystemClock.uptimeMillis() - startTime - sinceBackground,
                        ext = newExt,
                        timestamp = System.currentTimeMillis()
                    )
                } else {
                    // 没有切过前后台
                    MonitorSubEvent(
                        subType = subType, subTypeName = subTypeName,
                        timeInterval = SystemClock.uptimeMillis() - startTime,
                        ext = ext,
                        timestamp = System.currentTimeMillis()
                    )
                }
            }
        return LocalMonitorEvent(newType.name, newTypeName, step)
    }

}
