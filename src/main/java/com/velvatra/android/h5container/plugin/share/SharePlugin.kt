/*
 * Keeps the page's share content and shares it on request. setOptions stores the params in the
 * options field. openSharePicker merges those stored options with its own params, builds a
 * ShareModel through toShareModel, and then either opens the share panel route when a channel is
 * named or shows the channel picker through openPicker. Image content is first written to a cache
 * file, and that file's path goes into the model.
 */
package com.velvatra.android.h5container.plugin.share

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.util.ImageUtils
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.share.share.ShareDialog
import com.velvatra.share.share.model.ShareItemBean
import com.velvatra.share.share.model.ShareModel
import java.io.File

/**
 * Share family: share_setOptions keeps the page's share content, share_openSharePicker shares it
 * (or the content it carries) to the channel it names through the share panel
 * (/share/pannelactivity), or, when it names none, to the channel picked in the share dialog.
 * Content of type 1 is an image, given as base64 in mediaContent.imageData.
 */
class SharePlugin : BasePlugin() {

    companion object {
        const val ACTION_SET_OPTIONS = "share_setOptions"
        const val ACTION_OPEN_SHARE_PICKER = "share_openSharePicker"
        const val SHARE_PANEL_PATH = "/share/pannelactivity"
        const val CONTENT_TYPE_IMAGE = 1
    }

    /**
     * Whole params of the last setOptions call, replaced rather than merged; null before the first
     * call or when that call carried no params.
     */
    private var options: JSONObject? = null

    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        h5EventFilter.add(ACTION_SET_OPTIONS)
        h5EventFilter.add(ACTION_OPEN_SHARE_PICKER)
    }

    override fun handleEvent(bridgeContext: RenbeTorContext, event: H5Event) {
        when (event.action) {
            ACTION_SET_OPTIONS -> {
                options = event.params
                bridgeContext.respondWithData(event, ResponseData(0, "", JSONObject()))
            }
            ACTION_OPEN_SHARE_PICKER -> {
                val content = JSONObject()
                // Stored options go in first and the call's params second, so a key in both takes
                // the call's value: options title "A" with params title "B" shares "B".
                options?.let { content.putAll(it) }
                event.params?.let { content.putAll(it) }
                val model = toShareModel(bridgeContext, content)
                // An absent channel becomes "" in toShareModel and lands here too; the page is
                // then answered later by the dialog's listeners.
                if (model.channel.isEmpty()) {
                    openPicker(bridgeContext, event, model)
                    return
                }
                ARouter.getInstance().build(SHARE_PANEL_PATH).withSerializable("shareModel", model)
                    .navigation(bridgeContext.activity)
                // The answer goes out right after navigation starts and carries the requested
                // channel, not the outcome of the share.
                val result = JSONObject()
                result["channel"] = model.channel
                bridgeContext.respondWithData(event, ResponseData(0, "", result))
            }
        }
    }

    /** No channel named: the channel grid (ShareDialog) lets the user pick one and opens the panel with it. */
    private fun openPicker(bridgeContext: RenbeTorContext, event: H5Event, model: ShareModel) {
        ShareDialog.Builder(model)
            .shareListener(object : ShareDialog.OnShareItemClickListener {
                override fun onItemClick(item: ShareItemBean) {
                    val result = JSONObject()
                    result["channel"] = item.channel
                    bridgeContext.respondWithData(event, ResponseData(0, "", result))
                }
            })
            .cancelListener(object : ShareDialog.OnCancelListener {
                override fun onCancel() {
                    // Closing the dialog without a pick answers code -1 with message "cancel" and
                    // no data.
                    bridgeContext.respondWithData(event, ResponseData(-1, "cancel", null))
                }
            })
            .build2()
            .show(bridgeContext.activity.supportFragmentManager)
    }

    private fun toShareModel(bridgeContext: RenbeTorContext, content: JSONObject): ShareModel {
        val model = ShareModel()
        // Text fields fall back to an empty string; imgUrl alone may stay null.
        model.title = content.getString("title") ?: ""
        model.desc = content.getString("desc") ?: ""
        model.url = content.getString("url") ?: ""
        model.icon = content.getString("icon") ?: ""
        model.channel = content.getString("channel") ?: ""
        model.imgUrl = content.getString("imgUrl")
        // getIntValue reads a missing contentType as 0, so only an explicit 1 selects image
        // content; the image type constants below are set even when no imageData came.
        if (content.getIntValue("contentType") == CONTENT_TYPE_IMAGE) {
            val imageData = content.getJSONObject("mediaContent")?.getString("imageData")
            if (imageData != null) {
                // The base64 data is decoded and saved as a PNG at quality 100 under a
                // millisecond-stamped name in the activity cache; imgFilePath is set only on this
                // path.
                val file = File(bridgeContext.activity.cacheDir, "share_" + System.currentTimeMillis() + ".png")
                ImageUtils.saveBitmap(bridgeContext.activity, file.absolutePath, ImageUtils.decodeBase64ToBitmap(imageData), 100)
                model.imgFilePath = file.absolutePath
            }
            model.wechatType = ShareModel.WECHAT_TYPE_IMAGE
            model.wechatTimelineType = ShareModel.WECHATTIMELINE_TYPE_IAMGE
            model.qqType = ShareModel.QQ_TYPE_IMAGE
            model.qqZoneType = ShareModel.QQZONE_TYPE_IMAGE
            model.weiboType = ShareModel.WEIBO_TYPE_IMAGE
        }
        return model
    }
}
