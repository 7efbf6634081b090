/*
 * Topic search parameters: an optional keyword and anchor, with twenty results per page unless
 * set.
 */
package com.tg.timeline.plaza.publish.model

import java.io.Serializable

data class SearchTopicReq(
        val keyword: String? = null,
        val anchor: String? = null,
        val pageSize: Int = 20
) : Serializable
