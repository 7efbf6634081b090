/*
 * Uploads one picked album file and, together with its sibling observers, collects the resulting
 * URLs into a single reply. ImagePlugin.onCropSuccess creates one observer per file, and all of
 * them share one counter, one URL list and one file list. Each token arrives in onNext, and the
 * file at item.path is then uploaded under a random key. Every completion increments the counter
 * and appends host plus key. Only the completion that brings the counter up to the file count
 * dismisses the loading dialog and answers the plugin's current event.
 */
package com.velvatra.android.h5container.plugin.image

import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.velvatra.android.h5container.util.UnifyTokenMo
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.luxalbum.model.AlbumItem
import app.toast.ToastUtils
import kotlin.jvm.internal.Ref
import observer.BaseObserver
import java.io.File
import java.util.UUID

class FileImageUploadObserver(
    val item: AlbumItem,
    val plugin: ImagePlugin,
    val businessTypeString: Ref.ObjectRef<String>,
    val index: Ref.IntRef,
    val inteStr: ArrayList<String>,
    val files: ArrayList<AlbumItem>
) : BaseObserver<Any>() {

    override fun onNext(t: Any) {
        AppMethodBeat.i(9397);
        uploadFile(t as UnifyTokenMo)
        AppMethodBeat.o(9397);
    }

    override fun onError(e: Throwable?) {
        AppMethodBeat.i(9395);
        plugin.loadingDialog?.dismiss()
        ToastUtils.showIconToast("")
        AppMethodBeat.o(9395);
    }

    fun uploadFile(t: UnifyTokenMo) {
        AppMethodBeat.i(9396);
        var key: String = t.prefix + UUID.randomUUID().toString() + ".jpg"
        var bmp = File(item.path)
        UploadManager().put(
            bmp,
            key,
            t.unifyToken,
            UpCompletionHandler { key, info, _ ->
                AppMethodBeat.i(9317);
                // For example, with three files the third completion to finish makes the counter
                // 3, which equals files.size, and that completion sends the reply. URLs are listed
                // in completion order, not in pick order.
                index.element++
                inteStr.add(t.host + key)
                if (index.element == files.size) {
                    plugin.loadingDialog?.dismiss()
                    ToastUtils.showIconToast("")
                    val data = JSONObject()
                    // Both branches send the whole list, and the plugin's multiple flag only
                    // chooses the key name.
                    if (plugin.multiple) {
                        data["urls"] = inteStr
                    } else {
                        data["url"] = inteStr
                    }
                    val responseData = ResponseData(0, "", data)
                    // The event is read from the plugin when the last upload finishes, so it is
                    // whichever event the plugin handled most recently.
                    plugin.renbeTorContext?.respondWithData(plugin.h5Event, responseData)
                }
                AppMethodBeat.o(9317);
            },
            UploadOptions(null, null, false, null, null)
        )
        AppMethodBeat.o(9396);
    }

    override fun onComplete() {}
}
