/*
 * No-op AudioManager2 used when channel is 1: every command does nothing, and it reports being in
 * a room, supported and unmuted. Its joinRoom never calls the callback.
 */
package audio.stub

import audio.AudioCallback
import audio.AudioManager2

class StubAudioManager : AudioManager2 {
    override fun joinRoom(roomId: String, callBack: AudioCallback) {}

    override fun setStreamMuted(requestId: String?, isMute: Boolean) {}

    override fun setMicMuted(isMute: Boolean) {}

    override fun isInRoom(): Boolean {
        return true
    }

    override fun leaveRoom() {}

    override fun setRemoteStreamMuted(streamId: String, isMute: Boolean) {}

    override fun isSupported(): Boolean {
        return true
    }

    override fun isMuted(): Boolean {
        return false
    }
}
