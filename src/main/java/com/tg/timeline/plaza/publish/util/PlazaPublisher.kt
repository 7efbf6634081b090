/*
 * Prepares album images and videos for publishing and uploads them. resolvePlazaFileType
 * classifies a selection, and compressItemToTempFile and scaleImageForUpload rewrite images as
 * JPEG files in cache directories, the latter only when the image is wider than 1920 pixels.
 * uploadByType sends the chosen paths through UploadManager2, and two private Consumer classes
 * turn its emissions into progress, success and error calls on an optional UploadListener. Every
 * upload subscription goes into one shared CompositeDisposable.
 */
package com.tg.timeline.plaza.publish.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.imagepicker.main.crop.ImageCropper
import com.tg.imagepicker.main.imagepicker.model.AlbumItem
import com.velvatra.environment.EnvironmentService
import com.velvatra.fileupload.UploadManager2
import com.velvatra.fileupload.repository.model.UploadResult
import app.log.Logger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.io.File
import java.io.OutputStream
import java.util.ArrayList
import java.util.UUID

/**
 *图片/视频工具类
 */
object PlazaPublisher {
    /**
     * Receives the subscription from each uploadByType call, so they can all be disposed together.
     */
    private val disposables = CompositeDisposable()

    fun resolvePlazaFileType(albumList: List<AlbumItem>): PlazaFileType {
        AppMethodBeat.i(1437)
        val result = PlazaFileType.IMAGE
        // Only the first item decides: [video, image] gives VIDEO and [image, video] gives IMAGE;
        // an empty list throws IndexOutOfBoundsException.
        val plazaFileType = if (albumList[0].isVideo) PlazaFileType.VIDEO else result
        AppMethodBeat.o(1437)
        return plazaFileType
    }

    //图片转存为临时 JPEG 文件
    fun compressItemToTempFile(item: AlbumItem): AlbumItem {
        AppMethodBeat.i(1440)
        // An item with an empty path is returned untouched; otherwise the same item object is
        // changed in place and returned.
        if (!TextUtils.isEmpty(item.path)) {
            var os: OutputStream? = null
            try {
                val cropFile = createCropTempFile()
                val bitmap = BitmapFactory.decodeFile(item.path)
                // A null or recycled decode result skips the write, and the bitmap is recycled
                // right after compressing because nothing uses it afterwards.
                if (bitmap != null && !bitmap.isRecycled) {
                    os = EnvironmentService.getInstance().context.contentResolver.openOutputStream(Uri.fromFile(cropFile))
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
                    bitmap.recycle()
                }
                item.path = cropFile.path
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs on every exit, so the stream opened above is closed even when compress
                // throws; os may still be null here.
                ImageCropper.closeQuietly(os)
            }
        }
        AppMethodBeat.o(1440)
        return item
    }

    //压缩上传的图片
    fun scaleImageForUpload(filePath: String, name: String): String {
        AppMethodBeat.i(1443)
        var imagePath = filePath
        var fileName = name
        // An explicit name wins; otherwise the last path segment is used, so "/sdcard/DCIM/a.jpg"
        // gives "a.jpg", and with no path either a random UUID is used.
        if (TextUtils.isEmpty(fileName)) {
            if (TextUtils.isEmpty(imagePath)) {
                fileName = UUID.randomUUID().toString()
            } else {
                val temp = imagePath.split("/".toRegex()).toTypedArray()
                if (temp.size > 0) {
                    fileName = temp[temp.size - 1]
                }
            }
        }
        //宽度不超过 1920 时无需缩放图片
        val options = BitmapFactory.Options()
        // A bounds-only decode fills outWidth and outHeight without loading pixels; if decoding
        // fails they are -1, so the width check below skips scaling.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, options)

        val srcHeight = options.outHeight
        val srcWidth = options.outWidth
        Logger.info("CreateTimeLineVM", "origin width:$srcWidth,height:$srcHeight")
        val maxSize = 1920
        if (srcWidth > maxSize) {
            val future = Glide.with(EnvironmentService.getInstance().context).asBitmap().load(imagePath)
                    .submit(maxSize, (maxSize / srcWidth.toFloat() * srcHeight).toInt())
            // Blocks until Glide delivers the bitmap or fails, so this method belongs on a
            // background thread.
            val scaleBitmap = future.get()
            if (scaleBitmap != null) {
                val cacheImagePath = ImageCacheHelper.getCacheFilePath("cache/") + fileName
                val status = ImageCacheHelper.saveBitmapFile(cacheImagePath, scaleBitmap)
                Logger.info("CreateTimeLineVM", "save bitmap status:$status")
                // If saving fails, the original unscaled path is returned, just as it is for
                // images 1920 pixels wide or narrower.
                imagePath = if (status) {
                    cacheImagePath
                } else {
                    imagePath
                }
            }
            // Releases the Glide request and its bitmap once the file has been written or skipped.
            Glide.with(EnvironmentService.getInstance().context).clear(future)
        }
        AppMethodBeat.o(1443)
        return imagePath
    }

