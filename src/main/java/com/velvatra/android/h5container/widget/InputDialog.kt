/*
 * Shows a full-width, bottom-anchored dialog with one text field and a confirm button, and hands
 * the typed text to an InputCallback. newInstance packs hint, maximum length and initial value
 * into the fragment arguments, and initViews reads them back to fill the field. A text watcher
 * enables the confirm button only while the text is not blank. Submitting passes the text to the
 * listener, then clears the field, hides the keyboard and dismisses the dialog. Both listeners are
 * plain setters, and the dismiss listener only reaches the dialog if it is set before onStart
 * runs.
 */
package com.velvatra.android.h5container.widget

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.gift.select.BaseDialogFragment
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.android.h5container.util.StringUtils2
import res.R
import keyboard.KeyboardUtils
import app.util4.ScreenUtils
import tracker.AutoTrackerHelper

class InputDialog : BaseDialogFragment() {

    /**
     * Receives the submitted text; a null value means submits are dropped silently.
     */
    private var inputListener: InputCallback? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null

    /**
     * The two views stay null until initViews runs, so the public setters that touch them do
     * nothing before then.
     */
    private var inputView: EditText? = null
    private var confirmView: TextView? = null

    override fun getLayoutId() = R.layout.dialog_input

    override fun onStart() {
        AppMethodBeat.i(11597)
        super.onStart()
        val attrs = dialog?.window?.attributes
        // Stretches the window to the full screen width, and reassigning attributes makes the
        // change take effect; this is skipped if the dialog or window is null.
        attrs?.width = ScreenUtils.getScreenWidth(context)
        dialog?.window?.attributes = attrs
        // The listener is read at this point, so a listener set after onStart is never attached.
        dialog?.setOnDismissListener(dismissListener)
        dialog?.setCanceledOnTouchOutside(true)
        AppMethodBeat.o(11597)
    }

    override fun initViews() {
        AppMethodBeat.i(11598)
        inputView = mRootView.findViewById(R.id.input_edit)
        confirmView = mRootView.findViewById(R.id.confirm_button)
        // The watcher is added before applyArguments on purpose, so that setting an initial value
        // already runs resetConfirmView and enables the button.
        inputView?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                AppMethodBeat.i(11556)
                AppMethodBeat.o(11556)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                AppMethodBeat.i(11557)
                AppMethodBeat.o(11557)
            }

            override fun afterTextChanged(s: Editable) {
                AppMethodBeat.i(11558)
                resetConfirmView()
                AppMethodBeat.o(11558)
            }
        })
        // Keeps the fullscreen extract editor from covering the dialog; the assignment replaces
        // any imeOptions set in the layout.
        inputView?.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        val hintStr = arguments?.getString(HINT_KEY)
        // Falls back to 0 when there are no arguments or no key, and 0 means applyArguments adds
        // no length filter.
        val maxLength = arguments?.getInt(MAX_LENGTH_KEY, 0) ?: 0
        val initValue = arguments?.getString(VALUE_KEY)
        applyArguments(hintStr, maxLength, initValue)
        confirmView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(11568)
                submitInput()
                AutoTrackerHelper.trackViewOnClick(v)
                AppMethodBeat.o(11568)
            }

        })
        // The keyboard request is deferred 100 ms instead of being made while the views are still
        // being set up.
        inputView?.postDelayed(object : Runnable {
            override fun run() {
                AppMethodBeat.i(11577)
                inputView?.let {
                    KeyboardUtils.showKeyboard(it)
                }
                AppMethodBeat.o(11577)
            }

        }, 100L)
        AppMethodBeat.o(11598)
    }

    private fun resetConfirmView() {
        AppMethodBeat.i(11599)
        val text = inputView?.text?.toString()
        // The button state follows StringUtils2.isNotBlank on the current text, and this runs
        // again after every edit.
        if (StringUtils2.isNotBlank(text)) {
            confirmView?.isEnabled = true
        } else {
            confirmView?.isEnabled = false
        }
        AppMethodBeat.o(11599)
    }

    fun setInputListener(listener: InputCallback?) {
        this.inputListener = listener
    }

    private fun applyArguments(hint: String?, maxLength: Int, initValue: String?) {
        AppMethodBeat.i(11600)
        // An initial value takes priority over the hint. For example, hint "Say hi", 20 and "ok"
        // give the text "ok" with the cursor at 2 and a 20-character limit, and the hint is not
        // set.
        if (StringUtils2.isNotEmpty(initValue)) {
            setInputText(initValue)
        } else {
            setHintText(hint)
        }
        if (maxLength > 0) {
            setMaxLength(maxLength)
        }
        AppMethodBeat.o(11600)
    }

    fun closeInput() {
        AppMethodBeat.i(11601)
        KeyboardUtils.hideKeyboard(inputView)
        dismiss()
        AppMethodBeat.o(11601)
    }

    fun getInputText(): String {
        AppMethodBeat.i(11602)
        val it = inputView?.text.toString()
        AppMethodBeat.o(11602)
        return it
    }

    private fun submitInput() {
        AppMethodBeat.i(11603)
        // Only a non-empty string is delivered. This test is weaker than the blank check that
        // enables the button.
        val text = inputView?.text.toString()
        if (!TextUtils.isEmpty(text)) {
            inputListener?.onInputSubmitted(text)
        }
        // Clearing the field also runs the watcher, which disables confirm again before the dialog
        // closes.
        inputView?.setText("")
        // The keyboard is hidden before dismiss, while inputView is still attached.
        KeyboardUtils.hideKeyboard(inputView)
        dismiss()
        AppMethodBeat.o(11603)
    }

    private fun setInputText(text: String?) {
        AppMethodBeat.i(11604)
        inputView?.setText(text)
        if (text != null) {
            // Moves the cursor to the end of the new text; null text leaves the selection alone.
            inputView?.setSelection(text.length)
        }
        AppMethodBeat.o(11604)
    }

    private fun setHintText(text: CharSequence?) {
        AppMethodBeat.i(11605)
        inputView?.hint = text
        AppMethodBeat.o(11605)
    }

    fun setMaxLength(length: Int) {
        AppMethodBeat.i(11606)
        // Replaces every existing input filter with this single length filter.
        inputView?.filters = arrayOf(InputFilter.LengthFilter(length))
        AppMethodBeat.o(11606)
    }

    fun setDismissListener(dismissListener: DialogInterface.OnDismissListener?) {
        this.dismissListener = dismissListener
    }

    /**
     * Together with the full-width window, this anchors the input bar at the bottom of the screen.
     */
    override fun getGravity() = Gravity.BOTTOM

    override fun onDestroyView() {
        AppMethodBeat.i(11612)
        super.onDestroyView()
        AppMethodBeat.o(11612)
    }

    companion object Factory {
        private const val HINT_KEY = "hint"
        private const val MAX_LENGTH_KEY = "maxLength"
        private const val VALUE_KEY = "value"

        /**
         * 创建InputDialog实例
         *
         * @param hint      内容为空时的提示
         * @param maxLength 限制内容的最大长度
         * @param value     默认输入值
         */
        fun newInstance(hint: String?, maxLength: Int, value: String?): InputDialog {
            AppMethodBeat.i(11547)
            // Storing the values in the fragment arguments, instead of fields, lets initViews read
            // them after the framework recreates the fragment.
            val args = Bundle()
            args.putString(HINT_KEY, hint)
            args.putInt(MAX_LENGTH_KEY, maxLength)
            args.putString(VALUE_KEY, value)
            val fragment = InputDialog()
            fragment.arguments = args
            AppMethodBeat.o(11547)
            return fragment
        }
    }
}
