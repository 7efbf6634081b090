/*
 * Holds one report event: a fixed type, codes, content and reason, plus mutable descriptive
 * fields. Events come only from the nested Builder, whose build() fills subject, event, level and
 * extras; tag, module, source, detail and extra stay empty until they are set on the built event.
 */
package com.velvatra.sona.report

class SonaReportEvent private constructor(val type: Int, val code: Int, val sdkCode: Int, val content: String, val reason: String) {
    var tag = ""
    var subject = ""
    var module = ""
    var source = ""
    var event = ""
    var extras: Map<String, String>? = null
    var level = ""
    var detail = ""
    var extra = ""

    /**
     * Source-only marker for the type values passed to withType; it has no effect at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ReportType

    /**
     * Private setters make the with methods the only way to change a value, and each returns this
     * builder so calls can be chained.
     */
    class Builder {
        var type: Int = 1
            private set
        var code: Int = 0
            private set
        var sdkCode: Int = 0
            private set
        var subject: String = ""
            private set
        var content: String = ""
            private set
        var reason: String = ""
            private set
        var event: String = ""
            private set
        var level: String = "I"
            private set

        var extras: Map<String, String>? = null
            private set

        fun withExtras(extras: Map<String, String>?): SonaReportEvent.Builder {
            this.extras = extras
            return this
        }

        fun init() {

        }

        fun withCode(code: Int): SonaReportEvent.Builder {
            this.code = code
            return this
        }

        fun withSdkCode(subCode: Int): SonaReportEvent.Builder {
            this.sdkCode = subCode
            return this
        }

        fun withType(@SonaReportEvent.ReportType type: Int): SonaReportEvent.Builder {
            this.type = type
            return this
        }

        fun withContent(content: String): SonaReportEvent.Builder {
            this.content = content
            return this
        }

        fun withReason(reason: String): SonaReportEvent.Builder {
            this.reason = reason
            return this
        }

        fun withSubject(subject: String): SonaReportEvent.Builder {
            this.subject = subject
            return this
        }

        fun withEvent(event: String): SonaReportEvent.Builder {
            this.event = event
            return this
        }

        fun withLevel(level: String): SonaReportEvent.Builder {
            this.level = level
            return this
        }

        /**
         * Each call creates a new event from the builder's current values, so one builder can
         * produce several events.
         */
        fun build(): SonaReportEvent {
            val eventSonaReport = SonaReportEvent(this.type, this.code, this.sdkCode, this.content ?: "", this.reason ?: "")
            eventSonaReport.subject = this.subject ?: ""
            eventSonaReport.event = this.event ?: ""
            eventSonaReport.level = this.level ?: "I"
            // The map reference is shared, not copied, so later changes to a mutable map passed to
            // withExtras show up in the event.
            eventSonaReport.extras = this.extras

            return eventSonaReport
        }
    }

    /**
     * Distinct powers of two, so any combination ORed together can be split back bit by bit.
     */
    companion object {
        const val FLAG_ONE = 1
        const val FLAG_TWO = 2
        const val FLAG_FOUR = 4
        const val FLAG_EIGHT = 8
        const val FLAG_SIXTEEN = 16
    }
}
