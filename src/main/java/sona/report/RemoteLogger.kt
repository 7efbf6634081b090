package sona.report

import app.report.LogReporter

/**
 * Sends log lines to the remote reporter for levels with bit 4 set.
 */
class RemoteLogger : BaseLogger() {

  override fun accepts(level: Int): Boolean {
    return (level and 4) != 0
  }

  override fun log(level: Int, msg: String) {
    LogReporter.reportLog(level, msg)
        .subscribe({}, {})
  }
}
