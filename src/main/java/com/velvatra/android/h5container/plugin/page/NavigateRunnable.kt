/*
 * Navigates through ARouter to the given scheme path; a null scheme becomes the text "null".
 */
package com.velvatra.android.h5container.plugin.page

import com.alibaba.android.arouter.launcher.ARouter

internal class NavigateRunnable(private val scheme: String?) : Runnable {
    override fun run() {
        ARouter.getInstance().build(scheme.toString()).navigation()
    }
}
