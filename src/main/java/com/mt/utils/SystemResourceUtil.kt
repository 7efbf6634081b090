/*
 * Produces memory and data-partition storage figures as short display strings, plus a probe that
 * runs a shell command and reports whether it printed anything. Memory comes from
 * ActivityManager.MemoryInfo, obtained through the context held by EnvironmentService. Storage
 * comes from StatFs on the data directory; total and available bytes are exposed separately and
 * combined by getStorageInfo. Byte counts are divided as floats by the MB and GB constants, and
 * cachedFlag is only read and written through its two accessors.
 */
package com.mt.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

object SystemResourceUtil {
    /**
     * Null until setCachedFlag is called, and kept for the lifetime of the object.
     */
    private var cachedFlag: Boolean? = null
    const val BYTES_PER_MB = 1024 * 1024L
    /**
     * Equals 1024 * 1024 * 1024; the Long type keeps arithmetic with byte counts in Long.
     */
    const val BYTES_PER_GB = 1024 * BYTES_PER_MB

    fun getCachedFlag(): Boolean? {
        return cachedFlag
    }

    fun setCachedFlag(flag: Boolean?) {
        cachedFlag = flag
    }

    @JvmStatic
    fun getMemoryInfo2(): String {
        AppMethodBeat.i(4832)
        val info = ActivityManager.MemoryInfo()
        val manager = EnvironmentService.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        manager.getMemoryInfo(info)
        // For example, an availMem of 2147483648 bytes gives 2048.0.
        val availMem = 1.0F*info.availMem/ BYTES_PER_MB
        val totalMem = 1.0F*info.totalMem/ BYTES_PER_MB
        // Total minus available; for example, 6000.0 - 2048.0 = 3952.0 MB is shown as the used
        // figure.
        val freeMem = totalMem - availMem//已使用的内存;
        // Floats are printed without rounding, so values such as 1843.2734 appear with all their
        // decimals.
        val memoryInfo = "可用:${availMem}MB,已用:${freeMem}MB"//格式化为MB显示
        AppMethodBeat.o(4832)
        return memoryInfo
    }

    @JvmStatic
    fun getStorageInfo(): String {
        AppMethodBeat.i(4833)
        // Converting to Float before dividing keeps fractional GB; a total of 64 GiB with 16 GiB
        // available gives a used figure of 48.0.
        val totalByte = getDataTotalBytes() * 1.0F
        val totalGb = totalByte / BYTES_PER_GB
        val availableByte = getDataAvailableBytes() * 1.0F
        val availableGb = availableByte / BYTES_PER_GB
        val usedGb = totalGb - availableGb
        val memoryInfo = "可用:${availableGb}GB,已用:${usedGb}GB"
        AppMethodBeat.o(4833)
        return memoryInfo
    }

    @JvmStatic
    private fun hasCommandOutput(command: String): Boolean {
        AppMethodBeat.i(4834)
        var reader: BufferedReader? = null
        try {
            val process = Runtime.getRuntime().exec(command)
            reader =
                BufferedReader(InputStreamReader(process.inputStream, StandardCharsets.UTF_8))
            val line = reader.readLine()
            return line != null
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (reader != null) {
                try {
                    reader.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            // Placed in finally, so the trace closes on the early return as well as on the
            // fall-through to false.
            AppMethodBeat.o(4834)
        }
        return false
    }

    @JvmStatic
    fun getDataTotalBytes(): Long {
        AppMethodBeat.i(4835)
        val statFs = StatFs(Environment.getDataDirectory().path)
        val blockSizeLong = statFs.blockSizeLong//每一个block占用字节数;
        val blockCountLong = statFs.blockCountLong//block的个数
        // Total bytes are block count times block size, and the Long getters need API 18.
        val res = blockCountLong * blockSizeLong
        AppMethodBeat.o(4835)
        return res
    }

    @JvmStatic
    fun getDataAvailableBytes(): Long {
        AppMethodBeat.i(4836)
        val statFs = StatFs(Environment.getDataDirectory().path)
        val blockSizeLong = statFs.blockSizeLong//每一个block占用字节数;
        // Counts only the blocks available to applications, which can be fewer than all free
        // blocks on the file system.
        val blockCountLong = statFs.availableBlocksLong//可用block的个数
        val res = blockCountLong * blockSizeLong
        AppMethodBeat.o(4836)
        return res
    }
}
