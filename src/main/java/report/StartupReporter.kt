package report

import android.app.Activity
import app.monitor.CalmelorMonitor

/** Hands the start-up tracer's page and launch timings to the APM monitor. */
class StartupReporter {
    companion object {
        fun onActivityStart(activity: Activity) = CalmelorMonitor.onActivityStart(activity)
        fun onActivityEnd(activity: Activity, cost: Long) = CalmelorMonitor.onActivityEnd(activity, cost)
        fun reportColdStart(total: Long, backgroundCost: Long) = CalmelorMonitor.reportColdStart(total, backgroundCost)
        fun reportHotStart(time: Long) = CalmelorMonitor.reportHotStart(time)
    }
}
