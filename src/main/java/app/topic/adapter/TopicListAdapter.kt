package app.topic.adapter

import app.topic.search.TopicSearchViewModel
import com.tg.timeline.plaza.topic.model.TopicItem
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.MultiItemAdapter

class TopicListAdapter(data: List<TopicItem>, listener: TopicSearchViewModel?) : MultiItemAdapter<TopicItem, BaseViewHolder>(data) {
    init {
        addItemDelegate(TopicItem.placeholderType(), PlaceholderTopicDelegate())
        addItemDelegate(TopicItem.topicType(), TopicItemDelegate(listener))
    }
}
