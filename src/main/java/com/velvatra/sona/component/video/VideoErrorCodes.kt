/*
 * Singleton holding one fixed error code, 70001, which is assigned once in its initializer.
 */
package com.velvatra.sona.component.video

import com.bx.calmelor.trace.core.AppMethodBeat

object VideoErrorCodes {

    val errorCode: Int

    init {
        AppMethodBeat.i(14210)
        this.errorCode = 70001
        AppMethodBeat.o(14210)
    }

}
