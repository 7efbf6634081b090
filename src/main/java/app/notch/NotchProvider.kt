/*
 * The contract for each notch strategy that NotchHelper selects and calls.
 */
package app.notch

import android.app.Activity

interface NotchProvider {
    fun isNotch(activity: Activity): Boolean
    fun getNotchSize(activity: Activity): Array<Int>
}
