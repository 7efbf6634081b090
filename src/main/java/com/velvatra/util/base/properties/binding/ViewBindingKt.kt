package com.velvatra.util.base.properties.binding

import android.view.View
import androidx.annotation.IdRes
import androidx.viewbinding.ViewBinding

// Looks the view up on the receiver, not on the view passed to the provider.
inline fun <reified T : ViewBinding> View.bindView(@IdRes id: Int): PropertyViewDelegate<T, View> = PropertyViewDelegate(T::class.java) {v->
    this.findViewById(id)
}

/**
 * Uses the given view when one is passed, otherwise the receiver; the provider's own argument is
 * ignored.
 */
inline fun <reified T : ViewBinding> View.bindView(view: View? = null): PropertyViewDelegate<T, View> = PropertyViewDelegate(T::class.java) {v->
    view ?: this
}

/**
 * Hands the provider straight to the delegate, so lookup is entirely up to the caller.
 */
inline fun <reified T : ViewBinding> View.bindView(noinline provider: (view: View) -> View): PropertyViewDelegate<T, View> = PropertyViewDelegate(T::class.java, provider)
