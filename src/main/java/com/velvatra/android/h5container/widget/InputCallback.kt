package com.velvatra.android.h5container.widget

/**
 * Receives the text the user confirmed in InputDialog. It is called only when that text is
 * non-empty.
 */
interface InputCallback {
    /**
     * 键盘输出完成点回调
     *
     * @param input 输入值
     */
    fun onInputSubmitted(input: String)
}
