/*
 * Unzips a game package on its own thread, reports progress after each entry, and calls onComplete
 * once every entry is handled. deleteDir removes a folder with everything in it.
 */
package com.velvatra.game.cocos

import java.io.File
import java.util.zip.ZipFile

/** Unpacks a downloaded game package (a zip) into the game's folder, and removes old folders. */
object CocosUtils {
    interface DownloadListener {
        fun onProgress(process: Int)
        fun onComplete()
    }

    /** Unpacks the package at [zipPath] into [destDir] on a worker thread, reporting 0..100. */
    @JvmStatic
    fun download(zipPath: String?, destDir: String, listener: DownloadListener) {
        // A null path throws on the caller's thread, before any worker thread starts.
        val zip = File(zipPath ?: throw IllegalArgumentException("no game package"))
        Thread({
            ZipFile(zip).use { file ->
                val dest = File(destDir).canonicalFile
                val entries = file.entries().toList()
                entries.forEachIndexed { i, entry ->
                    val out = File(dest, entry.name).canonicalFile
                    // An entry whose canonical path falls outside destDir, such as a name
                    // containing ../, is not written, but it still counts toward progress.
                    if (out.path.startsWith(dest.path + File.separator)) {
                        if (entry.isDirectory) {
                            out.mkdirs()
                        } else {
                            out.parentFile?.mkdirs()
                            file.getInputStream(entry).use { input -> out.outputStream().use { input.copyTo(it) } }
                        }
                    }
                    // Progress is integer division, so with 3 entries it reports 33, 66 and 100.
                    // An empty zip reports no progress and goes straight to onComplete.
                    listener.onProgress((i + 1) * 100 / entries.size)
                }
            }
            // Listener calls arrive on the unzip thread. An exception while unzipping ends the
            // thread without onComplete.
            listener.onComplete()
        }, "cocos-unzip").start()
    }

    @JvmStatic
    fun deleteDir(dir: File): Boolean = dir.deleteRecursively()
}
