/*
 * Optionally wraps a fragment's content view in a MaxHeightFrameLayout capped at maxHeight,
 * holding the fragment only through a weak reference.
 */
package com.velvatra.lux.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

/**
 * 最大高度包裹器
 */
class MaxHeightHelper(fragment: Fragment) {
    private val fragmentRef: WeakReference<Fragment>
    var maxHeight: Int = -1

    init {
        fragmentRef = WeakReference(fragment)
    }

    val fragment: Fragment?
        get() = fragmentRef.get()

    /**
     * Returns the view unchanged when it is null, has no context, or maxHeight is not positive
     * (default -1); otherwise returns a new wrapper containing it.
     */
    fun wrapView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (view == null || view.context == null) return view
        return if (maxHeight > 0) {
            val context = view.context ?: return view
            val wrapper = MaxHeightFrameLayout(context).apply { addView(view) }
            wrapper.setMaxHeight(maxHeight)
            wrapper
        } else {
            view
        }
    }
}
