/*
 * Sink accepting report parameters as single key-value pairs or whole maps.
 */
package com.velvatra.sona.report

import java.util.HashMap

interface ReportSink {
    fun putParam(key: String, value: String)
    fun putParams(params: HashMap<String, String>)
}
