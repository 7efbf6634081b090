package bitmap.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Birthday helpers of the profile screen: formatting, and the oldest and youngest birthdays allowed. */
object DateUtils {
    private const val MIN_AGE = 18
    private const val MAX_AGE = 99

    @JvmStatic
    fun formatCalendar(calendar: Calendar, pattern: String): String =
        SimpleDateFormat(pattern, Locale.CHINA).format(calendar.time)

    /** Today MIN_AGE years ago: the latest birthday of a user old enough. */
    @JvmStatic
    fun getMinCalendar(): Calendar = Calendar.getInstance().apply { add(Calendar.YEAR, -MIN_AGE) }

    /** Today MAX_AGE years ago: the earliest birthday allowed. */
    @JvmStatic
    fun getMaxCalendar(): Calendar = Calendar.getInstance().apply { add(Calendar.YEAR, -MAX_AGE) }
}
