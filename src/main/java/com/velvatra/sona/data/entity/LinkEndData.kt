package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * 连麦结束信令
 */
data class LinkEndData(
    var uid: String,
    var bizId: String,
    var productCode: String,
    var ext: LinkEndExtData,
    val bizType: String
) : Serializable
