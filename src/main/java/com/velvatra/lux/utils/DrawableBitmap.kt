/*
 * Converts a drawable to a bitmap. A BitmapDrawable returns its own bitmap, and any other drawable
 * is drawn at its intrinsic size onto a new bitmap. Null comes back for null input, a negative
 * size or an out-of-memory error.
 */
package com.velvatra.lux.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

fun Drawable?.toBitmap(): Bitmap? {
    if (this == null) return null
    if (this is BitmapDrawable) return bitmap
    val w = intrinsicWidth
    val h = intrinsicHeight
    if (w < 0 || h < 0) return null
    return try {
        Bitmap.createBitmap(
                w, h,
                if (opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
        ).also { bitmap ->
            val canvas = Canvas(bitmap)
            setBounds(0, 0, canvas.width, canvas.height)
            draw(canvas)
        }
    } catch (e: OutOfMemoryError) {
        e.printStackTrace()
        null
    }
}
