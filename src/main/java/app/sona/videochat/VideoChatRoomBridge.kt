/*
 * Adapts the VideoChatPlugin interface onto a RoomDriver: most calls first check that the
 * VIDEO_CHAT component is ready and report error 50001 through the PluginCallback when it is not,
 * then forward to the driver's video chat component. Results from the component arrive through
 * anonymous ResultCallback objects. On success, most of these update the AudioFlags held by the
 * driver (record, loop, mic or speaker) before notifying the caller. The driver also serves as a
 * shared store: configs, callbacks and events go in with provide, and AudioFlags, GameInfoHolder
 * and UserData come back out with acquire. Pushing a stream first needs a stream id built from the
 * stored game and user data.
 */
package app.sona.videochat

import android.view.View
import sona.videochat.VideoChatPlugin
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.component.ResultCallback
import com.velvatra.sona.component.videochat.StreamInfo2
import com.velvatra.sona.data.StreamSupplierEnum
import com.velvatra.sona.data.entity.GameInfoHolder
import com.velvatra.sona.data.entity.UserData
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.observer.MicObserver
import com.velvatra.sona.report.SonaReportEvent
import com.velvatra.sona.report.SonaReporter
import app.plugin.config.ConnectConfig
import app.errorcode.AudioFlags
import app.plugin.Plugin
import app.plugin.PluginCallback
import sona.proxy.ForwardingPlayCallback

/**
 * The videochat plugin bridge to sona's other components.
 */
class VideoChatRoomBridge(val roomDriver: RoomDriver) : VideoChatPlugin {

    /**
     * Any object passed in is handed to the driver's store unchanged, with no type check here.
     */
    override fun handleEvent(obj: Any) {
        roomDriver.provide(obj)
    }

    override fun close() {
        roomDriver.release()
    }

    /**
     * 请求开启关闭摄像头
     * @param enabled 是否开启
     */
    override fun switchCamera(enabled: Boolean): Boolean {
        log("enableCamera:$enabled")
        // Forwards the flag to the component's enableMic; a null component yields null, which
        // becomes false.
        val ret = roomDriver.videoChatComponent()?.enableMic(enabled)
        return ret ?: false
    }

    /**
     * 请求开启关闭 speaker
     */
    override fun switchBeauty(enabled: Boolean): Boolean {
        // Same pattern: the component's enableSpeaker result, or false when there is no component.
        val ret = roomDriver.videoChatComponent()?.enableSpeaker(enabled)
        return ret ?: false
    }

    override fun bindNamedView(userId: String, userName: String, view: View) {
        roomDriver.videoChatComponent()?.bindView(userId, userName, view)
    }

    override fun removeView(userId: String, userName: String, view: View) {
        roomDriver.videoChatComponent()?.unbindView(userId, userName, view)
    }

    /**
     * 显示 view
     */
    override fun showView(view: View) {
        // Passes the view to the component's stop call.
        roomDriver.videoChatComponent()?.stop(view)
    }

    /**
     * 切换用户的 view
     */
    override fun toggleView(view: View, targetView: View, callback: ResultCallback?) {
        roomDriver.videoChatComponent()?.toggleView(view, targetView, callback)
    }

    /**
     * 替换用户的 view
     */
    override fun replaceView(userId: String, targetView: View, callback: ResultCallback?) {
        roomDriver.videoChatComponent()?.replaceView(userId, targetView, callback)
    }

