/*
 * Abstract player component that declares playback control, option setting and listener
 * registration on top of the shared component base. Most members are marked deprecated with an
 * empty message; connectLink, setLooping and release are the only ones left without that marker.
 */
package com.velvatra.sona.component.video

import com.velvatra.sona.component.BaseComponent
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.plugin.observer.VideoStatus

abstract class VideoPlayerComponent : BaseComponent() {

    @Deprecated("")
    abstract fun getStatus(): VideoStatus?

    @Deprecated("")
    abstract fun <T> getComponent(cls: Class<out T>?): T?

    @Deprecated("")
    abstract fun setVolume(volume: Float)

    @Deprecated("")
    abstract fun setDisplayMode(mode: Int)

    @Deprecated("")
    abstract fun addObserver(observer: RawDataListener?)

    @Deprecated("")
    abstract fun setCallback(callback: VideoSizeListener?)

    /**
     * The optional callback takes two strings and returns nothing.
     */
    abstract fun connectLink(data: LinkContentData?, callback: ((String, String) -> Unit)?)

    @Deprecated("")
    abstract fun setOption(key: String, value: Int)

    @Deprecated("")
    abstract fun setMuted(muted: Boolean)

    @Deprecated("")
    abstract fun start()

    abstract fun setLooping(looping: Boolean)

    @Deprecated("")
    abstract fun stop()

    abstract fun release()

}
