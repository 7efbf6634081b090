/*
 * Opens an InputDialog for "ui_showInput" and returns the typed text to the requesting event. Text
 * left unsubmitted when the dialog closes is kept in jsBridge.cache and prefilled next time, and a
 * non-empty submit clears that cache. The inputSubmitted flag tells the two dismissal paths apart.
 * The soft input mode is switched to adjust-nothing as the dialog opens and set back to visible
 * plus resize 300 ms after it closes.
 */
package app.game.bridge

import android.content.DialogInterface
import android.text.TextUtils
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import app.ralvoza.BaseCocosEventHandler
import app.ralvoza.RalvoZaContext
import app.ralvoza.EventKeys
import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.android.h5container.util.StringUtils2
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.h5container.widget.InputCallback
import com.velvatra.android.h5container.widget.InputDialog
import com.velvatra.android.h5container.widget.TaskUtil
import com.velvatra.game.CocosEvent

class ShowInputHandler : BaseCocosEventHandler() {
    override fun registerEvents(cocosEventFilter: EventKeys) {
        AppMethodBeat.i(16794);
        cocosEventFilter.addKey(SHOW_INPUT_ACTION)
    AppMethodBeat.o(16794); }

    override fun handleEvent(activity: FragmentActivity?, event: CocosEvent?) {
        AppMethodBeat.i(16793);
        when (event?.action) {
            SHOW_INPUT_ACTION -> showInput(event, activity)
        }
    AppMethodBeat.o(16793); }

    private fun showInput(event: CocosEvent, activity: FragmentActivity?) {
        AppMethodBeat.i(16795);
        // With no params all three values are null, and the dialog gets a null placeholder and
        // value.
        val placeHolder = event.params?.getString(PLACEHOLDER_KEY)
        val maxLength = event.params?.getString(MAX_LENGTH_KEY)
        val value = event.params?.getString(VALUE_KEY)

        activity?.let {
            TaskUtil.post(Runnable {
                AppMethodBeat.i(16792);
                it.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            AppMethodBeat.o(16792); })
            // maxLength arrives as a string, so "20" becomes 20, and an absent key becomes 0.
            showInputDialog(event, placeHolder, value, maxLength?.toInt() ?: 0, it)
        }
    AppMethodBeat.o(16795); }

    /**
     * Holds only the latest dialog; a second call replaces the reference.
     */
    private var inputDialog: InputDialog? = null
    private var inputSubmitted = false

    fun showInputDialog(h5Event: CocosEvent, placeHolder: String?,
                        value: String?, maxLength: Int, activity: FragmentActivity?) {
        AppMethodBeat.i(16796);
        var finalValue = value
        //已存在输入框内容，显示内容
        if (StringUtils2.isNotEmpty(RalvoZaContext.getInstance().jsBridge?.cache)) {
            finalValue = RalvoZaContext.getInstance().jsBridge?.cache
        }
        inputDialog = InputDialog.newInstance(placeHolder, maxLength, finalValue)
        // Reset for each new dialog so that a previous submit does not hide this dialog's
        // dismissal.
        inputSubmitted = false
        //输入回调
        inputDialog?.setInputListener(object : InputCallback {
            override fun onInputSubmitted(content: String) {
                AppMethodBeat.i(16789);
                // An empty submit sends no reply and leaves the flag false, so dismissal handles
                // it as unsubmitted.
                if (!TextUtils.isEmpty(content)) {
                    //输入完成
                    inputSubmitted = true
                    // The text has been delivered, so the prefill cache is emptied.
                    RalvoZaContext.getInstance().jsBridge?.cache = ""
                    val data = JSONObject()
                    data[INPUT_VALUE_KEY] = content
                    val responseData = ResponseData(0, "", data)
                    RalvoZaContext.getInstance().replyData(h5Event, responseData)
                }
            AppMethodBeat.o(16789); }
        })
        //dismiss回调
        inputDialog?.setDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface) {
                AppMethodBeat.i(16791);
                //未提交输入时关闭
                if (inputSubmitted.not()) {
                    // The trimmed text is sent with "closeKeyboard" even when empty, but it is
                    // cached only when non-empty, so an emptied box leaves any older cache in
                    // place.
                    val content = (inputDialog?.getInputText() ?: "").trim()
                    RalvoZaContext.getInstance().sendEvent(
                        "closeKeyboard",
                        content
                    )
                    //若上一次输入框有输入内容，关闭时留存输入框内容
                    if (StringUtils2.isNotEmpty(content)) {
                        RalvoZaContext.getInstance().jsBridge?.cache = content
                    }
                }
                // The field is cleared after use because dismissal can arrive while the dialog is
                // still referenced.
                inputDialog?.dismiss()
                inputDialog = null
                // The 300 ms delay lets the dialog finish closing before the window asks for a
                // visible keyboard with resize.
                TaskUtil.postDelayed({
                    AppMethodBeat.i(16790);
                    activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                            or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                AppMethodBeat.o(16790); }, 300L)
            AppMethodBeat.o(16791); }
        })
        //显示输入框
        inputDialog?.show(activity?.supportFragmentManager)
    AppMethodBeat.o(16796); }

    companion object {
        const val SHOW_INPUT_ACTION = "ui_showInput"
        const val PLACEHOLDER_KEY = "placeholder"
        const val VALUE_KEY = "value"
        const val MAX_LENGTH_KEY = "maxLength"
        const val INPUT_VALUE_KEY = "inputValue"

        init {
            AppMethodBeat.i(16797);
        AppMethodBeat.o(16797); }
    }
}
