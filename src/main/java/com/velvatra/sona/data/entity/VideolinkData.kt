package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * <p>string，streamId：流ID; string，streamUrl：流地址;string，联麦过程中： 联麦用哪个推流供应商的key
string，errorMsg</p>
 *
 */
data class VideolinkData(
    var streamId: String? = null,
    var streamUrl: String? = null,
    var supplier: String? = null,
    var errorMsg: String? = null,
) : Serializable
