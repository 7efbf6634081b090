/*
 * Stateless helpers for the H5 container's media features. They turn second or millisecond counts
 * into zero-padded clock text, check for a camera or a chromium brand and manufacturer, darken a
 * colour, and build a timestamped video file path. They also read the video auto-play setting from
 * account JSON and show an alert on the current activity. Each method is @JvmStatic, so Java
 * callers reach it as a plain static call, and the object holds no fields, so calls need no order.
 */
package com.velvatra.android.h5container.plugin.audio

import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.accountservice.AccountService
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import org.json.JSONObject
import app.lifecycle.AppLifecycleManager
import app.util4.NetworkUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Miscellaneous utility methods.
 */
object MediaUtils {

    /**
     * 格式化秒数
     */
    @JvmStatic
    fun formatSecondsText(durationText: String?): String {
        AppMethodBeat.i(8646)
        // Stays 0 when the text is null or not a number, because the parse failure is caught and
        // only printed.
        var duration = 0
        if (durationText != null) {
            try {
                // Seconds arrive as a decimal string and become whole milliseconds, e.g. "75.3"
                // gives 75300, which formatDuration renders as "01:15".
                val millisecond: Int = (java.lang.Float.parseFloat(durationText) * 1000).toInt()
                duration = millisecond

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val resultStr = formatDuration(duration)
        AppMethodBeat.o(8646)
        return resultStr;
    }

    /**
     * 格式化统计时长
     */
    @JvmStatic
    fun formatDuration(durationMs: Int): String {
        AppMethodBeat.i(8648)
        var strResult: String
        // Picks the coarsest unit that fits, so the output has one, two or three padded fields;
        // e.g. 3725000 ms gives hours 1, minutes 2 (125000 / 60000) and seconds 5 (5000 / 1000),
        // so "01:02:05".
        if (durationMs < 1000) {
            strResult = java.lang.String.format("%s", padInt(1))
        } else if (durationMs < 60 * 1000) {
            val seconds = durationMs / 1000
            strResult = java.lang.String.format("%s", padInt(seconds))
        } else if (durationMs < 60 * 60 * 1000) {
            val minutes = durationMs / (60 * 1000)
            val seconds = durationMs % (60 * 1000) / 1000
            strResult = java.lang.String.format("%s:%s", padInt(minutes), padInt(seconds))
        } else {
            val hours = durationMs / (60 * 60 * 1000)
            val minutes = durationMs % (60 * 60 * 1000) / (60 * 1000)
            val seconds = durationMs % (60 * 1000) / 1000
            strResult = java.lang.String.format("%s:%s:%s", padInt(hours), padInt(minutes), padInt(seconds))
        }
        AppMethodBeat.o(8648)
        return strResult
    }

    /**
     * Single-digit values from 0 to 9 get one leading zero, e.g. 7 gives "07", while 10 or more
     * are returned unchanged.
     */
    @JvmStatic
    fun padLong(value: Long): String {
        AppMethodBeat.i(8650)
        val strResult: String
        if (value > 9) {
            strResult = java.lang.Long.toString(value)
        } else {
            strResult = "0" + java.lang.Long.toString(value)
        }

        AppMethodBeat.o(8650)
        return strResult
    }

    /**
     * Same padding rule as padLong for Int values; every field of formatDuration passes through
     * here.
     */
    @JvmStatic
    fun padInt(value: Int): String {
        AppMethodBeat.i(8652)
        val strResult: String
        if (value > 9) {
            strResult = java.lang.Integer.toString(value)
        } else {
            strResult = "0" + java.lang.Integer.toString(value)
        }
        AppMethodBeat.o(8652)
        return strResult

    }

    /**
     * TimeUnit truncates rather than rounds, so 1999 ms gives "1".
     */
    @JvmStatic
    fun millisToSecondsText(millis: Long): String {

        AppMethodBeat.i(8654)
        var seconds:kotlin.Long = TimeUnit.MILLISECONDS.toSeconds(millis);

        AppMethodBeat.o(8654)
        return seconds.toString()
    }

    /**
     * True if either the rear-facing or the front-facing camera feature is declared.
     */
    @JvmStatic
    fun hasCamera(context: Context): Boolean {
        AppMethodBeat.i(8656)
        val hasCamera = (context.packageManager
            .hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || context.packageManager
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT))
        AppMethodBeat.o(8656)
        return hasCamera
    }

    /**
     * Scales only the HSV value (brightness) by 0.8, e.g. V 1.0 becomes 0.8;
     * HSVToColor(FloatArray) returns a fully opaque colour whatever the input alpha was.
     */
    @JvmStatic
    fun darkenColor(color: Int): Int {
        AppMethodBeat.i(8658)
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[2] *= 0.8f
        AppMethodBeat.o(8658)
        return Color.HSVToColor(hsv)
    }

    /**
     * Both Build.BRAND and Build.MANUFACTURER must equal "chromium", ignoring case.
     */
    @JvmStatic
    fun isChromiumDevice(): Boolean {
        AppMethodBeat.i(8659)
        val isChromium = Build.BRAND.equals(
            "chromium",
            ignoreCase = true
        ) && Build.MANUFACTURER.equals("chromium",
            ignoreCase = true)
        AppMethodBeat.o(8659)
        return isChromium
    }

    @JvmStatic
    fun createVideoFile(
        context: Context?,
        suggestedPath: String?,
        extension: String
    ): File {
        AppMethodBeat.i(8661)
        // An explicit suggestedPath wins; otherwise the app's external cache directory is used.
        val outputPath = suggestedPath ?: context?.externalCacheDir?.absolutePath
        val timeString =
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val captureDirectory = File(outputPath)

        // Creates the directory chain if needed; only a File handle is returned, and the video
        // file itself is not created here.
        captureDirectory.mkdirs()

        // The name uses second resolution, so two calls within the same second return the same
        // path; extension is appended as given.
        val recordOutput = File(captureDirectory, "VID_$timeString$extension")
        AppMethodBeat.o(8661)
        return recordOutput
    }

    /**
     * 视频自动播放
     */
    @JvmStatic
    fun isVideoAutoPlay(): Boolean {
        AppMethodBeat.i(8663)

        val accountInfo: JSONObject
        // Stays "0" when the account lookup or JSON read throws, which yields false below.
        var status = "0"
        try {
            accountInfo = AccountService.getInstance().getService(JSONObject::class.java)
            status = accountInfo.optString("videoAutoPlayStatus", "0")
        } catch (exception: Throwable) {
        }

        // "2" means play only on Wi-Fi, "1" means always play, and any other value means never
        // play.
        val result = if ("2" == status) {
            NetworkUtils.isWifiConnected(EnvironmentService.getInstance().context)

        } else {
            "1" == status
        }
        AppMethodBeat.o(8663)
        return result
    }

    @JvmStatic
    fun showDialog(listener: DialogInterface.OnClickListener? = null) {
        AppMethodBeat.i(8664)
        val activity = AppLifecycleManager.getInstance().activity
        // Does nothing when no current activity is available.
        if (activity != null) {
            LuxAlertDialog.Builder(activity)
                    .setMessage("aaa")
                    .setPositiveButton("aaa", listener)
                    .show()
        }
        AppMethodBeat.o(8664)
    }

    /**
     * Shows the same dialog with no click listener on its button.
     */
    @JvmStatic
    fun showDefaultDialog() {
        AppMethodBeat.i(8666)
        showDialog()
        AppMethodBeat.o(8666)
    }
}
