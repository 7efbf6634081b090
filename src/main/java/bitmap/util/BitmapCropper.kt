/*
 * Decodes a drawable resource and returns a new bitmap holding only its bottom strip, whose height
 * is taken from the screen height.
 */
package bitmap.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.display.ScreenUtils
import com.bx.calmelor.trace.core.AppMethodBeat
import common.util.MathUtils

object BitmapCropper {

    // Keeps the bottom strip of the image, about 24% of the screen height tall
    @JvmStatic
    fun decodeCroppedResource(context: Context, resource: Int): Bitmap {
        AppMethodBeat.i(10948)
        val bitmap = BitmapFactory.decodeResource(context.resources, resource)
        val screenHeight = ScreenUtils.getScreenHeight(context)
        val cropHeight = screenHeight * 0.24
        val bitmapHeight = bitmap.height
        val bitmapWidth = bitmap.width

        // For example, with a 2000 px screen the strip is 480.0 px. A 1200 px tall bitmap gives
        // 720.0, so rows 720 to 1199 are kept. A bitmap 400 px tall gives a negative value, so the
        // start row falls back to 0 and the whole image is returned.
        val dedHeight = bitmapHeight - cropHeight
        val yPosition = if (dedHeight > 0) {
            MathUtils.toInt(dedHeight)
        } else {
            0
        }
        // Keeps the full width with no matrix and no filtering, copying the rows from yPosition to
        // the bottom.
        val cropBitmap = Bitmap.createBitmap(bitmap, 0, yPosition, bitmapWidth, bitmapHeight - yPosition, null, false)
        AppMethodBeat.o(10948)
        return cropBitmap

    }
}
