/*
 * Publishes a plaza post, with optional images or a video, and reports its progress as JSON
 * events. publish saves the text and topic for retries, reads the chosen albums from
 * albumsLiveData, and takes one of three paths: a text-only request, compress-then-upload images,
 * or upload a single video. Each path ends in buildRequest and submitRequest, whose
 * PublishResultSubscriber reports success or failure. Every status change goes out through
 * RenbeTorSender under PUBLISH_INFO_CHANGE_EVENT as a JSON string with a status field, plus
 * percent, id or error details where known. albumsLiveData must hold the selection before publish
 * is called.
 */
package app.plaza.publish

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import plaza.api.PlazaApi
import base.BaseViewModel
import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.h5.plugin.PlazaPublishPlugin
import com.tg.h5.plugin.PlazaPublishRetryListener
import com.tg.imagepicker.main.imagepicker.model.AlbumItem
import com.tg.timeline.plaza.publish.model.PlazaImgReq
import com.tg.timeline.plaza.publish.model.PlazaPublishReq
import com.tg.timeline.plaza.publish.ui.PlazaPublishActivity
import com.tg.timeline.plaza.publish.util.PlazaFileType
import com.tg.timeline.plaza.publish.util.PlazaPublisher
import com.tg.timeline.plaza.publish.util.UploadListener
import com.velvatra.fileupload.repository.model.UploadResult
import com.elralix.net.lift.ResultSubscriber
import renbetor.RenbeTorSender
import id.ExtraBundleProvider
import java.util.concurrent.ExecutionException
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.log.Logger
import app.lux.LuxConfig

