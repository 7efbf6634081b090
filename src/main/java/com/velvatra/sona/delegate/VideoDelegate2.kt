/*
 * Adapts a plugin-facing video API onto whatever component the room driver currently holds. Most
 * calls resolve roomDriver.currentComponent() fresh, cast it with as? to VideoComponent and
 * forward, so a call does nothing when no video component is current. Some calls also require
 * roomDriver.isConnected(), and several that take a callback report error 50001 when that check
 * fails. Events travel the other way through onComponentMessage, which casts each payload and
 * relays it to the one PlayerObserver stored by setObserver. Callbacks handed to the component are
 * wrapped in small ResultCallback adapters that pass success and failure back to the
 * PluginCallback.
 */
package com.velvatra.sona.delegate

import android.text.TextUtils
import android.view.View
import app.plugin.Plugin
import app.plugin.PluginCallback
import app.plugin.VideoPlugin2
import app.plugin.config.StreamConfig
import app.share.subscriber.SafeSubscriber
import app.share.subscriber.RoomApi
import kotlin.jvm.functions.Function1
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.ResultCallback
import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.component.connection.MessageGroupEnum
import com.velvatra.sona.component.connection.MessageItemEnum
import com.velvatra.sona.component.video.VideoComponent
import com.velvatra.sona.component.video.VideoFrameProcessor
import com.velvatra.sona.component.video.VideoParamListener
import com.velvatra.sona.component.video.VideoSessionHandle
import com.velvatra.sona.component.video.VideoMediaSource
import com.velvatra.sona.component.video.VoiceLinkStream
import com.velvatra.sona.data.entity.GameInfoHolder
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.VideolinkData
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.entity.VideoDefinitionEnum
import com.velvatra.sona.plugin.observer.PlayerObserver

/**
 * The driver is the only dependency. No component reference is cached, so if the driver switches
 * its current component, the next call reaches the new one.
 */
class VideoDelegate2(roomDriver: RoomDriver) : BaseDelegate(), PlayerObserver, VideoPlugin2 {

    override fun getPluginType(): PluginEnum? {
        return PluginEnum.VIDEO
    }

    override fun setCropRect(view:View?,left:Float, top:Float,right: Float,bottom: Float) {
        (roomDriver.currentComponent() as? VideoComponent)?.setCropRect(view,left,top,right,bottom)
    }

    /**
     * Every forwarding method reads through this property, including the asynchronous stream
     * lookup in setSource.
     */
    val roomDriver: RoomDriver = roomDriver
    /**
     * A single slot: a later setObserver replaces the earlier one. While it is null, every relayed
     * event is dropped.
     */
    private var observer: PlayerObserver? = null


    /**
     * Passing null stops all event relaying until a new observer is set.
     */
    override fun setObserver(playerObserver: PlayerObserver?) {
        observer = playerObserver
    }


    /**
     * A null config is ignored rather than passed to the driver. The delegate returns itself
     * either way, so calls can be chained.
     */
    override fun provideConfig(config: StreamConfig?): Plugin<*, *> {
        config?.let { roomDriver.provide(it) }
        return this
    }

    /**
     * Returns null both when no component is current and when the current one is not a
     * VideoComponent.
     */
    override fun <T> getComponent(clz: Class<out T>): T? {
        return (roomDriver.currentComponent() as? VideoComponent)?.getComponent(clz)
    }

    override fun startCapture() {
        (roomDriver.currentComponent() as? VideoComponent)?.startPreview()
    }

    override fun isMirror(): Boolean? {
        return (roomDriver.currentComponent() as? VideoComponent)?.isPlaying()
    }

    /**
     * Nothing is forwarded while the driver reports it is not connected, and the caller gets no
     * signal of that.
     */
    override fun stopCapture() {
        if (roomDriver.isConnected()) {
            (roomDriver.currentComponent() as? VideoComponent)?.switchCamera()
        }
    }

    override fun getVideoView(): VideoParamListener? {
        return (roomDriver.currentComponent() as? VideoComponent)?.baseComponent
    }

    /**
     * The callback is passed through untouched. When not connected it is never invoked.
     */
    override fun setAnimojiBlockId(blockId: Int, animojiCode: Int, pkTime: Int, callback: Function1<Int, Unit>?) {
        if (roomDriver.isConnected()) {
            (roomDriver.currentComponent() as? VideoComponent)?.setAnimojiBlockId(blockId,animojiCode,pkTime,callback)
        }
    }

