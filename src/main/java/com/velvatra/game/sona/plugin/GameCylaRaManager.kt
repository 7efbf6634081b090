/*
 * Routes the H5 game's voice-room actions to the single CylaRaPlugin2 instance, so the H5 and
 * Cocos game screens share one room. enterRoom adapts the plugin's RoomCallback to
 * EnterRoomCallback. Every other callback-taking action except reward wraps its ActionCallback in
 * Forward, which maps onSuccess and onError onto onSuccess and onFailure. reward hands its lambda
 * through unchanged. The manager is a lazily built singleton reached through getInstance.
 */
package com.velvatra.game.sona.plugin

import com.velvatra.android.h5container.core.H5Context
import com.velvatra.sona.plugin.entity.RewardResponse
import cylara.CylaRaCallback

/**
 * The H5 game's voice room: the game_cylara_* actions of H5GameAudioPlugin, handed on to the game
 * voice room CylaRaPlugin2 (the one the Cocos game's RalvoZaService2 drives), so both game screens
 * share one room.
 */
class GameCylaRaManager private constructor() {

    /**
     * Fetches CylaRaPlugin2.getInstance() on every access instead of storing it, so each call
     * reaches whatever instance that returns at that moment.
     */
    private val plugin: CylaRaPlugin2
        get() = CylaRaPlugin2.getInstance()

    fun enterRoom(context: H5Context?, roomId: String, product: String, callback: EnterRoomCallback,
                  enablePullAllStream: Boolean, enableStream: Boolean, enableAudioSonic: Boolean) {
        // The plugin's onError(code, message) reaches the caller as onFailure(code, message); the
        // three enable flags are passed through in the same order.
        plugin.joinRoom(roomId, product, object : CylaRaPlugin2.RoomCallback {
            override fun onSuccess(roomId: String?) {
                callback.onSuccess(roomId)
            }

            override fun onError(code: Int, message: String?) {
                callback.onFailure(code, message)
            }
        }, enablePullAllStream, enableStream, enableAudioSonic)
    }

    fun leaveRoom(callback: ActionCallback) {
        // Forward adapts the plugin's AudioCallback to the caller's ActionCallback; the other
        // wrapped actions below work the same way.
        plugin.releaseRoom(Forward(callback))
    }

    fun exitGame(callback: ActionCallback) {
        plugin.leaveRoom(Forward(callback))
    }

    fun setRoomCallback(callback: CylaRaCallback?) {
        // Replaces the plugin's listener; passing null clears it.
        plugin.listener = callback
    }

    fun pushStream(callback: ActionCallback) {
        plugin.startAudioCapture(Forward(callback))
    }

    fun stopPushStream(callback: ActionCallback) {
        plugin.resumeAudioCapture(Forward(callback))
    }

    fun pullAllStream(callback: ActionCallback) {
        plugin.stopAudioCapture(Forward(callback))
    }

    fun stopPullAllStream(callback: ActionCallback) {
        plugin.pauseCapture(Forward(callback))
    }

    // The room's names for these three follow the game audio component's calls: setPlaybackMuted
    // switches the microphone, pauseCaptureWithMute the speaker, setMicMuted mutes every stream.
    fun enableMic(enable: Boolean, callback: ActionCallback) {
        plugin.setPlaybackMuted(enable, Forward(callback))
    }

    fun enableSpeaker(enable: Boolean, callback: ActionCallback) {
        plugin.pauseCaptureWithMute(enable, Forward(callback))
    }

    fun muteAll(mute: Boolean, callback: ActionCallback) {
        plugin.setMicMuted(mute, Forward(callback))
    }

    fun muteStream(streamId: String, mute: Boolean, callback: ActionCallback) {
        plugin.setStreamMuted(streamId, mute, Forward(callback))
    }

    /**
     * Returns whatever list the plugin reports; it may be null.
     */
    fun getStreamIdList(): List<String>? = plugin.getStreamIds()

    fun setVolume(volume: Int) {
        plugin.setCaptureVolumeLevel(volume)
    }

    fun enableCaptureSound(enable: Boolean) {
        plugin.setSoundLevelEnabled(enable)
    }

    fun sendMessage(message: String, callback: ActionCallback) {
        plugin.sendChatMessage(message, Forward(callback))
    }

    fun reward(giftId: String, giftType: Int, amount: Int, toUid: List<String>, rewardAll: Boolean,
               doubleHitBehaviorKey: String, callback: (Int, RewardResponse?) -> Unit) {
        // The callback receives the plugin's code and RewardResponse directly, with no Forward
        // wrapper.
        plugin.sendGift(giftId, giftType, amount, toUid, rewardAll, doubleHitBehaviorKey, callback)
    }

    /**
     * Turns an AudioCallback result into ActionCallback terms: success stays success, and onError
     * becomes onFailure with the same code and message.
     */
    private class Forward(private val callback: ActionCallback) : CylaRaPlugin2.AudioCallback {
        override fun onSuccess() {
            callback.onSuccess()
        }

        override fun onError(code: Int, message: String?) {
            callback.onFailure(code, message)
        }
    }

    interface EnterRoomCallback {
        fun onSuccess(roomId: String?)
        fun onFailure(code: Int, reason: String?)
    }

    interface ActionCallback {
        fun onSuccess()
        fun onFailure(code: Int, reason: String?)
    }

    companion object {
        /**
         * Built on the first getInstance call; Kotlin's default lazy mode makes that creation
         * synchronized.
         */
        private val manager by lazy { GameCylaRaManager() }

        @JvmStatic
        fun getInstance(): GameCylaRaManager = manager
    }
}
