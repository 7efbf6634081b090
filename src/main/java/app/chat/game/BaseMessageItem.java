/*
 * Binds one chat message row. For each message the adapter hands over, it inflates the subclass's
 * content layout into the shared item frame, then sets the avatar side, the frame's width and
 * constraints, the timestamp row, the name group and the avatar click. Only after that does the
 * subclass fill the content. Subclasses pick the content layout, bind its views, and steer layout
 * through the centerAligned, fullWidth and stretchToMax flags. Received messages sit on the left
 * and sent ones on the right, while admin-sent or center-aligned messages are centered with no
 * avatar.
 */
package app.chat.game;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.configservice.ConfigService;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.ResourceUtilsKt;
import com.velvatra.lux.widget.LuxAvatarView;
import com.velvatra.tg.message.MessageResources;
import com.velvatra.tg.message.msg.IMMessageBase;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.recycleview.entity.MultiItemEntity;
import io.reactivex.disposables.Disposable;
import app.account.AccountManager;
import app.lux.LuxConfig;
import app.message.chat.P2PMessageAdapter;
import app.log.Logger;
import app.chat.provider.ItemProvider;

public abstract class BaseMessageItem implements ItemProvider {

    /**
     * Adapter that owns this item. It decides whether the time row shows, and its callback
     * supplies the peer uid and receives dispatched disposables.
     */
    protected P2PMessageAdapter chatContext;
    protected boolean centerAligned = false;      //消息居中
    protected boolean fullWidth = false;       //为true宽度充满
    protected boolean stretchToMax = false;    //时候拉伸到两边
    protected Context context;                 //context
    /**
     * Both caches use 0 to mean "not computed yet". They are filled on first use and then kept for
     * the life of this instance.
     */
    private int cachedGapWidth = 0;
    private int cachedMaxWidth = 0;

    public BaseMessageItem(P2PMessageAdapter messageAdapter) {
        this.chatContext = messageAdapter;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MultiItemEntity entity, int position) {
        // Every entity reaching this provider must be an IMMessageBase, or this cast throws
        // ClassCastException.
        IMMessageBase messageBase = (IMMessageBase) entity;
        bindMessage(baseViewHolder, messageBase, position);
    }

    @Override
    public int getItemViewType() {
        return MessageResources.layout.item_message;
    }

    protected <T extends View> T findView(BaseViewHolder baseViewHolder, int id) {
        return baseViewHolder.getView(id);
    }

    public void bindMessage(BaseViewHolder baseViewHolder, IMMessageBase base, int position) {
        // Set before any binding so that subclasses can use context inside bindContent.
        this.context = baseViewHolder.getContext();

        //find views
        View timeLayout = baseViewHolder.getView(MessageResources.id.layout_time);
        TextView tvTime = baseViewHolder.getView(MessageResources.id.tv_time);
        LuxAvatarView ivAvatarLeft = baseViewHolder.getView(MessageResources.id.iv_avatar_left);
        LuxAvatarView ivAvatarRight = baseViewHolder.getView(MessageResources.id.iv_avatar_right);
        FrameLayout llMsgContent = baseViewHolder.getView(MessageResources.id.ll_msg_content);
        View llNameGroupView = baseViewHolder.getView(MessageResources.id.ll_name_group);
        TextView nickNameLeft = baseViewHolder.getView(MessageResources.id.tv_nick_name_left);
        TextView nickNameRight = baseViewHolder.getView(MessageResources.id.tv_nick_name_right);

        //create item view
        if (llMsgContent.getChildCount() == 0) {
            View.inflate(baseViewHolder.getContext(), getMessageType(base), llMsgContent);
        }

        bindAvatar(base, ivAvatarLeft, ivAvatarRight);
        bindLayoutParams(baseViewHolder, llMsgContent, base);
        bindTime(base, tvTime, timeLayout);
        bindVisibility(llNameGroupView, nickNameLeft, nickNameRight, base);

        bindClickListeners(llMsgContent, ivAvatarLeft, ivAvatarRight, base);
        // Runs last, so subclass code sees the frame's layout params, visibility and avatar tags
        // already set for this message.
        bindContent(baseViewHolder, base, position);
    }

