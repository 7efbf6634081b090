/*
 * Serves image requests from a Cocos game: preview, base64 upload, album pick with upload, and
 * save to album. handleEvent caches the activity and event in fields and dispatches on the action
 * string. The pick action only opens the album picker. Its result arrives later through the
 * activity-result listener added in onRegistered, which relies on the multiple flag,
 * mSelectedCollection and currentEvent that handleEvent set. Uploads first fetch a token from
 * UnifyTokenApi, then put the data with UploadManager under a prefixed random key, and reply with
 * host-based URLs.
 */
package app.game.bridge

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.os.Environment
import android.text.TextUtils
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.app.imageloader.glide.ImageLoader
import com.bumptech.glide.request.target.Target
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.tbruyelle.rxpermissions2.RxPermissions
import com.elralix.net.ApiServiceManager
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.params.RequestParam
import com.elralix.net.response.ResponseFunc
import com.velvatra.android.h5container.util.FileUtil
import com.velvatra.android.h5container.util.ImageUtils
import com.velvatra.android.h5container.util.UnifyTokenApi
import com.velvatra.android.h5container.util.UnifyTokenMo
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.h5container.widget.ToastHelper
import com.velvatra.android.luxalbum.helper.AlbumPicker
import com.velvatra.android.luxalbum.helper.MimeType
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.game.CocosEvent
import app.ralvoza.ActivityResultListener
import app.ralvoza.BaseCocosEventHandler
import app.ralvoza.RalvoZaContext
import app.ralvoza.CocosContext
import app.ralvoza.EventKeys
import app.toast.ToastUtils
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import album.SelectedCollection
import rx.SimpleSubscriber
import observer.BaseObserver
import java.io.File
import java.util.UUID

