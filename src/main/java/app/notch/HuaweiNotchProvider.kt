/*
 * Detects a notch and its size by calling the vendor class HwNotchSizeUtil through reflection and
 * the activity's class loader. Any failure, such as the class being absent, gives no notch or [0,
 * 0].
 */
package app.notch

import android.app.Activity

class HuaweiNotchProvider : NotchProvider {
    override fun isNotch(activity: Activity): Boolean {
        return try {
            val hwNotchSizeUtilClazz =
                    activity.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            // The Class object is passed as the receiver, and reflection ignores the receiver for
            // a static method.
            hwNotchSizeUtilClazz.getMethod("hasNotchInScreen").invoke(hwNotchSizeUtilClazz)
                    as Boolean
        } catch (e: Throwable) {
            false
        }
    }

    override fun getNotchSize(activity: Activity): Array<Int> {
        try {
            val hwNotchSizeUtilClazz =
                    activity.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val getNotchSize = hwNotchSizeUtilClazz.getMethod("getNotchSize")
            return getNotchSize.invoke(hwNotchSizeUtilClazz) as Array<Int>
        } catch (e: Throwable) {
            return arrayOf(0, 0)
        }
    }

}
