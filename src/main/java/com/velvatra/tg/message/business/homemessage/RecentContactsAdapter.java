/*
 * Feeds a RecyclerView with recent-contact rows, optionally preceded by one header view at adapter
 * position 0. New lists go through an AsyncListDiffer, whose updates pass through
 * OffsetListUpdateCallback so contact indices are shifted past the header before the adapter is
 * notified. The diff packs changed field groups into an Integer bit mask, which the payload bind
 * path merges to refresh only the affected views. headerCount and the callback's header offset are
 * shared state: getItem, getItemCount, getContactPosition and the notifications all rely on them
 * matching the header actually shown. Taps and long presses are resolved through the model stored
 * as the row's view tag and forwarded to an ItemActionListener.
 */
package com.velvatra.tg.message.business.homemessage;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.lib.reddot.view.BadgeView;
import com.velvatra.lux.utils.ResourceUtilsKt;
import com.velvatra.lux.widget.LuxAvatarView;
import com.velvatra.tg.message.MessageResources;
import com.velvatra.tg.message.OnlineStateManager;
import com.velvatra.tg.message.userstate.ImUserStateEnum;

import java.util.List;

import app.chat.ui.CountFormatter;
import app.log.Logger;
import tracker.AutoTrackerHelper;
import app.util4.ResUtils;

/**
 * RecentContactsList的简单Adapter
 */