    /**
     * Gated on connection like the call above, so options set before connecting are not kept for
     * later.
     */
    override fun setOption(key: String?, value: Int) {
       if (roomDriver.isConnected()) {
            (roomDriver.currentComponent() as? VideoComponent)?.setVideoParam(key,value)
        }
    }

    override fun switchCamera() {
        (roomDriver.currentComponent() as? VideoComponent)?.release()
    }

    override fun enableBeauty() {
        (roomDriver.currentComponent() as? VideoComponent)?.mute()
    }

    override fun loadLinkContent(data: LinkContentData) {
        (roomDriver.currentComponent() as? VideoComponent)?.setLinkContent(data)
    }

    override fun disableBeauty() {
        (roomDriver.currentComponent() as? VideoComponent)?.pause()
    }

    override fun getView(): View? {
        return (roomDriver.currentComponent() as? VideoComponent)?.videoView
    }

    override fun addCallback(callback: PluginCallback?) {
        if (roomDriver.isConnected()) {
            (roomDriver.currentComponent() as? VideoComponent)?.attachTo("", null)
        }
    }


    /**
     * Only acts when connected and a component exists. If either ID is null or empty, both given
     * IDs are discarded and the stream is looked up by the room number from GameInfoHolder.
     * Otherwise the two IDs go straight to the component.
     */
    override fun setSource(roomId: String?, streamId: String?) {
        if (roomDriver.isConnected() && roomDriver.currentComponent() != null) {
            if (TextUtils.isEmpty(streamId) || TextUtils.isEmpty(roomId)) {
                // 缺少房间或流 ID 时，通过接口获取当前房间的连麦流
                var roomNumber: String? = null
                // If no GameInfoHolder is available, roomNumber stays null and the lookup is still
                // made with null.
                val gameInfoHolder = roomDriver.acquire(GameInfoHolder::class.java)
                if (null != gameInfoHolder) {
                    roomNumber = gameInfoHolder.roomId
                }
                // The component is resolved again when the result arrives, not when the request is
                // made, so the URL goes to whatever video component is current at that moment. The
                // room ID is read from the "ZEGO" key of the returned map, and a missing key
                // yields null.
                val disposable = RoomApi.getVoiceLinkStream(roomNumber).subscribe(object : SafeSubscriber<VoiceLinkStream>() {
                    override fun onItem(linkStream: VoiceLinkStream) {
                        (roomDriver.currentComponent() as? VideoComponent)
                                ?.setStreamUrl(linkStream.getStreamRoomId()["ZEGO"], linkStream.getStreamId())
                    }

                    override fun onFailure(throwable: Throwable?) {
                        // 拉流失败
                    }
                })
                register(disposable)
            } else {
                (roomDriver.currentComponent() as? VideoComponent)?.setStreamUrl(roomId, streamId)
            }
        }
    }

    /**
     * This getter and the four below it return null while disconnected, even if the component
     * still holds a value.
     */
    override fun getRoomId(): String? {
        return if (roomDriver.isConnected()) (roomDriver.currentComponent() as? VideoComponent)?.pushUrl else null
    }

    override fun getUserId(): String? {
        return if (roomDriver.isConnected()) (roomDriver.currentComponent() as? VideoComponent)?.pullUrl else null
    }

    override fun getStreamId(): String? {
        return if (roomDriver.isConnected()) (roomDriver.currentComponent() as? VideoComponent)?.streamId else null
    }

    override fun getPushUrl(): String? {
        return if (roomDriver.isConnected()) (roomDriver.currentComponent() as? VideoComponent)?.roomId else null
    }

    override fun getPullUrl(): String? {
        return if (roomDriver.isConnected()) (roomDriver.currentComponent() as? VideoComponent)?.supplier else null
    }

    /**
     * This method and resumePreview address the driver by ComponentType.VIDEO instead of casting
     * the current component.
     */
    override fun pausePreview() {
        roomDriver.pause(ComponentType.VIDEO)
    }