class CocosImageBridge : BaseCocosEventHandler() {
    /**
     * Created when album uploads start; dismissed when the last upload completes or a token
     * request fails.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Overwritten on each pick action and read later by uploadAlbumItems for its token requests.
     */
    private var businessType: String? = null
    /**
     * Decides how the picker result is parsed and whether the reply key is "urls" or "url"; forced
     * false when at most one image may be picked.
     */
    private var multiple = false
    private var activity: FragmentActivity? = null
    /**
     * Album uploads reply to whatever event is stored here when they finish, so a newer event
     * arriving first changes the reply target.
     */
    private var currentEvent: CocosEvent? = null
    /**
     * Assigned only by the pick action; reading it earlier, as the multiple-result branch does,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mSelectedCollection: SelectedCollection


    companion object {
        const val PREVIEW_IMAGE_ACTION = "image_previewImage"
        const val UPLOAD_IMAGE_ACTION = "image_uploadImage"
        const val PICK_AND_UPLOAD_IMAGE_ACTION = "image_pickAndUploadImage"
        const val SAVE_TO_ALBUM_ACTION = "image_saveToAlbum"
    }

    /**
     * The activity and event are stored because later asynchronous callbacks (fetchImageFile, the
     * activity-result listener) read them from fields rather than receiving them.
     */
    override fun handleEvent(bridgeContext: FragmentActivity, event: CocosEvent?) {
        currentEvent = event
        this.activity = bridgeContext
        when (event?.action) {
            PREVIEW_IMAGE_ACTION -> {
                // The empty reply is sent from the loader's callback; if getFileLoader() returns
                // null, no reply is sent.
                CocosContext.getFileLoader()?.loadConfig(bridgeContext, event.params){
                    RalvoZaContext.getInstance()?.replyData(event, ResponseData.EMPTY)
                }
            }
            SAVE_TO_ALBUM_ACTION -> {
                // toString() on a missing param gives the text "null", which is why the checks
                // below test for "null" as well as empty.
                val base64 = event?.params?.get("data").toString()
                val link = event?.params?.get("link").toString()
                val quality = event?.params?.get("quality").toString()
                // Named by the current time in milliseconds, e.g. 1700000000000.png, in the
                // external storage root.
                val saveDir = File(Environment.getExternalStorageDirectory(),"${System.currentTimeMillis()}.png")
                bridgeContext.runOnUiThread {
                    RxPermissions(bridgeContext)
                        .request(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .subscribe { aBoolean: Boolean ->
                            if (aBoolean) {
                                if (!TextUtils.isEmpty(base64) && base64 != "null") {
                                    try {
                                        val bitmap = ImageUtils.decodeBase64ToBitmap(base64)
                                        // A quality of "80" gives 80. A missing quality arrives as
                                        // "null", throws NumberFormatException and lands in the
                                        // catch, so the link fallback runs even for valid base64.
                                        ImageUtils.saveBitmap(bridgeContext, saveDir.absolutePath, bitmap, quality?.toInt()?: 100)
                                    } catch (e: Exception) {
                                        // Any failure to decode or save the base64 image falls
                                        // back to downloading the link.
                                        downloadAndUpload(link)
                                        e.printStackTrace()
                                    }
                                } else {
                                    downloadAndUpload(link)
                                }
                            } else {
                                // Without permission nothing is saved and no reply is sent to the
                                // game.
                                ToastHelper.showToast("没有存储权限,保存失败")
                            }
                        }
                }
            }
            PICK_AND_UPLOAD_IMAGE_ACTION -> {
                businessType = event?.params?.getString("businessType") ?: "bxUser"
                // When params exist, a missing count reads as 0, which the check below turns into
                // 1.
                var maxPickCount: Int = event?.params?.getIntValue("maxPickCount") ?: 1
                multiple = event?.params?.getBoolean("multiple") ?: false
                val aspectRatio = event?.params?.getFloatValue("aspectRatio") ?: 0f
                mSelectedCollection = SelectedCollection(bridgeContext)
                // Items in the activity intent's result bundle are restored so the picker opens
                // with them preselected.
                mSelectedCollection.restore(bridgeContext.intent?.getBundleExtra("extra_result_bundle"))
                // Example: multiple=true with max 3 keeps both values; multiple=true with max 1,
                // or multiple=false with max 5, becomes single selection of 1.
                if (!multiple || maxPickCount == 1 || maxPickCount == 0) {
                    multiple = false
                    maxPickCount = 1
                }
                // forResult launches the picker; the selection comes back through the listener
                // registered in onRegistered.
                AlbumPicker.from(bridgeContext)
                    .mimeTypes(MimeType.ofImage(), true)
                    .countable(true) // 是否使用下标
                    .spanCount(4) // 每行几张
                    .maxSelectable(maxPickCount) // 最多几张
                    .aspectRatio(aspectRatio)  // 截图比例
                    .showCamera(true)
                    .selectedItems(mSelectedCollection.getItems())
                    .forResult()
            }

            UPLOAD_IMAGE_ACTION -> {
                val data = event?.params?.getString("data")
                val quality = event?.params?.getIntValue("quality")
                val businessType = event?.params?.getIntValue("businessType")
                // getIntValue yields a number whenever params exist, so in practice the upload
                // proceeds whenever data is present.
                if (data != null && quality != null && businessType != null) {
                    // Token failures go to IgnoreErrorConsumer, so the game gets no reply in that
                    // case.
                    ApiServiceManager.getInstance()
                        .obtainService(UnifyTokenApi::class.java)
                        .getUnifyToken(
                            RequestParam.paramBuilder().putParam("businessType", businessType).putParam("fileType", 1).build()
                                .requestBody
                        )
                        .map(ResponseFunc())
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(Base64ImageUploader(data, quality,businessType,event), IgnoreErrorConsumer)
                }
            }
        }
    }

    /**
     * Receives the upload token and uploads the decoded base64 bytes.
     */
    class Base64ImageUploader(private val data: String? , private val quality : Int? , val businessType:Int?,val event: CocosEvent?): Consumer<UnifyTokenMo> {


        override fun accept(t: UnifyTokenMo) {
            uploadBase64Image(t)
        }

        private fun uploadBase64Image(b: UnifyTokenMo) {
            // Key example: prefix "img/" gives "img/<random uuid>.jpg".
            val uuid = b.prefix + UUID.randomUUID().toString() + ".jpg"
            val uploadManager = UploadManager()
            // The reply is built inside the completion handler, with code 0 and url set to host
            // plus the response path.
            uploadManager.put(Base64.decode(data,0),uuid,b.unifyToken,UpCompletionHandler { s, responseInfo, _ ->
                val responseData = JSONObject()
                responseData.put("url", b.host + responseInfo.path)
                val realData = ResponseData(0,"",responseData)
                RalvoZaContext.getInstance()?.replyData(event,realData)
            }, UploadOptions(null, null,false, null, null))
        }
    }

    /**
     * Each key here must match one branch of the when in handleEvent, or that branch is never
     * reached.
     */
    override fun registerEvents(cocosEventFilter: EventKeys) {
        cocosEventFilter.addKey(PREVIEW_IMAGE_ACTION)
        cocosEventFilter.addKey(UPLOAD_IMAGE_ACTION)
        cocosEventFilter.addKey(PICK_AND_UPLOAD_IMAGE_ACTION)
        cocosEventFilter.addKey(SAVE_TO_ALBUM_ACTION)
    }

    private fun downloadAndUpload(link: String?) {
        // An empty or "null" link ends silently with no toast and no reply.
        if (!TextUtils.isEmpty(link) && link != "null") {
            fetchImageFile(link, Consumer { file: File -> uploadFile(file) }, ToastErrorConsumer)
        }
    }

    /**
     * Glide's future is blocked on with get() inside the emitter. Any exception, including the
     * NullPointerException from activity!! before handleEvent has run, is passed to onError.
     */
    fun fetchImageFile(url: String?, onNext: Consumer<File>, onError: Consumer<Throwable>) {
        Observable.create<File> { subscriber ->
            try {
                // Skips the blocking load if the subscriber has already been disposed.
                if (!subscriber.isDisposed) {
                    subscriber.onNext(ImageLoader.with(activity!!).asFile().load(url).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get())
                    subscriber.onComplete()
                }
            } catch (ex: Exception) {
                subscriber.onError(ex)
            }
        }.compose(rx.RxSchedulers2.observableSchedulers<File>()).subscribe(onNext, onError)
    }

    private fun uploadFile(file: File) {
        // Flowable.just evaluates saveAsPng immediately on the calling thread, before the applied
        // schedulers can affect it.
        Flowable.just(FileUtil.saveAsPng(activity, file)).compose(rx.RxSchedulers2.flowableSchedulers<String>())
            .subscribe(SaveSuccessSubscriber())
    }

    /**
     * Handles download failures for the save-to-album fallback by showing a toast.
     */
    object ToastErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            showErrorToast(t)
        }

