/*
 * Declares a wider share-bridge contract adding restore, dialog hiding, and openWithResult, whose
 * callback delivers a string, two integers, and an optional string list.
 */
package app.bridge

import android.content.Context
import com.alibaba.fastjson.JSONObject

interface ShareBridgeExtended {
    fun init(context: Context?)
    fun setCallback(callback: (Int) -> Unit)
    fun open(context: Context?, params: JSONObject?)
    fun close()
    fun openWithResult(context: Context?, params: JSONObject?, callback: (String, Int, Int, List<String>?) -> Unit)
    fun restore(context: Context?)
    fun showDialog(context: Context?, params: JSONObject?)
    fun hideDialog(context: Context?, params: JSONObject?)
    fun release()
}
