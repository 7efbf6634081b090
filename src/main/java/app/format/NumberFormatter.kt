/*
 * Formats a number with a DecimalFormat pattern and returns an empty string when the number is
 * null.
 */
package app.format

import com.bx.calmelor.trace.core.AppMethodBeat
import java.text.DecimalFormat

fun format2(number: Number?, fmt: String?): String {
    AppMethodBeat.i(18315)
    if (number == null) {
        AppMethodBeat.o(18315)
        return ""
    }
    // A null or blank pattern falls back to "#.#", so 3.14 formats as "3.1" and 2.0 as "2".
    val pattern = if (fmt.isNullOrBlank()) "#.#" else fmt
    return DecimalFormat(pattern).format(number).also { AppMethodBeat.o(18315) }
}
