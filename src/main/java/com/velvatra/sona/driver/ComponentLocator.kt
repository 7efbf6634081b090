package com.velvatra.sona.driver

import com.velvatra.sona.base.ComponentFactoryKeys

/**
 * Finds the implementation of a component type through its factory class
 * com.velvatra.sonabase.ComponentFactory$<simple name>; null when none is built.
 */
object ComponentLocator {
    @JvmStatic
    fun <T> getComponent(type: Class<T>): T? = try {
        val factory = Class.forName(ComponentFactoryKeys.packageName + "." + ComponentFactoryKeys.factoryPrefix + type.simpleName)
        type.cast(factory.getMethod("create").invoke(factory.getDeclaredConstructor().newInstance()))
    } catch (e: ReflectiveOperationException) {
        null
    }
}
