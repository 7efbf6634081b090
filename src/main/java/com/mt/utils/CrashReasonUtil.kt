/*
 * Reduces a crash log to a one-line reason: the text before the first newline, cut to at most
 * MAX_REASON_LENGTH characters, or "Unknown Reason" for empty input.
 */
package com.mt.utils

import android.text.TextUtils
import com.bx.calmelor.trace.core.AppMethodBeat
import kotlin.math.min

class CrashReasonUtil {
    companion object {
        private const val MAX_REASON_LENGTH = 100

        fun extractReason(crashLog: String): String {
            AppMethodBeat.i(4839)
            if (TextUtils.isEmpty(crashLog)) {
                AppMethodBeat.o(4839)
                return "Unknown Reason"
            }
            val index = crashLog.indexOf('\n')
            // A newline at index 0 counts as no newline, so "\nabc" returns all four characters,
            // including the newline.
            val length = if (index > 0) index else crashLog.length
            val reason = crashLog.substring(
                0,
                min(MAX_REASON_LENGTH, length)
            )
            AppMethodBeat.o(4839)
            return reason
        }
    }
}
