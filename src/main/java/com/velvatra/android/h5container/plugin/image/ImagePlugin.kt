/*
 * Connects three page actions to native image handling: picking and uploading album images,
 * uploading a base64 image, and previewing after a permission check. handleEvent stores the bridge
 * context and the event, then opens the album picker, requests an upload token for base64 data, or
 * calls the permission handler. The picker result comes back through the listener added in
 * onInitialize, which turns it into album items for onCropSuccess. onCropSuccess requests one
 * token per item and gives each token to a FileImageUploadObserver. Those observers read the
 * stored context, event, multiple flag and loading dialog when they finish.
 */
package com.velvatra.android.h5container.plugin.image

import android.app.Dialog
import android.content.Intent
import com.bx.calmelor.trace.core.AppMethodBeat
import com.elralix.net.ApiServiceManager
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.params.RequestParam
import com.elralix.net.response.ResponseFunc
import com.velvatra.android.h5container.core.ActivityResultListener
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.H5Container
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.util.UnifyTokenApi
import com.velvatra.android.h5container.util.UnifyTokenMo
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.luxalbum.helper.AlbumPicker
import com.velvatra.android.luxalbum.helper.MimeType
import com.velvatra.android.luxalbum.model.AlbumItem
import app.toast.ToastUtils
import kotlin.jvm.internal.Ref
import album.SelectedCollection

/**
 * 图片插件
 *
 */
class ImagePlugin : BasePlugin() {
    /**
     * This is set on every handled event and used by the observers to reply, and the
     * activity-result listener returns early while it is null.
     */
    internal var renbeTorContext: RenbeTorContext? = null
    internal var h5Event: H5Event? = null
    internal var loadingDialog: Dialog? = null
    /**
     * Set by the pick action and read afterwards: the result listener uses it to pick the result
     * format, and FileImageUploadObserver uses it to pick the reply key.
     */
    var multiple = false
    private var businessType: Int = 0
    /**
     * This is created only in the pick action, so a result in multiple mode needs that action to
     * have run first.
     */
    private lateinit var selectedCollection: SelectedCollection

