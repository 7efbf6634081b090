package com.velvatra.game.cocos

import java.io.File

/**
 * File helpers for the game side.
 */
object FileUtils {
    /** Deletes the file, or the folder with everything in it; false if something stayed. */
    @JvmStatic
    fun delete(file: File): Boolean {
        return file.deleteRecursively()
    }
}
