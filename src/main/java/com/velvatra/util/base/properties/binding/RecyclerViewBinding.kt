/*
 * ViewHolder versions of bind, building a PropertyViewDelegate for T from an id, an optional view
 * or a provider. The id and default forms search or use the holder's itemView. That makes them
 * suited to binding an item layout lazily on the first property read.
 */
package com.velvatra.util.base.properties.binding

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import androidx.viewbinding.ViewBinding

import com.bx.calmelor.trace.core.AppMethodBeat

/**
 * RecyclerView ViewHolder binding扩展
 */
inline fun <reified T : ViewBinding> RecyclerView.ViewHolder.bind(id: Int): PropertyViewDelegate<T, RecyclerView.ViewHolder> {
    AppMethodBeat.i(18432);
    val propertyViewDelegate = PropertyViewDelegate<T, RecyclerView.ViewHolder>(T::class.java, {
        AppMethodBeat.i(18426);
        // The search covers only itemView, so the id must belong to this item's layout, or the
        // read returns null.
        val foundView = itemView.findViewById<View>(id)
        AppMethodBeat.o(18426);
        foundView
    })
    AppMethodBeat.o(18432);
    return propertyViewDelegate
}

inline fun <reified T : ViewBinding> RecyclerView.ViewHolder.bind(view: View? = null): PropertyViewDelegate<T, RecyclerView.ViewHolder> {
    AppMethodBeat.i(18433);
    // With no argument this binds itemView itself, which a ViewHolder always has. A given view
    // takes precedence.
    val propertyViewDelegate = PropertyViewDelegate<T, RecyclerView.ViewHolder>(T::class.java, { view ?: itemView })
    AppMethodBeat.o(18433);
    return propertyViewDelegate
}

inline fun <reified T : ViewBinding> RecyclerView.ViewHolder.bind(noinline viewProvider: ((RecyclerView.ViewHolder) -> View?)?): PropertyViewDelegate<T, RecyclerView.ViewHolder> {
    AppMethodBeat.i(18435);
    val propertyViewDelegate = PropertyViewDelegate<T, RecyclerView.ViewHolder>(T::class.java, viewProvider)
    AppMethodBeat.o(18435);
    return propertyViewDelegate
}
