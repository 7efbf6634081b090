package com.tg.ui.emoji

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.Spannable
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import com.mt.R
import java.util.regex.Pattern

/**
 * The emoji table (res/values: common_emoji_codes with common_emoji_images, by index) and the
 * spans that show a typed emoji code, such as "[微笑]", as its picture.
 */
object EmojiTextHelper {
    val emojiPattern: Pattern = Pattern.compile("\\[[^\\[\\]]+\\]")

    /** The emoji codes in panel order. */
    fun codes(context: Context): Array<String> = context.resources.getStringArray(R.array.common_emoji_codes)

    /** The picture of an emoji code, or null when the code is not in the table. */
    fun drawable(context: Context, code: String): Drawable? {
        val index = codes(context).indexOf(code)
        if (index < 0) {
            return null
        }
        val images = context.resources.obtainTypedArray(R.array.common_emoji_images)
        val id = images.getResourceId(index, 0)
        images.recycle()
        return if (id == 0) null else ContextCompat.getDrawable(context, id)
    }

    /**
     * Shows each known emoji code inside the count characters from start (the range just typed)
     * as its picture, at the text's size; a range past the end of the text is left as it is.
     */
    fun applyEmojiSpans(context: Context, editable: Editable, start: Int, count: Int) {
        if (count <= 0 || start < 0 || start + count > editable.length) {
            return
        }
        val matcher = emojiPattern.matcher(editable.subSequence(start, start + count))
        while (matcher.find()) {
            val from = start + matcher.start()
            val to = start + matcher.end()
            val drawable = drawable(context, editable.subSequence(from, to).toString()) ?: continue
            val size = (context.resources.displayMetrics.scaledDensity * 20).toInt()
            drawable.setBounds(0, 0, size, size)
            editable.setSpan(ImageSpan(drawable), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