    private void bindClickListeners(final FrameLayout llMsgContent, final View ivAvatarLeft, final View ivAvatarRight, IMMessageBase messageBase) {
        ivAvatarLeft.setOnClickListener(this::onAvatarClicked);
        ivAvatarRight.setOnClickListener(this::onAvatarClicked);

        // Each avatar carries the message on its tag, so the shared click handler can read it back
        // without keeping row state.
        ivAvatarLeft.setTag(MessageResources.id.tag_message, messageBase);
        ivAvatarRight.setTag(MessageResources.id.tag_message, messageBase);
    }

    private void onAvatarClicked(View v) {
        IMMessageBase messageBase = (IMMessageBase) v.getTag(MessageResources.id.tag_message);
        if (messageBase != null) {
            // A missing message tag makes the click a no-op. An empty uid is logged and also stops
            // navigation.
            String toUid = getPeerUid(messageBase);
            if (TextUtils.isEmpty(toUid)) {
                Logger.e("avatar click error toUid=" + toUid);
                return;
            }

            try {
                // The configured mineUrl value gets the query appended. For example, base B and
                // uid 42 give B?uid=42&pageFrom=page_MessageChat.
                String url = ConfigService.getInstance().getString("mineUrl", "")
                        + "?uid=" + toUid + "&pageFrom=page_MessageChat";
                ARouter.getInstance().build("/webpage/entry").withString("url", url).navigation();
            } catch (Exception e) {
                Logger.e("IMInit onAvatarClicked: " + e.getMessage());
            }
        }
    }

    /**
     * Sent messages resolve to the logged-in account's uid and received ones to the peer uid from
     * the adapter callback. The result is null when the message, adapter or callback is null.
     */
    private String getPeerUid(IMMessageBase messageBase) {
        if (messageBase == null) return null;
        String toUid = null;
        if (!messageBase.isReceived()) {      //from me
            toUid = AccountManager.getInstance().getUid();
        } else {
            if (chatContext != null && chatContext.getCallback() != null) {
                toUid = chatContext.getCallback().getUid();
            }
        }
        return toUid;
    }

    private void bindVisibility(View llNameGroupView, TextView nickNameLeft, TextView nickNameRight, IMMessageBase messageBase) {
        // Centered and received messages hide the whole name group. Sent messages show the group
        // but keep both nickname views hidden.
        if (isCentered(messageBase) || isFromOther(messageBase)) {
            llNameGroupView.setVisibility(View.GONE);
        } else {
            llNameGroupView.setVisibility(View.VISIBLE);
            nickNameLeft.setVisibility(View.GONE);
            nickNameRight.setVisibility(View.GONE);
        }
    }

    protected void bindTime(IMMessageBase base, TextView tvTime, View layoutTime) {
        if (chatContext.isTimeDisplayed(base)) {
            layoutTime.setVisibility(View.VISIBLE);
            tvTime.setText(base.getShowTime());
        } else {
            layoutTime.setVisibility(View.GONE);
        }
    }

    private void bindAvatar(IMMessageBase messageBase, LuxAvatarView ivAvatarLeft, LuxAvatarView ivAvatarRight) {
        LuxAvatarView visibleAvatar;
        LuxAvatarView gone;
        // Received messages use the left avatar and all others the right. The other side is hidden
        // first, so a recycled row never shows two avatars.
        if (isFromOther(messageBase)) {
            visibleAvatar = ivAvatarLeft;
            gone = ivAvatarRight;
        } else {
            visibleAvatar = ivAvatarRight;
            gone = ivAvatarLeft;
        }
        gone.setVisibility(View.GONE);

        // Centered messages hide the chosen avatar too, leaving no avatar at all.
        if (isCentered(messageBase)) {
            visibleAvatar.setVisibility(View.GONE);
        } else {
            String url = messageBase.getAvatar();
            visibleAvatar.setAvatar(url);
            visibleAvatar.setVisibility(View.VISIBLE);
        }
    }

