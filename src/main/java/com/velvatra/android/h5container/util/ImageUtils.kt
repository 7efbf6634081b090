/*
 * Converts images between Bitmap, Base64 text and files, and saves bitmaps to disk with a toast
 * and a media-scan notice. saveBitmap writes the file, then asks the system to index it. On API 19
 * and up that goes through MediaScannerConnection, whose MediaScanListener callback sends a
 * follow-up scan broadcast. The Base64 helpers return null instead of throwing when decoding or
 * I/O fails.
 */
package com.velvatra.android.h5container.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.widget.Toast
import com.bx.calmelor.trace.core.AppMethodBeat
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Desc: 图片工具类
 */
object ImageUtils {
    /**
     * 保存图片
     */
    fun saveBitmap(context: Context?, path: String, bitmap: Bitmap?, quality: Int) {
        AppMethodBeat.i(11346);
        val file = File(path)
        try {
            val out: OutputStream = FileOutputStream(file)
            if (null != bitmap) {
                // Always PNG, which ignores quality; a null bitmap still leaves an empty file and
                // shows the success toast.
                bitmap.compress(
                    Bitmap.CompressFormat.PNG,
                    quality, out
                )
            }
            out.flush()
            out.close()
            Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show()
        }
        // Runs whether or not the write succeeded; API 19 and up scan the one file, older versions
        // broadcast ACTION_MEDIA_MOUNTED for the parent folder.
        if (Build.VERSION.SDK_INT >= 19) {
            MediaScannerConnection.scanFile(
                context,
                arrayOf(file.absolutePath), null,
                MediaScanListener(context)
            )
        } else {
            val parent = file.parent
            val file2 = File(parent)
            context?.sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.fromFile(file2.absoluteFile)
                )
            )
        }
        AppMethodBeat.o(11346);
    }

    /**
     * 把Base64数据转换成Bitmap
     */
    fun decodeBase64ToBitmap(base64Data: String): Bitmap? {
        AppMethodBeat.i(11347);
        var bitmap: Bitmap?
        try {
            // Only the exact PNG data-URI prefix is stripped; other prefixes make Base64.decode
            // throw, which is caught and gives null.
            val bytes: ByteArray? =
                Base64.decode(
                    base64Data.replace(
                        "data:image/png;base64,",
                        ""
                    ), Base64.DEFAULT
                )
            // decodeByteArray itself returns null when the bytes are not a decodable image.
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes?.size ?: 0)
        } catch (e: Exception) {
            bitmap = null
            e.printStackTrace()
        }
        AppMethodBeat.o(11347);
        return bitmap
    }

    /**
     * 把bitmap转换成Base64
     */
    fun encodeBitmapToBase64(bitmap: Bitmap?): String? {
        AppMethodBeat.i(11348);
        if (bitmap == null) {
            AppMethodBeat.o(11348);
            return null
        }
        var baos: ByteArrayOutputStream? = null
        var result: String? = null
        try {
            baos = ByteArrayOutputStream()
            // Re-encodes as JPEG at quality 100, so any alpha channel is not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            baos.flush()
            // Base64.DEFAULT inserts line breaks into the text.
            result =
                Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                baos?.close()
                // The caller's bitmap is recycled here even when encoding failed, so it must not
                // be drawn or reused after this call.
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        AppMethodBeat.o(11348);
        return result
    }

    /**
     * 把File转换成Base64
     */
    fun encodeFileToBase64(file: File?): String? {
        AppMethodBeat.i(11351);
        if (file == null) {
            AppMethodBeat.o(11351);
            return null
        }
        var result: String? = null
        var fis: InputStream? = null
        val buffer: ByteArray
        try {
            fis = FileInputStream(file)
            fis.let {
                // The buffer is sized from available() and filled by a single read call.
                buffer = ByteArray(it.available())
                it.read(buffer)
                it.close()
            }
            result =
                Base64.encodeToString(buffer, Base64.DEFAULT)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                // Second close after the one inside let; it only matters when reading failed
                // before that close.
                fis?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        AppMethodBeat.o(11351);
        return result
    }

    private class MediaScanListener(
        private val context: Context?
    ) :
        MediaScannerConnection.OnScanCompletedListener {
        /**
         * Rebroadcasts the URI the scanner returned as a scan-file intent; a null context sends
         * nothing.
         */
        override fun onScanCompleted(path: String?, uri: Uri?) {
            AppMethodBeat.i(11263);
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = uri
            context?.sendBroadcast(intent)
            AppMethodBeat.o(11263);
        }
    }
}
