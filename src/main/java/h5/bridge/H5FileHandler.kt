/*
 * File access for the page. It asks for permissions based on JSON arguments, reads a file given a
 * String and an Int and returns a String, and chooses files with a Boolean flag.
 */
package h5.bridge

import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.web.RenbeTorContext
import java.io.File

interface H5FileHandler {
    fun requestPermission(context: RenbeTorContext, arguments: JSONObject, params: () -> Unit)

    fun readFile(context: RenbeTorContext, result: String, arguments: Int, params: (String) -> Unit)

    fun chooseFiles(context: RenbeTorContext, arguments: Boolean, params: (Array<File>) -> Unit)
}
