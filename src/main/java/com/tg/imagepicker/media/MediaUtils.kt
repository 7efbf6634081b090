package com.tg.imagepicker.media

import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.accountservice.AccountService
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.ResourceUtilsKt
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import app.lifecycle.AppLifecycleManager
import app.util4.NetworkUtils
import org.json.JSONObject
import resources.ResourceIds
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Formatter
import java.util.Locale
import java.util.concurrent.TimeUnit

object MediaUtils {

    @JvmStatic
    fun formatSecondsString(seconds: String?) : String {
        AppMethodBeat.i(27141)
        val formatSecondsString = try {
            // Input is in seconds and may be fractional. "2.5" becomes 2500 ms, and null becomes
            // 0, which shows "01". Unparsable text also falls back to 0.
            formatDurationMs(((seconds?.toFloat() ?: 0f) * 1000).toInt())
        } catch (e: Exception) {
            e.printStackTrace()
            formatDurationMs((0f * 1000).toInt())
        }
        AppMethodBeat.o(27141)
        return formatSecondsString
    }
    /**
     * Formats a given time duration.
     *
     * @param duration presents the duration in milliseconds that will be formatted.
     *
     * @return String the formatted duration in the following format: {[[hours:]minutes:]seconds}.
     */
    @JvmStatic
    fun formatDurationMs(duration: Int): String {
        AppMethodBeat.i(27142)
        val formattedTime: String
        // Anything below one second, including negative values, is shown as "01" rather than "00".
        if (duration < 1000) {
            formattedTime = String.format("%s", padInt(1))
        } else if (duration < 60 * 1000) {
            formattedTime = String.format("%s", padInt(duration / 1000))
        } else if (duration < 60 * 60 * 1000) {
            // For example, 125000 ms gives "02:05". Hours appear only from 3600000 ms on, such as
            // 3725000 ms giving "01:02:05".
            formattedTime = String.format("%s:%s", padInt(duration / (60 * 1000)), padInt((duration % (60 * 1000)) / 1000))
        } else {
            formattedTime = String.format("%s:%s:%s", padInt(duration / (60 * 60 * 1000)), padInt((duration % (60 * 60 * 1000)) / (60 * 1000)), padInt((duration % (60 * 1000)) / 1000))
        }
        AppMethodBeat.o(27142)
        return formattedTime
    }

    /**
     * Zero-padding a long value.
     * The updated value as a string. If it is a one-digit number, pad it with the zero from the
     * left.
     *
     * @param num presents the long value that will be padded.
     *
     * @return String the updated value.
     */
    @JvmStatic
    fun padLong(num: Long): String? {
        AppMethodBeat.i(27143)
        // Values up to 9, including negatives, get a leading zero. For example, -3 becomes "0-3".
        val paddedNum = if (num > 9) "" + num else "0$num"
        AppMethodBeat.o(27143)
        return paddedNum
    }

    /**
     * Zero-padding an int value.
     * The updated value as a string. If it is a one-digit number, pad it with the zero from the
     * left.
     *
     * @param num presents the int value that will be padded.
     *
     * @return String the updated value.
     */
    @JvmStatic
    fun padInt(num: Int): String? {
        AppMethodBeat.i(27144)
        val paddedNum = if (num > 9) "" + num else "0$num"
        AppMethodBeat.o(27144)
        return paddedNum
    }

    /**
     * A helper method to generate a String representation of seconds.
     *
     * @param ms presents the time in milliseconds.
     * @return String representation of seconds.
     */
    @JvmStatic
    fun toSecondsString(ms: Long): String {
        AppMethodBeat.i(27145)
        // Whole seconds are truncated, so 1999 ms gives "1".
        val seconds = TimeUnit.MILLISECONDS.toSeconds(ms).toString()
        AppMethodBeat.o(27145)
        return seconds
    }

    @JvmStatic
    fun hasCamera(context: Context): Boolean {
        AppMethodBeat.i(27146)
        val hasCamera = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
        AppMethodBeat.o(27146)
        return hasCamera
    }

    /**
     * Generates a darker variant of a given color by down scaling the original brightness by 20%.
     *
     * @param color presents the color ARGB integer to be used for generating a darker version.
     * @return int representing the passed in color (ARGB) but with a darkened brightness.
     */
    @JvmStatic
    fun darkenColor(color: Int): Int {
        AppMethodBeat.i(27147)
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // Only the HSV value is scaled, keeping hue and saturation. For example, a value of 1.0
        // becomes 0.8.
        hsv[2] *= 0.8f // value component
        val newColor = Color.HSVToColor(hsv)
        AppMethodBeat.o(27147)
        return newColor
    }

    @JvmStatic
    fun isChromium() : Boolean {
        AppMethodBeat.i(27148)
        var isChromium = Build.BRAND.equals("chromium", ignoreCase = true)
                && Build.MANUFACTURER.equals("chromium", ignoreCase = true)
        AppMethodBeat.o(27148)
        return isChromium
    }

    @JvmStatic
    fun createVideoFile(context: Context?, filePath: String?, extension:String): File {
        AppMethodBeat.i(27149)
        // An explicit path wins over the external cache directory. If both are null, the !! that
        // follows throws.
        val dir = (filePath ?: context?.externalCacheDir?.absolutePath)
        // The name has second resolution, so two calls in the same second with the same extension
        // return the same file.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val storageDir = File(dir!!)
        storageDir.mkdirs()
        // The extension is appended as given, so it must include its own dot.
        val file = File(storageDir, "VID_$timeStamp$extension")
        AppMethodBeat.o(27149)
        return file
    }

    @JvmStatic
    val isVideoAutoPlay: Boolean
        get() {
            AppMethodBeat.i(27150)
            val value = runCatching {
                AccountService.getInstance().getService(JSONObject::class.java)?.optString("videoAutoPlayStatus", "0")
            }.getOrNull()

            // "1" always autoplays and "2" autoplays only on Wi-Fi. Anything else, a missing
            // service or an exception, means no autoplay.
            return when (value) {
                "2" -> NetworkUtils.isWifiConnected(EnvironmentService
                        .getInstance().context)
                "1" -> true
                else -> false
            }.apply { AppMethodBeat.o(27150) }
        }

    @JvmStatic
    fun showDialog(listener: DialogInterface.OnClickListener? = null) {
        AppMethodBeat.i(27151)
        // With no current activity, nothing is shown and the listener is never called.
        AppLifecycleManager.getInstance().currentActivity?.let {
            LuxAlertDialog.Builder(it)
                    .setMessage(ResourceUtilsKt.getString(ResourceIds.StringIds.dialog_message))
                    .setPositiveButton(ResourceUtilsKt.getString(ResourceIds.StringIds.dialog_confirm), listener)
                    .show()
        }
        AppMethodBeat.o(27151)
    }

    @JvmStatic
    fun formatSeconds(seconds: Int): String {
        AppMethodBeat.i(27154)
        // The input is in milliseconds despite the name. min is derived from sec, which is already
        // below 60, so min is always 0. For example, 125000 gives "00:05".
        val sec = seconds / 1000 % 60
        val min = sec / 60 %60
        val sb = StringBuilder()
        val formatter = Formatter(sb, Locale.getDefault())
        val timeStr = formatter.format("%02d:%02d", min, sec).toString()
        AppMethodBeat.o(27154)
        return timeStr
    }

    @JvmStatic
    fun showDefaultDialog() {
        AppMethodBeat.i(27153)
        MediaUtils.showDialog()
        AppMethodBeat.o(27153)
    }

}
