/*
 * Dialog versions of the bind overloads, building a PropertyViewDelegate for T from an id, a fixed
 * view or a provider. The reified T supplies the binding class that the delegate binds
 * reflectively on the first read.
 */
package com.velvatra.util.base.properties.binding

import android.app.Dialog
import android.view.View

import androidx.viewbinding.ViewBinding

import com.bx.calmelor.trace.core.AppMethodBeat

/**
 * dialog view重载
 */
inline fun <reified T : ViewBinding> Dialog.bind(id: Int): PropertyViewDelegate<T, Dialog> {
    AppMethodBeat.i(18349);
    // findViewById runs on each read until a binding is cached. If it returns null, nothing is
    // stored and the next read tries again.
    val propertyViewDelegate = PropertyViewDelegate<T, Dialog>(T::class.java, {
        AppMethodBeat.i(18345);
        val foundView = findViewById<View>(id)
        AppMethodBeat.o(18345);
        foundView
    })
    AppMethodBeat.o(18349);
    return propertyViewDelegate
}

inline fun <reified T : ViewBinding> Dialog.bind(view: View?): PropertyViewDelegate<T, Dialog> {
    AppMethodBeat.i(18350);
    val propertyViewDelegate = PropertyViewDelegate<T, Dialog>(T::class.java, { view })
    AppMethodBeat.o(18350);
    return propertyViewDelegate
}

inline fun <reified T : ViewBinding> Dialog.bind(noinline viewProvider: ((Dialog) -> View?)?): PropertyViewDelegate<T, Dialog> {
    AppMethodBeat.i(18351);
    val propertyViewDelegate = PropertyViewDelegate<T, Dialog>(T::class.java, viewProvider)
    AppMethodBeat.o(18351);
    return propertyViewDelegate
}
