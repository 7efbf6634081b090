package h5.bridge

import com.velvatra.android.h5container.core.H5Context

/** Opens a URL the page navigates to that the web view does not load itself. */
interface ImageLoader {
    fun openUrl(context: H5Context, url: String)
}
