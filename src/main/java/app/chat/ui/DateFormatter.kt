package app.chat.ui

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Times of the message screens relative to today: the recent-contacts list shows the time for
 * today, 昨天 for yesterday, the day for this year, else the date; chat messages add the time.
 */
object DateFormatter {

    fun formatRelativeDate(time: Long): String = format(time, false)

    fun formatRelativeDateTime(time: Long): String = format(time, true)

    private fun format(time: Long, withTime: Boolean): String {
        val now = Calendar.getInstance()
        val then = Calendar.getInstance().apply { timeInMillis = time }
        val days = dayNumber(now) - dayNumber(then)
        val clock = pattern("HH:mm", time)
        return when {
            days == 0L -> clock
            days == 1L -> if (withTime) "昨天 $clock" else "昨天"
            now.get(Calendar.YEAR) == then.get(Calendar.YEAR) -> pattern(if (withTime) "MM-dd HH:mm" else "MM-dd", time)
            else -> pattern(if (withTime) "yyyy-MM-dd HH:mm" else "yyyy-MM-dd", time)
        }
    }

    private fun dayNumber(c: Calendar): Long =
        (c.timeInMillis + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / 86_400_000L

    private fun pattern(p: String, time: Long): String = SimpleDateFormat(p, Locale.getDefault()).format(Date(time))
}
