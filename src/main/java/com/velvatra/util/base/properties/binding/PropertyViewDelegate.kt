/*
 * Read-only property delegate that turns a view into a ViewBinding of viewClass by reflectively
 * calling that class's static bind(View), then caches the result. getValue only forwards to
 * resolveBinding. That method returns the cache when it is set, and returns null for a null class
 * or a null view. Otherwise it binds the provided view.
 */
package com.velvatra.util.base.properties.binding

import android.view.View

import androidx.viewbinding.ViewBinding

import com.bx.calmelor.trace.core.AppMethodBeat

import kotlin.reflect.KProperty

import kotlin.properties.ReadOnlyProperty

/**
 * android view binding代理类
 *
 * @param viewClass    目标view的 Binding class
 * @param viewProvider 获取视图的动作，例如在Activity中调用 findViewById
 */
class PropertyViewDelegate<out T : ViewBinding, in R>(private val viewClass: Class<T>?, private val viewProvider: ((R) -> View?)? = null) : ReadOnlyProperty<R, T?> {
    /**
     * Never cleared, so once set later reads return the first binding even if the provider would
     * now give another view.
     */
    private var cachedBinding: T? = null
    override operator fun getValue(thisRef: R, property: KProperty<*>): T? {
        AppMethodBeat.i(18418);
        val binding = resolveBinding(thisRef, property)
        AppMethodBeat.o(18418);
        return binding
    }

    fun resolveBinding(thisRef: R, property: KProperty<*>): T? {
        AppMethodBeat.i(18417);
        val currentBinding = cachedBinding
        if (currentBinding != null) {
            AppMethodBeat.o(18417);
            return currentBinding
        }

        if (viewClass == null) {
            AppMethodBeat.o(18417);
            return null
        }

        val view = viewProvider?.invoke(thisRef)
        if (view != null) {
            try {
                // invoke with a null receiver works because bind is static on ViewBinding classes.
                // A missing method or a throw inside bind is caught below, printed and turned into
                // a null result.
                val method = viewClass.getMethod("bind", View::class.java)
                val binding = method.invoke(null, view) as? T
                cachedBinding = binding
                AppMethodBeat.o(18417);
                return binding
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        AppMethodBeat.o(18417);
        return null
    }
}
