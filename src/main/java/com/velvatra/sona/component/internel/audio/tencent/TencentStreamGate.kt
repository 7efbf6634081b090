/*
 * Implements AudioSessionManager by passing each query to a SoundPlayer delegate, with the boolean
 * argument choosing which of two answers is requested. Queries about the local stream first look
 * up its id through the StreamProvider, and only a StreamInfo2 result supplies that id. A null uid
 * is answered directly without calling the delegate. The session type is always MULTI.
 */
package com.velvatra.sona.component.internel.audio.tencent

import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.sona.component.audio.StreamInfo2
import com.velvatra.sona.component.internel.audio.AudioSession
import com.velvatra.sona.component.internel.audio.AudioSessionManager
import com.velvatra.sona.component.internel.audio.SoundPlayer
import com.velvatra.sona.component.internel.audio.SteamType
import com.velvatra.sona.component.internel.audio.StreamProvider

internal class TencentStreamGate(
        private val delegate: SoundPlayer,
        private val streamAcquire: StreamProvider
) : AudioSessionManager {

    override fun isPlaying(streamId: String): Boolean {
        AppMethodBeat.i(6026);
        // Same delegate call as isRecording, but with true, for any stream id.
        val isPlaying = delegate.speak(streamId, true);
        AppMethodBeat.o(6026);
        return isPlaying;
    }

    override fun isRecording(): Boolean {
        AppMethodBeat.i(6027);
        val streamInfo = streamAcquire.getStream( SteamType.LOCAL)
        // A missing stream, or one that is not StreamInfo2, gives an empty id, and the delegate is
        // still called.
        val streamInfo2 = if (streamInfo is StreamInfo2) streamInfo else null
        val streamId = streamInfo2?.streamId ?: ""
        val isRecording = delegate.speak(streamId,false)
        AppMethodBeat.o(6027);
        return isRecording;
    }

    override fun isSpeaking(): Boolean {
        AppMethodBeat.i(6029);
        // The empty id asks the delegate about no particular user; the flag selects speaking (true)
        // or paused (false).
        val isSpeaking = delegate.play("", loop = true)
        AppMethodBeat.o(6029);
        return isSpeaking;
    }

    override fun isPaused(): Boolean {
        AppMethodBeat.i(6030);
        val isPaused = delegate.play("", loop = false)
        AppMethodBeat.o(6030);
        return isPaused;
    }

    override fun isUserSpeaking(uid: String?): Boolean {
        AppMethodBeat.i(6031);
        // A null uid counts as not speaking.
        if (uid != null) {
            val userSpeaking = delegate.play(uid, loop = true)
            AppMethodBeat.o(6031);
            return userSpeaking;
        }
        AppMethodBeat.o(6031);
        return false;
    }

    override fun isUserMuted(uid: String?): Boolean {
        AppMethodBeat.i(6032);
        // Unlike isUserSpeaking, a null uid counts as muted.
        if (uid != null) {
            val isMuted = delegate.play(uid, loop = false)
            AppMethodBeat.o(6032);
            return isMuted;
        }
        AppMethodBeat.o(6032);
        return true;
    }

    override fun setPlaying(streamId: String?, paused: Boolean): Boolean {
        AppMethodBeat.i(6033);
        val streamInfo = streamAcquire.getStream(SteamType.LOCAL)
        val streamInfo2 = if (streamInfo is StreamInfo2) streamInfo else null
        val localStreamId = streamInfo2?.streamId
        // Only a non-empty stream other than the local one is forwarded to the delegate
        val result = if (streamId.isNullOrEmpty().not() && streamId != localStreamId) {
            delegate.stopAudio(streamId!!, paused)
        } else streamId == localStreamId
        AppMethodBeat.o(6033);
        return result
    }

    /**
     * Constant.
     */
    override fun getSession(): AudioSession = AudioSession.MULTI
}
