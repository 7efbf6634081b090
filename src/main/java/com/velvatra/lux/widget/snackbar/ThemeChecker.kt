/*
 * Checks that a context's theme defines the lux_snack_bar_widget_check_theme attribute and throws
 * IllegalArgumentException when it does not.
 */
package com.velvatra.lux.widget.snackbar

import android.content.Context
import lux.R

internal object ThemeChecker {
    private val themeAttrs = intArrayOf(R.attr.lux_snack_bar_widget_check_theme)

    @JvmStatic
    fun checkTheme(context: Context) {
        val a = context.obtainStyledAttributes(themeAttrs)
        // Index 0 is the only entry in themeAttrs; recycle runs before the throw.
        val failed = !a.hasValue(0)
        a.recycle()
        if (failed) {
            throw IllegalArgumentException(
                "You need to use a Theme.AppCompat theme " +
                        "(or descendant) with the design library."
            )
        }
    }
}
