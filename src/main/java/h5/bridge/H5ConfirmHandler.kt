/*
 * Asks the user to confirm a titled message; the answer arrives as a Boolean.
 */
package h5.bridge

import com.velvatra.android.h5container.web.RenbeTorContext

interface H5ConfirmHandler {
    fun confirm(context: RenbeTorContext, title: String, content: String, callback: (Boolean) -> Unit)
}
