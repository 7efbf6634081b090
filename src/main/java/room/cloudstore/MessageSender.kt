/*
 * Sends a JSON string, then reports an integer code and a message.
 */
package room.cloudstore

/**
 * 消息发送接口
 */
interface MessageSender {
    fun send(json: String, callback: (Int, String) -> Unit)
}