    /**
     * Param：[plazaType:上传类型, listener:上传结果回调, imgPaths:多个图片地址， videoPath:视频路径]
     * Return：[]
     */
    fun uploadByType(plazaType: PlazaFileType,
                     listener: UploadListener?,
                     imgPaths: List<String> = ArrayList(),
                     videoPath: String = "") {
        AppMethodBeat.i(1446)
        // IMAGE uploads the imgPaths list and VIDEO uploads the single videoPath; the argument the
        // chosen branch does not use is ignored.
        val flow = when (plazaType) {
            PlazaFileType.IMAGE -> {
                UploadManager2.uploadFiles("bxContent", imgPaths)
            }
            PlazaFileType.VIDEO -> {
                UploadManager2.uploadFileMode2("bxContent", videoPath)
            }
            else -> {
                //unknown type
                val e = Throwable("不支持的类型")
                // Closes the trace pair opened at entry before throwing, matching the normal exit
                // at the end.
                AppMethodBeat.o(1446)
                throw e
            }
        }
        // Progress and success emissions go to UploadSuccessCallback and failures to
        // UploadErrorCallback; with a null listener, results are dropped.
        val disposable = flow.subscribe(
                UploadSuccessCallback(listener),
                UploadErrorCallback(listener))

        disposables.add(disposable)
        AppMethodBeat.o(1446)
    }

    /**
     * 创建裁剪用的临时文件
     */
    private fun createCropTempFile(): File {
        AppMethodBeat.i(1450)
        // The name depends only on the millisecond clock, so two calls within the same millisecond
        // return the same file.
        val fileName = "imagecrop" + System.currentTimeMillis() + ".jpg"
        val cacheDirPath = EnvironmentService.getInstance().context.cacheDir.path + File.separator + "tmpcrop"
        val cacheDir = File(cacheDirPath)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        // Only the tmpcrop directory is created here; the file itself appears when
        // compressItemToTempFile opens it for writing.
        val output = File(cacheDir, fileName)
        AppMethodBeat.o(1450)
        return output
    }

    /**
     * Upload Success Callback
     */
    private class UploadSuccessCallback(private val listener: UploadListener?) : Consumer<UploadResult> {
        override fun accept(uploadResult: UploadResult) {
            AppMethodBeat.i(1343)
            onUploadResult(uploadResult)
            AppMethodBeat.o(1343)
        }

        private fun onUploadResult(uploadResult: UploadResult) {
            AppMethodBeat.i(1344)
            // Any emission without isSuccess counts as progress: percent is multiplied by 100 and
            // truncated, so 0.456 reports 45.
            if (uploadResult.isSuccess) {
                //上传完成
                listener?.onSuccess(uploadResult)
            } else {
                //上传进度通知
                listener?.onProgress((uploadResult.percent * 100).toInt())
            }
            AppMethodBeat.o(1344)
        }
    }

    /**
     * Upload Error Callback
     */
    private class UploadErrorCallback(private val listener: UploadListener?) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            AppMethodBeat.i(1395)
            onUploadError(t)
            AppMethodBeat.o(1395)
        }

        private fun onUploadError(e: Throwable) {
            AppMethodBeat.i(1396)
            // The throwable is passed on unchanged, and with a null listener it is dropped.
            listener?.onError(e)
            AppMethodBeat.o(1396)
        }
    }
}
