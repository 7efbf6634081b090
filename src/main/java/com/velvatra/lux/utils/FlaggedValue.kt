/*
 * Immutable pair of a boolean condition and the result value that goes with it.
 */
package com.velvatra.lux.utils

class FlaggedValue<T> constructor(
    val condition: Boolean,
    val result: T
)
