/*
 * Exposes the room's video player to a plugin client and relays player and connection events back.
 * Most control calls look up the driver's current component and act only when it is a
 * VideoPlayerComponent, doing nothing otherwise. init, stop and releasePlayer instead ask the
 * driver to create or release the VIDEO component. onComponentMessage filters incoming messages
 * and forwards status changes and selected connection messages to the single attached
 * VideoStatusObserver.
 */
package com.velvatra.sona.delegate

import kotlin.jvm.functions.Function2
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.pattern.ValueMapper
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.component.connection.MessageGroupEnum
import com.velvatra.sona.component.connection.MessageItemEnum
import com.velvatra.sona.component.video.RawDataListener
import com.velvatra.sona.component.video.VideoPlayerComponent
import com.velvatra.sona.component.video.VideoSizeListener
import com.velvatra.sona.data.entity.GameInfoHolder
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.VideoStatus
import com.velvatra.sona.plugin.observer.VideoStatusObserver
import app.plugin.config.SoftwareDecodeConfig
import app.plugin.Plugin
import app.plugin.VideoPlayerPlugin

/**
 * 播放器功能代理实现类
 */
class VideoDelegate(val roomDriver: RoomDriver) : BaseDelegate(),
    VideoStatusObserver, VideoPlayerPlugin {

    /**
     * Only one observer is held; attachObserver replaces it, and with none attached, forwarded
     * events are dropped.
     */
    private var observer: VideoStatusObserver? = null

    override fun onComponentMessage(type: ComponentMessage?, message: Any?) {
        // Message types other than the two handled here fall through with no effect.
        AppMethodBeat.i(17176); when (type) {
            ComponentMessage.VIDEO_PLAY_STATUS_CHANGE -> {
                onVideoStatusChanged(message as VideoStatus)
            }
            ComponentMessage.CONNECT_REV_MESSAGE -> {
                (message as ConnectionMessage).let {
                    // Forwarding depends on both group and item: in the VIDEO group only
                    // HD_HOT_SWITCH and the two XXQ_VIDEO_LINK items pass, and in GAME or ADMIN
                    // only the four listed items pass. For example, a GAME message with item
                    // GAME_GAME_OVER reaches onConnectionChanged, while a VIDEO message with the
                    // same item does not.
                    val messageGroupEnum = it.group
                    if (messageGroupEnum == MessageGroupEnum.VIDEO) {
                        val messageType = it.item
                        if (messageType == MessageItemEnum.HD_HOT_SWITCH || messageType == MessageItemEnum.XXQ_VIDEO_LINK
                            || messageType == MessageItemEnum.XXQ_VIDEO_LINK_END
                        ) {
                            onConnectionChanged(it)
                        }
                    } else if (messageGroupEnum == MessageGroupEnum.GAME || messageGroupEnum == MessageGroupEnum.ADMIN) {
                        when (it.item) {
                            MessageItemEnum.GAME_RECEIVE_INVITE, MessageItemEnum.GAME_GAME_OVER, MessageItemEnum.STREAM_SILENT_SET_CANCEL,
                            MessageItemEnum.GAME_TEAM_COMPLETE -> {
                                onConnectionChanged(it)
                            }
                        }
                    }
                }
            }
        }; AppMethodBeat.o(17176)
    }

    override fun getPluginType() = PluginEnum.VIDEO_PLAYER

    override fun setOption(url: String, value: Int) {
        // Like the other control methods here, this is a no-op when the current component is
        // missing or is not a VideoPlayerComponent.
        AppMethodBeat.i(17161); (roomDriver.currentComponent as? VideoPlayerComponent)?.setOption(url, value); AppMethodBeat.o(17161)
    }

    override fun setLooping(looping: Boolean) {
        AppMethodBeat.i(17162); (roomDriver.currentComponent as? VideoPlayerComponent)?.setLooping(looping); AppMethodBeat.o(17162)
    }

    override fun getVideoStatus(): VideoStatus? {
        // Null when no video player component is current.
        AppMethodBeat.i(17163); val status = (roomDriver.currentComponent as? VideoPlayerComponent)?.status; AppMethodBeat.o(17163); return status
    }

    override fun play() {
        AppMethodBeat.i(17164); (roomDriver.currentComponent as? VideoPlayerComponent)?.start(); AppMethodBeat.o(17164)
    }

    override fun pause() {
        AppMethodBeat.i(17165); (roomDriver.currentComponent as? VideoPlayerComponent)?.stop(); AppMethodBeat.o(17165)
    }

    override fun setPlaybackRate(rate: Float) {
        AppMethodBeat.i(17166); (roomDriver.currentComponent as? VideoPlayerComponent)?.setPlaybackRate(rate); AppMethodBeat.o(17166)
    }

    @Deprecated(message = "Deprecated", replaceWith = ReplaceWith(expression = "init"))
    override fun stop() {
        // Makes the same initComponent(VIDEO) call as init().
        AppMethodBeat.i(17167); roomDriver.initComponent(ComponentType.VIDEO); AppMethodBeat.o(17167)
    }

    override fun init() {
        AppMethodBeat.i(17168); roomDriver.initComponent(ComponentType.VIDEO); AppMethodBeat.o(17168)
    }

    override fun releasePlayer() {
        // Goes through the driver, unlike reset(), which releases the current VideoPlayerComponent
        // itself.
        AppMethodBeat.i(17169); roomDriver.releaseComponent(ComponentType.VIDEO); AppMethodBeat.o(17169)
    }

    override fun <T> getComponent(clz: Class<out T>): T? {
        // The lookup by class is left to the component; the result is null when no player is
        // current.
        AppMethodBeat.i(17170); val component = (roomDriver.currentComponent as? VideoPlayerComponent)?.getComponent(clz); AppMethodBeat.o(17170); return component
    }

    override fun setDisplayMode(displayMode: Int) {
        AppMethodBeat.i(17171); (roomDriver.currentComponent as? VideoPlayerComponent)?.setDisplayMode(displayMode); AppMethodBeat.o(17171)
    }

    override fun setRenderer(sizeListener: VideoSizeListener?) {
        AppMethodBeat.i(17172); (roomDriver.currentComponent as? VideoPlayerComponent)?.setCallback(sizeListener); AppMethodBeat.o(17172)
    }

    override fun setPlayerListener(listener: RawDataListener?) {
        // The listener is handed to the component's addObserver and is not stored in this
        // delegate.
        AppMethodBeat.i(17173); (roomDriver.currentComponent as? VideoPlayerComponent)?.addObserver(listener); AppMethodBeat.o(17173)
    }

    override fun getStats(): MutableMap<String, Any?>? {
        AppMethodBeat.i(17174)
        // Stats come from the extra map of the driver's GameInfoHolder, not from the player, and
        // are null when no GameInfoHolder is held.
        val stats = roomDriver.acquire(GameInfoHolder::class.java)?.extra
        AppMethodBeat.o(17174); return stats
    }

    /**
     * 视频监听管理，用于通知其他组件视频播放器状态变更
     */
    override fun attachObserver(observer: VideoStatusObserver?) {
        this.observer = observer
    }

    override fun withConfig(config: SoftwareDecodeConfig?): Plugin<SoftwareDecodeConfig, VideoStatusObserver> {
        AppMethodBeat.i(17177)
        // A null config leaves the stored value unchanged. Otherwise the driver's
        // SoftwareDecodeConfig observable is updated with a mapper that ignores the old value and
        // returns the new one; returning this allows chaining.
        config?.let { value -> roomDriver.observe(SoftwareDecodeConfig::class.java).update(ValueMapper<SoftwareDecodeConfig, SoftwareDecodeConfig> { value }) }
        AppMethodBeat.o(17177);return this
    }

    override fun onVideoStatusChanged(videoStatus: VideoStatus) {
        AppMethodBeat.i(17179)
        observer?.onVideoStatusChanged(videoStatus); AppMethodBeat.o(17179)
    }

    override fun onConnectionChanged(msg: ConnectionMessage) {
        AppMethodBeat.i(17180)
        observer?.onConnectionChanged(msg); AppMethodBeat.o(17180)
    }

    /**
     * Acts on the current component directly, so it does nothing when that component is not a
     * VideoPlayerComponent.
     */
    override fun reset() {
        AppMethodBeat.i(17181)
        (roomDriver.currentComponent as? VideoPlayerComponent)?.release(); AppMethodBeat.o(17181)
    }

    /**
     * 视频互动链路
     */
    override fun loadLink(data: LinkContentData, callBack: Function2<String, String, Unit>) {
        // callBack goes to the component's connectLink, so this method never invokes it when no
        // video player is current.
        AppMethodBeat.i(17182)
        (roomDriver.currentComponent as? VideoPlayerComponent)?.connectLink(
            data,
            callBack
        ); AppMethodBeat.o(17182)
    }

    override fun setMuted(muted: Boolean) {
        AppMethodBeat.i(17183)
        (roomDriver.currentComponent as? VideoPlayerComponent)?.setMuted(muted); AppMethodBeat.o(17183)
    }
}
