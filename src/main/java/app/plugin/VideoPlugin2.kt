package app.plugin

import android.view.View
import com.velvatra.sona.component.video.VideoFrameProcessor
import com.velvatra.sona.component.video.VideoParamListener
import com.velvatra.sona.component.video.VideoSessionHandle
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.VideolinkData
import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.entity.VideoDefinitionEnum
import com.velvatra.sona.plugin.observer.PlayerObserver
import app.plugin.config.StreamConfig

/**
 * 描述：视频相关
 */
@SonaPluginAnnotation(PluginEnum.VIDEO)
interface VideoPlugin2 : Plugin<StreamConfig, PlayerObserver> {
    /**
     * This overload takes VideolinkData; loadLinkContent below takes LinkContentData, so the two
     * entry points are distinct.
     */
    fun loadLink(data: VideolinkData?)
    /**
     * Option values are Int only, as with setParam below.
     */
    fun setOption(key: String, value: Int)

    /**
     * @brief 设置动效 id
     *
     * @param [id] 动效 id
     * @param [msgId] 默认为 0
     * @param [certificate] 默认为 3
     */
    fun setAnimojiBlockId(id: Int, msgId: Int = 0, certificate: Int = 3, callback: ((Int) -> Unit)?)

    /**
     * @brief 设置裁剪区域
     * @param [rectView] Video View
     * @param [newX]  x 起点
     * @param [newY]  y 起点
     * @param [newWidth] 裁剪宽度
     * @param [newHeight] 裁剪高度
     */
    fun setCropRect(rectView: View?, newX: Float, newY: Float, newWidth: Float, newHeight: Float)

    /**
     * @brief 设置输入与输出
     * @param [inputSize] 输入
     * @param [outputSize] 输出
     */
    fun setSize(inputSize: VideoFrameProcessor?, outputSize: VideoFrameProcessor?)

    /**
     * @brief 设置流配置
     *
     * @param [streamConfig] 待配置的流
     */
    fun setStreamConfig(streamConfig: StreamConfig?)

    /**
     * @brief 更新视频相关的参数
     *
     * @param [streamConfig] 待配置的流
     */
    fun updateStreamConfig(streamConfig: StreamConfig?)
    /**
     * Push URL is non-null while the room, user and stream ids below are nullable.
     */
    fun getPushUrl(): String

    /**
     * @brief 拉流地址
     *
     * @return 拉流地址 Url
     */
    fun getPullUrl(): String
    /**
     * Callbacks are nullable on add and remove, so a null argument must be tolerated.
     */
    fun addCallback(callback: PluginCallback?)
    fun removeCallback(callback: PluginCallback?)
    fun setParam(key: String, value: Int)

    /**
     * @brief 启动流
     */
    fun startPreview()

    /**
     * @brief 停止流
     */
    fun stopPreview()

    /**
     * @brief 暂停流
     */
    fun pausePreview()

    /**
     * @brief 继续流
     */
    fun resumePreview()

    /**
     * @brief 开启采集
     */
    fun startCapture()

    /**
     * @brief 停止采集
     */
    fun stopCapture()

    /**
     * @brief 启动美颜
     */
    fun enableBeauty()

    /**
     * @brief 关闭美颜
     */
    fun disableBeauty()

    /**
     * @brief 设置本地镜像模式。
     *
     */
     fun setMirror(enable: Boolean)

    /**
     * @brief 视频镜像模式
     *
     * @return true 视频镜像模式已开启，false 视频镜像模式已关闭
     */
    val isMirror: Boolean?

    /**
     * @brief 切换摄像头
     */
    fun switchCamera()

    /**
     * @brief 设置视频回调
     *
     * @param [videoCallback] 回调
     */
    fun setVideoCallback(videoCallback: PluginCallback?)

    /**
     * @brief 设置视频监听
     *
     * @param [listener] 视频监听
     */
    fun setVideoListener(listener: VideoSessionHandle?)

    /**
     * @brief 添加流状态监听
     *
     * @param [callback] 流状态监听
     */
    fun addStateCallback(callback: PluginCallback?)

    /**
     * @brief 删除流状态监听。
     *
     * @param [callback] 流状态监听
     */
    fun removeStateCallback(callback: PluginCallback?)

    /**
     * @brief 获取摄像头视图参数
     */
    val videoView: VideoParamListener?

    /**
     * @brief 获取视频视图
     *
     * @return 视频视图
     */
   fun  getView(): View?

    /**
     * @brief 获取房间id
     *
     * @return [roomId]
     */
    fun getRoomId(): String?

    /**
     * @brief 获取UserId
     * @return 用户 id
     */
    fun getUserId(): String?

    /**
     * @brief 获取流 id
     * @return 流 id
     */
    fun getStreamId(): String?

    /**
     * @brief 销毁视频模块
     */
    fun release()

    /**
     * @brief 根据视频Url加载视频流
     *
     * @param [videoUrl] 视频 Url
     * @param [suffix] 视频后缀
     */
    fun setSource(videoUrl: String?, suffix: String?)
    /**
     * Third way to load a source besides loadLink and setSource.
     */
    fun loadLinkContent(content: LinkContentData?)
    /**
     * Every argument is nullable, including isH265, so an implementation must choose a default
     * when one is null.
     */
    fun switchDefinition(videoUrl: String?, videoQuality: VideoDefinitionEnum?, isH265: Boolean?, callback: PluginCallback?)
    /**
     * Unlike VideoPlayerPlugin.getComponent, this returns a nullable T, so callers must handle a
     * missing component.
     */
    fun <T> getComponent(clazz: Class<out T>?): T?
}
