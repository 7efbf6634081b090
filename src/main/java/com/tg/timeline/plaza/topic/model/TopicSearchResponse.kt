/*
 * Carries one page of topic search results, with an anchor string and an end flag.
 */
package com.tg.timeline.plaza.topic.model

import java.io.Serializable

data class TopicSearchResponse(
    var list: List<TopicItem> = emptyList(),
    var anchor: String = "",
    var emptyMsg: String? = null,
    var count: Int? = null,
    var end: Boolean = false,
) : Serializable
