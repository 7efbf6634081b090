/*
 * Binds each official message to its list row. Every optional part (title, content, link title
 * with its divider line, and header image) is hidden first. Each part is then shown again only
 * when the message's pattern carries non-empty text for it. The creation time is set only for
 * messages that have a pattern. A tap on the link title routes through ARouter to the pattern's
 * link.
 */
package app.message.ui

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.tg.message.MessageResources
import com.velvatra.tg.message.net.bean.MessageData

class OfficialMessageAdapter : BaseQuickAdapter<MessageData, BaseViewHolder>(MessageResources.layout.item_official_message) {
    override fun convert(holder: BaseViewHolder, item: MessageData?) {
        val title: TextView = holder.getView<View>(MessageResources.id.title) as TextView
        val content: TextView = holder.getView<View>(MessageResources.id.content) as TextView
        // Rows are recycled, so each optional view is hidden before binding; otherwise parts from
        // a previously bound message would stay visible.
        title.visibility = View.GONE
        content.visibility = View.GONE
        val linkTitle: TextView = holder.getView<View>(MessageResources.id.link_title) as TextView
        val lineView: View = holder.getView<View>(MessageResources.id.line_view)
        lineView.visibility = View.GONE
        linkTitle.visibility = View.GONE

        val image = holder.getView<View>(MessageResources.id.image) as YppImageView
        image.visibility = View.GONE

        // Returns before the time is set, leaving every optional part hidden.
        if (item?.pattern == null) {
            return
        }
        holder.setText(MessageResources.id.time, item.createTime)

        if (!TextUtils.isEmpty(item.pattern.title)) {
            holder.setGone(MessageResources.id.title, true)
            holder.setText(MessageResources.id.title, item?.pattern?.title)
        }

        if (!TextUtils.isEmpty(item.pattern.content)) {
            holder.setGone(MessageResources.id.content, true)
            holder.setText(MessageResources.id.content, item?.pattern?.content)
        }

        // The divider line is shown together with the link title, and only then.
        if (!TextUtils.isEmpty(item.pattern.linkTitle)) {
            linkTitle.visibility = View.VISIBLE
            lineView.visibility = View.VISIBLE
            linkTitle.text = item?.pattern?.linkTitle
        }

        if (!TextUtils.isEmpty(item.pattern.headImage)) {
            image.loadUrl(item?.pattern?.headImage)
            image.visibility = View.VISIBLE
        }

        // The listener is attached on every bind, even when the link title stays hidden.
        holder.setOnClickListener(MessageResources.id.link_title, object : View.OnClickListener {
            override fun onClick(view: View) {
                ARouter.getInstance().build(item?.pattern?.linkUrl).navigation()
            }
        })
    }
}
