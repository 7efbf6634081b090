/*
 * Confirm dialog with an optional title, content and cancel button and an ensure button that is
 * always shown. A Builder gathers the texts and ClickCallback handlers, and build() copies them
 * into a new dialog. bindViews fills each view or hides it according to those values, and each
 * button runs its callback before dismissing. onStart sets the window to 80% of screen width and
 * turns off canceling on outside touch. A small id-to-view cache is emptied in onDestroyView.
 */
package ui.dialog

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import base.BaseDialog
import com.bx.calmelor.trace.core.AppMethodBeat
import res.R
import tracker.AutoTrackerHelper
import app.util4.ScreenUtils

/**
 *
 * @方法描述：带确定取消按钮的dialog
 */
class ConfirmDialog : BaseDialog {
    private var title: String? = null
    private var content: String? = null
    private var cancelText: String? = null
    private var ensureText: String? = null
    private var ensureCallback: ClickCallback? = null
    private var cancelCallback: ClickCallback? = null

    /**
     * Leaves every field null, so the dialog shows no title, content or cancel button, and its
     * ensure button has no text.
     */
    constructor()

    /**
     * Copies the builder's values once, so changing the builder afterwards does not affect this
     * dialog.
     */
    constructor(builder: Builder) {
        AppMethodBeat.i(5771)
        title = builder.title
        content = builder.content
        cancelText = builder.cancelText
        ensureText = builder.ensureText
        ensureCallback = builder.ensureCallback
        cancelCallback = builder.cancelCallback
        AppMethodBeat.o(5771)
    }

    override fun onStart() {
        AppMethodBeat.i(5768)
        super.onStart()
        // The safe calls leave everything untouched when there is no dialog or window.
        val params = dialog?.window?.attributes

        // For example, a screen width of 1080 gives 1080 * 0.8 = 864.0, which truncates to 864.
        params?.width = (ScreenUtils.getScreenWidth(context) * 0.8).toInt()
        dialog?.window?.attributes = params
        dialog?.setCanceledOnTouchOutside(false)
        AppMethodBeat.o(5768)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_confirm
    }

    override fun bindViews() {
        AppMethodBeat.i(5770)
        val tvTitle = rootView.findViewById<View>(R.id.tvTitle) as TextView
        val tvContent = rootView.findViewById<View>(R.id.tvContent) as TextView
        val tvCancel = rootView.findViewById<View>(R.id.tvCancel) as TextView
        val tvEnsure = rootView.findViewById<View>(R.id.tvEnsure) as TextView
        val barrier = rootView.findViewById<View>(R.id.barrier)
        // TextUtils.isEmpty treats null and "" the same, so either one hides the view.
        if (TextUtils.isEmpty(title)) {
            tvTitle.visibility = View.GONE
        } else {
            tvTitle.text = title
        }
        if (TextUtils.isEmpty(content)) {
            tvContent.visibility = View.GONE
        } else {
            tvContent.text = content
        }
        if (TextUtils.isEmpty(cancelText)) {
            tvCancel.visibility = View.GONE
            // The barrier is hidden only together with the cancel button.
            barrier.visibility = View.GONE
        } else {
            tvCancel.text = cancelText
            tvCancel.setOnClickListener { v: View ->
                AppMethodBeat.i(5738)
                // The callback runs before dismiss(), and a missing callback still dismisses.
                if (cancelCallback != null) {
                    cancelCallback!!.onClick()
                }
                dismiss()
                AutoTrackerHelper.trackViewOnClick(v)
                AppMethodBeat.o(5738)
            }
        }
        // The ensure button is never hidden; with a null ensureText it simply shows no text.
        tvEnsure.text = ensureText
        tvEnsure.setOnClickListener { v: View ->
            AppMethodBeat.i(5748)
            if (ensureCallback != null) {
                ensureCallback!!.onClick()
            }
            dismiss()
            AutoTrackerHelper.trackViewOnClick(v)
            AppMethodBeat.o(5748)
        }
        AppMethodBeat.o(5770)
    }

    /**
     * viewCache & clear views
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Looks the id up in a lazily created map, and on a miss searches the fragment's view and
     * stores the result. When there is no view yet, it returns null without caching anything. A
     * stored null counts as a miss, so an id that was not found is searched again on the next
     * call.
     */
    fun findViewCached(id: Int): View? {
        AppMethodBeat.i(5772)
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            view = this.view
            if (view == null) {
                // The trace exit is needed here because this early return skips the one at the
                // end.
                AppMethodBeat.o(5772)
                return null
            } else {
                view = view.findViewById(id)
                viewCache!![id] = view
            }
        }
        AppMethodBeat.o(5772)
        return view
    }

    fun clearViewCache() {
        AppMethodBeat.i(5773)
        if (viewCache != null) viewCache!!.clear()
        AppMethodBeat.o(5773)
    }

    /**
     * Clearing after the view hierarchy is destroyed keeps the cache from returning views of the
     * old hierarchy once a new one is created.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(5774)
        super.onDestroyView()
        clearViewCache()
        AppMethodBeat.o(5774)
    }

    interface ClickCallback {
        fun onClick()
    }

    /**
     * The fields are public vars and also have chaining setters that return this. Each build()
     * call gives a new dialog holding the builder's current values.
     */
    class Builder {
        var title: String? = null
        var content: String? = null
        var cancelText: String? = null
        var ensureText: String? = null
        var ensureCallback: ClickCallback? = null
        var cancelCallback: ClickCallback? = null

        fun build(): ConfirmDialog {
            AppMethodBeat.i(5687)
            val dialog = ConfirmDialog(this)
            AppMethodBeat.o(5687)
            return dialog
        }

        fun title(title: String?): Builder {
            this.title = title
            return this
        }

        fun content(content: String?): Builder {
            this.content = content
            return this
        }

        fun cancelText(cancelText: String?): Builder {
            this.cancelText = cancelText
            return this
        }

        fun ensureText(ensureText: String?): Builder {
            this.ensureText = ensureText
            return this
        }

        /**
         * These setters accept only non-null callbacks, but the fields still take null when
         * assigned directly.
         */
        fun ensureCallback(callback: ClickCallback): Builder {
            AppMethodBeat.i(5688)
            this.ensureCallback = callback
            AppMethodBeat.o(5688)
            return this
        }

        fun cancelCallback(callback: ClickCallback): Builder {
            AppMethodBeat.i(5689)
            this.cancelCallback = callback
            AppMethodBeat.o(5689)
            return this
        }
    }
}
