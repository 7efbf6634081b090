/*
 * Shows feedback driven by the server's response. When the response map asks for a popup, a
 * CommonDialog is built from the texts and button URLs in that map. Otherwise the message is shown
 * as a toast and the callback runs. A button tap opens its URL through the ARouter web page route.
 * The login-expired dialog also clears the shared token field.
 */
package ui.common

import androidx.appcompat.app.AppCompatActivity
import app.dialog.CommonDialog
import app.toast.ToastUtils
import com.alibaba.android.arouter.launcher.ARouter

object PopupHelper {

    var token: String? = null

    /**
     * 根据后端返回的pop字段展示弹框
     */
    fun showPopup(activity: AppCompatActivity?, map: Map<String, String>?, message: String?, runnable: Runnable?) {
        // "true" is matched ignoring case, so "TRUE" also shows the dialog. A null map or a
        // missing key takes the toast branch instead.
        if (map != null && "true".equals(map["popupTip"], true)) {
            // If the dialog branch is chosen but the activity is null, destroyed or finishing,
            // nothing is shown and runnable does not run.
            if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                val dialog = CommonDialog()
                dialog.setCancelText(map["popupLeftBtnMsg"] ?: "取消")
                dialog.setSureText(map["popupRightBtnMsg"] ?: "确定")
                // setTitle is skipped when the title is missing or empty.
                map["popupTitle"]?.takeIf { it.isNotEmpty() }?.let {
                    dialog.setTitle(it)
                }
                dialog.setContent(map["popupMsg"])
                dialog.setListener(ButtonCallback(map))
                dialog.show(activity.supportFragmentManager)
            }
        } else {
            if (!message.isNullOrEmpty()) {
                ToastUtils.showIconToast(message)
            }
            runnable?.run()
        }
    }

    class ButtonCallback(private val map: Map<String, String>) : CommonDialog.ButtonListener() {
        override fun onSure() {
            // Navigation happens only for a non-empty URL. Otherwise this callback does nothing.
            map["popupRightBtnUrl"]?.takeIf { it.isNotEmpty() }?.let {
                ARouter.getInstance().build("/webpage/entry")
                    .withString("url", it)
                    .navigation()
            }
        }

        override fun onCancel() {
            map["popupLeftBtnUrl"]?.takeIf { it.isNotEmpty() }?.let {
                ARouter.getInstance().build("/webpage/entry")
                    .withString("url", it)
                    .navigation()
            }
        }
    }

    fun showLoginExpiredDialog(activity: AppCompatActivity?) {
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            val dialog = CommonDialog()
            dialog.setSureText("确定")
            dialog.setTitle("登陆失效")
            dialog.setContent("你长时间不在线,请重新登录")
            dialog.show(activity.supportFragmentManager)
            // token is cleared only when the dialog is actually shown.
            token = null
        }
    }
    
}
