/*
 * Forwards voice-room calls to an AudioManager2 backend chosen by channel and registers itself as
 * an audio session and background listener when built. Construction runs initialize(2), selecting
 * ZegoLantaRen and setting the companion instance at once. joinRoom wraps the backend's callback
 * join in a Flowable; a zero result also re-sets the instance and starts room signal observation.
 * destroy, also run on going to background, leaves the room, stops observation, unregisters from
 * both managers and clears listener, instance and roomId.
 */
package audio

import com.velvatra.android.audioservice.AudioSession2
import com.velvatra.android.audioservice.AudioSessionManager
import audio.stub.StubAudioManager
import cylara.signal.RoomSignalObserver
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import app.lifecycle.AppLifecycleManager
import lantaren.ZegoLantaRen

class CylaRaManager private constructor() : AudioSession2, AppLifecycleManager.BackgroundListener {

    companion object {
        /**
         * Set by initialize and successful joins, cleared by destroy.
         */
        private var instance: CylaRaManager? = null

        fun getInstance(): CylaRaManager? {
            return instance
        }

        fun setInstance(instance: CylaRaManager?) {
            Companion.instance = instance
        }

        fun create(): CylaRaManager {
            return CylaRaManager()
        }
    }

    /**
     * Assigned in initialize, which init runs, so it is set before any method can be called.
     */
    private lateinit var audioManager: AudioManager2

    private val imServiceManager: RoomSignalObserver by lazy { RoomSignalObserver() }

    interface RoomCallback {
        fun onResult(code: Int, reason: String)
    }

    interface StatusListener {
        fun onStatus(status: Int)
    }
    var roomId: String = ""
    var listener: StatusListener? = null

    init {
        // 非 1 时使用 ZegoLantaRen
        initialize(2)
        AudioSessionManager.getInstance().addSession(this)
        AppLifecycleManager.getInstance().addBackgroundListener(this)
    }

    fun initialize(channel: Int) {
        instance = this
        audioManager = if (channel == 1) {
            StubAudioManager()
        } else {
            ZegoLantaRen()
        }
    }

    fun joinRoom(roomId: String, callBack: RoomCallback): Flowable<Boolean> {
        // Flowable.create runs this block on each subscription, so every subscriber triggers a
        // separate backend join; BUFFER keeps emitted values until requested.
        return Flowable.create({ emitter ->
            audioManager.joinRoom(roomId, object : AudioCallback {
                override fun onResult(code: Int, reason: String) {
                    if (code == 0) {
                        emitter.onNext(true)
                        CylaRaManager.setInstance(this@CylaRaManager)
                        imServiceManager.startObserving()
                    } else {
                        // Any non-zero result code ends the stream with an error.
                        emitter.onError(Throwable())
                    }
                }

                override fun onError(code: Int, reason: String) {
                    // Backend errors go to the caller's RoomCallback, not to the stream.
                    callBack.onResult(code, reason)
                }
            })
        }, BackpressureStrategy.BUFFER)
    }

    fun setStreamMuted(userId: String?, unmuted: Boolean) {
        audioManager.setStreamMuted(userId, unmuted)
    }

    fun setMicMuted(unmuted: Boolean) {
        audioManager.setMicMuted(unmuted)
    }

    fun leaveRoom() {
        audioManager.leaveRoom()
    }

    fun setRemoteStreamMuted(streamId: String, unmuted: Boolean) {
        audioManager.setRemoteStreamMuted(streamId, unmuted)
    }

    /**
     * 通知房主的状态
     * status == 1000
     */
    fun notifyStatus() {
        listener?.onStatus(1000)
    }

    override fun onBackground() {
        destroy()
    }

    /**
     * Reports muted to the session manager regardless of backend state; isMuted2 asks the backend.
     */
    override fun isMuted(): Boolean {
        return true
    }

    fun isMuted2(): Boolean {
        return audioManager.isMuted()
    }

    override fun isLocal(): Boolean {
        destroy()
        return true
    }

    fun destroy() {
        leaveRoom()
        audioManager.isInRoom()
        imServiceManager.stopObserving()
        AudioSessionManager.getInstance().removeSession(this)
        AppLifecycleManager.getInstance().removeBackgroundListener(this)
        listener = null
        instance = null
        roomId = ""

    }

    override fun getAudioUrl(): String {
        return "cylara"
    }

    override fun getAudioId(): String {
        return "音频房间"
    }

    override fun isActive(): Boolean {
        // True whenever any companion instance is set, not only this object.
        return getInstance() != null
    }

    override fun onForeground() {
    }

    override fun onIdle() {
    }

}
