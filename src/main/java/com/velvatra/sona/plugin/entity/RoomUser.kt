/*
 * Open base class naming a user in a room, with an optional reason code that defaults to null.
 */
package com.velvatra.sona.plugin.entity

open class RoomUser(var uid: String?, var roomId: String?, var reasonCode: Int? = null) {

    constructor(uid: String?, roomId: String?) : this(uid, roomId, null)
}
