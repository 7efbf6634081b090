package h5.bridge

import com.velvatra.android.h5container.web.RenbeTorContext

/**
 * Values are returned synchronously; permission and status answers arrive through callbacks.
 */
interface H5DeviceHandler {
    fun getAudioMode(context: RenbeTorContext): Int

    fun getBatteryLevel(context: RenbeTorContext): Int

    /**
     * Records up to maxTime and gives back the uploaded key and url.
     */
    fun simpleRecord(context: RenbeTorContext, maxTime: Int, params: (String, String) -> Unit)

    fun queryStatus(context: RenbeTorContext, params: (Int) -> Unit)

    fun release()

    fun requestPermission(context: RenbeTorContext, action: Int, params: (String, String) -> Unit)

    fun initialize()
}
