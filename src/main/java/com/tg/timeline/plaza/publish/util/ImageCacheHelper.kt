/*
 * Chooses a directory for cached images and writes bitmaps there as JPEG files. cacheRootDir picks
 * a folder on external storage when isExternalStorageMounted reports it mounted, and a folder
 * under the data directory otherwise, both named after the app's package. getCacheFilePath appends
 * a caller's name to that root, and saveBitmapFile writes a bitmap to a path, reporting the
 * outcome as a Boolean instead of throwing.
 */
package com.tg.timeline.plaza.publish.util

import android.graphics.Bitmap
import android.os.Environment
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import app.log.Logger
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ImageCacheHelper {

    //路径分隔符
    const val PATH_SEPARATOR = "/"

    //缓存目录名
    const val CACHE_DIR_NAME = "cache"

    /**
     * Recomputed on each read, so the result follows the current storage state; the data-directory
     * branch ends with File.separator, while the external branch ends with the image-cache
     * segment.
     */
    val cacheRootDir: String
        get() {
            AppMethodBeat.i(1239)
            var rootDir: String
            if (isExternalStorageMounted) {
                val dirFile = Environment.getExternalStorageDirectory()
                val extRootDir = dirFile.absolutePath
                rootDir = extRootDir + "/" + EnvironmentService.getInstance().context.packageName + File.separator + "image-cache"
            } else {
                val rootDirFile = Environment.getDataDirectory()
                val root = rootDirFile.absolutePath
                rootDir = root + "/data/" + EnvironmentService.getInstance().context.packageName + File.separator
            }
            AppMethodBeat.o(1239)
            return rootDir
        }

    val isExternalStorageMounted: Boolean
        get() {
            AppMethodBeat.i(1242)
            // Only the exact MEDIA_MOUNTED state counts, so a read-only mount or any other state
            // sends cacheRootDir to the data directory.
            val isMounted = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
            AppMethodBeat.o(1242)
            return isMounted
        }

    /**
     * 获取缓存文件路径
     */
    fun getCacheFilePath(cacheName: String): String {
        AppMethodBeat.i(1236)
        var path = cacheRootDir
        ensureDirectories()
        // The name is appended with no separator added, so the caller supplies any slash it needs,
        // as scaleImageForUpload does with "cache/".
        path = path + cacheName
        AppMethodBeat.o(1236)
        return path
    }

    /**
     * 确保目录存在，不存在时创建
     */
    fun ensureDirectories(vararg dirPath: String) {
        AppMethodBeat.i(1237)
        // Each path is created along with its missing parents, the mkdirs result is not checked,
        // and an empty argument list does nothing.
        for (path in dirPath) {
            val file = File(path)
            if (!file.exists() && !file.isDirectory) {
                file.mkdirs()
            }
        }
        AppMethodBeat.o(1237)
    }

    /**
     * 保存图片文件
     */
    fun saveBitmapFile(path: String, bitmap: Bitmap): Boolean {
        AppMethodBeat.i(1245)
        val file = File(path)//将要保存图片的路径
        var stream: BufferedOutputStream? = null
        var result: Boolean
        // JPEG is used whatever the path's extension; any IOException, such as a missing parent
        // directory when the stream opens, is logged and turns into false.
        try {
            stream = BufferedOutputStream(FileOutputStream(file))
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.flush()
            stream.close()
            result = true
        } catch (e: IOException) {
            e.printStackTrace()
            Logger.error("CreateTimeLineVM", "saveBitmapFile:${e.message}")
            result = false
        }
        AppMethodBeat.o(1245)
        return result
    }
}
