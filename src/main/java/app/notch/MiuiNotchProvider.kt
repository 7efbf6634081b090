/*
 * Reads whether there is a notch from the system property ro.miui.notch through the hidden
 * SystemProperties class. The notch size comes from framework dimension resources looked up by
 * name, as width then height in pixels.
 */
package app.notch

import android.app.Activity
import android.content.Context

class MiuiNotchProvider : NotchProvider {
    override fun isNotch(activity: Activity): Boolean {
        return try {
            val cls = Class.forName("android.os.SystemProperties")
            // Int::class.java is the primitive int type, which matches getInt(String, int); the
            // default of 0 means an unset property reads as no notch.
            val getIntMethod = cls.getMethod("getInt", String::class.java, Int::class.java)
            ((getIntMethod.invoke(null, "ro.miui.notch", 0) as Int) == 1)
        } catch (e: Throwable) {
            false
        }
    }

    override fun getNotchSize(activity: Activity): Array<Int> {
        return arrayOf(getNotchWidth(activity), getNotchHeight(activity))
    }

    fun getNotchHeight(context: Context): Int {
        var result = 0;
        // getIdentifier returns 0 when the resource is missing, so the result stays 0.
        val resourceId = context.resources.getIdentifier("notch_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    fun getNotchWidth(context: Context): Int {
        var result = 0;
        val resourceId = context.resources.getIdentifier("notch_width", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }
}
