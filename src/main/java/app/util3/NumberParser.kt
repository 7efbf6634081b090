/*
 * Parses an integer, returning the default for null, empty or unparseable text, such as "12a" or a
 * value beyond Int range.
 */
package app.util3

import kotlin.jvm.JvmStatic

object NumberParser {

    @JvmStatic
    fun parseIntOrDefault(str: String?, default: Int): Int {
        if (str?.isNotEmpty() == true) {
            return try {
                str.toInt()
            } catch (t: Exception) {
                default
            }
        }
        return default
    }
}
