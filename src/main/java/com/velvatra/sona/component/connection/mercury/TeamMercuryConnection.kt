/*
 * Adds its group to GroupManager's groups while assembled and forwards each group message, tagged
 * with its group id, as a MESSAGE; the dispatcher then keeps only those whose id equals the
 * Mercury session id.
 */
package com.velvatra.sona.component.connection.mercury

import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.connection.netease.SessionTypeEnum
import com.velvatra.sona.driver.RoomDriver
import mercury.group.GroupManager

/** The room's Mercury group: its group messages are taken while assembled. */
class TeamMercuryConnection(driver: RoomDriver) : MercuryConnection(driver) {
    private val group = GroupManager()

    override val sessionType = SessionTypeEnum.TEAM

    override fun assembling() {
        super.assembling()
        group.listener = { groupId, body -> receiveMessages(MCMessage(groupId, MCMessageType.MESSAGE, body)) }
        GroupManager.addGroup(group)
        // Success is reported at once, with nothing awaited from the server.
        dispatchMessage(ComponentMessage.CONNECT_INIT_SUCCESS, null)
    }

    override fun unAssembling() {
        super.unAssembling()
        GroupManager.removeGroup(group)
        group.listener = null
    }
}
