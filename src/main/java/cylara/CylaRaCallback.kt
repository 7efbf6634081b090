/*
 * Callback contract for room join, room leave, status code and error events.
 */
package cylara

interface CylaRaCallback {

    /**
     * 加入直播间
     */
    fun onRoomJoined(roomId: String?)

    /**
     * 状态码
     */
    fun onCodeChanged(code: Int)

    /**
     * 离开直播间
     */
    fun onRoomLeft(roomId: String)

    /**
     * 错误
     */
    fun onError(code: String?)
}
