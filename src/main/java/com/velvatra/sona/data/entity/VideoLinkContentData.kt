/*
 * Holds a video link's stream, RTC and CDN identifiers in a Serializable data class where only
 * rtcRoomId can be reassigned.
 */
package com.velvatra.sona.data.entity

import com.bx.calmelor.trace.core.AppMethodBeat
import java.io.Serializable

data class VideoLinkContentData(
    val streamUrl: String,
    val rtcAppId: String,
    val uid: String,
    val otherUid: String,
    val rtcSupplier: String,
    val rtcRoomToken: String,
    val streamId: String,
    val cdnSupplier: String,
    val bizId: String,
    val rtcUserId: String,
    var rtcRoomId: String,
    val rtcOtherUserId: String,
    val cdnAppId: String,
    val cdnBizId: String,
    val ext: VideoLinkContentDataExt) :
    Serializable {
    /**
     * Each construction calls AppMethodBeat.i then AppMethodBeat.o with the same id, with no work
     * between them.
     */
    init {
        AppMethodBeat.i(15093)

        AppMethodBeat.o(15093)
    }


}
