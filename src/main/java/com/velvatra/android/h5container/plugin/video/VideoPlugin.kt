package com.velvatra.android.h5container.plugin.video

import com.alibaba.fastjson.JSONObject
import com.elralix.verification.VerificationClient
import com.velvatra.android.h5container.H5Container
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.android.h5container.web.ResponseData

/**
 * Video family: the page's verification video is recorded and uploaded through the verification
 * SDK with the page's token; the upload result goes to the container's verify handler (when the
 * app set one) and answers the page with its code.
 */
class VideoPlugin : BasePlugin() {

    companion object {
        const val ACTION_RECORD_VIDEO = "video_recordAndUpload"
    }

    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        h5EventFilter.add(ACTION_RECORD_VIDEO)
    }

    override fun handleEvent(bridgeContext: RenbeTorContext, event: H5Event) {
        if (event.action == ACTION_RECORD_VIDEO) {
            VerificationClient.recordAndUpload(bridgeContext.activity, event.params?.getString("token")) { result ->
                H5Container.getThemeHandler()?.onUploadResult(bridgeContext, result)
                val data = JSONObject()
                data["uploaded"] = result.code == 0
                bridgeContext.respondWithData(event, ResponseData(result.code, result.message, data))
            }
        }
    }
}
