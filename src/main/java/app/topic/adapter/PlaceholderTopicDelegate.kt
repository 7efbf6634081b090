package app.topic.adapter

import com.tg.timeline.plaza.topic.model.TopicItem
import com.velvatra.adapter.BaseViewHolder
import res.ResourceIds
import delegate.ItemDelegate

class PlaceholderTopicDelegate : ItemDelegate<TopicItem> {
    override fun layoutId(): Int {
        return ResourceIds.LayoutIds.placeholderItem
    }

    override fun bind(holder: BaseViewHolder, item: TopicItem?, position: Int) {
        // 占位条目没有需要绑定的数据
    }
}
