package com.velvatra.game.chat.keyboard

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Joins the chat input bar with the panels under it: the panel the bar asks for is shown and the
 * others are reset, a tap on the message list closes them all, and the listener hears when a panel
 * opens, closes or changes height. The panel heights are kept for the bar's layout animation.
 */
class KeyboardHelper {

    interface Listener {
        fun onPanelShown()

        fun onPanelHidden()

        fun onPanelHeightChanged(newHeight: Int)
    }

    private var context: Context? = null
    private var rootLayout: ViewGroup? = null
    private var recyclerView: RecyclerView? = null
    private var inputPanel: KeyboardPanelController? = null
    private var emojiPanel: KeyboardPanelView? = null
    private var giftPanel: KeyboardPanelView? = null
    private var listener: Listener? = null

    fun attach(context: Context): KeyboardHelper {
        this.context = context
        return this
    }

    fun setRootLayout(rootLayout: ViewGroup): KeyboardHelper {
        this.rootLayout = rootLayout
        return this
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setRecyclerView(recyclerView: RecyclerView): KeyboardHelper {
        this.recyclerView = recyclerView
        recyclerView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                hidePanels()
            }
            false
        }
        return this
    }

    fun setInputPanel(panel: KeyboardPanelController): KeyboardHelper {
        inputPanel = panel
        panel.setOnInputStateChangedListener(object : OnInputStateChangedListener {
            override fun onInputMethodRequested() {
                emojiPanel?.resetPanel()
                giftPanel?.resetPanel()
                panel.showPanel()
                listener?.onPanelShown()
            }

            override fun onExpressionRequested() {
                giftPanel?.resetPanel()
                show(emojiPanel)
                panel.hidePanel()
                listener?.onPanelShown()
            }

            override fun onGiftRequested() {
                emojiPanel?.resetPanel()
                show(giftPanel)
                panel.hidePanel()
                listener?.onPanelShown()
            }
        })
        panel.setOnLayoutAnimatorHandleListener { panelType, _, _, toHeight ->
            if (panelType == PanelType.NONE) {
                listener?.onPanelHidden()
            } else {
                listener?.onPanelHeightChanged(-toHeight.toInt())
            }
            recyclerView?.scrollToPosition(0)
        }
        return this
    }

    fun setEmojiPanel(panel: KeyboardPanelView): KeyboardHelper {
        emojiPanel = panel
        emojiPanelHeight = panel.getPanelHeight()
        return this
    }

    fun setGiftPanel(panel: KeyboardPanelView): KeyboardHelper {
        giftPanel = panel
        giftPanelHeight = panel.getPanelHeight()
        return this
    }

    fun setListener(listener: Listener): KeyboardHelper {
        this.listener = listener
        return this
    }

    private fun show(panel: KeyboardPanelView?) {
        (panel as? View)?.visibility = View.VISIBLE
    }

    /** Closes the keyboard and both panels. */
    fun hidePanels() {
        inputPanel?.resetPanel()
        emojiPanel?.resetPanel()
        giftPanel?.resetPanel()
    }

    fun release() {
        recyclerView?.setOnTouchListener(null)
        inputPanel?.setOnInputStateChangedListener(null)
        inputPanel?.setOnLayoutAnimatorHandleListener(null)
        listener = null
        inputPanel = null
        emojiPanel = null
        giftPanel = null
        recyclerView = null
        rootLayout = null
        context = null
    }

    companion object {
        /** Heights in pixels that the input bar moves by when it switches panels. */
        @JvmStatic
        var inputMethodHeight = 0

        @JvmStatic
        var emojiPanelHeight = 0

        @JvmStatic
        var giftPanelHeight = 0

        /** The height the soft keyboard takes (the chat sets its own area height here). */
        @JvmStatic
        fun saveKeyboardHeight(height: Int) {
            inputMethodHeight = height
        }

        /** The emoji panel's height after it changed tab. */
        @JvmStatic
        fun setPanelHeight(height: Int) {
            emojiPanelHeight = height
        }
    }
}
