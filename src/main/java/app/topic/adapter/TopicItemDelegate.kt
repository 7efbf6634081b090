/*
 * Binds one topic search result row. It loads the cover image, shows two formatted counts, and
 * displays the topic name with its terms highlighted when the item carries any.
 */
package app.topic.adapter

import android.widget.TextView
import app.topic.search.TopicSearchViewModel
import app.util4.SpanUtils2 as SpanUtils
import com.tg.timeline.plaza.topic.model.TopicItem
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import app.lux.ResourceIds
import delegate.ItemDelegate
import java.math.BigDecimal
import java.math.RoundingMode

class TopicItemDelegate(var listener: TopicSearchViewModel?) : ItemDelegate<TopicItem> {

    override fun getItemLayoutId(): Int {
        return ResourceIds.LayoutIds.topicItem
    }

    override fun convert(holder: BaseViewHolder, item: TopicItem?, position: Int) {
        // A null item leaves the recycled views exactly as they were.
        if (item == null) return

        val ivPortrait = holder.getView<YppImageView>(ResourceIds.ViewIds.portrait)

        val topicTitle = holder.getView<TextView>(ResourceIds.ViewIds.topicTitle)
        val dynamic = holder.getView<TextView>(ResourceIds.ViewIds.dynamic)
        val tvTip = holder.getView<TextView>(ResourceIds.ViewIds.tip)


        ivPortrait.loadUrl(item.coverUrl)
        // A null timeline or interaction count is treated as 0 before it goes through formatCount.
        dynamic.text = formatCount(item.timelineCount ?: 0) + "" + formatCount(item.interactCount
                ?: 0) + ""

        if (!item.highlight.isNullOrEmpty()) {
            // Copies the highlight terms without duplicates and keeps them in first-seen order.
            val highlight = arrayListOf<String>()
            item.highlight?.forEach {
                if (!highlight.contains(it)) highlight.add(it)
            }
            // Only this branch trims spaces and control characters from the name. The plain branch
            // shows the name as stored.
            val string = SpanUtils.highlightAll(item.topicName?.trim { it <= ' ' }, highlight, -0xffff01)
            topicTitle.text = string
        } else {
            topicTitle.text = item.topicName
        }
    }

    // 大于等于一万时以万为单位，保留一位小数
    private fun formatCount(i: Int): String {
        // From 10000 up, the count is shown in ten-thousands with one decimal. For example, 12500
        // gives 1.25, which rounds half-even to "1.2". 9999 stays "9999".
        if (i >= 10000) {
            return BigDecimal(i / 10000.0).setScale(1, RoundingMode.HALF_EVEN).toString() + ""
        } else {
            return "" + i
        }
    }
}
