package com.velvatra.pattern

/** Maps a held value to its next value. */
fun interface ValueMapper<T, R> {
    fun map(value: T): R
}
