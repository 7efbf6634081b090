/*
 * Detects a notch through the vendor call FtFeature.isFtFeatureSupport, logging and returning
 * false on exceptions. It reports a fixed size of 100 by 27 dp, converted to pixels with the
 * display density.
 */
package app.notch

import android.app.Activity
import android.content.Context
import android.util.Log
import com.velvatra.lux.utils.DensityUtils2

class VivoNotchProvider : NotchProvider {
    override fun isNotch(activity: Activity): Boolean {
        var ret = false
        try {
            val vivoClazz = Class.forName("android.util.FtFeature")

            val hasNotchInScreen = vivoClazz.getMethod("isFtFeatureSupport", Int::class.java)
            ret = hasNotchInScreen.invoke(vivoClazz.newInstance(), 0x00000020) as Boolean
        } catch (e: Exception) {
            Log.e("tag", "get error() ", e)
        }
        return ret
    }

    override fun getNotchSize(activity: Activity): Array<Int> {
        return arrayOf(getNotchWidth(activity), getNotchHeight(activity))
    }

    fun getNotchHeight(context: Context?): Int {
        // At density 3.0 this gives a height of 81 px, and getNotchWidth gives 300 px; toInt drops
        // fractions.
        return (27 * DensityUtils2.getDisplayMetrics(context).density).toInt()
    }

    fun getNotchWidth(context: Context?): Int {
        return (100 * DensityUtils2.getDisplayMetrics(context).density).toInt()
    }
}
