/*
 * Groups four numeric status constants, two in the 100 range and two in the 200 range.
 */
package app.cylara

import com.bx.calmelor.trace.core.AppMethodBeat

object StatusCodes {
    const val STATUS_100 = 100
    const val STATUS_101 = 101
    const val STATUS_200 = 200
    const val STATUS_201 = 201

    init {
        AppMethodBeat.i(11046)
        AppMethodBeat.o(11046)
    }
}
