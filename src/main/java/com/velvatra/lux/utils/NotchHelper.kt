/*
 * Reports whether the screen has a notch and how many pixels each edge should be inset for it. On
 * Android P and later both answers come from the root window insets' DisplayCutout. Earlier, they
 * come from vendor ROM probes chosen by RomUtils, mostly through reflection. The notch answer and
 * the pre-P per-rotation rects live in object-wide fields, so the first successful detection
 * sticks for the process. Each inset getter calls its matching hasNotch method first and returns 0
 * unless that yields true, then reads one side of a rect picked by API level and rotation.
 */
package com.velvatra.lux.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.View
import android.view.WindowManager
import com.g.bratanix.util.RomUtils

/**
 * Notch (display cutout) detection and inset sizes for different ROMs.
 */
object NotchHelper {
    private const val TAG = "LuxNotchHelper"

    /**
     * Feature flag passed to Vivo's FtFeature.isFeatureSupport to query the notch.
     */
    private const val VIVO_NOTCH_FEATURE = 0x20

    private const val MIUI_NOTCH_PROP = "ro.miui.notch"

    /**
     * Detection result shared by both hasNotch entry points; null until a detection succeeds and
     * never reset after that.
     */
    private var hasNotch: Boolean? = null

    /**
     * Pre-P rects cached per display rotation: portrait for rotation 0 or any unknown value, left
     * for 1, bottom for 2, right for 3.
     */
    private var portraitNotchRect: Rect? = null

    private var leftNotchRect: Rect? = null

    private var bottomNotchRect: Rect? = null

    private var rightNotchRect: Rect? = null

    /**
     * Huawei getNotchSize result, kept after the first lookup even when it failed; index 1 is read
     * as the notch height.
     */
    private var notchSize: IntArray? = null

    /**
     * Last Huawei cutout setting seen by getNotchRectForRotation; a change clears the landscape
     * rects, which read it.
     */
    private var hasCutoutEnabled: Boolean? = null

    @JvmStatic
    fun isPOrLater(): Boolean {
        // SDK 28 is the first release with DisplayCutout on WindowInsets.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
    }

    @JvmStatic
    fun hasNotchInView(view: View?): Boolean? {
        if (hasNotch == null) {
            // Nothing is cached while the view has no root window insets, as before it is
            // attached, so returning false here lets a later call retry.
            if (isPOrLater()) {
                // 方案一：从DisplayCutouts中判断
                if (!hasWindowInsets(view)) {
                    return false
                }
            } else {
                // 方案二：从ROM提供的API中识别
                hasNotch = hasNotchByRom(view?.context)
            }
        }
        return hasNotch
    }

    @JvmStatic
    fun hasNotchInActivity(activity: Activity?): Boolean? {
        if (hasNotch == null) {
            if (isPOrLater()) {
                // 方案一：从DisplayCutouts中判断
                val window = activity?.window ?: return false
                val decorView = window.decorView ?: return false
                if (!hasWindowInsets(decorView)) {
                    return false
                }
            } else {
                // 方案二：从ROM提供的API中识别
                hasNotch = hasNotchByRom(activity)
            }
        }
        return hasNotch
    }

    /**
     * Caches the cutout state when the view has root window insets;
     * returns false while the insets are not available yet.
     */
    private fun hasWindowInsets(view: View?): Boolean {
        val insets = view?.rootWindowInsets ?: return false
        // Any non-null cutout counts as a notch, whatever its size.
        hasNotch = insets.displayCutout != null
        return true
    }

    fun hasNotchByRom(context: Context?): Boolean {
        // A null context, or a ROM that none of the four branches match, answers false.
        context?.let {
            when {
                RomUtils.isHuawei() -> {
                    return hasNotchInHuawei(context)
                }
                RomUtils.isVivo() -> {
                    return hasNotchInVivo(context)
                }
                RomUtils.isOppo() -> {
                    return hasNotchInOppo(context)
                }
                RomUtils.isXiaomi() -> {
                    return hasNotchInXiaomi(context)
                }
                else -> {
                    return false
                }
            }
        }
        return false
    }

