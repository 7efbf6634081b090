/*
 * Connects a concrete audio engine, supplied through the abstract join, readiness, pause and
 * resume hooks, to the component framework. Message dispatch and the acquire, provide, remove and
 * observe calls go to target, and setTarget can replace target. assembling checks readiness,
 * registers a phone call listener, works out the stream room id from GameInfoHolder and joins the
 * channel. It reports success or failure as messages, but only while the component is still
 * assembled. The mixer and the noise processor are built on first access, and unAssembling
 * releases them and unregisters the call listener.
 */
package com.velvatra.game.sona.plugin

import android.app.Application
import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.velvatra.environment.EnvironmentService
import com.velvatra.pattern.Observable2
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.ResultCallback
import com.velvatra.sona.component.audio.AudioMixListener
import com.velvatra.sona.component.audio.AudioProcessor
import com.velvatra.sona.component.audio.GameAudioComponent
import com.velvatra.sona.component.internel.audio.AudioMixerEffect
import com.velvatra.sona.component.internel.audio.NoiseSuppressionAudioProcessor
import com.velvatra.sona.data.entity.GameInfoHolder
import com.velvatra.sona.data.entity.RoomInfo

/**
 * @Description:
 * GameAudioComponent 包装，组件操作转发给 target
 */
abstract class GameAudioComponentWrapper(private var target: GameAudioComponent) : GameAudioComponent() {

    protected abstract fun joinAudioChannel(roomId: String, streamConfig: RoomInfo.StreamConfig, callback: ResultCallback)

    protected abstract fun checkAudioReady(): Boolean

    protected abstract fun resumeAudio()

    protected abstract fun pauseAudio()

    /**
     * Set to true at the start of assembling and false in unAssembling; the join callbacks check
     * it, so a result that arrives after unAssembling dispatches nothing.
     */
    private var assembled = false

    /**
     * Set only when ringing paused the audio, so an idle state with no ringing before it never
     * calls resumeAudio.
     */
    private var pausedForCall = false

    private var callStateListener: CallStateListener? = null
    open fun setTarget(newTarget: GameAudioComponent) {
        this.target = newTarget
    }

    override fun dispatchMessage(roomMessage: ComponentMessage, message: Any?) {
        target.dispatchMessage(roomMessage, message)
    }

    override fun <T> acquire(clazz: Class<T>): T? {
        return target.acquire(clazz)
    }

    override fun provide(o: Any) {
        target.provide(o)
    }

    override fun remove(clazz: Class<*>) {
        target.remove(clazz)
    }

    override fun <T> observe(clazz: Class<T>): Observable2<T>? {
        return target.observe(clazz)
    }

    override fun assembling(){
        // Set before the readiness check, so a start that fails still counts as assembled until
        // unAssembling.
        assembled = true
        // Returning here happens before the listener is registered, so there is nothing to undo.
        if (!checkAudioReady()){
            dispatchMessage(ComponentMessage.GAME_AUDIO_INIT_FAIL, "音频初始化失败")
            return
        }
        registerCallListener()
        val sonaRoomData = acquire(GameInfoHolder::class.java)
        val streamId = resolveStreamId()
        // Joining needs three things: the holder, a non-empty stream id and stream info. If any of
        // them is missing, the else branch reports failure.
        if (sonaRoomData != null && !TextUtils.isEmpty(streamId) && sonaRoomData.streamInfo != null)
            joinAudioChannel(streamId!!, sonaRoomData.streamInfo!!, object : ResultCallback {
                override fun onSuccess() {
                    if (assembled) dispatchMessage(ComponentMessage.GAME_AUDIO_INIT_SUCCESS, "")
                }

                override fun onFailure(code: Int, reason: String) {
                    if (assembled) {
                        dispatchMessage(ComponentMessage.GAME_AUDIO_INIT_FAIL, "音频初始化失败")
                        // Failure sends two messages, the init-fail notice and then ERROR_MSG with
                        // code 60007.
                        dispatchMessage(ComponentMessage.ERROR_MSG, 60007)
                    }
                }
            })
        else{
            // Undoes the registration made above, because no channel was joined.
            unregisterCallListener()
            dispatchMessage(ComponentMessage.GAME_AUDIO_INIT_FAIL, "音频初始化失败")
        }
    }

