/*
 * Detects a notch through an OPPO system feature flag. It computes the notch size from the
 * ro.oppo.screen.heteromorphism property, read from SystemProperties through reflection.
 */
package app.notch

import android.app.Activity
import android.text.TextUtils

class OppoNotchProvider : NotchProvider {
    override fun isNotch(activity: Activity): Boolean {
        return try {
            activity.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
        } catch (e: Throwable) {
            false
        }
    }

    override fun getNotchSize(activity: Activity): Array<Int> {
        try {
            val screenSizeStr = readHeteromorphismProperty()
            // Expects "left,top:right,bottom"; for "100,0:980,80" it returns [880, 80]. A missing
            // colon or comma, or a non-number, throws and falls through to [0, 0].
            if (!TextUtils.isEmpty(screenSizeStr)) {
                val screenSize: Array<String> =
                        screenSizeStr.split(":".toRegex()).toTypedArray()
                val leftAndTop: Array<String> =
                        screenSize[0].split(",".toRegex()).toTypedArray()
                val rightAndBottom: Array<String> =
                        screenSize[1].split(",".toRegex()).toTypedArray()
                val topX: Int = leftAndTop[0].toInt()
                val topY: Int = leftAndTop[1].toInt()
                val bottomX: Int = rightAndBottom[0].toInt()
                val bottomY: Int = rightAndBottom[1].toInt()
                return arrayOf<Int>(bottomX - topX, bottomY - topY)
            }
        } catch (e: Throwable) {
        }
        return arrayOf(0,0)

    }

    private fun readHeteromorphismProperty(): String {
        try {
            val cls = Class.forName("android.os.SystemProperties")
            // Creates a receiver for the invoke call; get is static, so reflection ignores the
            // receiver.
            val className = cls.newInstance()
            val getMethod = cls.getMethod("get", String::class.java)
            return getMethod.invoke(className, "ro.oppo.screen.heteromorphism") as String
        } catch (e: Throwable) {
        }
        // Returns empty on any failure, and getNotchSize treats empty as having no size.
        return ""
    }
}
