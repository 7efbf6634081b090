/*
 * A singleton that picks one NotchProvider by API level and ROM and forwards notch queries to it.
 * It answers false and [0, 0] when no provider fits.
 */
package app.notch

import android.app.Activity
import android.os.Build
import com.g.bratanix.util.RomUtils

class NotchHelper private constructor() {
    companion object {
        private val instance = NotchHelper()

        fun getInstance(): NotchHelper {
            return instance
        }
    }

    /**
     * The provider is chosen once, when the companion creates the instance, and this class does
     * not reassign it.
     */
    private var provider: NotchProvider? = createProvider()

    private fun createProvider(): NotchProvider? {
        // API 28 and above always gets PieNotchProvider, whatever the vendor. API 26 and 27 test
        // the ROMs in order, so Oppo wins over the Huawei-compatible check. Older devices get
        // null.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PieNotchProvider()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            when {
                RomUtils.isHuawei() -> {
                    HuaweiNotchProvider()
                }
                RomUtils.isOppo() -> {
                    OppoNotchProvider()
                }
                RomUtils.isHuaweiCompatible() -> {
                    HuaweiNotchProvider()
                }
                RomUtils.isXiaomi() -> {
                    MiuiNotchProvider()
                }
                else ->  null

            }
        } else {
            null
        }
    }

    fun isNotch(activity: Activity): Boolean {
        return provider?.isNotch(activity) ?: false
    }
    fun getNotchSize(activity: Activity): Array<Int> {
        return provider?.getNotchSize(activity) ?: arrayOf(0,0)
    }

}
