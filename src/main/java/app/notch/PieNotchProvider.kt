/*
 * Used on API 28 and above. It reports a notch without checking, and sizes it from the first
 * display cutout rectangle, or 0 when the insets or the cutout are null.
 */
package app.notch

import android.app.Activity

class PieNotchProvider : NotchProvider {
    override fun isNotch(activity: Activity): Boolean {
        return true
    }

    override fun getNotchSize(activity: Activity): Array<Int> {
        val rect =
                activity.window.decorView.rootWindowInsets?.displayCutout?.boundingRects?.get(0)
        return arrayOf(rect?.run { right - left } ?: 0, rect?.run { bottom - top } ?: 0)
    }

}
