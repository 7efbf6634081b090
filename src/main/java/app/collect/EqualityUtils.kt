/*
 * Tests whether value equals any vararg argument using ==, so an empty vararg gives false.
 */
package app.collect

import com.bx.calmelor.trace.core.AppMethodBeat

fun isAnyOf(value: Any?, vararg other: Any?): Boolean {
    AppMethodBeat.i(18316)
    return other.any { it == value }.also { AppMethodBeat.o(18316) }
}
