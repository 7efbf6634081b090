/*
 * Base for loggers that write text through log and ignore structured events.
 */
package sona.report

import com.velvatra.sona.report.SonaReportEvent

abstract class BaseLogger : ReportSink {

  abstract fun log(level: Int, msg: String)

  /**
   * Final, so no logger subclass can receive events through this path.
   */
  final override fun report(event: SonaReportEvent) {
    // default do nothing
  }
}
