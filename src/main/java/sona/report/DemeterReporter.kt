/*
 * Forwards structured report events to the Demeter diagnostic facade for events whose level has
 * bit 8 set.
 */
package sona.report

import app.diagnostic.DemeterFacade
import com.velvatra.demeter.entity.DemeterLevel
import com.velvatra.sona.report.SonaReportEvent

class DemeterReporter : ReportSink {

  override fun accepts(level: Int): Boolean {
    return (level and 8) != 0
  }

  override fun report(event: SonaReportEvent) {
    // The sub-business id joins tag and subject, so tag "room" with subject "mic" gives
    // "room_mic"; the level is always NORMAL.
    DemeterFacade.start(
        DemeterFacade.createBuilder(
            event.reason
        )
            .withBizId(event.tag)
            .withSubBizId(event.tag + "_" + event.subject)
            .withLevel(
                DemeterLevel.NORMAL
            )
            .withContent(event.content)
    )
  }
}
