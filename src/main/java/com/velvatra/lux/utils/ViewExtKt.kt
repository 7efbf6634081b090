/*
 * Kotlin extensions on View and TextView that read and change visibility, margins, layout size and
 * padding, and that test how much of a view shows on screen. Every function wraps its work in
 * AppMethodBeat.i and AppMethodBeat.o with the same number. Paths that return early call o first,
 * so each i is matched. The margin and size helpers act on the view's current layoutParams. The
 * three on-screen checks all read one private function that puts a view into exactly one of three
 * states: fully shown, partly shown or hidden.
 */
package com.velvatra.lux.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.bx.calmelor.trace.core.AppMethodBeat

/**
 * view是否可见，无状态不同（三种visibility都）
 */
fun View.isVisible(): Boolean {
    AppMethodBeat.i(9621);
    val z = visibility == View.VISIBLE;
    AppMethodBeat.o(9621);
    return z;
}

/**
 * 更改view是否可见，SINGLE STATE，只会涉及到visible/gone
 */
fun View.setVisible(isVisible: Boolean) {
    AppMethodBeat.i(9622);
    // false maps to GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
    visibility = if (isVisible) View.VISIBLE else View.GONE;
    AppMethodBeat.o(9622);
}

/**
 * view是否不可见，无状态不同，只有INVISIBLE
 */
fun View.isInvisible(): Boolean {
    AppMethodBeat.i(9624);
    val z = visibility == View.INVISIBLE;
    AppMethodBeat.o(9624);
    return z;
}

/**
 * 更改view是否不可见，DOUBLE STATE，只涉及到VISIBLE/INVISIBLE
 */
fun View.setInvisible(isInvisible: Boolean) {
    AppMethodBeat.i(9626);
    visibility = if (isInvisible) View.INVISIBLE else View.VISIBLE;
    AppMethodBeat.o(9626);
}

/**
 * view是否不可见，无状态不同，只有GONE
 */
fun View.isGone(): Boolean {
    AppMethodBeat.i(9628);
    val z = visibility == View.GONE;
    AppMethodBeat.o(9628);
    return z;
}

/**
 * 更改view是否为gone，DOUBLE STATE，只涉及到VISIBLE/GONE
 */
fun View.setGone(isGone: Boolean) {
    AppMethodBeat.i(9630);
    visibility = if (isGone) View.GONE else View.VISIBLE;
    AppMethodBeat.o(9630);
}

/**
 * The block runs only on the visible branch, after VISIBLE is set, so it sees the shown view. The
 * receiver is returned with its own type T, so calls can be chained.
 */
fun <T : View> T.setVisibleOrGone(visible: Boolean, block: ((T) -> Unit)? = null): T {
    AppMethodBeat.i(9633);
    if (visible) {
        this.visibility = View.VISIBLE;
        block?.invoke(this);
    } else {
        this.visibility = View.GONE;
    }
    AppMethodBeat.o(9633);
    return this;
}

fun <T : View> T.setVisibleOrInvisible(visible: Boolean, block: ((T) -> Unit)? = null): T {
    AppMethodBeat.i(9636);
    if (visible) {
        this.visibility = View.INVISIBLE;
        block?.invoke(this);
    } else {
        this.visibility = View.VISIBLE;
    }
    AppMethodBeat.o(9636);
    return this;
}

/**
 * The block runs only when the view has just been set to GONE. With gone = false, the view becomes
 * VISIBLE and the block is skipped.
 */
fun <T : View> T.setGoneOrVisible(gone: Boolean, block: ((T) -> Unit)? = null): T {
    AppMethodBeat.i(9639);
    if (gone) {
        this.visibility = View.GONE;
        block?.invoke(this);
    } else {
        this.visibility = View.VISIBLE;
    }
    AppMethodBeat.o(9639);
    return this;
}

fun View.getMarginStart(): Int {
    AppMethodBeat.i(9642)
    // This reads 0 both when layoutParams is null and when it is not a MarginLayoutParams, so
    // callers cannot tell a real zero margin from a missing one.
    val marginStart = (layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0
    AppMethodBeat.o(9642)
    return marginStart
}
fun View.setMarginStart(marginStart: Int) {
    AppMethodBeat.i(9643)
    // Without MarginLayoutParams the call is a no-op. It only writes the field and does not ask
    // the view to lay out again here.
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        (layoutParams as ViewGroup.MarginLayoutParams).marginStart = marginStart
    }
    AppMethodBeat.o(9643)
}

