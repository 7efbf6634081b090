/*
 * Displays a peer-to-peer chat as a multi-type list. Each message type is mapped to its own item
 * provider, and every provider is given this adapter. The adapter also decides which messages show
 * a timestamp. refreshTimeDisplay walks messages in list order against an anchor message, the last
 * one that showed a time. shouldShowTimeHint records each decision in timeDisplayedUuids, and
 * providers read it back through isTimeDisplayed. lastMessage keeps the anchor between calls, so
 * appended batches continue from where the previous batch ended.
 */
package app.message.chat;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.tg.message.business.P2PMessageActivity;
import com.velvatra.tg.message.entity.IMMsgType;
import com.velvatra.tg.message.msg.IMMessageBase;
import com.elralix.ui.recycleview.BaseMultiItemAdapter;
import com.velvatra.adapter.BaseViewHolder;

import listener.OnMessageListener;
import app.chat.game.GameInviteItem;
import app.chat.game.MsgPattern13Provider;
import app.chat.game.MsgPattern28Provider;
import app.chat.game.P2PUserInfoProvider;
import app.chat.game.SystemHintItem;
import app.chat.game.TextMessageItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class P2PMessageAdapter extends BaseMultiItemAdapter<IMMessageBase, BaseViewHolder> {
    private P2PChatViewModel callback;
    /**
     * Holds -1 until setLocatedMessageId is called.
     */
    private long locatedMessageId = -1;
    private IMMessageBase lastMessage;//时间戳显示用
    /**
     * Stores the UUIDs of messages that show a timestamp, and is updated each time a message is
     * evaluated.
     */
    private Set<String> timeDisplayedUuids = new HashSet<>();

    public P2PMessageAdapter(List<IMMessageBase> data, OnMessageListener onMessageListener, P2PChatViewModel callback, P2PMessageActivity activity) {
        super(data);
        AppMethodBeat.i(22529);
        this.callback = callback;
        // Providers are keyed by IMMsgType type values, and each is built with this adapter.
        addItemProvider(IMMsgType.TEXT.getType(), TextMessageItem.create(P2PMessageAdapter.this));
        addItemProvider(IMMsgType.SYSTEM_HINT.getType(), SystemHintItem.create(P2PMessageAdapter.this, onMessageListener));
        addItemProvider(IMMsgType.PATTERN_13.getType(), new MsgPattern13Provider(P2PMessageAdapter.this, onMessageListener));
        addItemProvider(IMMsgType.PATTERN_GAME_INVITE.getType(), new GameInviteItem(P2PMessageAdapter.this));
        addItemProvider(IMMsgType.COMMON_TAG.getType(), new P2PUserInfoProvider(P2PMessageAdapter.this, activity));
        addItemProvider(IMMsgType.PATTERN_28.getType(), new MsgPattern28Provider(P2PMessageAdapter.this));
        AppMethodBeat.o(22529);
    }

    public P2PChatViewModel getCallback() {
        return callback;
    }

    public long getLocatedMessageId() {
        return locatedMessageId;
    }

    public void setLocatedMessageId(long locatedMessageId) {
        this.locatedMessageId = locatedMessageId;
    }

    public boolean isTimeDisplayed(IMMessageBase item) {
        AppMethodBeat.i(22530);
        boolean contains = timeDisplayedUuids.contains(item.getMsgUuid());
        AppMethodBeat.o(22530);
        return contains;
    }

    public void removeMessage(IMMessageBase messageBase) {
        AppMethodBeat.i(22531);
        int index = 0;
        // Only the first match found by isSameMessage is removed; index tracks its position in
        // getData().
        for (IMMessageBase base : getData()) {
            if (base.isSameMessage(messageBase)) {
                remove(index);
                break;
            }
            index++;
        }
        AppMethodBeat.o(22531);
    }

    public void refreshTimeDisplay(List<IMMessageBase> data, boolean isClear, boolean isSave) {
        AppMethodBeat.i(22532);
        // With isClear the walk starts with no anchor, so the first item always shows its time.
        IMMessageBase last = isClear ? null : lastMessage;
        for (IMMessageBase item : data) {
            // The anchor only moves to messages that show a time, so each message is compared with
            // the last shown one and not with its immediate predecessor.
            if (shouldShowTimeHint(item, last)) {
                last = item;
            }
        }
        // When isSave is false the anchor is discarded, and the decisions only update
        // timeDisplayedUuids.
        if (isSave) lastMessage = last;
        AppMethodBeat.o(22532);
    }

    private boolean shouldShowTimeHint(IMMessageBase item, IMMessageBase pre) {
        AppMethodBeat.i(22533);
        boolean show;
        if (pre == null) {
            setTimeDisplayed(item, true);
            show = true;
        } else if (Math.abs(pre.getIMMessage().getTime() - item.getIMMessage().getTime()) < 5 * 60 * 1000) {
            setTimeDisplayed(item, false);
            show = false;
        } else {
            setTimeDisplayed(item, true);
            show = true;
        }
        AppMethodBeat.o(22533);
        return show;
    }

    private void setTimeDisplayed(IMMessageBase item, boolean isShow) {
        AppMethodBeat.i(22534);
        // Both branches keep the set in line with the latest decision, so a message that is
        // evaluated again can lose its timestamp.
        if (isShow)
            timeDisplayedUuids.add(item.getMsgUuid());
        else {
            timeDisplayedUuids.remove(item.getMsgUuid());
        }
        AppMethodBeat.o(22534);
    }

}
