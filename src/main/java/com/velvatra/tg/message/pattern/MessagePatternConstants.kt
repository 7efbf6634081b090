/*
 * Integer codes for message pattern kinds, held as compile-time constants. Kotlin inlines these at
 * every use, so a changed value only reaches callers once they are recompiled. The codes run from
 * 2 to 28 with 7, 8, 9 and 16 absent, and 80 and 99 are declared out of numeric order.
 */
package com.velvatra.tg.message.pattern

import com.bx.calmelor.trace.core.AppMethodBeat

/**
 *消息匹配类型
 */
object MessagePatternConstants {
    const val PATTERN_2 = 2
    const val PATTERN_3 = 3
    const val PATTERN_4 = 4
    const val PATTERN_5 = 5
    const val PATTERN_6 = 6
    const val PATTERN_10 = 10

    const val PATTERN_11 = 11

    const val PATTERN_12 = 12
    const val PATTERN_80 = 80
    const val PATTERN_99 = 99
    const val PATTERN_13 = 13

    const val PATTERN_14 = 14
    const val PATTERN_15 = 15

    const val PATTERN_17 = 17
    const val PATTERN_18 = 18
    const val PATTERN_19 = 19
    const val PATTERN_20 = 20

    const val PATTERN_21 = 21

    const val PATTERN_22 = 22

    const val PATTERN_23 = 23
    const val PATTERN_24 = 24
    const val PATTERN_25 = 25
    const val PATTERN_26 = 26
    const val PATTERN_27 = 27
    const val PATTERN_28 = 28

    init {
        AppMethodBeat.i(25527)
        AppMethodBeat.o(25527)
    }
}
