/*
 * Adds an integer duration to RoomUser, and the reason code starts as null.
 */
package com.velvatra.sona.plugin.entity

class TimedRoomUser(uid: String?, roomId: String?, var duration: Int) : RoomUser(uid, roomId)
