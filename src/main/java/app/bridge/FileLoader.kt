/*
 * Declares an asynchronous file-loading contract whose config load, cached-file listing and
 * download each report completion through a callback instead of returning.
 */
package app.bridge

import android.content.Context
import com.alibaba.fastjson.JSONObject
import java.io.File

interface FileLoader {
    fun loadConfig(context: Context, cacheDir: JSONObject, callback: () -> Unit)
    fun listCachedFiles(context: Context, includePrivate: Boolean, callback: (Array<File>?) -> Unit)
    fun downloadFile(context: Context, sourceConfig: String, fileSize: Int, callback: (String) -> Unit)
}
