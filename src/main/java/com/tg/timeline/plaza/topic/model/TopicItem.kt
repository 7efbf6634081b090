/*
 * Holds one topic row for a multi-type list. getItemType returns the type field, which defaults to
 * the companion's TOPIC code (102) when no type is passed to the constructor.
 */
package com.tg.timeline.plaza.topic.model

import com.velvatra.adapter.entity.MultiItemEntity
import java.io.Serializable

/**
 *  搜索话题列表
 */
data class TopicItem(
    var topicId: String? = "",
    var topicLabel: String? = "",
    var coverUrl: String? = "",
    var topicName: String? = "",
    var desc: String? = "",
    var timelineCount: Int? = 0,
    var interactCount: Int? = 0,
    var highlight: List<String> = emptyList(),
    var type: Int = getTopic(),
) : MultiItemEntity, Serializable {
    companion object {
        private var CLEAR_TOPIC = 101
        private var TOPIC = 102
        private var CREAT_TOPIC = 102
        fun getClearTopic(): Int {
            return CLEAR_TOPIC
        }

        fun getTopic(): Int {
            return TOPIC
        }

        fun getCreatTopic(): Int {
            return CREAT_TOPIC
        }
    }

    /**
     * Returns type as stored, so a row's item type follows its constructor value or any later
     * assignment.
     */
    override fun getItemType(): Int {
        return type
    }
}
