/*
 * Number extensions that round through DensityUtils2 or format with DecimalFormat, plus Or/orZero
 * pairs that turn a null boxed number into a default, zero unless one is given.
 */
package com.velvatra.lux.utils

import java.text.DecimalFormat

fun Number.toRoundedInt(): Int {
    return DensityUtils2.toRoundedInt(toFloat())
}

fun Number.toRoundedFloat(): Float {
    return DensityUtils2.toRoundedFloat(toFloat())
}

fun Number.formatNumber(pattern: String="00"): String {
    // The default pattern pads to at least two integer digits, so 5 gives "05" and 123 gives
    // "123".
    return DecimalFormat(pattern).format(this)
}

fun Int?.Or(default: Int = 0): Int {
    return this ?: default
}

fun Int?.orZero(): Int {
    return this.Or()
}

fun Long?.Or(default: Long = 0L): Long {
    return this ?: default
}

fun Long?.orZero(): Long {
    return this.Or()
}

fun Float?.Or(default: Float = 0f): Float {
    return this ?: default
}

fun Float?.orZero(): Float {
    return this.Or()
}

fun Double?.Or(default: Double = 0.0): Double {
    return this ?: default
}

fun Double?.orZero(): Double {
    return this.Or()
}

fun Short?.Or(default: Short = 0): Short {
    return this ?: default
}

fun Short?.orZero(): Short {
    return this.Or()
}

fun Byte?.Or(default: Byte = 0): Byte {
    return this ?: default
}

fun Byte?.orZero(): Byte {
    return this.Or()
}

/**
 * The condition sees the receiver, which may be null; when it fails the receiver comes back
 * unchanged, even if null.
 */
inline fun <T : Number> T?.pickByCondition(condition: (T?) -> Boolean, value: T): T? {
    return if (condition(this)) value else this
}
