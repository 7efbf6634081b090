/*
 * Saves an image from a web page into device storage. It uses base64 data carried in the event, or
 * failing that, downloads a link. handleEvent reads data, link and quality, picks a timestamped
 * file, and requests storage permissions. The permission listener decodes and writes the bitmap,
 * and falls back to saveImageByLink when the data is absent or decoding or saving throws. The link
 * path downloads the file through the image loader inside an Observable, then hands it to FileUtil
 * to store as PNG. The outcome is reported only with toasts; no response is sent to the page.
 */
package com.velvatra.android.h5container.plugin

import android.Manifest
import android.os.Environment
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.request.target.Target
import com.tbruyelle.rxpermissions2.RxPermissions
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.util.FileUtil
import com.velvatra.android.h5container.util.ImageUtils
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.android.h5container.widget.ToastHelper
import com.app.imageloader.glide.ImageLoader
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import rx.RxSchedulers2 as RxSchedulers
import rx.SimpleSubscriber
import java.io.File

/**
 * 保存图片到相册
 */
class ImageSaveToAlbumPlugin : BasePlugin() {

    companion object {
        const val ACTION = "image_saveToAlbum"
    }


    override fun handleEvent(bridgeContext: RenbeTorContext?, event: H5Event?) {
        var data: String? = null
        if (event != null && ACTION == event.action) {
            // Calling toString on a null value yields the text "null", which is why every later
            // check also rejects the string "null".
            data = if (null != event.params) event.params?.get("data").toString() else null
            val link = if (null != event.params) event.params?.get("link").toString() else null
            val quality = if (null != event.params) event.params?.get("quality").toString() else null

            // The current milliseconds make the file name differ on each event, and the file sits
            // at the external storage root.
            val cacheFile = File(Environment.getExternalStorageDirectory(), "YPP_PIC_" + System.currentTimeMillis() + ".png")
            bridgeContext?.activity?.let { activity ->
                val rxPermissions = RxPermissions(h5Context.activity)
                // RxPermissions emits a single Boolean, true only when both permissions are
                // granted.
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(SavePermissionListener(activity, this, data, cacheFile, quality, link))
            }
        }
    }

    private class SavePermissionListener(
        private val activity: FragmentActivity,
        private val plugin: ImageSaveToAlbumPlugin,
        private val data: String?,
        private val file: File,
        private val quality: String?,
        private val link: String?
    ) : Consumer<Boolean> {
        override fun accept(granted: Boolean) {
            if (granted) {
                if (!TextUtils.isEmpty(data) && "null" != data) {
                    try {
                        val bitmap = ImageUtils.decodeBase64ToBitmap(data!!)
                        // Quality defaults to 100. A non-numeric quality makes toInt throw, which
                        // the catch below turns into a link download.
                        ImageUtils.saveBitmap(activity, file.absolutePath, bitmap, if (quality != null && "null" != quality) quality.toInt() else 100)
                    } catch (e: Exception) {
                        // Any failure in decoding or saving the data switches to the link. If the
                        // link is also unusable, nothing visible happens.
                        plugin.saveImageByLink(link)
                        e.printStackTrace()
                    }

                } else {
                    plugin.saveImageByLink(link)
                }
            } else {
                // On denial, only this toast is shown and the link is not tried.
                ToastHelper.showToast("没有存储权限,保存失败")
            }
        }
    }

    private fun saveImageByLink(h5Link: String?) {
        // An empty or "null" link does nothing, with no toast.
        if (!TextUtils.isEmpty(h5Link) && "null" != h5Link) {
            downLoadImage(
                h5Link,
                Consumer{ file->
                    savePic(file)
                } ,
                SaveErrorHandler
            )

        }
    }

    private object SaveErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            ToastHelper.showToast("保存图片失败")
        }
    }

    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        h5EventFilter.add(ACTION)
    }

    /**
     * 下载图片文件
     */
    fun downLoadImage(
        url: String?,
        onNext: Consumer<File>,
        onError: Consumer<Throwable>
    ) {
        // Emits one downloaded file and then completes, or emits the exception. Work is skipped if
        // the subscriber is already disposed.
        Observable.create(ObservableOnSubscribe<File> { subscriber ->
            try {
                if (!subscriber.isDisposed) {
                    val file = ImageLoader.with(h5Context.activity).downloadOnly()
                        .load(url)
                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get()
                    subscriber.onNext(file)
                    subscriber.onComplete()
                }
            } catch (e: Exception) {
                subscriber.onError(e)
            }
        }).compose(
            RxSchedulers.observableSchedulers()
        )
            .subscribe(onNext, onError)
    }

    /**
     * 图片存文件
     */
    private fun savePic(file: File) {
        // FileUtil.saveAsPng runs while the argument to just is evaluated, before the composed
        // schedulers apply. Only the resulting path flows through the stream.
        Flowable.just(FileUtil.saveAsPng(h5Context.activity, file))
            .compose(
                RxSchedulers.flowableSchedulers()
            )
            .subscribe(SaveResultObserver())
    }

    /**
     * Each override calls super first to keep SimpleSubscriber's handling, then adds the toast.
     */
    private class SaveResultObserver : SimpleSubscriber<String>() {
        override fun onNext(path: String) {
            super.onNext(path)
            ToastHelper.showToast("保存图片成功")
        }

        override fun onError(t: Throwable) {
            super.onError(t)
            ToastHelper.showToast("保存图片失败")
        }
    }
}
