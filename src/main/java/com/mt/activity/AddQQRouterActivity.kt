/*
 * Opened through ARouter, this activity fires an intent for a QQ link built around a key and
 * closes itself when it resumes.
 */
package com.mt.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat

/**
 * 功能描述: 通过 ARouter 打开，拉起QQ后关闭自身
 */
class AddQQRouterActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(4203)
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        openQqRouter("YOUR_QQ_GROUP_KEY")
        AppMethodBeat.o(4203)
    }

    override fun onResume() {
        AppMethodBeat.i(4204)
        // Finishing here closes the activity on its first resume, after onCreate has made the
        // launch attempt.
        finish()
        super.onResume()
        AppMethodBeat.o(4204)
    }

    /**
     * 尝试拉起QQ
     *
     * @param key 拼接到链接中的k参数
     * @return  返回true表示呼起成功
     */
    fun openQqRouter(key: String): Boolean {
        AppMethodBeat.i(4205)
        val intent = Intent()
        // The key is appended unescaped as the last value inside the already percent-encoded URL.
        intent.data =
            Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D$key")
        var flag = false
        try {
            startActivity(intent)
            // flag becomes true only if startActivity returns without throwing. When no app
            // handles the scheme, the exception is swallowed and the result stays false. onCreate
            // ignores the result.
            flag = true
        } catch (e: Exception) {
        }
        AppMethodBeat.o(4205)
        return flag
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

}
