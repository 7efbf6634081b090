/*
 * Defines the shared contract for a performance monitor: activity start and end hooks, cold and
 * hot start reporting, event and task submission, and an uploader. reportColdStart reads the
 * remote switch into disabled and passes it on to method tracing, so subclasses that call super
 * first see the refreshed flag. The two event hooks do nothing here, while task, end-event and
 * error-event submission and the uploader must come from subclasses.
 */
package app.monitor

import android.app.Activity
import com.bx.calmelor.LocalMonitorEvent
import com.bx.calmelor.MonitorSubType
import com.bx.calmelor.MonitorType
import com.bx.calmelor.CalmelorLogger
import com.bx.calmelor.trace.core.AppMethodBeat
import com.calmelor.upload.MonitorUploader as Uploader
import com.velvatra.configservice.ConfigService
import app.startup.tracer.ColdStartTracer as StartUpTracer

abstract class BaseMonitor {
  var TAG = BaseMonitor::class.java.simpleName
  /**
   * Written only by reportColdStart from remote config; until that runs it stays false, so
   * collection is on by default.
   */
  protected var disabled = false

  fun isDisabled(): Boolean {
    return disabled
  }

  abstract fun onActivityStart(activity: Activity)

  abstract fun onActivityEnd(activity: Activity, cost: Long)

  open fun reportColdStart(totalTime: Long, backgroundCost: Long) {
    // Remote config can switch off all collection and method tracing
    if (ConfigService.getInstance() != null) {
      // The default of false means a missing key keeps collection enabled; when the config service
      // instance is null the previous value is kept.
      disabled = ConfigService.getInstance().getBoolean("forbidCollectPerfLog", false)
    }

    CalmelorLogger.logDebug(TAG, "Calmelor 数据上报:" + (if (disabled) "禁止" else "允许") + "上报")
    AppMethodBeat.setAppMethodBeatDisable(disabled)

    // Example: totalTime 3000 and backgroundCost 1200 log an adjusted cold start of 1800 ms; with
    // no background time the full total is logged.
    if (backgroundCost > 0) {
      CalmelorLogger.logError(StartUpTracer.TAG, "App 启动时进入后台，在后台耗时" + backgroundCost + " 计算过后的冷启动时间: " + (totalTime - backgroundCost) + " ms")
    } else {
      CalmelorLogger.logError(StartUpTracer.TAG, "冷启动时间: " + (totalTime - backgroundCost) + " ms")
    }
  }

  open fun reportHotStart(time: Long) {
    CalmelorLogger.logError(StartUpTracer.TAG, "热启动时间:" + time + "ms")
  }

  open fun addEvent(any: Any, monitorType: MonitorType, typeName: String, monitorSubType: MonitorSubType, subTypeName: String, flushAll: Boolean = false, ext: Map<String, String>?) {}

  open fun addEventBackgroundCost(any: Any, monitorType: MonitorType, typeName: String, monitorSubType: MonitorSubType, subTypeName: String, flushAll: Boolean = false, cost: Long, ext: Map<String, String>?) {}

  abstract fun addTask(event: LocalMonitorEvent, flushAll: Boolean = false, forceFlush: Boolean = false)

  abstract fun addEndEvent(scene: String, event: String, timeInterval: Long, ext: Map<String, String>?)

  abstract fun addErrorEvent(level: String, scene: String, event: String, reason: String, content: String?, ext: Map<String, String>?)

  abstract val uploader: Uploader
}
