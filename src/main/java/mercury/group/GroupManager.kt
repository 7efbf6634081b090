/*
 * Sends group messages over the shared tunnel socket and holds a per-instance listener, while the
 * companion keeps one process-wide list of registered managers.
 */
package mercury.group

import com.velvatra.mercury.library.core.TunnelManager
import java.util.LinkedList

/**
 * Sends group messages; the companion keeps the registered group managers.
 */
class GroupManager {

    var listener: ((String, ByteArray) -> Unit)? = null

    fun sendMessage(groupId: String, message: ByteArray) {
        // Nothing is sent when TunnelManager.socket is null.
        TunnelManager.socket?.send(GroupMessageFactory.buildGroupMessage(groupId, message))
    }

    companion object {
        val groups = LinkedList<GroupManager>()

        fun addGroup(groupInterface: GroupManager) {
            this.groups.add(groupInterface)
        }

        fun removeGroup(groupInterface: GroupManager) {
            // If a manager was added twice, only its first occurrence is removed.
            this.groups.remove(groupInterface)
        }
    }
}
