/*
 * Item delegate for placeholder topic rows. It supplies the placeholder layout and binds no data,
 * so every placeholder row looks the same.
 */
package app.topic.adapter

import com.tg.timeline.plaza.topic.model.TopicItem
import com.velvatra.adapter.BaseViewHolder
import app.lux.ResourceIds
import delegate.ItemDelegate

class PlaceholderTopicDelegate : ItemDelegate<TopicItem> {
    override fun getItemLayoutId(): Int {
        return ResourceIds.LayoutIds.placeholderItem
    }

    override fun convert(holder: BaseViewHolder, item: TopicItem?, position: Int) {
        // 占位条目没有需要绑定的数据
    }
}