    fun hasNotchInHuawei(context: Context): Boolean {
        var ret = false
        try {
            val clazz = context.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val method = clazz.getMethod("hasNotchInScreen")
            // The method is static, so the Class passed as receiver is ignored; any reflection
            // failure is logged and leaves the result false.
            ret = method.invoke(clazz) as Boolean
        } catch (e: ClassNotFoundException) {
            Log.i(TAG, "hasNotchInHuawei ClassNotFoundException")
        } catch (e: NoSuchMethodException) {
            Log.e(TAG, "hasNotchInHuawei NoSuchMethodException")
        } catch (e: Exception) {
            Log.e(TAG, "hasNotchInHuawei Exception")
        }
        return ret
    }

    fun hasNotchInVivo(context: Context): Boolean {
        var ret = false
        try {
            val clazz = context.classLoader.loadClass("android.util.FtFeature")
            val methods = clazz.declaredMethods
            if (methods != null) {
                for (method in methods) {
                    // Calls the first declared method named isFeatureSupport, in any letter case,
                    // with the notch flag.
                    if (method.name.equals("isFeatureSupport", ignoreCase = true)) {
                        ret = method.invoke(clazz, VIVO_NOTCH_FEATURE) as Boolean
                        break
                    }
                }
            }
        } catch (e: ClassNotFoundException) {
            Log.i(TAG, "hasNotchInVivo ClassNotFoundException")
        } catch (e: Exception) {
            Log.e(TAG, "hasNotchInVivo Exception")
        }
        return ret
    }

    fun hasNotchInOppo(context: Context): Boolean {
        // The presence of this system feature alone marks an Oppo notch.
        return context.packageManager
            .hasSystemFeature("com.oppo.feature.screen.heteromorphism")
    }

