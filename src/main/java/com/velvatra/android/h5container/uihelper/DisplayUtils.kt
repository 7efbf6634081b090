/*
 * Gathers bar sizes and status bar styling behind static calls. The styling methods delegate to
 * StatusBarUtils, and the many styling names are aliases that each end in either setLightText or
 * setDarkText.
 */
package com.velvatra.android.h5container.uihelper

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import com.velvatra.lux.utils.StatusBarUtils

/** Window, status bar and system bar sizes for the H5 and game screens. "Light" status bar: light background, dark text. */
object DisplayUtils {
    @JvmStatic fun getStatusBarHeight(context: Context): Int = StatusBarUtils.getStatusBarHeight(context)

    @JvmStatic fun getNavigationBarHeight(context: Context): Int {
        // The system dimension is looked up by name. Identifier 0 means the platform defines none,
        // and the height is then reported as 0.
        val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic fun getActionBarHeight(context: Context): Int {
        val tv = TypedValue()
        // Resolves the theme's actionBarSize and converts its complex dimension to pixels with the
        // display metrics; a theme without the attribute gives 0.
        return if (context.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true))
            TypedValue.complexToDimensionPixelSize(tv.data, context.resources.displayMetrics) else 0
    }

    /** Content is laid out under a transparent status bar. */
    @JvmStatic fun setupWindow(activity: Activity) = StatusBarUtils.setTransparent(activity)
    @JvmStatic fun initWindow(activity: Activity) = setupWindow(activity)

    @JvmStatic fun setStatusBarLightText(activity: Activity) = StatusBarUtils.setLightText(activity)
    @JvmStatic fun setStatusBarDarkText(activity: Activity) = StatusBarUtils.setDarkText(activity)
    /**
     * Names that say dark refer to the bar background, so they select light text; names that say
     * light select dark text.
     */
    @JvmStatic fun setDarkStatusBar(activity: Activity) = setStatusBarLightText(activity)
    @JvmStatic fun setLightStatusBar(activity: Activity) = setStatusBarDarkText(activity)
    @JvmStatic fun setStatusBarDark(activity: Activity) = setStatusBarLightText(activity)
    @JvmStatic fun setStatusBarLight(activity: Activity) = setStatusBarDarkText(activity)
    @JvmStatic fun applyDarkStatusBar(activity: Activity) = setStatusBarLightText(activity)
    @JvmStatic fun applyLightStatusBar(activity: Activity) = setStatusBarDarkText(activity)
    /**
     * Normal resolves through applyDarkStatusBar to light text; immersion resolves through
     * applyLightStatusBar to dark text.
     */
    @JvmStatic fun applyNormalStatusBar(activity: Activity) = applyDarkStatusBar(activity)
    @JvmStatic fun applyImmersionStatusBar(activity: Activity) = applyLightStatusBar(activity)
}
