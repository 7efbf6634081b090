/*
 * Holds the settings for a video stream plugin request: context, stream type, camera, frame rate,
 * bit rate, size level and SDK user id. By default the parameters give a video stream on the front
 * camera with the companion's constants. The init block copies each parameter into a mutable
 * property.
 */
package app.plugin.config

import android.content.Context
import android.hardware.Camera
import com.velvatra.sona.data.StreamTypeEnum

/**
 * 描述：视频流相关
 */
class StreamConfig(
    context: Context,
    streamType: StreamTypeEnum = StreamTypeEnum.VIDEO,
    cameraId: Int = Camera.CameraInfo.CAMERA_FACING_FRONT,
    fps: Int = DEFAULT_FPS,
    rate: Int = DEFAULT_RATE,
    sizeLevel: Int = DEFAULT_SIZE_LEVEL,
    sdkUserId: String = ""
) : PluginRequest() {
    // fps
    var fps: Int
    var rate: Int
    var sizeLevel: Int
    var cameraId: Int
    var sdkUserId: String
    var context: Context
    var streamType: StreamTypeEnum

    companion object {
        const val DEFAULT_FPS = 18
        /**
         * This works out to 1024 * 1600 = 1,638,400.
         */
        const val DEFAULT_RATE = 1024 * 1600
        const val DEFAULT_SIZE_LEVEL = 2
    }


    /**
     *
     * @param context
     * @param streamType
     * @param cameraId
     * @param fps
     * @param rate 视频码率
     * @param sizeLevel
     * @param sdkUserId 推流的 userId
     */
    init {
        this.context = context
        this.streamType = streamType
        this.cameraId = cameraId
        this.fps = fps
        this.rate = rate
        this.sizeLevel = sizeLevel
        this.sdkUserId = sdkUserId
    }
}
