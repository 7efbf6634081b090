/*
 * Renders system hint messages as centered, stretched rows whose only content is the hint text.
 * The base item handles the avatars, name group and width, while this class supplies the layout
 * and copies the attachment's message into its text view.
 */
package app.chat.game;

import android.widget.TextView;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.tg.message.MessageResources;
import com.velvatra.tg.message.msg.IMMessageBase;
import com.velvatra.tg.message.msg.IMMessageSystemHint;
import com.velvatra.adapter.BaseViewHolder;
import app.message.chat.P2PMessageAdapter;
import listener.OnMessageListener;

public class SystemHintItem extends BaseMessageItem {

    private OnMessageListener callback;

    public static SystemHintItem create(P2PMessageAdapter messageAdapter, OnMessageListener listener) {
        AppMethodBeat.i(23218);
        SystemHintItem systemHintItem = new SystemHintItem(messageAdapter, listener);
        AppMethodBeat.o(23218);
        return systemHintItem;
    }

    public SystemHintItem(P2PMessageAdapter messageAdapter, OnMessageListener callback) {
        super(messageAdapter);
        // These two flags send every message through the base class's centered branch. That means
        // no avatar, no name group, and a width from getMaxWidth with both edges pinned to the
        // parent.
        centerAligned = true;
        stretchToMax = true;
        this.callback = callback;
    }

    @Override
    public int getMessageType(IMMessageBase base) {
        return MessageResources.layout.item_message_system_hint;
    }

    @Override
    protected void bindContent(BaseViewHolder baseViewHolder, IMMessageBase base, int position) {
        AppMethodBeat.i(23220);
        // Expects an IMMessageSystemHint carrying an attachment, otherwise the cast or the
        // attachment call fails.
        IMMessageSystemHint systemHint = (IMMessageSystemHint) base;
        TextView content = baseViewHolder.getView(MessageResources.id.tv_system_hint);
        content.setText(systemHint.getSystemHintAttachment().getMsg());
        AppMethodBeat.o(23220);
    }
}