    /**
     * 请求上直播
     * @param callback 回调
     */
    override fun startPushStream(callback: PluginCallback?) {
        // Without a ready component nothing is pushed and the caller gets 50001.
        if (!roomDriver.isComponentReady(ComponentType.VIDEO_CHAT)) {
            callback?.onError(50001, "房间状态不对")
            return
        }
        //检查当前状态
        val audioFlag = roomDriver.acquire(AudioFlags::class.java)
        // A record flag that is already set counts as already pushing, so the caller gets success
        // at once and no second push starts; a missing AudioFlags falls through to a new push.
        if (audioFlag?.isRecordEnable == true) {
            callback?.onSuccess()
            return
        }

        // Null or empty means the game, user or supplier data was missing or building the id
        // threw; the caller then gets 50011.
        val streamId = generateStreamId()
        if (streamId.isNullOrEmpty()) {
            callback?.onError(50011, "生成流失败")
            return
        }

        log("generateStream: $streamId")
        roomDriver.videoChatComponent()?.pushStream(streamId, object : ResultCallback {
            override fun onSuccess() {
                // AudioFlags is fetched again inside the callback, so the write goes to whatever
                // instance the driver holds when the result arrives; if there is none, only the
                // caller is notified.
                val audioFlags = roomDriver.acquire(AudioFlags::class.java)
                audioFlags?.isRecordEnable = true
                callback?.onSuccess()
            }

            override fun onFailure(errorCode: Int, reason: String) {
                val audioFlags = roomDriver.acquire(AudioFlags::class.java)
                audioFlags?.isRecordEnable = false
                // The component's reason is replaced with a fixed message, while its error code is
                // kept.
                callback?.onError(errorCode, "推流失败")
            }
        })
    }

    /**
     * 结束直播
     */
    override fun stopPushStream(callback: PluginCallback?) {
        if (!roomDriver.isComponentReady(ComponentType.VIDEO_CHAT)) {
            callback?.onError(50001, "房间状态不对")
            return
        }
        roomDriver.videoChatComponent()?.stopPushStream(object : ResultCallback {
            override fun onSuccess() {
                // Only success clears the record flag; a failed stop leaves it unchanged.
                val audioFlags = roomDriver.acquire(AudioFlags::class.java)
                audioFlags?.isRecordEnable = false
                callback?.onSuccess()
            }

            override fun onFailure(errorCode: Int, reason: String) {
                callback?.onError(errorCode, "停止说话失败")
            }
        })
    }

    /**
     * 拉取音视频流
     */
    override fun startPullStream(streamId: String, callback: PluginCallback?) {
        // An empty id is rejected with 50025 before the readiness check, so this error wins even
        // when the room is not ready.
        if (streamId.isEmpty()) {
            callback?.onError(50025, "调用参数错误")
            return
        }

        if (roomDriver.isComponentReady(ComponentType.VIDEO_CHAT)) {
            roomDriver.videoChatComponent()?.pullStream(streamId, object : ResultCallback {
                override fun onSuccess() {
                    callback?.onSuccess()
                }

                override fun onFailure(errorCode: Int, reason: String) {
                    callback?.onError(errorCode, reason)
                }

            })
        } else {
            callback?.onError(50001, "房间状态不对")
        }
    }

    /**
     * 开始预览
     */
    override fun startPullStream(callback: PluginCallback?) {
        if (!roomDriver.isComponentReady(ComponentType.VIDEO_CHAT)) {
            callback?.onError(50001, "房间状态不对")
            return
        }

        // The no-argument pull drives the loop flag: it is set to true on success and false on
        // failure.
        roomDriver.videoChatComponent()?.pullStream(object : ResultCallback {
            override fun onSuccess() {
                val audioFlags = roomDriver.acquire(AudioFlags::class.java)
                audioFlags?.isLoopEnable = true
                callback?.onSuccess()
            }

            override fun onFailure(errorCode: Int, reason: String) {
                val audioFlags = roomDriver.acquire(AudioFlags::class.java)
                audioFlags?.isLoopEnable = false
                callback?.onError(errorCode, reason)
            }
        })
    }

