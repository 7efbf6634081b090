/*
 * Converts strings to and from GZIP-compressed byte arrays in memory, with UTF-8 as the default
 * charset. Every method returns null for null or empty input, and errors are printed rather than
 * thrown.
 */
package app.executor

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

object GzipUtil {
    const val DEFAULT_CHARSET = "UTF-8"
    @JvmStatic
    fun compress(str: String?, charsetName: String?): ByteArray? {
        if (str == null || str.isEmpty()) {
            return null
        }
        val out = ByteArrayOutputStream()
        try {
            val gzip = GZIPOutputStream(out)
            // A null charsetName throws inside the try, so the exception is caught and only what
            // has already reached out is returned.
            gzip.write(str.toByteArray(Charset.forName(charsetName!!)))
            // close() finishes the stream and writes the GZIP trailer; the bytes in out are a
            // complete stream only after this call.
            gzip.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // On failure this still returns whatever reached out, which may be a partial stream.
        return out.toByteArray()
    }


    @JvmStatic
    fun compress(str: String?): ByteArray? {
        return compress(str, DEFAULT_CHARSET)
    }

    @JvmStatic
    fun decompress(bytes: ByteArray?): ByteArray? {
        if (bytes == null || bytes.isEmpty()) {
            return null
        }
        val out = ByteArrayOutputStream()
        val inputStream = ByteArrayInputStream(bytes)
        try {
            val gzip = GZIPInputStream(inputStream)
            // Reads in 256-byte chunks until read returns -1; corrupt or truncated data ends the
            // loop with an exception, and the bytes decoded so far are returned.
            val buffer = ByteArray(256)
            var n = 0
            while (gzip.read(buffer).also { n = it } >= 0) {
                out.write(buffer, 0, n)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return out.toByteArray()
    }


    @JvmStatic
    fun decompressToString(bytes: ByteArray?, charsetName: String?): String? {
        if (bytes == null || bytes.isEmpty()) {
            return null
        }
        val out = ByteArrayOutputStream()
        val inputStream = ByteArrayInputStream(bytes)
        try {
            val gzip = GZIPInputStream(inputStream)
            val buffer = ByteArray(256)
            var n = 0
            while (gzip.read(buffer).also { n = it } >= 0) {
                out.write(buffer, 0, n)
            }
            // Unlike decompress, any failure here, including an unknown charset, returns null
            // instead of partial output.
            return out.toString(charsetName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    @JvmStatic
    fun decompressToString(bytes: ByteArray?): String? {
        return decompressToString(bytes, DEFAULT_CHARSET)
    }
}
