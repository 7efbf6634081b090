/*
 * Groups the stream, RTC and CDN identifiers for one link into serializable, non-null values.
 */
package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * Only rtcRoomId is var, so it can change after construction, which changes equals and hashCode
 * results.
 */
data class LinkContentData(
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
    val bizType: String,
    val ext: LinkContentDataExt
) : Serializable