    private void bindLayoutParams(final BaseViewHolder baseViewHolder, FrameLayout llMsgContent, IMMessageBase messageBase) {
        ConstraintLayout.LayoutParams llParams = (ConstraintLayout.LayoutParams) llMsgContent.getLayoutParams();
        // Resets every field this method may set, because the params survive recycling and an
        // earlier message may have left a different width, margin or cap.
        llParams.matchConstraintMaxWidth = 0;
        llParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        llParams.leftMargin = 0;
        llParams.rightMargin = 0;

        // fullWidth only sets a starting width. The centered branch, or stretchToMax, overwrites
        // it when it applies.
        if (fullWidth) {
            llParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        if (isCentered(messageBase)) {
            int marginLeftRight = ResourceUtilsKt.getDimensionPixelSize(MessageResources.dimen.message_center_margin);
            llParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            llParams.leftMargin = marginLeftRight;
            llParams.rightMargin = marginLeftRight;
            if (stretchToMax) {
                // In ConstraintLayout, 0 is the parent id and -1 means unset. Stretched centered
                // content therefore pins both edges to the parent.
                llParams.startToStart = 0;
                llParams.endToEnd = 0;
                llParams.width = getMaxWidth(llMsgContent);
            }
        } else {
            // Received content is anchored to the parent's start and sent content to its end,
            // clearing the opposite anchor left from any earlier bind.
            if (isFromOther(messageBase)) {
                llParams.startToStart = 0;
                llParams.endToEnd = -1;
            } else {
                llParams.startToStart = -1;
                llParams.endToEnd = 0;
            }
            // Caps the width at the gap width. For example, a 1080 px screen at density 3 gives
            // 1080 − 384 = 696 px.
            llParams.matchConstraintMaxWidth = getGapWidth();

            if (stretchToMax) {
                llParams.width = getMaxWidth(llMsgContent);
            }
        }
        llMsgContent.setLayoutParams(llParams);
    }

    protected int getMaxWidth(View view) {
        // Screen width minus 128 dp, capped at the message_max_width dimension. For example, 1080
        // − 384 = 696 px drops to 600 if that dimension is 600 px. A result of 0 is recomputed on
        // each call.
        if (cachedMaxWidth == 0) {
            cachedMaxWidth = DensityUtils2.getScreenWidth(view.getContext()) - DensityUtils2.dp2px(128.0F);
            final int maxWidth = ResourceUtilsKt.getDimensionPixelSize(MessageResources.dimen.message_max_width);
            if (cachedMaxWidth > maxWidth) {
                cachedMaxWidth = maxWidth;
            }
        }
        return cachedMaxWidth;
    }

    private int getGapWidth() {
        if (cachedGapWidth == 0) {
            // Same screen-minus-128 dp value as getMaxWidth, but read from the application context
            // and never capped.
            cachedGapWidth = DensityUtils2.getScreenWidth(LuxConfig.getApplication()) - DensityUtils2.dp2px(128.0F);
        }
        return cachedGapWidth;
    }

    /**
     * 居中对齐的消息
     */
    protected boolean isCentered(IMMessageBase messageBase) {
        // Admin-sent messages are centered whatever the subclass flag says.
        return messageBase.isAdminSend() || centerAligned;
    }

    /**
     * 是否从对方发送
     */
    protected boolean isFromOther(IMMessageBase messageBase) {
        return messageBase.isReceived();
    }

    /**
     * return 具体消息类型
     */
    public abstract int getMessageType(IMMessageBase base);


    /**
     * 具体消息内容初始化
     */
    protected abstract void bindContent(final BaseViewHolder baseViewHolder, IMMessageBase base, int position);

    protected boolean isCustomWidth() {
        return false;
    }

    protected void dispatchAction(Disposable disposable) {
        // Needs a non-null adapter callback.
        chatContext.getCallback().dispatch(disposable);
    }

    private void bindSendProgress(ProgressBar uploadProgress, View imgRetry, IMMessageBase base) {

    }

}