fun View.getMarginLeft(): Int {
    AppMethodBeat.i(9645)
    val orDefault =  (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
    AppMethodBeat.o(9645)
    return orDefault
}


fun View.setMarginLeft(leftMargin: Int) {
    AppMethodBeat.i(9646)
    (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        this.leftMargin = leftMargin
    }
    AppMethodBeat.o(9646)
}

fun View.getMarginTop(): Int {
    AppMethodBeat.i(9647)
    val orDefault = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
    AppMethodBeat.o(9647)
    return orDefault
}

fun View.setMarginTop(topMargin: Int) {
    AppMethodBeat.i(9648)
    (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        this.topMargin = topMargin
    }
    AppMethodBeat.o(9648)
}

fun View.getMarginEnd(): Int {
    AppMethodBeat.i(9649)
    val marginEnd = (layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0
    AppMethodBeat.o(9649)
    return marginEnd
}
fun View.setMarginEnd(marginEnd: Int) {
    AppMethodBeat.i(9650)
    (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        this.marginEnd = marginEnd
    }
    AppMethodBeat.o(9650)
}

fun View.getMarginRight(): Int {
    AppMethodBeat.i(9652)
    val orDefault = (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
    AppMethodBeat.o(9652)
    return orDefault
}

fun View.setMarginRight(rightMargin: Int) {
    AppMethodBeat.i(9654)
    (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        this.rightMargin = rightMargin
    }
    AppMethodBeat.o(9654)
}

fun View.getMarginBottom(): Int {
    AppMethodBeat.i(9656)
    val orDefault = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    AppMethodBeat.o(9656)
    return orDefault
}

fun View.setMarginBottom(bottomMargin: Int) {
    AppMethodBeat.i(9657)
    (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        this.bottomMargin = bottomMargin
    }
    AppMethodBeat.o(9657)
}

/**
 * This is the width and height stored in layoutParams, not the measured size, so it can hold
 * MATCH_PARENT (-1) or WRAP_CONTENT (-2). It reads (0, 0) when the view has no layoutParams.
 */
var View.size: Pair<Int, Int>
    get() {
        AppMethodBeat.i(9658)
        val pair = (layoutParams?.width ?: 0) to (layoutParams?.height ?: 0)
        AppMethodBeat.o(9658)
        return pair
    }
    set(value) {
        AppMethodBeat.i(9659)
        // Each dimension is written only if layoutParams exists. No relayout is requested here, so
        // the change shows only after something triggers a layout.
        layoutParams?.let {
            it.width = value.first
        }
        layoutParams?.let {
            it.height = value.second
        }
        AppMethodBeat.o(9659)
    }

/**
 * The property exposes the view's own padding getter and setter under the same name as the
 * platform accessor.
 */
var View.paddingBottom: Int
    get() {
        AppMethodBeat.i(9660)
        val paddingBottom = getPaddingBottom()
        AppMethodBeat.o(9660)
        return paddingBottom
    }
    set(paddingBottom) {
        AppMethodBeat.i(9661)
        // Inside this setter the parameter shadows the property name, so the new value fills the
        // bottom slot while the other three sides are read from the view. setPadding is skipped
        // when the value is unchanged.
        if (paddingBottom != getPaddingBottom()) {
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }
        AppMethodBeat.o(9661)
    }

var View.paddingTop: Int
    get() {
        AppMethodBeat.i(9662)
        val paddingTop = getPaddingTop()
        AppMethodBeat.o(9662)
        return paddingTop
    }
    set(paddingTop) {
        AppMethodBeat.i(9663)
        if (paddingTop != getPaddingTop()) {
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }
        AppMethodBeat.o(9663)
    }

var View.paddingRight: Int
    get() {
        AppMethodBeat.i(9664)
        val paddingRight = getPaddingRight()
        AppMethodBeat.o(9664)
        return paddingRight
    }
    set(paddingRight) {
        AppMethodBeat.i(9665)
        if (paddingRight != getPaddingRight()) {
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }
        AppMethodBeat.o(9665)
    }

var View.paddingLeft: Int
    get() {
        AppMethodBeat.i(9666)
        val paddingLeft = getPaddingLeft()
        AppMethodBeat.o(9666)
        return paddingLeft
    }
    set(paddingLeft) {
        AppMethodBeat.i(9667)
        if (paddingLeft != getPaddingLeft()) {
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }
        AppMethodBeat.o(9667)
    }

fun View.getPaddingStart(): Int {
    AppMethodBeat.i(9668)
    val paddingStart = paddingStart
    AppMethodBeat.o(9668)
    return paddingStart
}
/**
 * This uses the relative setter, so start and end follow layout direction. It writes through
 * setPaddingRelative only on change.
 */
fun View.setPaddingStart(paddingStart: Int) {
    AppMethodBeat.i(9669)
    if (paddingStart != getPaddingStart()) {
        setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
    }
    AppMethodBeat.o(9669)
}

fun View.getPaddingEnd(): Int {
    AppMethodBeat.i(9670)
    val paddingEnd = paddingEnd
    AppMethodBeat.o(9670)
    return paddingEnd
}
fun View.setPaddingEnd(paddingEnd: Int) {
    AppMethodBeat.i(9671)
    if (paddingEnd != getPaddingEnd()) {
        setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
    }
    AppMethodBeat.o(9671)
}


fun TextView.fixLineSpacing(): TextView {
    AppMethodBeat.i(9672)
    // The result is the pixel value of 8F.dp2px minus the gap that the font already adds above
    // textSize. Example: if 8F.dp2px is 24, lineHeight is 50 and textSize is 42, the offset is 24
    // − 8 = 16 extra pixels per line, with multiplier 1.
    val offset = 8F.dp2px - (this.lineHeight - this.textSize)
    this.setLineSpacing(offset, 1f)
    AppMethodBeat.o(9672)
    return this
}

/**
 * This is true only when the whole view area falls inside its global visible rect. A null or
 * detached view gives false.
 */
fun View?.isFullyVisible(): Boolean {
    AppMethodBeat.i(9673)
    val first = getVisibilityFlags().first
    AppMethodBeat.o(9673)
    return first
}

fun View?.isPartiallyVisible(): Boolean {
    AppMethodBeat.i(9674)
    val second = getVisibilityFlags().second
    AppMethodBeat.o(9674)
    return second
}

fun View?.isHidden(): Boolean {
    AppMethodBeat.i(9676)
    val third = getVisibilityFlags().third
    AppMethodBeat.o(9676)
    return third
}

/**
 * (完全可见, 部分可见, 不可见)
 */
private fun View?.getVisibilityFlags(): Triple<Boolean, Boolean, Boolean> {
    AppMethodBeat.i(9678)
    // A null view, one not attached to a window, or one whose own or parent visibility hides it
    // counts as hidden without any geometry check.
    if (this == null || !ViewCompat.isAttachedToWindow(this) || !this.isShown) {
        AppMethodBeat.o(9678)
        return Triple(false, false, true)
    }
    val rect = Rect()
    // getGlobalVisibleRect fills rect with the part of the view that is not clipped, in window
    // coordinates. It returns false when no part shows.
    val currentVisible = this.getGlobalVisibleRect(rect).orDefault(false)
    // Example: a 100×200 view whose visible rect is 100×120 gives entireViewVisible false and
    // partialViewVisible true.
    val entireViewVisible = rect.height() >= height.orDefault(0)
    val partialViewVisible = rect.width() >= width.orDefault(0)

    // In every case exactly one flag is true. In the 100×200 example the result is (false, true,
    // false).
    val fullyVisible = currentVisible && entireViewVisible && partialViewVisible
    val partiallyVisible = currentVisible && (!entireViewVisible || !partialViewVisible)
    val hidden = !currentVisible
    AppMethodBeat.o(9678)
    return Triple(fullyVisible, partiallyVisible, hidden)
}



/**
 * As a top-level const val, 100 is inlined into each place that uses it at compile time.
 */
const val DEFAULT_LIMIT = 100
