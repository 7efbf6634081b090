/*
 * Declares a share bridge with lifecycle calls (init, open, close, release), a share action on a
 * FragmentActivity, a dialog entry, and callbacks for results.
 */
package app.bridge

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject

interface ShareBridge {
    fun init(context: Context?)
    fun setCallback(callback: (Int) -> Unit)
    fun open(context: Context?, config: JSONObject?)
    fun close()
    fun share(activity: FragmentActivity?, shareParams: JSONObject?, callback: (String, String, String) -> Unit)
    fun showDialog(context: Context?, config: JSONObject?)
    fun release()
}
