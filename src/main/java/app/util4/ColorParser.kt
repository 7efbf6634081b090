/*
 * Parses color strings with Color.parseColor and falls back to a caller-given default on empty
 * input or on any parse exception. parseColor is the same call with null as that default.
 */
package app.util4

import android.graphics.Color
import android.text.TextUtils
import com.bx.calmelor.trace.core.AppMethodBeat

fun parseColorOrDefault(value: String?, default: Int? = null): Int? {
    AppMethodBeat.i(18213)
    if (TextUtils.isEmpty(value)) {
        AppMethodBeat.o(18213)
        return default
    }
    // Malformed input makes parseColor throw, and the catch returns default.
    return try {
        Color.parseColor(value).also { AppMethodBeat.o(18213) }
    } catch (ex: Exception) {
        default.also { AppMethodBeat.o(18213) }
    }
}

fun parseColor(value: String?): Int? {
    AppMethodBeat.i(18215)
    return parseColorOrDefault(value, null).also { AppMethodBeat.o(18215) }
}
