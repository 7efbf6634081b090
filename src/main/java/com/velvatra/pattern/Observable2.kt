package com.velvatra.pattern

/** A held value of one type that can be replaced by a value mapped from it. */
interface Observable2<T> {
    fun update(mapper: ValueMapper<T, T>)

    fun map(mapper: ValueMapper<T, T?>)
}
