/*
 * Writes every message to SonaLog, ignoring both the code and the filter.
 */
package app.logging

import app.util3.SonaLog

class LogcatLogger: BaseLogger(null) {
    override fun tag(): String = "log"
    override fun log(code: Int, message: String) {
        SonaLog.log(message)
    }
}