    override fun setSize(ambientMix: VideoFrameProcessor, bgmMix: VideoFrameProcessor) {
        (roomDriver.currentComponent() as? VideoComponent)?.setFrameProcessors(ambientMix, bgmMix)
    }

    /**
     * Error 50001 fires only when the driver has no current component at all. If the current
     * component is of another type, nothing is forwarded and the callback is never called.
     */
    override fun switchDefinition(pushUrl: String, definition: VideoDefinitionEnum?, camera: Boolean?, callback: PluginCallback?) {
        if (roomDriver.currentComponent() != null) {
            (roomDriver.currentComponent() as? VideoComponent)?.attachTo(pushUrl, PushCallback(callback))
        } else {
            callback?.onError(50001, "video 为空")
        }
    }

    override fun resumePreview() {
        roomDriver.resume(ComponentType.VIDEO)
    }

    /**
     * The caller's callback is wrapped, so the component only ever sees a new ConnectCallback
     * instance.
     */
    override fun removeCallback(callback: PluginCallback?) {
        if (roomDriver.isConnected()) {
            (roomDriver.currentComponent() as? VideoComponent)?.setCallback(ConnectCallback(callback))
        } else {
            // Same error code as the missing-component case in switchDefinition, so the code alone
            // does not tell the two causes apart.
            callback?.onError(50001, "房间状态不对")
        }
    }

    override fun setVideoCallback(callback: PluginCallback?) {
        if (roomDriver.isConnected()) {

            (roomDriver.currentComponent() as? VideoComponent)?.setStatusCallback(MediaCallback(callback))
        } else {
            callback?.onError(50001, "房间状态不对")
        }
    }

    /**
     * Not gated on connection, unlike removeStateCallback, so no 50001 error is ever reported
     * here. A new wrapper is built on every call.
     */
    override fun addStateCallback(callback: PluginCallback?) {
        (roomDriver.currentComponent() as? VideoComponent)?.removeChild(DisconnectCallback(callback))
    }

    override fun removeStateCallback(callback: PluginCallback?) {
        if (roomDriver.isConnected()) {
            (roomDriver.currentComponent() as? VideoComponent)?.insertChild(RoomStateCallback(callback))
        } else {
            callback?.onError(50001, "房间状态不对")
        }
    }

    /**
     * Each observer method below forwards its argument unchanged. They are reached from
     * onComponentMessage but can also be called directly.
     */
    override fun onEnabledChanged(enabled: Boolean) {
        observer?.onEnabledChanged(enabled)
    }

    override fun onMutedChanged(muted: Boolean) {
        observer?.onMutedChanged(muted)
    }

    override fun onMediaSourceChanged(media: VideoMediaSource) {
        observer?.onMediaSourceChanged(media)
    }

    override fun onProgressChanged(value: Double?) {
        observer?.onProgressChanged(value)
    }

    override fun onPairReceived(pair: Pair<*, *>?) {
        observer?.onPairReceived(pair)
    }

    override fun onMessageReceived(value: String?) {
        observer?.onMessageReceived(value)
    }

    override fun onErrorReceived(error: String?) {
        observer?.onErrorReceived(error)
    }

    override fun onInfoReceived(code: String) {
        observer?.onInfoReceived(code)
    }

    override fun onConnectionChanged(msg: ConnectionMessage) {
        observer?.onConnectionChanged(msg)
    }

    override fun startPreview() {
        (roomDriver.currentComponent() as? VideoComponent)?.start()
    }

    override fun stopPreview() {
        (roomDriver.currentComponent() as? VideoComponent)?.stop()
    }

    override fun setVideoListener(handle: VideoSessionHandle?) {
        (roomDriver.currentComponent() as? VideoComponent)?.setListener(handle)
    }

    override fun setParam(data: String, value: Int) {
        (roomDriver.currentComponent() as? VideoComponent)?.setStreamQuality(data, value)
    }

    override fun release() {
        (roomDriver.currentComponent() as? VideoComponent)?.reset()
    }

    override fun setMirror(mirror: Boolean) {
        (roomDriver.currentComponent() as? VideoComponent)?.setMuted(mirror)
    }

    override fun setStreamConfig(videoConfig: StreamConfig) {
        (roomDriver.currentComponent() as? VideoComponent)?.setStreamConfig(videoConfig)
    }