public class RecentContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * View types returned by getItemViewType; TYPE_HEADER is used only for position 0 and only
     * while a header view is set.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_HEADER = 1;

    /**
     * Bit flags combined by getChangePayload, one per field group of a row; PAYLOAD_NONE (zero)
     * makes the payload bind fall back to a full rebind.
     */
    private static final int PAYLOAD_NONE      = 0x00;
    private static final int PAYLOAD_AVATAR    = 0x01;
    private static final int PAYLOAD_NAME      = 0x02;
    private static final int PAYLOAD_TIME      = 0x04;
    private static final int PAYLOAD_CONTENT   = 0x08;
    private static final int PAYLOAD_UNREAD    = 0x10;
    private static final int PAYLOAD_VIP       = 0x20;
    private static final int PAYLOAD_STATE     = 0x40;


    /**
     * diff比较
     */
    private static final DiffUtil.ItemCallback<HomeContactItemModel> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<HomeContactItemModel>() {
                // Two entries count as the same row when their contact ids match; TextUtils.equals
                // also treats two null ids as equal.
                @Override
                public boolean areItemsTheSame(HomeContactItemModel oldItem, HomeContactItemModel newItem) {
                    AppMethodBeat.i(22464);
                    boolean same = TextUtils.equals(oldItem.getContactId(), newItem.getContactId());
                    AppMethodBeat.o(22464);
                    return same;
                }

                @Override
                public boolean areContentsTheSame(HomeContactItemModel oldItem, HomeContactItemModel newItem) {
                    // Returning false makes every matched pair a change, so getChangePayload runs
                    // for each surviving row and decides what to refresh; a zero mask leads to a
                    // full rebind of that row.
                    return false;
                }

                @Override
                public Object getChangePayload(HomeContactItemModel oldItem, HomeContactItemModel newItem) {
                    AppMethodBeat.i(22466);
                    // Boxed so it can be returned as the Object payload. Example: a new avatar and
                    // a new time give 0x01 | 0x04 = 0x05, so only the avatar and time views are
                    // rebound.
                    Integer payload = PAYLOAD_NONE;
                    if (!(TextUtils.equals(oldItem.getAvatar(), newItem.getAvatar())) ||
                            !TextUtils.equals(oldItem.getAvatarFrameImg(), newItem.getAvatarFrameImg())) {
                        payload |= PAYLOAD_AVATAR;
                    }

                    if (!TextUtils.equals(oldItem.getName(), newItem.getName()) ||
                            !TextUtils.equals(oldItem.getAlias(), newItem.getAlias())) {
                        payload |= PAYLOAD_NAME;
                    }

                    if (!TextUtils.equals(oldItem.getVipLevel(), newItem.getVipLevel()) ||
                            !TextUtils.equals(oldItem.getVipStatus(), newItem.getVipStatus())) {
                        payload |= PAYLOAD_VIP;
                    }

                    if (!TextUtils.equals(oldItem.getTime(), newItem.getTime())) {
                        payload |= PAYLOAD_TIME;
                    }

                    if (!TextUtils.equals(oldItem.getContent(), newItem.getContent())) {
                        payload |= PAYLOAD_CONTENT;
                    }

                    // Unread counts as changed also when only the show-count flag flips, since
                    // that switches between the numeric badge and the red dot.
                    if (oldItem.getUnreadCount() != newItem.getUnreadCount() ||
                            oldItem.isNeedShowUnreadCount() != newItem.isNeedShowUnreadCount()) {
                        payload |= PAYLOAD_UNREAD;
                    }
                    AppMethodBeat.o(22466);
                    return payload;
                }

            };

    /**
     * Runs after each list the differ commits, with the old and new lists, to report empty-state
     * transitions.
     */
    private final AsyncListDiffer.ListListener<HomeContactItemModel> listChangeListener
            = (previousList, currentList) -> checkEmptyState(previousList, currentList);
    private ItemActionListener itemListener;
    private EmptyStateListener emptyListener;
    /**
     * Owns the current contact list; the adapter reads it and replaces it only through submitList,
     * never editing it in place.
     */
    final AsyncListDiffer<HomeContactItemModel> differ;
    private View headerView;
    private int headerCount;
    /**
     * Translates the differ's list indices into adapter positions by adding the header offset.
     */
    private OffsetListUpdateCallback updateCallback;


    public void setItemListener(ItemActionListener listener) {
        this.itemListener = listener;
    }

    /**
     * Fixes the header count at one and shifts later differ notifications by one; rows already on
     * screen are not renotified here, and getItemViewType checks the view itself to decide whether
     * position 0 is the header.
     */
    public void setHeaderView(View view) {
        AppMethodBeat.i(22497);
        this.headerView = view;
        this.headerCount = 1;
        this.updateCallback.setHeaderOffset(1);
        AppMethodBeat.o(22497);
    }

    public int getHeaderCount() {
        return this.headerCount;
    }

    public RecentContactsAdapter(EmptyStateListener emptyListener) {
        AppMethodBeat.i(22496);
        this.headerCount = 0;
        this.updateCallback = new OffsetListUpdateCallback(this);
        // The differ computes diffs off the main thread and reports changes through
        // updateCallback, so contact indices reach the adapter already offset past any header.
        this.differ = new AsyncListDiffer<>(this.updateCallback,
                new AsyncDifferConfig.Builder<HomeContactItemModel>(DIFF_CALLBACK).build());
        this.differ.addListListener(listChangeListener);
        this.emptyListener = emptyListener;
        AppMethodBeat.o(22496);
    }

    public void submitList(List<HomeContactItemModel> list) {
        AppMethodBeat.i(22499);
        differ.submitList(list);
        AppMethodBeat.o(22499);
    }

    /**
     * The runnable is handed to the differ, which runs it once this list has been committed as the
     * current list.
     */
    public void submitListWithCallback(List<HomeContactItemModel> list, Runnable runnable) {
        AppMethodBeat.i(22500);
        differ.submitList(list, runnable);
        AppMethodBeat.o(22500);
    }

    protected HomeContactItemModel getItem(int position) {
        AppMethodBeat.i(22501);
        // Adapter positions include the header, so position 1 with a header maps to list index 0;
        // calling this for the header position would index -1.
        HomeContactItemModel item = differ.getCurrentList().get(position - this.headerCount);
        AppMethodBeat.o(22501);
        return item;
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(22502);
        // Example: three contacts plus a header give four adapter positions.
        int count = this.differ.getCurrentList().size() + this.headerCount;
        AppMethodBeat.o(22502);
        return count;
    }

    /**
     * Returns the differ's current list as is; AsyncListDiffer hands out an unmodifiable list, so
     * callers must submit a new list to change it.
     */
    public List<HomeContactItemModel> getCurrentList() {
        AppMethodBeat.i(22503);
        List<HomeContactItemModel> current = this.differ.getCurrentList();
        AppMethodBeat.o(22503);
        return current;
    }

    /**
     * Position 0 is the header whenever a header view is set; without one this does nothing.
     */
    public void notifyHeaderChanged() {
        AppMethodBeat.i(22504);
        if (null != this.headerView) {
            notifyItemChanged(0);
        }
        AppMethodBeat.o(22504);
    }

    /**
     * Compares the lists before and after a commit: from [] to [a] reports false, from [a] to []
     * reports true, and from [a, b] to [c] reports nothing.
     */
    public void checkEmptyState(List<HomeContactItemModel> previousList, List<HomeContactItemModel> contactModels) {
        AppMethodBeat.i(22505);
        // Two empty lists, as when an empty list is committed over the initial empty one, report
        // empty on every commit rather than only on a transition.
        if (previousList.isEmpty() && contactModels.isEmpty()){
            this.emptyListener.onEmptyStateChanged(true);
            AppMethodBeat.o(22505);
            return;
        }

        // XOR is true only when exactly one side is empty, meaning the list crossed the empty
        // boundary.
        if (previousList.isEmpty() ^ contactModels.isEmpty()) {
            if (this.emptyListener != null)
                this.emptyListener.onEmptyStateChanged(contactModels.isEmpty());
        }
        AppMethodBeat.o(22505);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(22506);
        // The header holder wraps the single view given to setHeaderView, so nothing is inflated
        // for it.
        if (viewType == TYPE_HEADER) {
            RecyclerView.ViewHolder headerHolder = new HeaderViewHolder(this.headerView);
            AppMethodBeat.o(22506);
            return headerHolder;
        }

        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies the RecyclerView layout params that applyMargins later casts.
        View contactItemView = LayoutInflater.from(parent.getContext())
                .inflate(MessageResources.layout.item_recent_contact, parent, false);

        RecyclerView.ViewHolder viewHolder = new ContactViewHolder(contactItemView);
        AppMethodBeat.o(22506);
        return viewHolder;
    }

    /**
     * Full bind path: passing null payloads makes bindContactViewHolder refresh every field.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(22507);
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER)
            bindHeaderViewHolder((HeaderViewHolder) holder, position);
        else
            bindContactViewHolder((ContactViewHolder) holder, position, null);
        AppMethodBeat.o(22507);
    }

    /**
     * Partial bind path: RecyclerView passes the payloads collected from change notifications,
     * including the Integer masks from getChangePayload; an empty list means a full rebind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        AppMethodBeat.i(22508);
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER)
            bindHeaderViewHolder((HeaderViewHolder) holder, position);
        else
            bindContactViewHolder((ContactViewHolder) holder, position, payloads);
        AppMethodBeat.o(22508);
    }

    /**
     * Does nothing, so the header keeps whatever content its view was given.
     */
    public void bindHeaderViewHolder(HeaderViewHolder holder, int position) {

    }

    public void bindContactViewHolder(ContactViewHolder holder, int position, List<Object> payloads) {
        AppMethodBeat.i(22510);
        HomeContactItemModel model = getItem(position);
        if (model == null) {
            Logger.e("RecentContactsDiffAdapter Error: item must not be null");
            AppMethodBeat.o(22510);
            return;
        }

        // Merges all Integer masks queued for this row; a zero mask stops the merge, and if
        // nothing was merged the row is bound in full. Example: payloads [0x02, 0x08] merge to
        // 0x0A, rebinding only name and content.
        int mergePayload = PAYLOAD_NONE;
        if (payloads != null && !payloads.isEmpty()) {
            for (Object object : payloads) {
                if (object instanceof Integer) {
                    int _payload = (Integer) object;
                    if (_payload == PAYLOAD_NONE) {
                        break;
                    }
                    mergePayload |= _payload;
                }
            }
        }

        if (mergePayload != PAYLOAD_NONE) {
            if ((mergePayload & PAYLOAD_AVATAR) != 0)
                bindAvatar(holder, model);
            if ((mergePayload & PAYLOAD_NAME) != 0)
                bindName(holder, model);
            if ((mergePayload & PAYLOAD_TIME) != 0)
                bindTime(holder, model);
            if ((mergePayload & PAYLOAD_CONTENT) != 0)
                bindContent(holder, model);
            if ((mergePayload & PAYLOAD_UNREAD) != 0)
                bindUnreadBadge(holder, model);

        } else {
            bindAvatar(holder, model);
            bindName(holder, model);
            bindTime(holder, model);
            bindContent(holder, model);
            bindUnreadBadge(holder, model);
        }
        // Online status, dividers, tags and listeners are rebound on every path, since they depend
        // on the row's position and on state the masks do not cover.
        bindOnlineStatus(model, holder);
        bindDividers(model, holder.itemLayout, holder.dividerView, getContactPosition(holder));
        // onClick and onLongClick read the model and position back from these tags; the stored
        // position is the adapter position at bind time, header included.
        holder.itemLayout.setTag(model);
        holder.itemLayout.setTag(MessageResources.id.tag_position, position);

        // 设置点击事件
        holder.itemLayout.setOnClickListener(this);
        holder.itemLayout.setOnLongClickListener(this);

        AppMethodBeat.o(22510);
    }

    private void bindUnreadBadge(ContactViewHolder holder, HomeContactItemModel item) {
        AppMethodBeat.i(22511);
        BadgeView unreadCountView = holder.unreadBadge;
        // Text is updated only for positive counts; at zero the badge is hidden and keeps its old
        // text.
        if (item.getUnreadCount() > 0) {
            unreadCountView.setBadgeText(CountFormatter.format(item.getUnreadCount()));
        }
        // Example: five unread with the show-count flag set shows the numeric badge; the same
        // count with the flag clear shows only the red dot; zero unread hides both.
        unreadCountView.setVisibility(
                (item.isNeedShowUnreadCount() && item.getUnreadCount() > 0) ? View.VISIBLE : View.GONE);

        //新消息红点，不显示数字
        holder.redDotView.setVisibility(
                !item.isNeedShowUnreadCount() && item.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);

        AppMethodBeat.o(22511);
    }

    private void bindContent(ContactViewHolder holder, HomeContactItemModel item) {
        AppMethodBeat.i(22512);
        holder.contentView.setText(item.getContent());

        AppMethodBeat.o(22512);
    }

    private void bindTime(ContactViewHolder holder, HomeContactItemModel item) {
        AppMethodBeat.i(22513);
        holder.timeView.setText(item.getTime());
        AppMethodBeat.o(22513);
    }

    private void bindAvatar(ContactViewHolder holder, HomeContactItemModel item) {
        AppMethodBeat.i(22514);
        item.getAvatarFrameImg();
        Logger.log("avatar: " + item.getAvatar());
        holder.avatarView.setAvatar(item.getAvatar());
        AppMethodBeat.o(22514);
    }

    private void bindName(ContactViewHolder holder, HomeContactItemModel item) {
        AppMethodBeat.i(22515);
        TextView nameTextView = holder.nameView;
        // A non-empty alias takes precedence over the name.
        if (!TextUtils.isEmpty(item.getAlias())) {
            nameTextView.setText(item.getAlias());
        } else {
            nameTextView.setText(item.getName());
        }
        AppMethodBeat.o(22515);
    }


    @Override
    public int getItemViewType(int position) {
        // Only a set header view makes position 0 a header; headerCount is not consulted here.
        return headerView == null ? TYPE_ITEM : (position == 0 ? TYPE_HEADER : TYPE_ITEM);
    }

    @Override
    public long getItemId(int position) {
        AppMethodBeat.i(22516);
        long itemId = super.getItemId(position);
        AppMethodBeat.o(22516);
        return itemId;
    }

    /**
     * Subtracts the header so the first contact is 0; getAdapterPosition returns NO_POSITION (-1)
     * while the holder has no current position.
     */
    public int getContactPosition(RecyclerView.ViewHolder holder) {
        AppMethodBeat.i(22517);
        int position = holder.getAdapterPosition() - getHeaderCount();
        AppMethodBeat.o(22517);
        return position;
    }

    /**
     * Equals the differ's list size, since getItemCount added headerCount.
     */
    public int getContactCount() {
        AppMethodBeat.i(22518);
        int contactCount = getItemCount() - headerCount;
        AppMethodBeat.o(22518);
        return contactCount;
    }

    private void bindOnlineStatus(HomeContactItemModel model, ContactViewHolder holder){
        AppMethodBeat.i(22519);
        //通过statemanager获取用户online状态
        OnlineStateManager.getInstance().queryUserState(model.getContactId());

        // The query above is made on every bind, but the dot below follows the model's own
        // getImState. GAMING and ONLINE each show the dot with their own drawable; any other
        // state, null included, hides it.
        ImUserStateEnum state = model.getImState();
        if (state == ImUserStateEnum.GAMING) {
            holder.onlineStatusView.setVisibility(View.VISIBLE);
            holder.onlineStatusView.setBackground(ResourceUtilsKt.getDrawable(MessageResources.drawable.state_gaming));
        } else if (state == ImUserStateEnum.ONLINE) {
            holder.onlineStatusView.setVisibility(View.VISIBLE);
            holder.onlineStatusView.setBackground(ResourceUtilsKt.getDrawable(MessageResources.drawable.state_online));
        }else {
            holder.onlineStatusView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(22519);
    }

    /**
     * Lays out sections from the model's top and bottom flags. A section's first row gets a top
     * section margin unless it is the first contact; its last row hides the divider, and the very
     * last contact also gets a bottom section margin. Rows inside a section keep zero margins and
     * a visible divider.
     */
    private void bindDividers(HomeContactItemModel model, ConstraintLayout itemLayout, View dividerView, int position) {
        AppMethodBeat.i(22520);
        int mainBackground = MessageResources.color.item_background;
        // 设置Background背景色
        itemLayout.setBackgroundResource(mainBackground);

        // 设置divider样式
        if (model.isRecentTop()) {
            if (position > 0) {
                // 非第一个设置顶部margin
                setTopMargin(itemLayout,ResUtils.getDimensionPixelSize2(MessageResources.dimen.section_margin));
            } else {
                setTopMargin(itemLayout, 0);
            }

            if (model.isRecentBottom()) {
                // A row that is both top and bottom is a one-row section, so it gets no divider.
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (model.isRecentBottom()) {
                if (position == getContactCount() - 1) {
                    // Sets only a bottom margin; the same call zeroes the top margin.
                    applyMargins(itemLayout, new Rect(0, 0, 0,ResUtils.getDimensionPixelSize2(MessageResources.dimen.section_margin)));
                } else {
                    setTopMargin(itemLayout, 0);
                }
                dividerView.setVisibility(View.GONE);
            } else {
                setTopMargin(itemLayout, 0);
                dividerView.setVisibility(View.VISIBLE);
            }
        }
        AppMethodBeat.o(22520);
    }

    /**
     * Zeroes the left, right and bottom margins too, which clears any bottom margin left over when
     * the holder was bound to another row.
     */
    private void setTopMargin(View view, int top) {
        AppMethodBeat.i(22521);
        applyMargins(view, new Rect(0, top, 0, 0));
        AppMethodBeat.o(22521);
    }

    private void applyMargins(View view, Rect marginRect) {
        AppMethodBeat.i(22522);
        // The cast assumes the view's layout params are RecyclerView.LayoutParams, which holds
        // only for a view attached directly to the RecyclerView; setting them back makes the new
        // margins take effect.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(marginRect.left, marginRect.top, marginRect.right, marginRect.bottom);
        view.setLayoutParams(layoutParams);
        AppMethodBeat.o(22522);
    }

    /**
     * Same list as getCurrentList, header excluded.
     */
    public List<HomeContactItemModel> getContacts() {
        AppMethodBeat.i(22523);
        List<HomeContactItemModel> list = getCurrentList();
        AppMethodBeat.o(22523);
        return list;
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(22524);
        // The model and position were stored as tags by bindContactViewHolder.
        Object itemModel = v.getTag();
        Object position = v.getTag(MessageResources.id.tag_position);
        // Views without a model tag are still reported to the click tracker but reach no listener.
        if (! (itemModel instanceof HomeContactItemModel)) {
            AutoTrackerHelper.trackViewOnClick(v);
            AppMethodBeat.o(22524);
            return;
        }

        HomeContactItemModel item = (HomeContactItemModel) itemModel;
        // -1 marks a missing position tag.
        int pos = -1;
        if (position instanceof Integer) {
            pos = (int) position;
        }
        if (this.itemListener != null)
            this.itemListener.onItemClick(item, pos);
        AutoTrackerHelper.trackViewOnClick(v);
        AppMethodBeat.o(22524);
    }

    @Override
    public boolean onLongClick(View v) {
        AppMethodBeat.i(22525);
        // The tag is cast directly, so it must be a model or null; null returns false and leaves
        // the long press unconsumed, otherwise true is returned even with no listener set.
        HomeContactItemModel item = (HomeContactItemModel) v.getTag();
        if (item == null) {
            AppMethodBeat.o(22525);
            return false;
        }

        if (this.itemListener != null)
            this.itemListener.onItemLongClick(item, v);
        AppMethodBeat.o(22525);
        return true;
    }

    /**
     * 点击ItemView回调
     */
    public interface ItemActionListener {
        /**
         * position is the adapter position saved at bind time, which includes the header.
         */
        void onItemClick(HomeContactItemModel contactItemModel, int position);
        /**
         * anchorView is the row view that was pressed.
         */
        void onItemLongClick(HomeContactItemModel contactItemModel, View anchorView);
    }

    /**
     * 是否为空状态监听器
     */
    public interface EmptyStateListener {
        /**
         * isEmpty is true when the committed list has no contacts.
         */
        void onEmptyStateChanged(boolean isEmpty);
    }

    /**
     * View Holder
     */
    protected class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected class ContactViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout itemLayout;
        LuxAvatarView avatarView;
        TextView nameView;
        TextView timeView;
        TextView contentView;
        BadgeView unreadBadge;

        ImageView redDotView;

        View dividerView;
        View onlineStatusView;

        public ContactViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(22474);
            // Views are looked up once per holder and reused across binds; the casts require these
            // ids in item_recent_contact to have those view types.
            this.itemLayout = (ConstraintLayout) itemView.findViewById(MessageResources.id.item_layout);
            this.avatarView = (LuxAvatarView) itemView.findViewById(MessageResources.id.avatar);
            this.nameView = (TextView) itemView.findViewById(MessageResources.id.name);
            this.timeView = (TextView) itemView.findViewById(MessageResources.id.time);
            this.contentView = (TextView) itemView.findViewById(MessageResources.id.content);
            this.unreadBadge = itemView.findViewById(MessageResources.id.unread_badge);
            this.redDotView = itemView.findViewById(MessageResources.id.red_dot);

            this.dividerView = itemView.findViewById(MessageResources.id.divider);
            this.onlineStatusView = itemView.findViewById(MessageResources.id.online_status);
            AppMethodBeat.o(22474);
        }
    }
    /**
     * Offset式索引位置
     */
    public static class OffsetListUpdateCallback implements ListUpdateCallback {

        private final RecyclerView.Adapter adapter;
        /**
         * Added to every position the differ reports; zero until set, which fits an adapter
         * without a header.
         */
        private int headerOffset;

        /**
         * Example: with offset 1, a differ insert at index 0 becomes adapter position 1, just
         * below the header.
         */
        private int offsetPosition(int position) {
            AppMethodBeat.i(22478);
            Logger.log("offsetPosition: off: " + (headerOffset + position));
            int offsetPosition = headerOffset + position;
            AppMethodBeat.o(22478);
            return offsetPosition;
        }

        public OffsetListUpdateCallback(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        public OffsetListUpdateCallback(RecyclerView.Adapter adapter, int headerOffset) {
            this.adapter = adapter;
            this.headerOffset = headerOffset;
        }

        public void setHeaderOffset(int headerOffset) {
            this.headerOffset = headerOffset;
        }

        @Override
        public void onInserted(int position, int count) {
            AppMethodBeat.i(22481);
            Logger.log("onInserted: position: " + position + " count: " + count);
            // count needs no shift because a range keeps its length.
            adapter.notifyItemRangeInserted(offsetPosition(position), count);
            AppMethodBeat.o(22481);
        }

        @Override
        public void onRemoved(int position, int count) {
            AppMethodBeat.i(22483);
            Logger.log("onRemoved: position: " + position + " count: " + count);
            adapter.notifyItemRangeRemoved(offsetPosition(position), count);
            AppMethodBeat.o(22483);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            AppMethodBeat.i(22484);
            Logger.log("onMoved: fromPosition: " + fromPosition + " toPosition: " + toPosition);
            // Both ends of a move are shifted by the same offset.
            adapter.notifyItemMoved(offsetPosition(fromPosition), offsetPosition(toPosition));
            AppMethodBeat.o(22484);
        }

        @Override
        public void onChanged(int position, int count, Object payload) {
            AppMethodBeat.i(22486);
            Logger.log("onChanged: position: " + position + " count: " + count);
            // The payload from getChangePayload is passed through unchanged to the payload bind
            // method.
            adapter.notifyItemRangeChanged(offsetPosition(position), count, payload);
            AppMethodBeat.o(22486);
        }
    }
}
