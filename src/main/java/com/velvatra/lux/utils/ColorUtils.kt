/*
 * Color helpers that read a theme color, replace a color's alpha, parse color strings with a
 * fallback, and blend two colors channel by channel. They also turn a comma-separated list of hex
 * codes or color resource names into an int array. parseColorList splits the string, then passes
 * each piece together with the array built so far to appendParsedColor. That function returns a
 * copy one slot longer, or the same array when the piece is empty or cannot be parsed or resolved.
 */
package com.velvatra.lux.utils

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import java.util.Arrays
import app.lux.LuxConfig

const val DEFAULT_COLOR = 0x00000000

fun Context.resolveThemeColor(
    attr: Int
): Int {
    val value = TypedValue()
    val a = obtainStyledAttributes(value.data, intArrayOf(attr))
    // If the attribute has no color, the result is DEFAULT_COLOR.
    val color = a.getColor(0, DEFAULT_COLOR)
    // The TypedArray is recycled only after the color has been read, because reading from it after
    // recycling is not allowed.
    a.recycle()
    return color
}

/**
 * Keeps the RGB channels and swaps in the new alpha, which should be in 0..255. For example,
 * 0xFF336699.withAlpha(128) gives 0x80336699.
 */
fun Int.withAlpha(alpha: Int): Int {
    return Color.argb(
            alpha, Color.red(this),
            Color.green(this), Color.blue(this)
    )
}

@JvmOverloads
fun String?.parseColorOrDefault(
    defaultColor: Int? = null
): Int? {
    // A null or empty string skips parsing and returns defaultColor, which may itself be null.
    if (TextUtils.isEmpty(this)) {
        return defaultColor
    }
    return try {
        Color.parseColor(this)
    } catch (e: Exception) {
        e.printStackTrace()
        defaultColor
    }
}

fun blendColors(
    color1: Int,
    color2: Int,
    fraction: Float
): Int {
    // Each channel is a linear mix, and toInt() truncates the result. Fraction 0 gives color1 and
    // 1 gives color2. For red 200 and 100 at fraction 0.25: 200*0.75 + 100*0.25 = 175.
    val inverseFraction = 1 - fraction
    val alpha: Float = Color.alpha(color1) * inverseFraction + Color.alpha(
            color2
    ) * fraction
    val red: Float = Color.red(color1) * inverseFraction + Color.red(
            color2
    ) * fraction
    val green: Float = Color.green(color1) * inverseFraction + Color.green(
            color2
    ) * fraction
    val blue: Float = Color.blue(color1) * inverseFraction + Color.blue(
            color2
    ) * fraction
    return Color.argb(
            alpha.toInt(), red.toInt(), green.toInt(),
            blue.toInt()
    )
}

fun parseColorList(colors: String?): IntArray? {
    var colorInts: IntArray? = null
    if (colors != null) {
        var lastStartIndex = 0
        var foundIndex: Int
        // For "a, b" the loop handles "a" and the text after the last comma handles " b". A
        // trailing comma yields an empty piece, which is skipped. If nothing parses, the result
        // stays null.
        while (colors.indexOf(',', lastStartIndex).also { foundIndex = it } != -1) {
            val substring = colors.substring(lastStartIndex, foundIndex)
            colorInts = appendParsedColor(colorInts, substring)
            lastStartIndex = foundIndex + 1
        }
        val remaining = colors.substring(lastStartIndex)
        colorInts = appendParsedColor(colorInts, remaining)
    }
    return colorInts
}

private fun appendParsedColor(
    colorInts: IntArray?,
    colors: String?
): IntArray? {
    var ints = colorInts
    var existing = colorInts
    // With no application from LuxConfig, nothing is parsed and the array comes back unchanged.
    if (colors != null && LuxConfig.getApplication() != null) {
        val color = colors.trim { it <= ' ' }
        if (color.isEmpty()) {
            return ints
        }
        if (color[0] == '#') {
            // The shorthand "#0" is expanded to "#00000000". The value -1000 marks a failed parse,
            // and only other values are appended.
            val parsed = (if (color == "#0") "#00000000" else color).parseColorOrDefault(
                defaultColor = -1000
            )!!
            if (parsed != -1000) {
                if (existing == null) {
                    existing = intArrayOf(parsed)
                    ints = existing
                } else {
                    val oldColorInts = existing
                    // Every append copies the whole array into a new one that is one slot longer.
                    ints = Arrays.copyOf(
                            oldColorInts, oldColorInts.size + 1
                    )
                    ints[ints.size - 1] = parsed
                }
            }
        } else {
            var colorName = color
            // "R.color.name" and "@color/name" are reduced to the bare name, which is then looked
            // up as a color resource in the app's package.
            if (color.contains("R.color.")) {
                colorName = color.replace("R.color.", "")
            } else if (color.contains("@color/")) {
                colorName = color.replace("@color/", "")
            }
            val id = LuxConfig.getApplication().resources
                    .getIdentifier(
                            colorName, "color",
                            LuxConfig.getApplication().packageName
                    )
            try {
                val color = id.getColor()
                if (existing == null) {
                    existing = intArrayOf(color)
                    ints = existing
                } else {
                    val oldColorInts = existing
                    ints = Arrays.copyOf(
                            oldColorInts, oldColorInts.size + 1
                    )
                    ints[ints.size - 1] = color
                }
            } catch (e: Exception) {
                Log.w(
                        "LuxColors", "Could not find id of \"" + colorName + "\"" +
                        e.message
                )
            }
        }
    }
    return ints
}
