/*
 * Contract for activity results and the page's text input board. showInput takes the initial text
 * and a keyboard pop-up flag, and reports a Boolean result, height changes as strings and sent
 * text through separate callbacks. closeInput, destroyInput and clearUnread for an accId round it
 * out.
 */
package h5.bridge

import android.content.Intent
import com.velvatra.android.h5container.core.H5Context

interface H5ActivityHandler {
    fun handleActivityResult(context: H5Context, requestCode: Int, resultCode: Int, data: Intent?)

    fun showInput(context: H5Context?, text: String?, popUpKeyboard: Boolean, result: (Boolean) -> Unit, onHeight: (String) -> Unit, onSend: (String) -> Unit)

    /**
     * The callback receives whether the input board was closed.
     */
    fun closeInput(context: H5Context, result: (Boolean) -> Unit)

    fun destroyInput(context: H5Context)

    fun clearUnread(accId: String)
}
