/*
 * Watches per-key stall start and end events and reports them as audio quality events. onEvent
 * keeps the earliest start time for each key and, on the matching end, reports an end only if at
 * least 3000 ms passed. handleMessage, run on the main looper, reports a start when stallCount is
 * 5 or more, then resets it. close drops pending messages and open stalls.
 */
package audio2

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.velvatra.sona.component.internel.audio.AudioControl
import com.velvatra.sona.report.SonaReportEvent
import com.velvatra.sona.report.SonaReporter

/**
 * 检测音频流问题，如卡顿
 *
 */
class AudioQualityMonitor : Handler.Callback, AudioControl {

    val handler: Handler = Handler(Looper.getMainLooper(), this)
    var stallCount: Int = 0
    var startTimes: MutableMap<String, Long> = mutableMapOf()

    companion object {
        const val MSG_TICK = 1
        const val STALL_START_CODE: Int = -14001
        const val STALL_END_CODE: Int = -14002
    }

    override fun open() {
    }

    override fun close() {
        handler.removeCallbacksAndMessages(null)
        startTimes.clear()
    }

    override fun onEvent(code: Int, data: Any?) {
        if (code == STALL_END_CODE) {
            (data as? String)?.let {
                // The entry is removed even when no report follows, so a second end for the same
                // key finds nothing and does nothing.
                val startTime = startTimes.remove(it)
                // For example, a start at 10000 and an end at 12500 give 2500 ms, which is under
                // 3000, so nothing is reported.
                startTime?.toLong()?.let { startMillis ->
                    if (System.currentTimeMillis() - startMillis >= 3000) {
                        // 卡顿结束
                        reportStall(STALL_END_CODE)
                    }
                }
            }
        } else if (code == STALL_START_CODE) {
            // 卡顿开始
            (data as? String)?.let {
                // A repeated start for a key that is still open keeps the earliest time.
                if (!startTimes.containsKey(it)) {
                    startTimes[it] = System.currentTimeMillis()
                }
            }
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what != MSG_TICK) return false

        // 监测卡顿
        if (stallCount >= 5) {
            // 卡顿开始
            reportStall(STALL_START_CODE)
        }
        stallCount = 0
        return true
    }

    private fun reportStall(code: Int) {
        // 只上报卡顿开始/结束
        if (code != STALL_END_CODE && code != STALL_START_CODE) return

        val report = SonaReportEvent.Builder()
                .withCode(code)
                .withSubject("audio")
                .withReason("声音质量不佳")
                .withContent("断断续续[自建播放器]")
                .withType(11).build()
        SonaReporter.report(report)
    }
}
