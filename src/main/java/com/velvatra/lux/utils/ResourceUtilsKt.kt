/*
 * Top-level helpers that read resources through the application held in LuxConfig, and theme
 * attributes through a caller-supplied Context or Theme. Resource getters return null, or 0 for
 * pixel sizes, when the application is missing. The exceptions are getColor and getDrawable, which
 * use !! and throw. Theme lookups all resolve into one shared, lazily created TypedValue and read
 * it immediately, returning 0, null or a default when the attribute does not resolve.
 */
package com.velvatra.lux.utils

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.ArrayRes
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.bx.calmelor.trace.core.AppMethodBeat
import app.lux.LuxConfig

/**
 * Created on first use and then reused by every theme lookup below, so each result must be read
 * before the next resolveAttribute call overwrites it.
 */
private val tmpValueLazy = lazy { TypedValue() }

private val tmpValue: TypedValue
    get() {
        AppMethodBeat.i(9457)
        val value = tmpValueLazy.value
        AppMethodBeat.o(9457)
        return value
    }

/**
 * The lookup goes through the top-level getString, so it yields null when LuxConfig.application is
 * null.
 */
fun <T : Any> T.getStringFor(@StringRes strRes: Int): String? {
    AppMethodBeat.i(9458)
    val string = getString(strRes)
    AppMethodBeat.o(9458)
    return string
}

fun getColor(@ColorRes colorRes: Int) = AppMethodBeat.i(9459).run {
    ContextCompat.getColor(LuxConfig.application!!, colorRes).also { AppMethodBeat.o(9459) }
}

fun getString(@StringRes strRes: Int) = AppMethodBeat.i(9460).run {
    LuxConfig.application?.getString(strRes).also { AppMethodBeat.o(9460) }
}

/**
 * args fill the placeholders in the string resource; for example, "%1$d items" with 3 gives "3
 * items".
 */
fun formatString(@StringRes strRes: Int, vararg args: Any) = AppMethodBeat.i(9461).run {
    LuxConfig.application?.getString(strRes, *args).also { AppMethodBeat.o(9461) }
}

fun getDrawable(@DrawableRes drawableRes: Int) = AppMethodBeat.i(9462).run {
    ContextCompat.getDrawable(LuxConfig.application!!, drawableRes).also { AppMethodBeat.o(9462) }
}

fun getStringArray(@ArrayRes arrayRes: Int) = AppMethodBeat.i(9463).run {
    LuxConfig.application?.resources?.getStringArray(arrayRes).also { AppMethodBeat.o(9463) }
}

fun getIntArray(@ArrayRes intArrayRes: Int) = AppMethodBeat.i(9464).run {
    LuxConfig.application?.resources?.getIntArray(intArrayRes).also { AppMethodBeat.o(9464) }
}

fun getDimensionPixelSize(@DimenRes dimenRes: Int) = AppMethodBeat.i(9465).run {
    (LuxConfig.application?.resources?.getDimensionPixelSize(dimenRes) ?: 0).also { AppMethodBeat.o(9465) }
}

fun getThemeInt(@AttrRes curThemeStateIndex: Int, theme: Resources.Theme?): Int {
    AppMethodBeat.i(9466)
    // With resolveRefs true, resource references are followed; a null theme or an unresolved
    // attribute falls through to return 0.
    if (theme?.resolveAttribute(curThemeStateIndex, tmpValue, true) == true) {
        // An attribute pointing to another attribute is resolved again
        val value = if (tmpValue.type == TypedValue.TYPE_ATTRIBUTE) {
            // tmpValue.data is read into the argument before the recursive resolveAttribute
            // overwrites the shared value.
            getThemeInt(tmpValue.data, theme)
        } else {
            tmpValue.data
        }
        AppMethodBeat.o(9466)
        return value
    }
    AppMethodBeat.o(9466)
    return 0
}

fun getThemeIntFromContext(@AttrRes curThemeStateIndex: Int, context: Context?): Int {
    AppMethodBeat.i(9467)
    val value = getThemeInt(curThemeStateIndex, context?.theme)
    AppMethodBeat.o(9467)
    return value
}

fun getThemeFloatFromContext(@AttrRes curThemeStateIndex: Int, context: Context?): Float {
    AppMethodBeat.i(9468)
    val value = getThemeFloat(curThemeStateIndex, context?.theme)
    AppMethodBeat.o(9468)
    return value
}

fun getThemeFloat(@AttrRes curThemeStateIndex: Int, theme: Resources.Theme?): Float {
    AppMethodBeat.i(9469)
    var themeValue = 0f
    if (theme?.resolveAttribute(curThemeStateIndex, tmpValue, true) == true) {
        // float reinterprets the bits of data as a float, so an attribute holding an integer
        // yields a meaningless number here.
        themeValue = tmpValue.float
    }
    AppMethodBeat.o(9469)
    return themeValue
}

fun getThemeString(@AttrRes curThemeStateIndex: Int, context: Context?): CharSequence? {
    AppMethodBeat.i(9470)
    if (context?.theme?.resolveAttribute(curThemeStateIndex, tmpValue, true) == true) {
        // string stays null when the attribute resolves to something other than a string value.
        val string = tmpValue.string
        AppMethodBeat.o(9470)
        return string
    }
    AppMethodBeat.o(9470)
    return null
}

fun getThemeIntOrDefault(@AttrRes curThemeStateIndex: Int, context: Context?, default: Int = -1): Int {
    AppMethodBeat.i(9471)
    // Unlike getThemeInt, this returns data as is without re-resolving TYPE_ATTRIBUTE results;
    // default applies only when the context, its theme or the attribute fails to resolve.
    if (context?.theme?.resolveAttribute(curThemeStateIndex, tmpValue, true) == true) {
        val data = tmpValue.data
        AppMethodBeat.o(9471)
        return data
    }
    AppMethodBeat.o(9471)
    return default
}


fun getThemeIntOrZero(@AttrRes curThemeStateIndex: Int, context: Context?): Int {
    AppMethodBeat.i(9473)
    val value = getThemeIntOrDefault(curThemeStateIndex, context)
    AppMethodBeat.o(9473)
    return value
}
