package com.velvatra.sona.driver

/** What a component reads from its room: the data the driver holds, by class. */
interface ComponentProvider {
    fun <T> acquire(type: Class<T>): T?

    /** Makes one kind of room component for a driver. */
    interface Factory : ComponentFactory.Provider
}
