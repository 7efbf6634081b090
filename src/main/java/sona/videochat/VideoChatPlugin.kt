/*
 * Defines the video chat plugin, registered for PluginEnum.VIDEO_CHAT through its annotation and
 * typed by the Plugin interface with ConnectConfig as config and MicObserver as observer. Its
 * methods cover pushing and pulling streams, attaching, replacing or removing views, microphone,
 * mute, hands-free, beauty and camera switches, reconnecting and closing. Most actions report
 * their results through an optional PluginCallback or ResultCallback that defaults to null, so
 * callers may omit it. switchBeauty and switchCamera instead return a Boolean directly.
 * startPullStream and stopPullStream each have two overloads, one taking a userId and one without
 * it.
 */
package sona.videochat

import android.view.View
import app.plugin.Plugin
import app.plugin.PluginCallback
import app.plugin.config.ConnectConfig
import app.util3.SonaLog
import com.velvatra.sona.component.ResultCallback
import com.velvatra.sona.component.videochat.StreamInfo2
import com.velvatra.sona.data.StreamSupplierEnum
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.MicObserver

/**
 * 视频聊天插件
 */
@SonaPluginAnnotation(PluginEnum.VIDEO_CHAT)
interface VideoChatPlugin : Plugin<ConnectConfig, MicObserver> {

    /**
     * 显示视频
     */
    fun showView(videoView: View)

    /**
     * 隐藏视频，显示占位图
     */
    fun toggleView(videoView: View, placeholderView: View, resultCallback: ResultCallback? = null)

    /**
     * 获取流提供者
     */
    fun getStreamSupplier(): StreamSupplierEnum

    /**
     * 获取视频流信息
     */
    fun getVideoViews(): List<StreamInfo2>?

    /**
     * 开启推流
     */
    fun startPushStream(billback: PluginCallback? = null)

    /**
     * 停止推流
     */
    fun stopPushStream(billback: PluginCallback? = null)

    /**
     * 开始拉流
     */
    fun startPullStream(userId: String, billback: PluginCallback? = null)

    /**
     * 停止拉流
     */
    fun stopPullStream(userId: String, billback: PluginCallback? = null)

    /**
     * 静音
     */
    fun silent(userId: String, isSilent: Boolean, billback: PluginCallback? = null)

    /**
     * 打开/关闭麦克风
     */
    fun switchMic(isOn: Boolean, billback: PluginCallback? = null)

    /**
     * 不使用远程视频
     */
    fun removeView(streamId: String, viewId: String, textureView: View)

    /**
     * 使用远程视频
     */
    fun replaceView(viewId: String, textureView: View, resultCallback: ResultCallback? = null)

    /**
     * 开启美颜
     */
    fun switchBeauty(isOn: Boolean): Boolean

    /**
     * 免提
     */
    fun switchHandsFree(isOn: Boolean, billback: PluginCallback? = null)

    /**
     * 开始拉流
     */
    fun startPullStream(billback: PluginCallback? = null)

    /**
     * 停止拉流
     */
    fun stopPullStream(billback: PluginCallback? = null)

    /**
     * 切换摄像头
     */
    fun switchCamera(isOn: Boolean): Boolean

    /**
     * 重连
     */
    fun startReconnect(billback: PluginCallback? = null)

    /**
     * 绑定视频view
     */
    fun bindNamedView(streamId: String, viewId: String, textureView: View)

    /**
     * 关闭
     */
    fun close()

    /**
     * 日志
     */
    fun log(log: String) {
        // Wraps the message after the component name, so "abc" becomes the result of
        // ComponentType.VIDEO_CHAT.toString() followed by "->{abc}".
        SonaLog.log(ComponentType.VIDEO_CHAT.toString()+ "->{" +log+"}")
    }

    /**
     * Takes Any, so each implementation must check the type of the event itself.
     */
    fun handleEvent(event: Any)
}
