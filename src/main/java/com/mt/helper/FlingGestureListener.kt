/*
 * Reduces GestureDetector's listener to one abstract hook: onFlingGesture runs on every fling.
 */
package com.mt.helper

import android.view.GestureDetector
import android.view.MotionEvent

abstract class FlingGestureListener : GestureDetector.SimpleOnGestureListener() {
    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        onFlingGesture(e1,e2,velocityX,velocityY)
        // Returns the superclass result, so this listener does not itself mark the fling as
        // handled.
        return super.onFling(e1, e2, velocityX, velocityY)
    }

    abstract fun onFlingGesture(
        e1: MotionEvent?,
        e2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    )
}
