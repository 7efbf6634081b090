/*
 * Opens a native text-input dialog when the page sends "ui_showInput" and returns the submitted
 * text as inputValue. The soft-input mode is switched to adjust-nothing while the dialog is open,
 * and after dismissal it is set back to adjust-resize with a 300 ms delay. The dialog is prefilled
 * from the eventHub cache when that holds a draft, and otherwise from the page's value. A
 * non-empty submit answers the page and clears the draft. Dismissing without a submit emits
 * "closeKeyboard" with the trimmed text and saves any non-empty text as the next draft.
 * inputDialog and hasSended are per-plugin state that each new dialog resets.
 */
package com.velvatra.android.h5container.plugin

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.util.StringUtils2
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.h5container.widget.H5ConfigProvider as IH5Activity
import com.velvatra.android.h5container.widget.InputCallback
import com.velvatra.android.h5container.widget.InputDialog
import com.velvatra.android.h5container.widget.TaskUtil

class KeyBoardInputPlugin : BasePlugin() {

    companion object {
        const val ACTION_UI_SHOW_INPUT = "ui_showInput"
        const val KEY_PLACE_HOLDER = "placeholder"
        const val KEY_MAX_LENGTH = "maxLength"
        const val KEY_DEFAULT_VALUE = "value"
        /**
         * Key under which the submitted text is returned in the response payload.
         */
        const val KEY_INPUT_VALUE = "inputValue"
    }

    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        h5EventFilter.add(ACTION_UI_SHOW_INPUT)
    }

    override fun handleEvent(bridgeContext: RenbeTorContext?, event: H5Event?) {
        if (event == null) return
        when (event.action) {
            ACTION_UI_SHOW_INPUT -> {
                showInputView(event, bridgeContext)
            }
            else -> {
            }
        }
    }

    private var inputDialog: InputDialog? = null
    /**
     * Set by a non-empty submit; decides whether dismissal emits "closeKeyboard" and stores a
     * draft.
     */
    private var hasSended = false
    private fun showInputView(event: H5Event, bridgeContext: RenbeTorContext?) {
        val placeholder = event.params?.getString(KEY_PLACE_HOLDER)
        val maxLengthStr = event.params?.getString(KEY_MAX_LENGTH)
        val defaultValue = event.params?.getString(KEY_DEFAULT_VALUE)
        val activity = h5Context.activity
        // When the activity is not an IH5Activity, no dialog is shown and the page gets no
        // response.
        if (activity is IH5Activity) {
            activity.config.setSoftInputAdjustNothing()
            // A missing maxLength is passed as 0.
            showInputDialog(event, placeholder, defaultValue, maxLengthStr?.toInt()
                    ?: 0, bridgeContext)

        }
    }


    fun showInputDialog(h5Event: H5Event, placeholder: String?, value: String?, maxLength: Int, bridgeContext: RenbeTorContext?) {
        val cache = bridgeContext?.context?.eventHub?.cache
        var defaultValue = value;
        // A non-empty cached draft takes precedence over the value sent by the page.
        if (StringUtils2.isNotEmpty(cache)) {
            defaultValue = cache;
        }
        InputDialog.newInstance(placeholder, maxLength, defaultValue).also {
            inputDialog = it
            // Reset for every new dialog, so an earlier submit does not suppress this dialog's
            // dismiss handling.
            hasSended = false
            it?.setInputListener(object : InputCallback {
                override fun onInputSubmitted(content: String) {
                    // Empty submissions send nothing, and hasSended stays false.
                    if (!TextUtils.isEmpty(content)) {
                        hasSended = true
                        // Clearing the draft lets the next dialog start from the page's value.
                        bridgeContext?.context?.eventHub?.cache = ""
                        val data = ResponseData(
                                0, "", JSONObject().apply { put(KEY_INPUT_VALUE, content) }
                        )
                        bridgeContext?.respondWithData(h5Event, data)
                    }
                }
            })
            it?.setDismissListener {
                if (!hasSended) {
                    // The text is trimmed, so "  hi " becomes "hi". The event is emitted even when
                    // the text is empty, but only non-empty text is cached.
                    val inputValue = (inputDialog?.getInputText() ?: "").trim()
                    bridgeContext?.emitEvent("closeKeyboard", inputValue)
                    if (StringUtils2.isNotEmpty(inputValue)) {
                        bridgeContext?.context?.eventHub?.cache = inputValue
                    }
                }
                // Runs whether or not a submit happened, and drops the reference so a new dialog
                // can replace it.
                inputDialog?.dismiss()
                inputDialog = null
                //延迟300ms收键盘
                TaskUtil.postDelayed(Runnable {
                    // The activity is read again when the task runs, undoing the
                    // setSoftInputAdjustNothing call made in showInputView.
                    val activity = h5Context.activity
                    if (activity is IH5Activity) {
                        activity.config.setSoftInputAdjustResize()
                    }
                }, 300)
            }

            // Shown on the bridge activity's supportFragmentManager.
            inputDialog?.show(bridgeContext?.activity?.supportFragmentManager)
        }
    }
}
