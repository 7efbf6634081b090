/*
 * Reads device facts from Linux procfs and the name resolver, and turns throwables into text. Each
 * helper is stateless and independent of the others. The readers swallow failures and return a
 * fallback, such as an empty map, an empty list or a default, instead of throwing.
 */
package mercury.device

import java.io.File
import java.io.IOException
import java.io.PrintWriter
import java.io.RandomAccessFile
import java.io.StringWriter
import java.net.InetAddress
import java.util.HashMap
import java.util.Scanner
import kotlin.math.roundToInt

/**
 * Device and system information helpers.
 */
object SystemInfo {

    /**
     * 格式化异常信息
     *
     * @param throwable 异常
     * @return message of exception
     */
    fun formatStackTrace(throwable: Throwable): String {
        val writer = StringWriter()
        // The resulting text includes the exception class, its message, every stack frame and any
        // cause chain, exactly as printStackTrace writes them.
        throwable.printStackTrace(PrintWriter(writer))
        return writer.toString()
    }

    /**
     * 获取CPU信息
     *
     * @return CpuInfo
     */
    fun readCpuInfo(): Map<String, String> {
        val result = HashMap<String, String>()
        try {
            val scanner = Scanner(File("/proc/cpuinfo"))
            while (scanner.hasNextLine()) {
                val line = scanner.nextLine()
                // A line like "model name\t: ARMv7" gives key "model name" and value "ARMv7".
                // Lines without ": " are skipped. On multi-core devices, repeated keys keep the
                // last processor's value.
                val pair = line.split(": ")
                if (pair.size > 1) {
                    result[pair[0].trim { it <= ' ' }] = pair[1].trim { it <= ' ' }
                }
            }
        } catch (e: Exception) {
            // Ignore
        }
        return result
    }

    /**
     * 获取物理内存大小
     *
     * @return memory total
     */
    fun readTotalMemoryMb(): Int {
        // This value is returned unchanged when /proc/meminfo cannot be opened or read.
        var result = 1000
        try {
            val reader = RandomAccessFile("/proc/meminfo", "r")
            var line = reader.readLine()
            // Only the first line is used. For example, "MemTotal:  16384256 kB" leaves the last
            // token 16384256, which becomes 16000 after dividing by 1024 and rounding.
            line = line.split(" kB").toTypedArray()[0]
            val parts = line.split(" ").toTypedArray()
            result = Integer.parseInt(parts[parts.size - 1])
            result = (result / 1024f).roundToInt()
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        return result
    }

    /**
     * 根据host获取IP地址
     *
     * @param host host
     * @return IP addresses
     */
    fun resolveHostAddresses(host: String): ArrayList<String> {
        // The list stays empty when the lookup fails.
        val result = ArrayList<String>()
        try {
            val addrs = InetAddress.getAllByName(host)
            if (addrs != null) {
                for (addr in addrs) {
                    result.add(addr.hostAddress)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
