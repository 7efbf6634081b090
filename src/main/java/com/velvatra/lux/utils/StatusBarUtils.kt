/*
 * Window helpers for the status bar, each called on an Activity. setTransparent clears the
 * translucent flag, lets the window draw bar backgrounds, lays content under the bar and makes the
 * bar transparent. setTranslucentStatus only adds the translucent flag. setDarkText and
 * setLightText set or clear the light-status-bar flag. The remaining methods are aliases of these.
 */
package com.velvatra.lux.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/** Status bar height and the window flags the screens set for a transparent or tinted status bar. */
object StatusBarUtils {

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        val id = context?.resources?.getIdentifier("status_bar_height", "dimen", "android") ?: 0
        // Reads the platform's status_bar_height dimension. When the lookup fails or the context
        // is null, it falls back to 24 dp.
        return if (id > 0) context!!.resources.getDimensionPixelSize(id) else DensityUtils2.dp(24f)
    }

    /** Content drawn under a transparent status bar. */
    @JvmStatic
    fun setTransparent(activity: Activity) {
        val window = activity.window
        // statusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS clear, so both flag changes come before the colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // ORs into the existing flags, so flags set earlier, such as the light status bar,
        // survive.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    @JvmStatic
    fun setImmersive(activity: Activity) = setTransparent(activity)

    @JvmStatic
    fun setup(activity: Activity) = setTransparent(activity)

    @JvmStatic
    fun setTranslucent(activity: Activity) = setTranslucentStatus(activity)

    @JvmStatic
    fun setTranslucentStatus(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    /** Dark icons and text, for a light status bar. */
    @JvmStatic
    fun setDarkText(activity: Activity) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    @JvmStatic
    fun setLightText(activity: Activity) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    @JvmStatic
    fun setStatusBarDark(activity: Activity) = setDarkText(activity)

    @JvmStatic
    fun setStatusBarLight(activity: Activity) = setLightText(activity)
}
