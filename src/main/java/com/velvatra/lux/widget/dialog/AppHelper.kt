/*
 * Adjusts one view's layout: its bias and dimension ratio through the parent ConstraintLayout's
 * constraint set, and one padding side at a time. Every method is a static for Java callers via
 * @JvmStatic and wraps its work in AppMethodBeat.i and AppMethodBeat.o calls sharing one number.
 * No state is kept between calls.
 */
package com.velvatra.lux.widget.dialog

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.calmelor.trace.core.AppMethodBeat
import kotlin.jvm.JvmStatic

class AppHelper {

    companion object {

        @JvmStatic
        public fun setBias(view: View, horizontalBias: Float, verticalBias: Float) {
            AppMethodBeat.i(10192);
            val parent = view.parent
            // If the parent is not a ConstraintLayout, including a view with no parent, nothing
            // changes apart from the AppMethodBeat calls.
            if(parent is ConstraintLayout) {
                // Copy the parent's constraints, change this view's biases and apply them back
                val constraintSet: androidx.constraintlayout.widget.ConstraintSet = androidx.constraintlayout.widget.ConstraintSet()
                // The clone holds every child's constraints, so applyTo rewrites all of them; this
                // view's entry is found by its id.
                constraintSet.clone(parent)
                constraintSet.setHorizontalBias(view.id, horizontalBias)
                constraintSet.setVerticalBias(view.id, verticalBias)
                constraintSet.applyTo(parent)
            }
            AppMethodBeat.o(10192);
        }

        @JvmStatic
        public fun setRatio(view: View, ratio: String) {
            AppMethodBeat.i(10193);
            val parent = view.parent
            if(parent is ConstraintLayout) {
                // Copy the parent's constraints, change this view's ratio and apply them back
                val constraintSet: androidx.constraintlayout.widget.ConstraintSet = androidx.constraintlayout.widget.ConstraintSet()
                constraintSet.clone(parent)
                // The ratio string is passed unchecked.
                constraintSet.setDimensionRatio(view.id, ratio)
                constraintSet.applyTo(parent)
            }
            AppMethodBeat.o(10193);
        }

        @JvmStatic
        public fun setPaddingStart(view: View, padding: Int) {
            AppMethodBeat.i(10194);
            // The other three sides are read back from the view so only one changes; the start and
            // end values fill setPadding's left and right slots. If padding is 8 and paddingStart
            // is already 8, setPadding is skipped.
            if(padding != view.paddingStart) {
                view.setPadding(padding, view.paddingTop, view.paddingEnd, view.paddingBottom)
            }
            AppMethodBeat.o(10194);
        }

        @JvmStatic
        public fun setPaddingEnd(view: View, padding: Int) {
            AppMethodBeat.i(10195);
            // Same pattern: only the end slot takes the new value.
            if(padding != view.paddingEnd) {
                view.setPadding(view.paddingStart, view.paddingTop, padding, view.paddingBottom)
            }
            AppMethodBeat.o(10195);
        }

        @JvmStatic
        public fun setPaddingTop(view: View, padding: Int) {
            AppMethodBeat.i(10196);
            // Same pattern for the top side.
            if(padding != view.paddingTop) {
                view.setPadding(view.paddingStart, padding, view.paddingEnd, view.paddingBottom)
            }
            AppMethodBeat.o(10196);
        }

        @JvmStatic
        public fun setPaddingBottom(view: View, padding: Int) {
            AppMethodBeat.i(10197);
            // Same pattern for the bottom side.
            if(padding != view.paddingBottom) {
                view.setPadding(view.paddingStart, view.paddingTop, view.paddingEnd, padding)
            }
            AppMethodBeat.o(10197);
        }
    }
}
