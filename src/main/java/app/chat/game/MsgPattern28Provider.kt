/*
 * Fills a card made of an avatar, a title, a description and a content text from a
 * UIPattern28Model attachment. convert casts the list item to IMMessageBase and hands it to
 * bindPattern28. bindPattern28 looks up the four views by id. It returns without changes when the
 * attachment is null, of another type, or has no patternData. Otherwise it writes all three texts,
 * with any null replaced by an empty string, and touches the avatar only when an image URL is
 * present.
 */
package app.chat.game

import com.bx.jrich.JRichTextView
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.lux.widget.LuxAvatarView
import com.velvatra.tg.message.MessageResources
import com.velvatra.tg.message.entity.UIPattern28Model
import com.velvatra.tg.message.msg.IMMessageBase
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.recycleview.entity.MultiItemEntity
import app.chat.provider.ItemProvider
import app.message.chat.P2PMessageAdapter

class MsgPattern28Provider(adapter: P2PMessageAdapter) :
    ItemProvider {

    init {
        AppMethodBeat.i(25844)
        AppMethodBeat.o(25844)
    }

    override fun getItemViewType() = MessageResources.ItemTypes.PATTERN_28

    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?, position: Int) {
        AppMethodBeat.i(25843)
        // A non-null item that is not an IMMessageBase makes this cast throw ClassCastException. A
        // null item passes through and binds nothing.
        bindPattern28(helper, item as IMMessageBase?, position)
        AppMethodBeat.o(25843)
    }

    fun bindPattern28(helper: BaseViewHolder?, item: IMMessageBase?, position: Int) {
        AppMethodBeat.i(25842)
        item?.msgAttachment?.let { pattern ->
            val pattern28Avatar = helper?.getView(MessageResources.Ids.PATTERN28_AVATAR) as LuxAvatarView?
            val pattern28Title = helper?.getView(MessageResources.Ids.PATTERN28_TITLE) as JRichTextView?
            val pattern28Desc = helper?.getView(MessageResources.Ids.PATTERN28_DESC) as JRichTextView?
            val pattern28Content = helper?.getView(MessageResources.Ids.PATTERN28_CONTENT) as JRichTextView?
            if (pattern is UIPattern28Model) {
                pattern.patternData?.run {
                    // Nulls become empty strings, so all three text views are written on every
                    // successful bind, and a missing field shows as empty.
                    val content = content ?: ""
                    val desc = desc ?: ""
                    val title = title ?: ""
                    val image = image ?: ""
                    // style 1 selects avatar style 1, anything else style 2
                    val avatarType = if (style == 1) 1 else 2
                    // With an empty image, neither setStyle nor loadUrl is called on the avatar.
                    if (image.isNotEmpty()) {
                        pattern28Avatar?.run {
                            setStyle(avatarType)
                            loadUrl(image)
                        }
                    }
                    pattern28Title?.setRichText(title)
                    pattern28Content?.setRichText(content)
                    pattern28Desc?.setRichText(desc)
                }
            }
        }
        AppMethodBeat.o(25842)
    }

}
