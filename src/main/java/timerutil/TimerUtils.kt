package timerutil

import java.util.Timer

/**
 * Makes the java.util.Timer that polling pages schedule their tasks on.
 */
object TimerUtils {

    @JvmStatic
    fun newTimer(name: String, isDaemon: Boolean): Timer = Timer(name, isDaemon)
}
