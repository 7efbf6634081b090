/*
 * Fallback bind overloads for any receiver: either a view captured now or a provider called on
 * read. Unlike the other receivers there is no by-id lookup, since Any offers no view tree.
 */
package com.velvatra.util.base.properties.binding

import android.view.View

import androidx.viewbinding.ViewBinding

import com.bx.calmelor.trace.core.AppMethodBeat

/**
 * Object bind扩展
 */
inline fun <reified T : ViewBinding> Any.bind(view: View?): PropertyViewDelegate<T, Any> {
    AppMethodBeat.i(18398);
    // The view is captured at call time. If it is null, every read returns null.
    val propertyViewDelegate = PropertyViewDelegate<T, Any>(T::class.java, { view })
    AppMethodBeat.o(18398);
    return propertyViewDelegate
}

inline fun <reified T : ViewBinding> Any.bind(noinline viewProvider: ((Any?) -> View?)?): PropertyViewDelegate<T, Any> {
    AppMethodBeat.i(18399);
    val propertyViewDelegate = PropertyViewDelegate<T, Any>(T::class.java, viewProvider)
    AppMethodBeat.o(18399);
    return propertyViewDelegate
}
