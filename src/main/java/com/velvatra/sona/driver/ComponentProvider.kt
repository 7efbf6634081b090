package com.velvatra.sona.driver

import com.velvatra.pattern.Observable2

/** What a component reads from its room: the data the driver holds, by class. */
interface ComponentProvider {
    fun <T> acquire(type: Class<T>): T?

    fun provide(data: Any)

    fun remove(type: Class<*>)

    fun <T> observe(type: Class<T>): Observable2<T>

    /** Makes one kind of room component for a driver. */
    interface Factory : ComponentFactory.Provider
}