    /**
     * 停止拉流
     */
    override fun stopPullStream(streamId: String, callback: PluginCallback?) {
        if (streamId.isEmpty()) {
            callback?.onError(50025, "调用参数错误")
            return
        }

        if (roomDriver.isComponentReady(ComponentType.VIDEO_CHAT)) {
            // This calls the component's pullStream with the id, mirroring
            // startPullStream(streamId, callback), including its 50025 and 50001 checks.
            roomDriver.videoChatComponent()?.pullStream(streamId, object : ResultCallback {
                override fun onSuccess() {
                    callback?.onSuccess()
                }

                override fun onFailure(errorCode: Int, reason: String) {
                    callback?.onError(errorCode, reason)
                }
            })
        } else {
            callback?.onError(50001, "房间状态不对")
        }
    }

    /**
     * 停止预览
     */
    override fun stopPullStream(callback: PluginCallback?) {
        if (!roomDriver.isComponentReady(ComponentType.VIDEO_CHAT)) {
            callback?.onError(50001, "房间状态不对")
            return
        }

        // Only success clears the loop flag; a failure leaves it as it was.
        roomDriver.videoChatComponent()?.stopPullStream(object : ResultCallback {
            override fun onSuccess() {
                val audioFlags = roomDriver.acquire(AudioFlags::class.java)
                audioFlags?.isLoopEnable = false
                callback?.onSuccess()
            }

            override fun onFailure(errorCode: Int, reason: String) {
                callback?.onError(errorCode, reason)
            }
        })
    }

    /**
     * 禁止收听某人
     * @param userId 被禁止用户uid
     * @param state 静音状态
     * @param callback 回调
     */
    override fun silent(userId: String, state: Boolean, callback: PluginCallback?) {
        // An empty user id is reported with the same 50001 code as a component that is not ready.
        if (userId.isEmpty() || !roomDriver.isComponentReady(ComponentType.VIDEO_CHAT)) {
            callback?.onError(50001, "房间状态不对")
            return
        }

        roomDriver.videoChatComponent()?.silent(userId, state, object : ResultCallback {
            override fun onSuccess() {
                callback?.onSuccess()
            }

            override fun onFailure(errorCode: Int, reason: String) {
                callback?.onError(errorCode, reason)
            }
        })
    }

    /**
     * 切换静音
     * @param enable 是否开启静音
     */
    override fun switchMic(enable: Boolean, callback: PluginCallback?) {
        if (!roomDriver.isComponentReady(ComponentType.VIDEO_CHAT)) {
            callback?.onError(50001, "房间状态不对")
            return
        }

        roomDriver.videoChatComponent()?.switchMic(enable, object : ResultCallback {
            override fun onSuccess() {
                val audioFlags = roomDriver.acquire(AudioFlags::class.java)
                // The requested state is written to the mic flag only after the component reports
                // success.
                audioFlags?.isMicEnable = enable
                callback?.onSuccess()
            }

            override fun onFailure(errorCode: Int, reason: String) {
                callback?.onError(errorCode, reason)
            }
        })
    }

    /**
     * 开启关闭免提
     * @param enable 是否开启
     * @param callback 回调
     */
    override fun switchHandsFree(enable: Boolean, callback: PluginCallback?) {
        if (!roomDriver.isComponentReady(ComponentType.VIDEO_CHAT)) {
            callback?.onError(50001, "房间状态不对")
            return
        }

        roomDriver.videoChatComponent()?.switchHandsFree(enable, object : ResultCallback {
            override fun onSuccess() {
                val audioFlags = roomDriver.acquire(AudioFlags::class.java)
                // The requested state is written to the speaker flag only after the component
                // reports success.
                audioFlags?.isSpeakerEnable = enable
                callback?.onSuccess()
            }

            override fun onFailure(errorCode: Int, reason: String) {
                callback?.onError(errorCode, reason)
            }
        })
    }

    /**
     * 获取用户视图
     * @return 用户视图列表
     */
    override fun getVideoViews(): List<StreamInfo2>? {
        var views: List<StreamInfo2>? = null
        // The result is null both when the component is not ready and when it is absent, so
        // callers cannot tell these cases apart.
        if (roomDriver.isComponentReady(ComponentType.VIDEO_CHAT)) {
            views = roomDriver.videoChatComponent()?.getStreams()
        }
        return views
    }