    fun hasNotchInXiaomi(context: Context): Boolean {
        try {
            val clazz = Class.forName("android.os.SystemProperties")
            // Calls getInt(key, default) with default 0, so a missing property reads as no notch;
            // only the value 1 means a notch.
            val m = clazz.getDeclaredMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
            m.isAccessible = true
            return (m.invoke(null, MIUI_NOTCH_PROP, 0) as Int) == 1
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    fun getTopInsetActivity(activity: Activity?): Int {
        // A null result (insets not ready) and false both give 0.
        if (hasNotchInActivity(activity) != true) {
            return 0
        }
        // Example: on P with a cutout whose safeInsetTop is 80, this returns 80; a null rect gives
        // 0.
        return getNotchRectActivity(activity)?.top ?: 0
    }

    fun getTopInsetView(view: View?): Int {
        if (hasNotchInView(view) != true) {
            return 0
        }
        return getNotchRectView(view)?.top ?: 0
    }

    fun getLeftInsetActivity(activity: Activity?): Int {
        if (hasNotchInActivity(activity) != true) {
            return 0
        }
        return getNotchRectActivity(activity)?.left ?: 0
    }

    @JvmStatic
    fun getLeftInsetView(view: View?): Int {
        if (hasNotchInView(view) != true) {
            return 0
        }
        return getNotchRectView(view)?.left ?: 0
    }

    fun getBottomInsetActivity(activity: Activity?): Int {
        if (hasNotchInActivity(activity) != true) {
            return 0
        }
        return getNotchRectActivity(activity)?.bottom ?: 0
    }

    /**
     * Same gating as the top getter, reading the rect's bottom side.
     */
    fun getBottomInsetView(view: View?): Int {
        if (hasNotchInView(view) != true) {
            return 0
        }
        return getNotchRectView(view)?.bottom ?: 0
    }

    @JvmStatic
    fun getRightInsetView(view: View?): Int {
        if (hasNotchInView(view) != true) {
            return 0
        }
        return getNotchRectView(view)?.right ?: 0
    }

    private fun getNotchRectActivity(activity: Activity?): Rect? {
        // On P and later a fresh Rect is filled from the cutout on each call, so it follows
        // rotation without caching; with no cutout it stays all zero.
        if (NotchHelper.isPOrLater()) {
            return Rect().apply {
                fillSafeInsets(activity?.window?.decorView, this)
            }
        } else {
            return getNotchRectForRotation(activity)
        }
    }

    private fun getNotchRectView(view: View?): Rect? {
        if (isPOrLater()) {
            return Rect().apply {
                fillSafeInsets(view, this)
            }
        } else {
            // Before P, the rect depends only on the display rotation seen through the context.
            return getNotchRectForRotation(view?.context)
        }
    }

    private fun getNotchRectForRotation(context: Context?): Rect? {
        if (RomUtils.isHuawei()) {
            // Checked on every call so that toggling the setting clears the cached left and right
            // rects before one is read.
            val hasEnabled = DensityUtils2.isCutoutEnabled(context)
            if (hasCutoutEnabled != null && hasCutoutEnabled != hasEnabled) {
                clearCachedRects()
            }
            hasCutoutEnabled = hasEnabled
        }

        val rotation = getRotation(context)
        // Values match the Surface rotation constants: 1 is 90 degrees, 2 is 180, 3 is 270.
        return when (rotation) {
            1 -> {
                if (leftNotchRect == null) {
                    leftNotchRect = getLeftNotchRect(context)
                }
                leftNotchRect
            }
            2 -> {
                if (bottomNotchRect == null) {
                    bottomNotchRect = getBottomNotchRect(context)
                }
                bottomNotchRect
            }
            3 -> {
                if (rightNotchRect == null) {
                    rightNotchRect = getRightNotchRect(context)
                }
                rightNotchRect
            }
            else -> {
                if (portraitNotchRect == null) {
                    portraitNotchRect = getTopNotchRect(context)
                }
                portraitNotchRect
            }
        }
    }

    private fun getBottomNotchRect(context: Context?): Rect {
        return Rect().apply {
            // The per-ROM notch height goes to the bottom side; a ROM that no branch matches
            // leaves every side 0.
            when {
                RomUtils.isVivo() -> {
                    top = 0
                    bottom = getVivoNotchHeight(context)
                }
                RomUtils.isOppo() -> {
                    top = 0
                    bottom = StatusBarUtils.getStatusBarHeight(context)
                }
                RomUtils.isHuawei() -> {
                    val result = getHuaweiNotchSize(context)
                    top = 0
                    // A failed Huawei lookup caches [0, 0] and a null array gives 0, so either way
                    // this reads 0.
                    bottom = result?.get(1) ?: 0
                }
                RomUtils.isXiaomi() -> {
                    top = 0
                    bottom = getNotchHeight(context)
                }
            }
        }
    }

    private fun fillSafeInsets(view: View?, outRect: Rect) {
        if (view == null) {
            return
        }
        // outRect is left untouched when the view, its insets or its cutout is null.
        val insets = view.rootWindowInsets
        if (insets != null) {
            insets.displayCutout?.let {
                outRect.set(it.safeInsetLeft, it.safeInsetTop, it.safeInsetRight, it.safeInsetBottom)
            }
        }
    }

    /**
     * Only the landscape rects depend on the Huawei cutout setting.
     */
    private fun clearCachedRects() {
        rightNotchRect = null
        leftNotchRect = null
    }

    private fun getRotation(context: Context?): Int {
        // Falls back to 0, the portrait case, when the context is null or yields no WindowManager.
        return (context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay?.rotation
                ?: 0
    }

    private fun getLeftNotchRect(context: Context?): Rect {
        return Rect().apply {
            when {
                RomUtils.isVivo() -> {
                    left = getVivoNotchHeight(context)
                    right = 0
                }
                RomUtils.isOppo() -> {
                    left = StatusBarUtils.getStatusBarHeight(context)
                    right = 0
                }
                RomUtils.isHuawei() -> {
                    // Uses the Huawei notch height only while the cutout setting is on;
                    // getNotchRectForRotation updated hasCutoutEnabled just before this runs.
                    left = if (hasCutoutEnabled == true) {
                        val result = getHuaweiNotchSize(context)
                        result?.get(1) ?: 0
                    } else {
                        0
                    }
                    right = 0
                }
                RomUtils.isXiaomi() -> {
                    left = getNotchHeight(context)
                    right = 0
                }
            }
        }
    }

    fun getVivoNotchHeight(context: Context?): Int {
        // Gives the same value for every context: the constant 27 passed through the
        // Number.toRoundedInt extension.
        return 27.toRoundedInt()
    }

    fun getHuaweiNotchSize(context: Context?): IntArray? {
        if (notchSize == null) {
            // Preset to [0, 0] before the reflective call, so a thrown exception leaves a cached
            // zero size that is never retried. If invoke returns something other than an IntArray,
            // the field becomes null and the lookup runs again on the next call.
            notchSize = intArrayOf(0, 0)
            try {
                val clazz = context?.classLoader?.loadClass("com.huawei.android.util.HwNotchSizeUtil")
                val method = clazz?.getMethod("getNotchSize")
                notchSize = method?.invoke(clazz) as? IntArray
            } catch (e: ClassNotFoundException) {
                Log.e(TAG, "getNotchSizeInHuawei ClassNotFoundException")
            } catch (e: NoSuchMethodException) {
                Log.e(TAG, "getNotchSizeInHuawei NoSuchMethodException")
            } catch (e: Exception) {
                Log.e(TAG, "getNotchSizeInHuawei Exception")
            }
        }
        return notchSize
    }

    fun getNotchHeight(context: Context?): Int {
        val resourceId: Int? = context?.resources?.getIdentifier("notch_height", "dimen", "android")
        // An identifier of 0, meaning the resource is absent or the context is null, falls back to
        // the status bar height from StatusBarUtils.
        return if ((resourceId ?: 0) > 0) {
            context?.resources?.getDimensionPixelSize(resourceId ?: 0) ?: 0
        } else StatusBarUtils.getStatusBarHeight(context)
    }

    private fun getRightNotchRect(context: Context?): Rect {
        return Rect().apply {
            when {
                RomUtils.isVivo() -> {
                    right = getVivoNotchHeight(context)
                    left = 0
                }
                RomUtils.isOppo() -> {
                    right = StatusBarUtils.getStatusBarHeight(context)
                    left = 0
                }
                RomUtils.isHuawei() -> {
                    // Mirrors the left rect for rotation 3, again reading hasCutoutEnabled.
                    right = if (hasCutoutEnabled == true) {
                        val result = getHuaweiNotchSize(context)
                        result?.get(1) ?: 0
                    } else {
                        0
                    }
                    left = 0
                }
                RomUtils.isXiaomi() -> {
                    right = getNotchHeight(context)
                    left = 0
                }
            }
        }
    }

    private fun getTopNotchRect(context: Context?): Rect {
        return Rect().apply {
            when {
                RomUtils.isVivo() -> {
                    top = getVivoNotchHeight(context)
                    bottom = 0
                }
                RomUtils.isOppo() -> {
                    top = StatusBarUtils.getStatusBarHeight(context)
                    bottom = 0
                }
                RomUtils.isHuawei() -> {
                    val result = getHuaweiNotchSize(context)
                    // Unlike the landscape rects, this one ignores hasCutoutEnabled.
                    top = result?.get(1) ?: 0
                    bottom = 0
                }
                RomUtils.isXiaomi() -> {
                    top = getNotchHeight(context)
                    bottom = 0
                }
            }
        }
    }

    @JvmStatic
    fun hasNotchForBrand(view: View?): Boolean {
        // Only Xiaomi and Vivo defer to hasNotchInView; every other ROM, and a null result, gives
        // false.
        if (RomUtils.isXiaomi() || RomUtils.isVivo()) {
            return hasNotchInView(view) ?: false
        }
        return false
    }
}
