/*
 * Inflates a layout with the parent's context, using the parent for layout params without
 * attaching the view.
 */
package com.tg.ui.recycleview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

public fun inflateLayout(parent: ViewGroup, @LayoutRes layoutId: Int): View {
    return LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
}
