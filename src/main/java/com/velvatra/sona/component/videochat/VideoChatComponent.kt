/*
 * Abstract contract for an audio and video chat component built on BaseComponent. It covers
 * binding views to streams, pushing the local stream, pulling remote streams, muting, microphone
 * and speaker control, audio playback and listing streams. Most operations take an optional
 * ResultCallback that defaults to null; overrides inherit these defaults and may not redeclare
 * them.
 */
package com.velvatra.sona.component.videochat

import android.view.View
import com.velvatra.sona.component.BaseComponent
import com.velvatra.sona.component.ResultCallback
import com.velvatra.sona.component.audio.IAudioPlayer

/**
 * 音视频聊天组件
 */
abstract class VideoChatComponent : BaseComponent() {

    /**
     * 事件监听
     */
    abstract val listener: VideoChatListener?

    /**
     * 绑定视图
     */
    abstract fun bindView(streamId: String, userId: String, view: View)

    /**
     * Counterpart of bindView, with the same stream, user and view arguments; it takes no
     * callback.
     */
    abstract fun unbindView(streamId: String, userId: String, view: View)

    /**
     * Unlike bindView, this identifies the target by streamId alone, without a userId.
     */
    abstract fun replaceView(streamId: String, view: View, listener: ResultCallback? = null)

    /**
     * 推流
     * @param streamId 不能为空
     */
    abstract fun pushStream(streamId: String, listener: ResultCallback? = null)

    /**
     * 停止推流
     */
    abstract fun stopPushStream(listener: ResultCallback? = null)

    /**
     * 拉流
     * @param streamId 不能为空
     */
    abstract fun pullStream(streamId: String, listener: ResultCallback? = null)

    /**
     * Overload taking no stream id, unlike the one above, which requires a non-empty streamId.
     */
    abstract fun pullStream(listener: ResultCallback? = null)

    /**
     * 停止拉流
     */
    abstract fun stopPullStream(streamId: String, listener: ResultCallback? = null)

    /**
     * Overload without a stream id, matching the no-argument pullStream.
     */
    abstract fun stopPullStream(listener: ResultCallback? = null)

    /**
     * 停止预览
     */
    abstract fun stop(view: View, listener: ResultCallback? = null)

    /**
     * 切换预览
     */
    abstract fun toggleView(view: View, other: View, listener: ResultCallback? = null)

    /**
     * 暂停视频播放或捕获
     */
    abstract fun silent(streamId: String, mute: Boolean, listener: ResultCallback? = null)

    /**
     * 麦克风开关
     */
    abstract fun switchMic(enable: Boolean, listener: ResultCallback? = null)

    /**
     * Returns a Boolean result directly, whereas switchMic reports through a callback.
     */
    abstract fun enableMic(enable: Boolean): Boolean

    /**
     * 免提开关
     */
    abstract fun switchHandsFree(enable: Boolean, listener: ResultCallback? = null)

    /**
     * 是否打开扬声器
     */
    abstract fun enableSpeaker(enable: Boolean): Boolean

    /**
     * 音频播放接口
     */
    abstract val audioPlayer: IAudioPlayer?

    /**
     * 获取流信息
     */
    abstract fun getStreams(): List<StreamInfo2>


}
