/*
 * Maps named fonts to either an asset path or a font resource id and applies the loaded typeface
 * to TextViews. typefaceOf(LuxFonts) checks the runtime type of valueOf(). A String goes to
 * LuxIconFont's asset loader and an Int goes to its resource loader. The TextView helpers leave
 * the current typeface in place when loading gives null, and they return the view for chaining.
 */
package com.velvatra.lux.utils

import android.graphics.Typeface
import android.widget.TextView
import com.velvatra.lux.widget.LuxIconFont
import app.lux.ResourceIds

enum class LuxFonts {
    LUX {
        override fun valueOf() = "fonts/luxiconfont.ttf"
    },
    GILROY_BOLD {
        override fun valueOf() = ResourceIds.FontResources.GILROY_BOLD
    },
    GILROY_EXTRA_BOLD_ITALIC {
        override fun valueOf() = ResourceIds.FontResources.GILROY_EXTRA_BOLD_ITALIC
    },
    GILROY_MEDIUM {
        override fun valueOf() = ResourceIds.FontResources.GILROY_MEDIUM
    },
    GILROY_REGULAR {
        override fun valueOf() = ResourceIds.FontResources.GILROY_REGULAR
    },
    DIN_ALTERNATE_BOLD {
        override fun valueOf() = ResourceIds.FontResources.DIN_ALTERNATE_BOLD
    };

    /** Asset path (String) or font resource id (Int) of the font. */
    abstract fun valueOf(): Any
}

fun typefaceOf(fontPath: String?): Typeface? = LuxIconFont.loadAssetTypeface(fontPath)

fun typefaceOf(fontRes: Int): Typeface? = LuxIconFont.loadResTypeface(fontRes)

fun typefaceOf(fonts: LuxFonts?): Typeface? {
    val value = fonts?.valueOf()
    // A null fonts, or a value that is neither String nor Int, gives null.
    return when (value) {
        is String -> typefaceOf(value)
        is Int -> typefaceOf(value)
        else -> null
    }
}

fun <T : TextView> T.applyFont(fonts: LuxFonts?) = apply {
    typefaceOf(fonts)?.let {
        setTypeface(it)
    }
}

fun <T : TextView> T.setTextWithFont(
        text: String?,
        fonts: LuxFonts?
) = apply {
    // The font is applied first, and the text is set even if no typeface could be loaded.
    applyFont(fonts)
    this.text = text
}

/**
 * @param text text of TextView
 */
fun <T : TextView> T.setTextWithIconFont(
        text: String?,
        fontPath: String?
) = apply {
    typefaceOf(fontPath)?.let { typeface: Typeface ->
        setTypeface(typeface)
    }
    this.text = text
}

/**
 * @param text text of TextView
 */
fun <T : TextView> T.setTextWithIconFontRes(
        text: String?,
        fontRes: Int
) = apply {
    // Same as setTextWithIconFont, but the typeface is loaded from a font resource id.
    typefaceOf(fontRes)?.let { typeface: Typeface ->
        setTypeface(typeface)
    }
    this.text = text
}
