/*
 * Detects the soft keyboard showing or hiding by listening to global layout passes on a root view.
 * Each pass compares the bottom of the visible window frame with the largest bottom seen so far.
 * The init block stores the view and the starting state, then registers the observer on that view.
 * A layout pass flips keyboardOpened only when the measured state differs from the stored one,
 * then notifies every listener in the order it was added. detach() unregisters the layout listener
 * but keeps the listener list.
 */
package com.velvatra.game.chat.keyboard

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.game.reward.util.DensityUtils
import java.util.LinkedList

class SoftKeyboardObserver(activityRootView: View?, isSoftKeyboardOpened: Boolean) :
    ViewTreeObserver.OnGlobalLayoutListener {
    interface KeyboardListener {
        fun onKeyboardShown(height: Int)

        fun onKeyboardHidden()
    }

    /**
     * Assumes the keyboard starts closed.
     */
    constructor(activityRootView: View?) : this(activityRootView, false)

    private var rootView: View? = null
    /**
     * This is the largest visible-frame bottom seen so far, used as the keyboard-closed baseline.
     * It only ever grows, so a frame that is already shrunk on the first pass cannot lower it.
     */
    private var maxBottom = 0
    /**
     * Holds the offset from the last shown dispatch. A hide does not reset it, so after hiding it
     * still reports the previous height.
     */
    private var keyboardHeight = 0
    /**
     * Changes the state without notifying anyone. The next layout pass dispatches only if the
     * measurement disagrees with the value set here.
     */
    fun setKeyboardOpened(opened: Boolean) {
        keyboardOpened = opened
    }

    fun getKeyboardOpened(): Boolean {
        return keyboardOpened
    }

    fun getKeyboardHeight(): Int {
        return keyboardHeight
    }

    private var keyboardOpened = false
    private val listeners: MutableList<KeyboardListener> = LinkedList()

    fun addListener(listener: KeyboardListener) {
        AppMethodBeat.i(16168)
        listeners.add(listener)
        AppMethodBeat.o(16168)
    }

    fun removeListener(listener: KeyboardListener) {
        AppMethodBeat.i(16169)
        listeners.remove(listener)
        AppMethodBeat.o(16169)
    }

    private fun dispatchKeyboardShown(height: Int) {
        AppMethodBeat.i(16170)
        keyboardHeight = height
        for (listener in listeners) {
            listener.onKeyboardShown(height)
        }
        AppMethodBeat.o(16170)
    }

    private fun dispatchKeyboardHidden() {
        AppMethodBeat.i(16171)
        for (listener in listeners) {
            listener.onKeyboardHidden()
        }
        AppMethodBeat.o(16171)
    }

    override fun onGlobalLayout() {
        AppMethodBeat.i(16167)
        val r = Rect()
        // The non-null assertion holds because the listener is only registered when the view is
        // non-null.
        rootView!!.getWindowVisibleDisplayFrame(r)
        if (r.bottom > maxBottom) {
            maxBottom = r.bottom
        }
        val screenHeight = DensityUtils.getScreenHeight(rootView!!.context)
        // The keyboard counts as shown once the visible frame shrinks by more than a quarter of the screen
        val offset = maxBottom - r.bottom
        // For example, with a screen height of 2000 the threshold is 500. If maxBottom is 2000 and
        // r.bottom is 1200, the offset of 800 counts as shown and 800 is dispatched as the height.
        val keyboardShown = offset > screenHeight / 4
        // Only transitions are dispatched. A height change while the keyboard stays open is
        // neither re-dispatched nor stored.
        if (!keyboardOpened && keyboardShown) {
            keyboardOpened = true
            dispatchKeyboardShown(offset)
        } else if (keyboardOpened && !keyboardShown) {
            keyboardOpened = false
            dispatchKeyboardHidden()
        }
        AppMethodBeat.o(16167)
    }

    /**
     * Registered listeners stay in the list, so a reattached instance would still notify them.
     */
    fun detach() {
        AppMethodBeat.i(16172)
        if (rootView != null) {
            val vto = rootView!!.viewTreeObserver
            if (vto != null) {
                vto.removeOnGlobalLayoutListener(this)
            }
        }
        AppMethodBeat.o(16172)
    }

    /**
     * This init block comes after the property initializers, so its assignments are not
     * overwritten by their defaults of null and false.
     */
    init {
        AppMethodBeat.i(16173)
        rootView = activityRootView
        keyboardOpened = isSoftKeyboardOpened
        if (null != activityRootView) {
            val vto = activityRootView.viewTreeObserver
            vto?.addOnGlobalLayoutListener(this)
        }
        AppMethodBeat.o(16173)
    }
}
