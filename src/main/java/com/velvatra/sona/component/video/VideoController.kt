/*
 * Declares the contract for a video link: attaching to and detaching from a view, starting and
 * stopping publishing, supplying link data and listeners, and reading back the supplier, room,
 * stream identifiers and URLs. Lifecycle operations report outcomes through a nullable
 * ResultCallback, while the getters return plain strings.
 */
package com.velvatra.sona.component.video

import com.velvatra.sona.component.ResultCallback
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.VideolinkData
import app.plugin.config.StreamConfig

interface VideoController {
    fun attach(callback: ResultCallback?)

    fun detach(callback: ResultCallback?)

    fun attachTo(view: String?, callback: ResultCallback?)

    fun startPublish(callback: ResultCallback?)

    fun stopPublish(callback: ResultCallback?)

    fun setEventListener(listener: VideoEventListener?)

    fun setVideolink(data: VideolinkData?)

    fun updateContent(content: LinkContentData?)

    fun setOnPreviewStatsCallback(config: StreamConfig?)

    /**
     * One VideoFrameProcessor type serves both the video and the audio path, and either argument
     * may be null.
     */
    fun setFrameProcessors(video: VideoFrameProcessor?, audio: VideoFrameProcessor?)

    fun setStreamQuality(key: String, value: Int)

    fun setPublishStreamInfo(supplier: String, streamId: String)

    fun getPublishUrl(): String

    fun getPullUrl(): String

    fun mute(mute: Boolean)

    fun getSupplier(): String

    fun getRoomId(): String

    fun getStreamId(): String

    fun reset()

    fun start()

    fun stop()

    fun pause()
}
