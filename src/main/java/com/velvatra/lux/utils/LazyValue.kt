/*
 * Read-only property delegate that runs its initializer once, on the first read, with the owner
 * and the property, then returns the stored result.
 */
package com.velvatra.lux.utils

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

private class LazyValue<in T, out V> constructor(
        initializer: (@UnsafeVariance T, KProperty<*>) -> @UnsafeVariance V
) : ReadOnlyProperty<T, V> {

    private val initializer: (T, KProperty<*>) -> V = initializer

    /**
     * The marker object, rather than null, means "not computed", so an initializer that returns
     * null is still cached and not run again.
     */
    private var cachedValue: Any? = UninitializedHolder

    @Suppress("UNCHECKED_CAST")
    override fun getValue(
            thisRef: T,
            property: KProperty<*>
    ): V = if (cachedValue == UninitializedHolder) {
        initializer(thisRef, property).also {
            cachedValue = it
        }
    } else {
        cachedValue as V
    }

    /** Marker for a value that has not been computed yet. */
    private object UninitializedHolder
}
