package app.util3

import java.util.UUID

object AppHelper {
    /** A new id for each room message sent, so receivers can drop a message that reaches them twice. */
    @JvmStatic
    fun createMessageId(): String = UUID.randomUUID().toString().replace("-", "")
}