    override fun getStreamSupplier(): StreamSupplierEnum {
        var supplier: StreamSupplierEnum? = null
        val gameInfo = roomDriver.acquire(GameInfoHolder::class.java)
        // A missing link anywhere in the game info, stream config or supplier chain leaves the
        // name null.
        val supplierName = gameInfo?.streamConfig?.supplier
        if (!supplierName.isNullOrEmpty()) {
            // valueOf needs an exact constant name; an unknown name throws
            // IllegalArgumentException, which is not caught here.
            supplier = StreamSupplierEnum.valueOf(supplierName)
        }
        // A missing or empty name falls back to the fixed default constant, so the method never
        // returns null.
        if (supplier == null) {
            supplier = StreamSupplierEnum.ZEGO
        }
        return supplier
    }

    override fun startReconnect(callback: PluginCallback?) {
        // The caller's callback is wrapped and handed to the driver before the component is
        // stopped and started again, so the driver already holds it when the restart begins; this
        // method never calls the callback itself.
        val pc = ForwardingPlayCallback(callback)
        roomDriver.provide(pc)
        roomDriver.stop(ComponentType.VIDEO_CHAT)
        roomDriver.start(ComponentType.VIDEO_CHAT)
    }

    override fun withConfig(config: ConnectConfig?): Plugin<*, *> {
        // A null config is ignored; returning this lets the call be chained.
        if (config != null) {
            roomDriver.provide(config)
        }
        return this
    }

    override fun addObserver(observer: MicObserver?) {
    }

    /**
     * Builds a stream id of exactly 64 characters, padded with timestamps or truncated.
     */
    private fun generateStreamId(): String? {
        // Each early null return covers missing data: no GameInfoHolder, a null or empty supplier,
        // no UserData, or a null or empty uid.
        val gameInfoHolder = roomDriver.acquire(GameInfoHolder::class.java)
                ?: return null
        val supplier = gameInfoHolder.streamConfig?.supplier ?: return null
        if (supplier.isEmpty()) {
            return null
        }

        val userData = roomDriver.acquire(UserData::class.java)
                ?: return null
        val uid = userData.uid
        if (uid.isNullOrEmpty()) {
            return null
        }

        try {
            val supplierSign = EnvironmentService.getInstance().getEnvType()
            val gameId = gameInfoHolder.gameId
            val roomId = gameInfoHolder.roomId
            // Joins uid, environment type, game id, the first supplier character, a literal "3"
            // and the room id; a null game id adds the text "null". Indexing supplier[0] cannot
            // fail because an empty supplier returned earlier.
            val prefix = uid + supplierSign + gameId?.toString() + supplier[0] + "3" + roomId
            // Example: a 40-character prefix gives lack 24.
            val lack = 64 - prefix.length

            var suffix = ""
            if (lack > 0) {
                // Trace for lack 24: a 13-digit millisecond time is too short, so a second reading
                // is appended to make 26 characters; 26 is at least 24, so the loop ends and the
                // first 24 characters become the suffix, giving exactly 64.
                var time = System.currentTimeMillis().toString()
                while (time.length - lack < 0) {
                    time += System.currentTimeMillis().toString()
                }
                suffix = time.substring(0, lack)
            } else if (lack < 0) {
                return prefix.substring(0, 64)
            }

            return prefix + suffix

        } catch (t: Throwable) {
            // Any throwable raised while building the id is reported to SonaReporter with its
            // message (or empty if there is none), and the method then falls through to return
            // null.
            val builder = SonaReportEvent.Builder()
                    .withCode(-32002)
                    .withContent(t.message ?: "")
                    .withType(7)
            SonaReporter.report(builder.build())
        }

        return null
    }
}