        private fun showErrorToast(t: Throwable) {
            ToastUtils.showIconToast("")
        }
    }

    class SaveSuccessSubscriber : SimpleSubscriber<String>() {
        override fun onNext(path: String) {
            onSaveSuccess(path)
        }

        private fun onSaveSuccess(path: String) {
            // The base subscriber's onNext runs before the success toast.
            super.onNext(path)
            ToastHelper.showToast("保存图片成功")
        }

        override fun onError(t: Throwable) {
            super.onError(t)
            ToastHelper.showToast("")
        }
    }

    /**
     * Used for the base64 upload token request, whose errors are dropped.
     */
    object IgnoreErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            ignoreError(t)
        }

        private fun ignoreError(t: Throwable) {}
    }

    override fun onRegistered() {
        super.onRegistered()
        // The listener is added once per registration and sees every activity result, filtering by
        // result code only.
        RalvoZaContext.getInstance()?.addListener(object : ActivityResultListener {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                if (RalvoZaContext.getInstance()?.activity == null) return
                // 121: result code of the album picker
                if (resultCode == 121 && data != null) {
                    // Multiple mode reads a parcelable selection list from a bundle; single mode
                    // reads a string list stored under the same key name.
                    if (multiple) {
                        val resultsBundle = data.getBundleExtra("extra_result_bundle")
                        if (resultsBundle != null) {
                            val selectedItems = resultsBundle.getParcelableArrayList<AlbumItem>("state_selection")
                            val collectionType =
                                resultsBundle.getInt("state_collection_type", 0)
                            mSelectedCollection.setItems(selectedItems, collectionType)
                            uploadAlbumItems(mSelectedCollection.getItems() as ArrayList<AlbumItem>)
                        }
                    } else {
                        val pt = data.getStringArrayListExtra("extra_result_bundle")
                        // Only the first path is used; if the list is missing, the item's path is
                        // null.
                        val path = pt?.get(0)
                        val items = ArrayList<AlbumItem>()
                        val item = AlbumItem()
                        item.path = path
                        items.add(item)
                        uploadAlbumItems(items)
                    }
                }
            }
        })
    }

    /**
     * Sends one token request per item, and each upload starts independently. ref counts completed
     * uploads. For 3 items, the dialog is dismissed and a single reply is sent after the third
     * completion. URLs are listed in completion order, which can differ from pick order.
     */
    private fun uploadAlbumItems(items: ArrayList<AlbumItem>) {
        loadingDialog = RalvoZaContext.getInstance()?.activity?.let { ToastUtils.showLoading(it) }
        var ref = 0
        val urls = ArrayList<String>()
        for (item in items) {
            ApiServiceManager.getInstance()
                .obtainService(UnifyTokenApi::class.java)
                .getUnifyToken(
                    RequestParam.paramBuilder().putParam("businessType", businessType).putParam("fileType", 1).build()
                        .requestBody
                )
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
                .subscribe(object : BaseObserver<UnifyTokenMo>() {
                    override fun onNext(t: UnifyTokenMo) {
                        uploadAlbumItem(t)
                    }

                    fun uploadAlbumItem(b: UnifyTokenMo) {
                        val uuid = b.prefix + UUID.randomUUID().toString() + ".jpg"
                        val uploadManager = UploadManager()
                        uploadManager.put(
                            File(item.path), uuid, b.unifyToken,
                            UpCompletionHandler { key, _, _ ->
                                ref++
                                urls.add((b.host + key))
                                if (ref == items.size) {
                                    loadingDialog?.dismiss()
                                    RalvoZaContext.getInstance().eventListener?.sendMessage("")
                                    val jsonObject = JSONObject()
                                    if (multiple) {
                                        jsonObject["urls"] = urls
                                    } else {
                                        // Single mode also stores the list, holding one URL, under
                                        // "url".
                                        jsonObject["url"] = urls
                                    }
                                    val responseData = ResponseData(0,"",jsonObject)
                                    RalvoZaContext.getInstance()?.replyData(currentEvent, responseData)
                                }
                            },
                            UploadOptions(null, null,false, null, null))
                    }

                    // Dismisses the dialog and notifies the listener, but sends no reply to
                    // currentEvent.
                    override fun onError(e: Throwable) {
                        loadingDialog?.dismiss()
                        RalvoZaContext.getInstance().eventListener?.sendMessage("")
                    }

                    override fun onComplete() {
                    }
                })
        }
    }
}
