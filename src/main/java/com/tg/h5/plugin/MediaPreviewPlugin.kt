/*
 * Plugin that opens the native media previewer for a page and tells the page when it closes.
 * handleEvent parses the sources JSON into PreviewMediaSourceModel items, maps them to PicUrlModel
 * and navigates to the preview route with the start index. The plugin registers itself on EventBus
 * at initialization. The previewer's PreviewExitEvent therefore comes back to
 * onExitMediaPreviewEvent, which forwards the url, play state and position through RenbeTorSender.
 */
package com.tg.h5.plugin

import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.h5.model.PreviewMediaSourceModel
import com.tg.imagepicker.preview.PicUrlModel
import com.tg.imagepicker.preview.PreviewExitEvent
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.RenbeTorContext
import res.R
import renbetor.RenbeTorSender
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

class MediaPreviewPlugin : BasePlugin() {

    private val ACTION_MEDIA_PREVIEW = "tangguo_media_preview"

    private val ON_EVENT_QUIT_MEDIA_PREVIEW = "tangguo_onEventQuitMediaPreview"

    override fun onInitialize(h5Context: H5Context?) {
        AppMethodBeat.i(23139)
        super.onInitialize(h5Context)
        EventBus.getDefault().register(this)
        AppMethodBeat.o(23139)
    }

    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        AppMethodBeat.i(23140)
        h5EventFilter.add(ACTION_MEDIA_PREVIEW)
        AppMethodBeat.o(23140)
    }

    /**
     * Runs on the main thread, whatever thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExitMediaPreviewEvent(event: PreviewExitEvent) {
        AppMethodBeat.i(23141)
        Log.i("preview-eventbus", event.toString())
        val params = JSONObject()
        params["url"] = event.url
        params["isPlaying"] = event.isPlaying
        params["position"] = event.position
        // Goes through RenbeTorSender, so it reaches whichever context was attached last.
        RenbeTorSender.sendEvent(ON_EVENT_QUIT_MEDIA_PREVIEW, params.toJSONString())
        AppMethodBeat.o(23141)
    }

    override fun handleEvent(bridgeContext: RenbeTorContext, event: H5Event) {
        AppMethodBeat.i(23142)
        // Attached before navigation, so the exit event later reaches this context unless another
        // plugin attaches a newer one.
        RenbeTorSender.attachBridgeContext(bridgeContext)
        if (event.action == ACTION_MEDIA_PREVIEW) {
            val jsonSources = event.params.getString("sources")
            // current is an index into the mapped list; getIntValue yields 0 when it is absent.
            val startPosition = event.params.getIntValue("current")
            val sources = JSON.parseArray(jsonSources,PreviewMediaSourceModel::class.java)
            val list = ArrayList<PicUrlModel>()
            // Types other than image and video are dropped. For example,
            // [{type:image,url:a},{type:video,url:v,poster:p}] becomes [PicUrlModel(a),
            // PicUrlModel(p, v, true, 0)] when autoPlay and startTime are absent.
            for (source in sources) {
                if ("image" == source.type) {
                    list.add(PicUrlModel(source.url))
                } else if ("video" == source.type) {
                    list.add(PicUrlModel(source.poster, source.url, source.autoPlay, source.startTime))
                }
            }
            // The cast to Serializable holds because ArrayList implements it.
            ARouter.getInstance().build("/imagepicker/preview")
                .withSerializable("key_picurl_model", list as Serializable)
                .withInt("key_photo_position", startPosition)
                .withTransition(R.anim.preview_enter, 0)
                .navigation(bridgeContext.activity)
        }
        AppMethodBeat.o(23142)
    }
}
