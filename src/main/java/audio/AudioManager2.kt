package audio

/**
 * Backend for a voice room, chosen in CylaRaManager.initialize by channel.
 */
interface AudioManager2 {
    /**
     * 加入房间
     */
    fun joinRoom(roomId: String, callBack: AudioCallback)

    /**
     * 是否静音推流
     */
    fun setStreamMuted(requestId: String?, isMute: Boolean)

    /**
     * Mutes or unmutes the local microphone.
     */
    fun setMicMuted(isMute: Boolean)

    /**
     * 是否已加入房间
     */
    fun isInRoom(): Boolean

    /**
     * 离开房间
     */
    fun leaveRoom()

    fun setRemoteStreamMuted(streamId: String, isMute: Boolean)
    /**
     * Reports whether this backend can be used.
     */
    fun isSupported(): Boolean
    fun isMuted(): Boolean

}
