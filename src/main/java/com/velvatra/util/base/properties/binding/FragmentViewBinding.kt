/*
 * Fragment versions of bind. These matter because a Fragment's view property is null until its
 * view is created. The id overload looks inside that view and yields null before it exists. The
 * view overload falls back to the fragment's view at read time. The provider overload defers
 * entirely to the caller.
 */
package com.velvatra.util.base.properties.binding

import android.view.View

import androidx.fragment.app.Fragment

import androidx.viewbinding.ViewBinding

import com.bx.calmelor.trace.core.AppMethodBeat

/**
 * Fragment view重载
 */
inline fun <reified T : ViewBinding> Fragment.bind(id: Int): PropertyViewDelegate<T, Fragment> {
    AppMethodBeat.i(18361);
    val propertyViewDelegate = PropertyViewDelegate<T, Fragment>(T::class.java, {
        AppMethodBeat.i(18355);
        // The safe call makes a read before the fragment view exists give null instead of
        // throwing. Nothing is cached in that case.
        val foundView = view?.findViewById<View>(id)
        AppMethodBeat.o(18355);
        foundView
    })
    AppMethodBeat.o(18361);
    return propertyViewDelegate
}

inline fun <reified T : ViewBinding> Fragment.bind(view: View? = null): PropertyViewDelegate<T, Fragment> {
    AppMethodBeat.i(18362);
    val propertyViewDelegate = PropertyViewDelegate<T, Fragment>(T::class.java, {
        AppMethodBeat.i(18360);
        // An explicit view wins. With the default null, the fragment's root view at the moment of
        // reading is used.
        val resolvedView = view ?: this.view
        AppMethodBeat.o(18360);
        resolvedView
    })
    AppMethodBeat.o(18362);
    return propertyViewDelegate
}

inline fun <reified T : ViewBinding> Fragment.bind(noinline viewProvider: ((Fragment) -> View?)?): PropertyViewDelegate<T, Fragment> {
    AppMethodBeat.i(18364);
    val propertyViewDelegate = PropertyViewDelegate<T, Fragment>(T::class.java, viewProvider)
    AppMethodBeat.o(18364);
    return propertyViewDelegate
}
