/*
 * Extension functions give an Activity a PropertyViewDelegate for binding type T. The overloads
 * differ only in how the root view is found: by id through findViewById, as a fixed view, or
 * through a caller-supplied provider. Because each overload is inline with a reified T, it can
 * pass T::class.java, which the delegate uses to call bind by reflection.
 */
package com.velvatra.util.base.properties.binding

import android.app.Activity
import android.view.View

import androidx.viewbinding.ViewBinding

import com.bx.calmelor.trace.core.AppMethodBeat

/**
 * Activity view重载
 */
inline fun <reified T : ViewBinding> Activity.bind(id: Int): PropertyViewDelegate<T, Activity> {
    AppMethodBeat.i(18341);
    // The lookup runs when the property is first read, not here. A field can therefore be declared
    // before the layout is set.
    val propertyViewDelegate = PropertyViewDelegate<T, Activity>(T::class.java, {
        AppMethodBeat.i(18336);
        val foundView = findViewById<View>(id)
        AppMethodBeat.o(18336);
        foundView
    })
    AppMethodBeat.o(18341);
    return propertyViewDelegate
}

inline fun <reified T : ViewBinding> Activity.bind(view: View?): PropertyViewDelegate<T, Activity> {
    AppMethodBeat.i(18342);
    val propertyViewDelegate = PropertyViewDelegate<T, Activity>(T::class.java, { view })
    AppMethodBeat.o(18342);
    return propertyViewDelegate
}

inline fun <reified T : ViewBinding> Activity.bind(noinline viewProvider: ((Activity) -> View?)?): PropertyViewDelegate<T, Activity> {
    AppMethodBeat.i(18343);
    val propertyViewDelegate = PropertyViewDelegate<T, Activity>(T::class.java, viewProvider)
    AppMethodBeat.o(18343);
    return propertyViewDelegate
}
