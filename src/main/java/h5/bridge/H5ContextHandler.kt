package h5.bridge

import android.content.Context

/**
 * Opens a target from a business id, action id and request code.
 */
interface H5ContextHandler {
    fun navigate(context: Context, bizId: String, actionId: String, reqCode: String)
}
