package h5.bridge

import com.velvatra.android.h5container.web.RenbeTorContext

/**
 * Values are returned synchronously; permission and status answers arrive through callbacks.
 */
interface H5DeviceHandler {
    fun getVolume(context: RenbeTorContext): Int

    fun getBatteryLevel(context: RenbeTorContext): Int

    /**
     * The action code selects which permission is checked; the result arrives as two strings.
     */
    fun checkPermission(context: RenbeTorContext, action: Int, params: (String, String) -> Unit)

    fun queryStatus(context: RenbeTorContext, params: (Int) -> Unit)

    fun release()

    fun requestPermission(context: RenbeTorContext, action: Int, params: (String, String) -> Unit)

    fun reset()
}
