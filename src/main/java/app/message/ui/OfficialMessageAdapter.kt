package app.message.ui

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.e_2
import com.velvatra.tg.message.MessageResources
import com.velvatra.tg.message.net.bean.MessageData

class OfficialMessageAdapter : BaseQuickAdapter<MessageData, e_2>(MessageResources.layout.item_official_message) {
    /**
     * Every optional view is hidden first because recycled holders keep visibility from earlier
     * items.
     */
    override fun a(holder: e_2, item: MessageData?) {
        val title: TextView = holder.d(MessageResources.id.title) as TextView
        val content: TextView = holder.d(MessageResources.id.content) as TextView
        title.visibility = View.GONE
        content.visibility = View.GONE
        val linkTitle: TextView = holder.d(MessageResources.id.link_title) as TextView
        val lineView: View = holder.d(MessageResources.id.line_view)
        lineView.visibility = View.GONE
        linkTitle.visibility = View.GONE

        val image = holder.d(MessageResources.id.image) as YppImageView
        image.visibility = View.GONE

        // With no pattern, only the hidden state is shown and the time stays from the previous
        // bind.
        if (item?.pattern == null) {
            return
        }
        holder.a(MessageResources.id.time, item.createTime)

        if (!TextUtils.isEmpty(item.pattern.title)) {
            holder.c(MessageResources.id.title, true)
            // Title, content, link and image are each shown only when their text is non-empty.
            holder.a(MessageResources.id.title, item?.pattern?.title)
        }

        if (!TextUtils.isEmpty(item.pattern.content)) {
            holder.c(MessageResources.id.content, true)
            holder.a(MessageResources.id.content, item?.pattern?.content)
        }

        if (!TextUtils.isEmpty(item.pattern.linkTitle)) {
            linkTitle.visibility = View.VISIBLE
            lineView.visibility = View.VISIBLE
            linkTitle.text = item?.pattern?.linkTitle
        }

        if (!TextUtils.isEmpty(item.pattern.headImage)) {
            image.loadUrl(item?.pattern?.headImage)
            image.visibility = View.VISIBLE
        }

        // The click listener is set even when the link is hidden. It reads linkUrl when clicked,
        // not when bound.
        holder.a(MessageResources.id.link_title, object : View.OnClickListener {
            override fun onClick(view: View) {
                ARouter.getInstance().build(item?.pattern?.linkUrl).navigation()
            }
        })
    }
}
