/*
 * Serializable record of a link stream's supplier, type, push and pull modes, stream ID and
 * string-keyed room ID map.
 */
package com.velvatra.sona.component.video

import java.io.Serializable
import java.util.HashMap

data class VoiceLinkStream(
        var supplier: String?, // 供应商
        var type: String?,
        var pushMode: String?,
        var pullMode: String?,
        var streamId: String?, // 流ID
        var streamRoomId: HashMap<String, String>,
) : Serializable
