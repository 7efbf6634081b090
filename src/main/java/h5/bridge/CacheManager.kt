package h5.bridge

import com.velvatra.android.h5container.core.H5Context

/** Downloads a file the page asks for under the given name. */
interface CacheManager {
    fun download(context: H5Context, url: String, fileName: String)
}
