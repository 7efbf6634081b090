/*
 * Reads the device ABI list from Build.SUPPORTED_ABIS, a field that exists only from Lollipop on,
 * so both functions check SDK_INT before touching it. firstSupportedAbi returns the first
 * non-blank entry or an empty string. allSupportedAbis returns the non-null entries or null. A
 * Throwable raised while reading the field is caught and mapped to that same empty result.
 */
package app.util4

import android.os.Build
import com.bx.calmelor.trace.core.AppMethodBeat

class DeviceAbi {
    companion object {
        @JvmStatic
        fun firstSupportedAbi(): String {
            AppMethodBeat.i(18218)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                AppMethodBeat.o(18218)
                return ""
            }
            return try {
                Build.SUPPORTED_ABIS?.firstOrNull { !it.isNullOrBlank() }.orEmpty().also {
                    AppMethodBeat.o(18218)
                }
            } catch (e: Throwable) {
                "".also { AppMethodBeat.o(18218) }
            }
        }

        @JvmStatic
        fun allSupportedAbis(): List<String>? {
            AppMethodBeat.i(18219)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                AppMethodBeat.o(18219)
                return null
            }
            return try {
                Build.SUPPORTED_ABIS?.toList()?.filterNotNull().also { AppMethodBeat.o(18219) }
            } catch (e: Throwable) {
                null.also { AppMethodBeat.o(18219) }
            }
        }
    }
}