    override fun loadVideoLink(streamInfo: VideolinkData) {
        (roomDriver.currentComponent() as? VideoComponent)?.setVideoLink(streamInfo)
    }

    override fun updateStreamConfig(videoConfig: StreamConfig) {
        (roomDriver.currentComponent() as? VideoComponent)?.updateStreamConfig(videoConfig)
    }


    /**
     * A null message is ignored. Hard casts (as) throw if value is null or has the wrong type.
     * Soft casts (as?) pass null on instead, for example a non-String error becomes
     * onErrorReceived(null).
     */
    override fun onComponentMessage(message: ComponentMessage?, value: Any?) {
        message?.let {
            when (it) {
                ComponentMessage.MUTED_CHANGED -> onMutedChanged(value as Boolean)
                ComponentMessage.ENABLED_CHANGED -> onEnabledChanged(value as Boolean)
                ComponentMessage.MEDIA_SOURCE_CHANGED -> onMediaSourceChanged(value as VideoMediaSource)
                ComponentMessage.ERROR_RECEIVED -> onErrorReceived(value as? String)
                // Both error kinds end in the same observer method, so the observer cannot tell
                // which one occurred.
                ComponentMessage.ERROR_MESSAGE_RECEIVED -> onErrorReceived(value as? String)
                ComponentMessage.PROGRESS_CHANGED -> onProgressChanged(value as? Double)
                ComponentMessage.PAIR_RECEIVED -> onPairReceived(value as? Pair<*,*>)
                ComponentMessage.INFO_RECEIVED -> onInfoReceived(value as String)
                // The payload is hard-cast before filtering, so a non-ConnectionMessage payload
                // throws instead of being skipped.
                ComponentMessage.CONNECTION_CHANGED -> {
                    val connectionMessage = value as ConnectionMessage
                    // Only VIDEO-group messages whose item is XXQ_VIDEO_LINK or XXQ_VIDEO_LINK_END
                    // reach the observer. For example, a VIDEO message with any other item, or any
                    // item in another group, is dropped silently.
                    if (connectionMessage.group == MessageGroupEnum.VIDEO
                            && (connectionMessage.item == MessageItemEnum.XXQ_VIDEO_LINK
                                    || connectionMessage.item == MessageItemEnum.XXQ_VIDEO_LINK_END)) {
                        onConnectionChanged(connectionMessage)
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * 推流回调
     */
    private class PushCallback(private val callback: PluginCallback?) : ResultCallback {
        override fun onSuccess() {
            callback?.onSuccess()
        }

        override fun onFailure(errorCode: Int, message: String?) {
            // The component's message is appended right after the fixed prefix with no separator.
            // A null message is rendered by the string template as the text "null", so the caller
            // receives the prefix followed by "null".
            callback?.onError(errorCode, "推流失败$message")
        }

    }

    /**
     * ConnectCallback, MediaCallback, RoomStateCallback and DisconnectCallback all behave the same
     * way: error code and message pass through unchanged, and a null callback makes both paths
     * no-ops.
     */
    private class ConnectCallback(private val callback: PluginCallback?) : ResultCallback {
        override fun onFailure(errorCode: Int, message: String?) {
            callback?.onError(errorCode, message)
        }

        override fun onSuccess() {
            callback?.onSuccess()
        }

    }

    private class MediaCallback(private val callback: PluginCallback?) : ResultCallback {
        override fun onFailure(errorCode: Int, message: String?) {
            callback?.onError(errorCode, message)
        }

        override fun onSuccess() {
            callback?.onSuccess()
        }

    }

    /**
     * Unlike the other wrappers this class is not private, so code outside the delegate can
     * construct it.
     */
    class RoomStateCallback(private val callback: PluginCallback?) : ResultCallback {
        override fun onFailure(errorCode: Int, message: String?) {
            callback?.onError(errorCode, message)
        }

        override fun onSuccess() {
            callback?.onSuccess()
        }

    }

    /**
     * Built fresh on each addStateCallback call, so two calls with the same callback produce two
     * distinct wrappers.
     */
    private class DisconnectCallback(private val callback: PluginCallback?) : ResultCallback {
        override fun onFailure(errorCode: Int, message: String?) {
            callback?.onError(errorCode, message)
        }

        override fun onSuccess() {
            callback?.onSuccess()
        }

    }

}
