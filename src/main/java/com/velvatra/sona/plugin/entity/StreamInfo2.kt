/*
 * RoomUser that also carries a stream id and an optional user name; the four-argument constructor
 * delegates to the three-argument one, then sets the name.
 */
package com.velvatra.sona.plugin.entity

/**
 * @Description: 用户面议拉流信息
 */
class StreamInfo2 : RoomUser {

    var userName: String? = ""
    var streamId: String = ""

    constructor(uid: String?, roomId: String?, streamId: String) : super(uid, roomId) {
        this.streamId = streamId
    }

    constructor(uid: String?, userName: String?, roomId: String?, streamId: String) : this(uid, roomId, streamId) {
        this.userName = userName
    }

}
