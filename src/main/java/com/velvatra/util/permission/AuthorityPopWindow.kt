package com.velvatra.util.permission

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog

/**
 * Told after a permission was denied: says so (the caller's text, or a default) and offers to open
 * the app's system settings page where it can be granted.
 */
object AuthorityPopWindow {

    private const val DEFAULT_TEXT = "权限被拒绝，相关功能无法使用，请前往设置开启权限"

    @JvmStatic
    fun show(activity: Activity, text: String?): AlertDialog? {
        if (activity.isFinishing || activity.isDestroyed) return null
        return AlertDialog.Builder(activity)
            .setMessage(if (text.isNullOrEmpty()) DEFAULT_TEXT else text)
            .setNegativeButton("取消", null)
            .setPositiveButton("去设置") { _, _ ->
                activity.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
                )
            }
            .show()
    }
}
