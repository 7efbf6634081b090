/*
 * Multi-type adapter for topic search results. It registers one delegate per TopicItem type and
 * passes the view model only to the regular topic delegate.
 */
package app.topic.adapter

import app.topic.search.TopicSearchViewModel
import com.tg.timeline.plaza.topic.model.TopicItem
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.BaseMultiItemAdapter

class TopicListAdapter(data: List<TopicItem>, listener: TopicSearchViewModel?) : BaseMultiItemAdapter<TopicItem, BaseViewHolder>(data) {
    init {
        addItemType(TopicItem.getClearTopic(), PlaceholderTopicDelegate())
        addItemType(TopicItem.getTopic(), TopicItemDelegate(listener))
    }
}
