/*
 * Renders plain text messages. The base item lays out the row, and this class fills the text view
 * with emoji-aware text and picks the received or sent text color and bubble background.
 * Subclasses can override getContent to show other text with the same styling.
 */
package app.chat.game;

import android.widget.TextView;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.tg.message.MessageResources;
import com.velvatra.tg.message.msg.IMMessageBase;
import com.velvatra.tg.message.msg.IMMessageText;
import com.velvatra.adapter.BaseViewHolder;
import app.chat.ui.RichTextHelper;
import app.message.chat.P2PMessageAdapter;
import app.util4.ResUtils;

public class TextMessageItem extends BaseMessageItem {

    private int padding = 0;

    protected TextMessageItem(P2PMessageAdapter messageAdapter) {
        super(messageAdapter);
    }

    public static TextMessageItem create(P2PMessageAdapter messageAdapter) {
        AppMethodBeat.i(23225);
        TextMessageItem textMessageItem = new TextMessageItem(messageAdapter);
        AppMethodBeat.o(23225);
        return textMessageItem;
    }

    @Override
    public int getMessageType(IMMessageBase base) {
        return MessageResources.layout.item_message_text;
    }

    @Override
    protected void bindContent(BaseViewHolder baseViewHolder, IMMessageBase base, int position) {
        AppMethodBeat.i(23229);
        TextView tvContent = findView(baseViewHolder, MessageResources.id.tv_content);
        tvContent.setTag(base);
        String content = getContent(base);

        // Uses the context field, which bindMessage sets before it calls bindContent.
        RichTextHelper.setTextWithEmoji(context, tvContent, content, 0);
        // Color and background are set on every bind, because a recycled view keeps the previous
        // message's styling.
        if (isFromOther(base)) {
            tvContent.setTextColor(ResUtils.getColor(MessageResources.color.message_text_received));
            tvContent.setBackgroundResource(MessageResources.drawable.bg_message_received);
        } else {
            tvContent.setTextColor(ResUtils.getColor(MessageResources.color.message_text_sent));
            tvContent.setBackgroundResource(MessageResources.drawable.bg_message_sent);
        }
        AppMethodBeat.o(23229);
    }

    protected String getContent(IMMessageBase base) {
        AppMethodBeat.i(23231);
        // Throws ClassCastException for any message that is not an IMMessageText.
        String content = ((IMMessageText) base).getContent();
        AppMethodBeat.o(23231);
        return content;
    }
}
