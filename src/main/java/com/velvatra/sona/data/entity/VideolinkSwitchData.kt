package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * <p> string，streamId：流ID;  string，联麦供应商 ; string，切换推流地址</p>
 *
 */
data class VideolinkSwitchData(
    var streamId: String? = null,
    var supplier: String? = null,
    var pushStreamUrl: String? = null,
) : Serializable