    override fun unAssembling() {
        // The mixer and the suppressor are released only if their getters were ever read;
        // otherwise the null-safe calls do nothing.
        player?.releaseMixer()
        unregisterCallListener()
        assembled = false
        audioDevice?.release()
    }

    private var player: AudioMixerEffect? = null

    @Volatile
    private var playerInitialized = false

    /**
     * The first read builds the mixer and calls initMixer; later reads return that same instance.
     */
    override val mixer: AudioMixListener
        get() {
        if (!playerInitialized){
            player = AudioMixerEffect()
            player!!.initMixer()
            playerInitialized = true
        }
        return player as AudioMixListener
    }

    /**
     * Looks up streamRoomId by the info's supplier key. For example, a map that holds "room1"
     * under the current supplier gives "room1". A null map or a missing key gives null, which
     * makes assembling fail. Subclasses may override this.
     */
    protected open fun resolveStreamId(): String? {
        val gameInfoHolder = acquire(GameInfoHolder::class.java)
        var streamId: String? = null
        if (gameInfoHolder != null && gameInfoHolder.streamInfo != null) {
            val streamInfo = gameInfoHolder.streamInfo
            if (streamInfo.streamRoomId != null) streamId = streamInfo.streamRoomId!![streamInfo.supplier]
        }
        return streamId
    }

    // --------------------------------------------
    // 音频是否开启
    // --------------------------------------------
    private var audioEnabled = false

    protected fun setAudioEnabled(audioEnabled: Boolean) {
        this.audioEnabled = audioEnabled
    }

    protected fun getAudioEnabled(): Boolean {
        return audioEnabled
    }

    private fun registerCallListener() {
        callStateListener = CallStateListener()
        // The telephony service comes from the context held by EnvironmentService.
        val telephonyManager = EnvironmentService.getInstance().context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        telephonyManager?.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE)
    }

    private fun unregisterCallListener() {
        if (callStateListener != null) {
            val telephonyManager = EnvironmentService.getInstance().context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // LISTEN_NONE stops the callbacks, and clearing the field makes a second unregister
            // call do nothing.
            telephonyManager?.listen(callStateListener, PhoneStateListener.LISTEN_NONE)
            callStateListener = null
        }
    }

    private var audioDevice: NoiseSuppressionAudioProcessor? = null

    @Volatile
    private var deviceInitialized = false

    override val processor: AudioProcessor
        get() {
        if (!deviceInitialized){
            // The shared context must be an Application for this cast, and createSuppressor runs
            // before the processor is first returned.
            audioDevice = NoiseSuppressionAudioProcessor(EnvironmentService.getInstance().context as Application)
            audioDevice!!.createSuppressor()
            deviceInitialized = true
        }
        return audioDevice as AudioProcessor
    }

    protected inner class CallStateListener: PhoneStateListener() {

        /**
         * Only ringing and idle are handled, so an answered call (off-hook) keeps the audio paused
         * until the line goes idle again.
         */
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            super.onCallStateChanged(state, incomingNumber)
            when (state) {
                TelephonyManager.CALL_STATE_RINGING -> {
                    // 来电响铃
                    pausedForCall = true
                    // Each ringing callback calls pauseAudio again, even if the audio is already
                    // paused.
                    pauseAudio()
                }
                TelephonyManager.CALL_STATE_IDLE -> {
                    // 挂断状态
                    if (pausedForCall) {
                        pausedForCall = false
                        resumeAudio()
                    }
                }
            }
        }
    }

}
