/*
 * Caps an EditText at maxCount characters: after any edit that makes the text longer, it shows a
 * toast, cuts the text to its first maxCount characters and puts the cursor at the end.
 */
package com.tg.timeline.plaza.topic.ui

import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import android.widget.EditText
import app.toast.ToastUtils

class MaxLengthTextWatcher(private val editText: EditText, private val maxCount: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // 输入状态中不判断 不做处理
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // 不做处理
    }

    override fun afterTextChanged(s: Editable) {
        if (s.length > maxCount) {
            ToastUtils.showShortToast("搜索话题不能超过10个字哦~")
            // setText runs this watcher again, but the new text is at most maxCount long, so the
            // second pass changes nothing.
            editText.setText(s.subSequence(0, maxCount))
            Selection.setSelection(editText.text as Spannable, maxCount)
        }
    }
}
