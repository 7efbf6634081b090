package monitor

import com.bx.calmelor.LocalMonitorEvent
import com.bx.calmelor.MonitorSubType
import com.bx.calmelor.MonitorType
import com.bx.calmelor.storage.CalmelorDataCenter
import com.bx.calmelor.storage.DataUploadRunnable
import app.monitor.CalmelorMonitor as SorakaEventDelegate
import java.net.URLEncoder

/** What com.bx.calmelor.CalmelorMonitor's log and flush calls do: events into the APM monitor. */
object SorakaLoggerImpl {

    fun logMonitorFull(any: Any, monitorType: MonitorType, typeName: String, monitorSubType: MonitorSubType,
                       subTypeName: String, encode: Boolean, tags: MutableMap<String, String>?) {
        val name = if (encode) URLEncoder.encode(subTypeName, "UTF-8") else subTypeName
        SorakaEventDelegate.addEvent(any, monitorType, typeName, monitorSubType, name, false, tags)
    }

    /** Drops the started event of this owner, type and name. */
    fun logMonitorTyped(any: Any, monitorType: MonitorType, typeName: String) =
        SorakaEventDelegate.removeStartedEvent(any, monitorType, typeName)

    fun logTimedEvent(scene: String, event: String, duration: Long, tags: MutableMap<String, String>?) =
        SorakaEventDelegate.addEndEvent(scene, event, duration, tags)

    fun log(level: String, scene: String, event: String, reason: String, extra: String?, tags: MutableMap<String, String>?) =
        SorakaEventDelegate.addErrorEvent(level, scene, event, reason, extra, tags)

    /** Writes the buffered events to the database and uploads them (all when flushAll, else the types past the sample size). */
    fun flush(event: LocalMonitorEvent?, flushAll: Boolean) {
        if (SorakaEventDelegate.isDisabled()) return
        CalmelorDataCenter.INSTANCE.addTask(DataUploadRunnable(event, flushAll, true))
    }
}