    override fun handleEvent(bridgeContext: RenbeTorContext, event: H5Event?) {
        AppMethodBeat.i(9575);
        this.renbeTorContext = bridgeContext
        this.h5Event = event
        when (event?.action) {
            ACTION_PICK_AND_UPLOAD_IMAGE -> {
                // fastjson's getIntValue returns 0 for a missing key, so these elvis fallbacks
                // apply only when params itself is null. For example, an absent maxPickCount gives
                // 0, which the check below turns into 1.
                businessType = event.params?.getIntValue("businessType") ?: 0
                var count = event.params?.getIntValue("maxPickCount") ?: 1
                multiple = event.params?.getBoolean("multiple") ?: false
                val aspectRatio = event.params?.getFloatValue("aspectRatio") ?: 0f
                selectedCollection = SelectedCollection(h5Context?.activity)
                // Restores a selection from the host activity's intent so that it is preselected
                // in the picker.
                selectedCollection.restore(
                    h5Context?.activity?.intent?.getBundleExtra(
                        "extra_result_bundle"
                    )
                )
                // Single mode is used whenever multiple is off or the count is 0 or 1. For
                // example, multiple on with maxPickCount 9 keeps 9, but multiple off with 9
                // becomes 1.
                if (!multiple || count == 1 || count == 0) {
                    multiple = false
                    count = 1
                }
                val builder = AlbumPicker.from(bridgeContext.activity)
                    .mimeTypes(MimeType.ofImage(), true)
                    .countable(true)
                    .spanCount(4)
                    .maxSelectable(count)
                    .aspectRatio(aspectRatio)
                    .cropEnabled(true)
                // The picked result returns to the listener added in onInitialize under
                // REQUEST_CODE_IMAGE_PLUGIN.
                builder.selectedItems(selectedCollection.getItems())
                    .forResult(REQUEST_CODE_IMAGE_PLUGIN)
            }
            ACTION_UPLOAD_IMAGE -> {
                val data = event.params?.getString("data")
                val quality = event.params?.getIntValue("quality") ?: 0.5
                val businessType = event.params?.getIntValue("businessType") ?: 0
                val businessTypeStr = Ref.ObjectRef<String>()
                businessTypeStr.element = getBusinessTypeString(businessType)
                // Without a data param, no token is requested and the page gets no reply.
                data?.let {
                    loadingDialog = renbeTorContext?.activity?.let { activity ->
                        ToastUtils.showLoading(activity)
                    }
                    // The token reply, mapped to UnifyTokenMo, supplies the prefix, upload token
                    // and host that the observer uses to build the key and the URL.
                    ApiServiceManager.getInstance().obtainService(UnifyTokenApi::class.java)
                        .getUnifyToken(
                            RequestParam.paramBuilder()
                                .putParam("businessType", businessTypeStr.element)
                                .putParam("fileType", 1).build().requestBody
                        )
                        .map(ResponseFunc<UnifyTokenMo>())
                        .compose(RxSchedulers.ioToMain<UnifyTokenMo>())
                        .subscribe(
                            Base64ImageUploadObserver(
                                data,
                                this,
                                businessTypeStr,
                                event
                            )
                        )
                }
            }
            ACTION_PREVIEW_IMAGE -> {
                // The page gets its empty reply only from the permission handler's callback, so
                // nothing is sent if no handler is set.
                H5Container.permissionHandler?.requestPermission(bridgeContext, event.params) {
                    renbeTorContext?.respondWithData(event, ResponseData.EMPTY)
                }
            }
        }
        AppMethodBeat.o(9575);
    }

    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        AppMethodBeat.i(9576);
        h5EventFilter.add(ACTION_PREVIEW_IMAGE)
        h5EventFilter.add(ACTION_UPLOAD_IMAGE)
        h5EventFilter.add(ACTION_PICK_AND_UPLOAD_IMAGE)
        AppMethodBeat.o(9576);
    }

    override fun onInitialize(h5Context: H5Context?) {
        AppMethodBeat.i(9578);
        super.onInitialize(h5Context)
        h5Context?.addResultListener(object : ActivityResultListener {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                AppMethodBeat.i(9474);
                // Returns when no event has been handled yet, and the trace exit call is made
                // first so that each entry call stays paired.
                renbeTorContext ?: run {
                    AppMethodBeat.o(9474);
                    return
                }
                // Only this plugin's request code with result code 121 and a non-null intent is
                // handled, and every other result is ignored.
                if (requestCode == REQUEST_CODE_IMAGE_PLUGIN && resultCode == 121 && data != null) {
                    // In multiple mode the picker returns a bundle with the parcelable selection
                    // and its collection type. In single mode it returns a string list whose first
                    // entry is the image path.
                    if (multiple) {
                        val bundleExtra =
                            data.getBundleExtra("extra_result_bundle")
                        bundleExtra?.let { bundle ->
                            val selected =
                                bundle.getParcelableArrayList<AlbumItem>("state_selection")
                            val selectType =
                                bundle.getInt("state_collection_type", 0)
                            selectedCollection.setItems(selected, selectType)
                            onCropSuccess(selectedCollection.getItems() as ArrayList<AlbumItem>)
                        }
                    } else {
                        val stringArrayListExtra =
                            data.getStringArrayListExtra("extra_result_bundle")
                        val result = arrayListOf<AlbumItem>()
                        result.add(AlbumItem().apply { path = stringArrayListExtra[0] })
                        onCropSuccess(result)
                    }
                }
                AppMethodBeat.o(9474);
            }
        })
        AppMethodBeat.o(9578);
    }

    /**
     * Starts one token request and upload per item. The shared counter and URL list let the last
     * observer to finish send a single reply covering every item.
     */
    private fun onCropSuccess(files: ArrayList<AlbumItem>) {
        AppMethodBeat.i(9580);
        val businessTypeStr = Ref.ObjectRef<String>()
        businessTypeStr.element = getBusinessTypeString(businessType)
        loadingDialog = renbeTorContext?.activity?.let { activity ->
            ToastUtils.showLoading(activity)
        }
        // counts finished uploads, shared by all observers
        val index = Ref.IntRef()
        index.element = 0
        // The observers fill this list in completion order, and it is sent as a whole once every
        // item is done.
        val inteStr = arrayListOf<String>()
        for (file in files) {
            ApiServiceManager.getInstance().obtainService(UnifyTokenApi::class.java)
                .getUnifyToken(
                    RequestParam.paramBuilder()
                        .putParam("businessType", businessTypeStr.element)
                        .putParam("fileType", 1).build().requestBody
                )
                .map(ResponseFunc<UnifyTokenMo>())
                .compose(RxSchedulers.ioToMain<UnifyTokenMo>())
                .subscribe(
                    FileImageUploadObserver(
                        file,
                        this,
                        businessTypeStr,
                        index,
                        inteStr,
                        files
                    )
                )
        }
        AppMethodBeat.o(9580);
    }

    /**
     * Maps the numeric type to the name sent with the token request: 0 gives bxContent, 2 gives
     * xxqContent, 5 gives yuerUser and 6 gives yuerContent. The value 1 and any unlisted value,
     * such as 7, give bxUser.
     */
    private fun getBusinessTypeString(businessType: Int): String {
        return when (businessType) {
            0 -> {
                "bxContent"
            }
            5 -> {
                "yuerUser"
            }
            6 -> {
                "yuerContent"
            }
            2 -> {
                "xxqContent"
            }
            3 -> {
                ""
            }
            4 -> {
                ""
            }
            else -> "bxUser"
        }
    }

    companion object {
        /**
         * This value must match the request code checked in the activity-result listener.
         */
        const val REQUEST_CODE_IMAGE_PLUGIN = 3031
        const val ACTION_PICK_AND_UPLOAD_IMAGE = "image_pickAndUploadImage"
        const val ACTION_UPLOAD_IMAGE = "image_uploadImage"
        const val ACTION_PREVIEW_IMAGE = "image_previewImage"
    }
}