class PlazaPublishHolder(application: Application) :
    BaseViewModel(application) {

    /**
     * Holds the album selection that publish reads through asList; a null or empty value makes
     * publish send a text-only post.
     */
    val albumsLiveData = MutableLiveData<ExtraBundleProvider>()

    /**
     * Last topic and text passed to publish, kept so the retry listener can resend the same post.
     */
    private var topicId: String? = null
    private var content: String? = null

    init {
        AppMethodBeat.i(2473)
        // Registered on the plugin when the holder is built; a retry before any publish call finds
        // content null and does nothing.
        PlazaPublishPlugin.setPlazaPublishRetryListener(object : PlazaPublishRetryListener {
            override fun onPublishRetry() {
                AppMethodBeat.i(1919)
                content?.let {
                    publish(it, topicId)
                }

                AppMethodBeat.o(1919)
            }

        })
        AppMethodBeat.o(2473)
    }

    /**
     * Returns at once; the work runs in a GlobalScope coroutine, so results arrive only as events.
     */
    fun publish(content: String, topicId: String?) {
        AppMethodBeat.i(2466)
        GlobalScope.launch {
            AppMethodBeat.i(2449)

            //发布开始，返回状态
            RenbeTorSender.sendEvent(PlazaPublishPlugin.PUBLISH_INFO_CHANGE_EVENT,
                JSONObject().apply {
                    put("status", STATUS_PROGRESS)
                    put("percent", 0)
                }.toJSONString())

            // Saved before any upload starts, so a retry after a failed upload resends this text
            // and topic.
            this@PlazaPublishHolder.content = content
            this@PlazaPublishHolder.topicId = topicId
            val albums = albumsLiveData.value?.asList()
            if (albums.isNullOrEmpty()) {
                submitRequest(buildRequest(content, null, null, null, topicId))
                AppMethodBeat.o(2449)
                return@launch
            }
            // A file type other than IMAGE or VIDEO falls through without sending a request or a
            // final event.
            val fileType = PlazaPublisher.resolvePlazaFileType(albums)
            when (fileType) {
                PlazaFileType.IMAGE -> {
                    uploadImages(content, albums, topicId)
                }
                PlazaFileType.VIDEO -> {
                    uploadVideo(content, albums, topicId)
                }
                else -> {
                }
            }
            AppMethodBeat.o(2449)
        }
        AppMethodBeat.o(2466)
    }

    /**
     * Suspends while the images compress, then hands all resulting paths to one uploadByType call
     * whose listener collects the results.
     */
    private suspend fun uploadImages(
        content: String,
        albums: List<AlbumItem>,
        topicId: String?,
    ) {
        AppMethodBeat.i(2467)
        // Compression finishes for every item before the first upload starts.
        val imagePaths = compressImages(albums)
        val images = mutableListOf<UploadResult>()
        PlazaPublisher.uploadByType(PlazaFileType.IMAGE, object : UploadListener {
            override fun onSuccess(result: UploadResult) {
                AppMethodBeat.i(2460)
                Log.i("nell-img-uploadResut", result.toString())
                images.add(result)
                // Completion is counted, not ordered: with three paths, the request goes out on
                // the third onSuccess, whatever order the uploads finish in.
                if (images.size == imagePaths.size) {
                    submitRequest(buildRequest(content, images, null, null, topicId))
                }

                RenbeTorSender.sendEvent(PlazaPublishPlugin.PUBLISH_INFO_CHANGE_EVENT,
                    JSONObject().apply {
                        put("status", STATUS_PROGRESS)
                        // Integer division truncates, so with three paths the events read 33, 66
                        // and 100; the 100 event is sent after the request was submitted.
                        val percent = images.size * 100 / imagePaths.size
                        put("percent", percent)
                    }.toJSONString())
                AppMethodBeat.o(2460)
            }

            // Per-file progress for images is only logged; the percent events come from finished
            // uploads.
            override fun onProgress(progress: Int) {
                AppMethodBeat.i(2461)
                Log.i("nell-img-onProgress", progress.toString())
                AppMethodBeat.o(2461)
            }

            // Any image error sends a failure event; the request is sent only once the count of
            // successes equals the path count.
            override fun onError(e: Throwable) {
                AppMethodBeat.i(2462)
                Log.i("nell-img-onError", e.toString())
                RenbeTorSender.sendEvent(PlazaPublishPlugin.PUBLISH_INFO_CHANGE_EVENT,
                    JSONObject().apply {
                        put("status", STATUS_FAILURE)
                    }.toJSONString())
                AppMethodBeat.o(2462)
            }
        }, imagePaths)
        AppMethodBeat.o(2467)
    }

    /**
     * Not suspending: it starts the upload and returns, leaving the rest to the listener.
     */
    private fun uploadVideo(
        content: String,
        albums: List<AlbumItem>,
        topicId: String?,
    ) {
        AppMethodBeat.i(2468)
        PlazaPublisher.uploadByType(PlazaFileType.VIDEO, object : UploadListener {
            override fun onSuccess(result: UploadResult) {
                AppMethodBeat.i(2463)
                Log.i("nell-video-uploadResut", result.toString())
                // Only the first album item is used for video; its duration is divided by 1000 and
                // truncated, so 15500 becomes 15.
                submitRequest(buildRequest(content,
                    null,
                    result,
                    (albums[0].duration / 1000).toInt(),
                    topicId))
                AppMethodBeat.o(2463)
            }

            override fun onProgress(progress: Int) {
                AppMethodBeat.i(2464)
                Log.i("nell-video-onProgress", progress.toString())

                // Unlike images, video progress from the uploader is forwarded directly as the
                // percent.
                RenbeTorSender.sendEvent(PlazaPublishPlugin.PUBLISH_INFO_CHANGE_EVENT,
                    JSONObject().apply {
                        put("status", STATUS_PROGRESS)
                        put("percent", progress)
                    }.toJSONString())
                AppMethodBeat.o(2464)
            }

            override fun onError(e: Throwable) {
                AppMethodBeat.i(2465)
                Log.i("nell-video-onError", e.toString())
                RenbeTorSender.sendEvent(PlazaPublishPlugin.PUBLISH_INFO_CHANGE_EVENT,
                    JSONObject().apply {
                        put("status", STATUS_FAILURE)
                    }.toJSONString())
                AppMethodBeat.o(2465)
            }
        }, videoPath = albums[0].path)
        AppMethodBeat.o(2468)
    }

    /**
     * Derives the post kind from what is present: 3 with no media, 1 or 4 for images with or
     * without text, 2 or 5 for a video with or without text.
     */
    private fun buildRequest(
        content: String?,
        images: List<UploadResult>?,
        video: UploadResult?,
        length: Int?,
        topicId: String?,
    ): PlazaPublishReq {
        AppMethodBeat.i(2469)
        val request = PlazaPublishReq()
        request.timelineType = 3
        if (!images.isNullOrEmpty()) {
            val imageList = mutableListOf<PlazaImgReq>()
            images.forEach { image ->
                PlazaImgReq().apply {
                    imageUrl = image.fileKey
                    imgWidth = image.width
                    imgHeight = image.height
                    imageList.add(this)
                }
            }
            request.imageList = imageList
            request.timelineType = if (content.isNullOrEmpty()) {
                4
            } else {
                1
            }
        }
        // Checked after images, so if both are given, the timelineType set here replaces the one
        // chosen for images.
        if (video != null) {
            request.apply {
                videoUrl = video.fileKey
                videoWidth = video.width
                videoHeight = video.height
                videoLength = length
                timelineType = if (content.isNullOrEmpty()) {
                    5
                } else {
                    2
                }
            }
        }
        // Null or empty text leaves content unset on the request.
        if (!content.isNullOrEmpty()) {
            request.content = content
        }
        request.apply {
            // topicId is always assigned, so a null topic is written as null.
            this.topicId = topicId
        }
        AppMethodBeat.o(2469)
        return request
    }

    private fun submitRequest(request: PlazaPublishReq) {
        AppMethodBeat.i(2471)
        // The outcome reaches listeners only through the events PublishResultSubscriber sends.
        PlazaApi.publishPost(request)
            .subscribeWith(PublishResultSubscriber(true))
        AppMethodBeat.o(2471)
    }

    /**
     * 压缩图片
     */
    private suspend fun compressImages(albums: List<AlbumItem>): List<String> {
        // Runs on GlobalScope and is awaited, so the caller suspends until every item is
        // processed.
        return GlobalScope.async {
            AppMethodBeat.i(2452)
            val list = mutableListOf<String>()
            for (albumItem in albums) {
                if (albumItem.isGif) {
                    // GIFs go through compressItemToTempFile first; its return value is not used
                    // here, and the scaling below still reads albumItem.path.
                    PlazaPublisher.compressItemToTempFile(albumItem)
                }
                val path = albumItem.path
                val scaleImageForUpload: String
                try {
                    scaleImageForUpload = PlazaPublisher.scaleImageForUpload(path, "${albumItem.id}")
                } catch (e: ExecutionException) {
                    Logger.e("图片压缩失败：" + Log.getStackTraceString(e))
                    e.printStackTrace()
                    // On an ExecutionException an empty string keeps the list at one entry per
                    // album item, which uploadImages relies on as its completion count.
                    list.add("")
                    continue
                }
                list.add(scaleImageForUpload)
            }
            AppMethodBeat.o(2452)
            return@async list
        }.await()
    }

    companion object {
        /**
         * Values for the status field of every publish event.
         */
        const val STATUS_SUCCESS = "success"
        const val STATUS_PROGRESS = "progress"
        const val STATUS_FAILURE = "failure"

        /**
         * Built at most once, even across threads, from the application that LuxConfig returns.
         */
        val instance: PlazaPublishHolder by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AppMethodBeat.i(2082)
            val holder = PlazaPublishHolder(LuxConfig.getApplication())
            AppMethodBeat.o(2082)
            holder
        }

        var currentActivity: PlazaPublishActivity? = null
    }

    /**
     * 发布状态监听
     */
    class PublishResultSubscriber(postError: Boolean) : ResultSubscriber<String>(postError) {
        /**
         * Delegates to notifySuccess, which first runs the base handling and then sends the
         * success event.
         */
        override fun onSuccess(result: String) {
            AppMethodBeat.i(2456)

            notifySuccess(result)

            AppMethodBeat.o(2456)

        }

        protected fun notifySuccess(result: String) {
            AppMethodBeat.i(2455)
            super.onSuccess(result)

            RenbeTorSender.sendEvent(PlazaPublishPlugin.PUBLISH_INFO_CHANGE_EVENT,
                JSONObject().apply {
                    put("status", STATUS_SUCCESS)
                    // The result string from publishPost is sent under id.
                    put("id", result)
                }.toJSONString())
            AppMethodBeat.o(2455)
        }

        /**
         * Failure events carry the server's code and message; onError below sends the failure
         * status with no detail.
         */
        override fun onFailure(errorCode: String, errorMessage: String) {
            AppMethodBeat.i(2457)
            super.onFailure(errorCode, errorMessage)

            RenbeTorSender.sendEvent(PlazaPublishPlugin.PUBLISH_INFO_CHANGE_EVENT,
                JSONObject().apply {
                    put("status", STATUS_FAILURE)
                    put("errorCode", errorCode)
                    put("errorMessage", errorMessage)
                }.toJSONString())
            AppMethodBeat.o(2457)
        }

        override fun onError(e: Throwable) {
            AppMethodBeat.i(2458)
            super.onError(e)

            RenbeTorSender.sendEvent(PlazaPublishPlugin.PUBLISH_INFO_CHANGE_EVENT,
                JSONObject().apply {
                    put("status", STATUS_FAILURE)
                }.toJSONString())
            AppMethodBeat.o(2458)
        }
    }
}
