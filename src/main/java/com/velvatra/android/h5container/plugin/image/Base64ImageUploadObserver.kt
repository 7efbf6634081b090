/*
 * Uploads one base64-encoded image sent by the page and answers the page with its URL. ImagePlugin
 * subscribes an instance to the upload-token request, and onNext passes the token to
 * uploadBase64Image. That method decodes the string and stores the bytes under a random key with
 * the Qiniu UploadManager. Its completion callback responds to the stored event and closes the
 * plugin's loading dialog, while a failed token request only closes the dialog and shows a toast.
 */
package com.velvatra.android.h5container.plugin.image

import android.util.Base64
import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.util.UnifyTokenMo
import com.velvatra.android.h5container.web.ResponseData
import app.toast.ToastUtils
import kotlin.jvm.internal.Ref
import observer.BaseObserver
import java.util.UUID

class Base64ImageUploadObserver(
    val data: String,
    val plugin: ImagePlugin,
    val businessTypeString: Ref.ObjectRef<String>,
    val event: H5Event?
) : BaseObserver<Any>() {

    override fun onNext(t: Any) {
        AppMethodBeat.i(9222);
        // The cast relies on the subscribed stream being mapped to UnifyTokenMo, as ImagePlugin
        // does before subscribing.
        uploadBase64Image(t as UnifyTokenMo)
        AppMethodBeat.o(9222);
    }

    override fun onError(e: Throwable?) {
        AppMethodBeat.i(9217);
        plugin.loadingDialog?.dismiss()
        ToastUtils.showIconToast("")
        AppMethodBeat.o(9217);
    }

    fun uploadBase64Image(t: UnifyTokenMo) {
        AppMethodBeat.i(9219);
        var key: String = t.prefix + UUID.randomUUID().toString() + ".jpg"
        // Only the exact PNG data-URI prefix is stripped before decoding with Base64.DEFAULT, and
        // the key ends in .jpg whatever the image format.
        var bmp = Base64.decode(data.replace("data:image/png;base64,", ""), 0)
        UploadManager().put(
            bmp,
            key,
            t.unifyToken,
            UpCompletionHandler { key, info, _ ->
                AppMethodBeat.i(9141);
                val data = JSONObject()
                // The key here is the callback's own parameter, so the reply URL is the token's
                // host followed by the prefix, a UUID and .jpg.
                data["url"] = t.host + key
                val responseData = ResponseData(0, "", data)
                plugin.renbeTorContext?.respondWithData(event, responseData)
                plugin.loadingDialog?.dismiss()
                ToastUtils.showIconToast("")
                AppMethodBeat.o(9141);
            },
            UploadOptions(null, null, false, null, null)
        )
        AppMethodBeat.o(9219);
    }

    override fun onComplete() {}
}
