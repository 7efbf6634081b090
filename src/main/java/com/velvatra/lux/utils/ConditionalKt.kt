/*
 * Small helpers for branching on nullable conditions. whenTrue treats a null Boolean as false and
 * runs its block only when true, storing the flag and result in a FlaggedValue. getOrElse then
 * returns that result or runs a fallback, and ifElse chains the two. The rest run a block
 * depending on nulls in an array, give nullable Boolean and Int values a default, or apply one
 * function to each argument.
 */
package com.velvatra.lux.utils

fun <T> invokeEach(same: (T) -> Unit, vararg diff: T) {
    for (item in diff) {
        same(item)
    }
}

fun <T> invokeEachBlock(same: (() -> T) -> Unit, vararg diff: () -> T) {
    for (block in diff) {
        same(block)
    }
}

/**
 * 记录条件是否为 true，为 true 时同时记录 [block] 的结果
 */
inline fun <T : Any?> Boolean?.whenTrue(block: () -> T): FlaggedValue<T?> {
    // A null receiver counts as false, so block is skipped and the stored result is null.
    val flag = this == true
    if (flag) {
        return FlaggedValue(flag, block())
    }
    return FlaggedValue(flag, null)
}

/**
 * The unchecked cast is only reached when condition is true; when it is false, the fallback's
 * value is returned and result is ignored.
 */
@Suppress("UNCHECKED_CAST")
inline fun <T : R, E : R, R> FlaggedValue<T>.getOrElse(block: () -> E): R =
    if (!condition) block()
    else result as R

inline fun Boolean?.ifElse(trueBlock: () -> Unit, elseBlock: () -> Unit) {
    whenTrue(trueBlock).getOrElse(elseBlock)
}

/**
 * Stops at the first null element without running block; an empty array runs block.
 */
inline fun ifNoNulls(objArray: Array<*>, block: () -> Unit) {
    for (item in objArray) {
        if (item == null) {
            return
        }
    }
    block()
}

/**
 * Runs block at most once, at the first null, and does nothing for an empty array.
 */
inline fun ifAnyNull(objArray: Array<*>, block: () -> Unit) {
    for (item in objArray) {
        if (item == null) {
            block()
            return
        }
    }
}

fun Boolean?.orDefault(defaultValue: Boolean = false): Boolean {
    return this ?: defaultValue
}

fun Int?.orDefault(defaultValue: Int = 0): Int {
    return this ?: defaultValue
}

val Boolean?.orFalse: Boolean
    get() {
        return orDefault();
    }

inline fun <T : Any?> T.applyIf(cond: T.() -> Boolean, then: T.() -> Unit) {
    if (cond()) {
        then()
    }
}
