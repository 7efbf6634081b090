/*
 * Scroll container that, on each new touch, asks a listener to hide the keyboard unless the touch
 * falls on the focused text field, then passes the event on to normal scrolling.
 */
package com.tg.timeline.plaza.publish.ui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.core.widget.NestedScrollView

class PlazaPublishScrollView(
    context: Context,
    attrs: AttributeSet?
) : NestedScrollView(context, attrs) {

    interface OnHideKeyboardListener {
        fun onHideKeyboard()
    }
    var needHideKeyboardListener: OnHideKeyboardListener? = null

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.actionMasked == MotionEvent.ACTION_DOWN) {
            // Only an Activity context yields a focused view. Otherwise this is null rather than
            // an EditText, and every touch requests hiding.
            val focusedView = (context as? Activity)?.currentFocus
            if (focusedView is EditText) {
                if (!isPointInsideView(focusedView, ev.rawX.toInt(), ev.rawY.toInt())) {
                    needHideKeyboardListener?.onHideKeyboard()
                }
            } else {
                needHideKeyboardListener?.onHideKeyboard()
            }
        }
        // Exceptions from normal dispatch are printed and the event is reported as not consumed.
        return try {
            super.dispatchTouchEvent(ev)
        } catch (exception: Exception) {
            exception.printStackTrace()
            false
        }
    }

    /**
     * 点击的触摸事件是否触发在View中
     */
    private fun isPointInsideView(view: View?, x: Int, y: Int): Boolean {
        if (view == null) return false
        val location = intArrayOf(0, 0)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight
        // Both points use screen coordinates and the bounds are inclusive: a view at (100, 200)
        // sized 300 by 50 accepts x from 100 to 400 and y from 200 to 250.
        return if (x >= left && x <= right && y >= top && y <= bottom) {
            true
        } else false
    }
}
