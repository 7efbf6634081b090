package app.util

import java.util.Random

/** Start delays for item animations, so that items set off at different moments. */
object DelayUtils {
    private val random = Random()

    /** A random delay between 0 and base milliseconds. */
    @JvmStatic
    fun delayOf(base: Long): Long = (random.nextDouble() * base).toLong()
}
