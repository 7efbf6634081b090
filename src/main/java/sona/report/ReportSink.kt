/*
 * Contract for report destinations: accepts filters a level bitmask, and report delivers an event.
 */
package sona.report

import com.velvatra.sona.report.SonaReportEvent

interface ReportSink {

  fun accepts(level: Int): Boolean

  fun report(event: SonaReportEvent)
}
