/*
 * Sends named Sona events to the Calmelor monitor at info, warning or error level for report
 * levels with bit 0x10 set, then flushes the monitor.
 */
package sona.report

import android.text.TextUtils
import com.bx.calmelor.CalmelorMonitor
import com.velvatra.sona.report.SonaReportEvent

class SonaReporter : ReportSink {
    companion object{
        const val LEVEL_INFO = "I"
        const val LEVEL_WARN = "W"
        const val LEVEL_ERROR = "E"
        const val TAG = "SONA"
    }

    override fun accepts(level: Int): Boolean {
        return (level and 0x10) != 0
    }


    override fun report(event: SonaReportEvent) {
        // Returns before anything is logged or flushed if the event name is null or empty.
        if (TextUtils.isEmpty(event.event)) {
            return
        }
        // A level other than "I", "W" or "E" matches no branch, so nothing is logged, but the
        // flush below still runs.
        when(event.level){
            LEVEL_INFO ->{
                // Content "timeout" with sdkCode 3 becomes "timeout, sdkCode = 3"; null extras are
                // passed as null.
                CalmelorMonitor.logInfo("SONA",event.event,event.event,event.content + ", sdkCode = " +event.sdkCode,event.extras?.toMutableMap() )
            }
            LEVEL_WARN ->{
                CalmelorMonitor.logWarning("SONA",event.event,event.event,event.content + ", sdkCode = " +event.sdkCode,event.extras?.toMutableMap() )
            }
            LEVEL_ERROR ->{
                CalmelorMonitor.logError("SONA",event.event,event.event,event.content + ", sdkCode = " +event.sdkCode,event.extras?.toMutableMap() )
            }
        }
        CalmelorMonitor.flushEvents()
    }
}
