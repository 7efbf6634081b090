package h5.bridge

import android.content.Context

/** Opens a URL (route or scheme) from a native control of the page. */
interface Navigator {
    fun openUrl(context: Context, url: String)
}
