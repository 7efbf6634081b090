/*
 * Renders one game-invite card in the one-to-one chat list and turns taps on it into status-change
 * requests or a fresh invite. Each bind reads the card's GameInviteModel, loads the background,
 * title, reason and action links, then shows either a live countdown (status 0) or status icon,
 * image, avatar and title views. Countdown timers are kept per invite uuid in a map that bind and
 * onRefresh share; onRefresh cancels and empties it. The clock offset in expireOffset is learned
 * once and then applied to every later card this item binds. At construction the item registers
 * itself with the adapter's P2PChatViewModel, which also receives resent invites.
 */
package app.chat.game;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.message.chat.P2PChatViewModel;
import app.message.chat.P2PMessageAdapter;
import app.tracking.TrackerApi;
import com.bx.jrich.JRichTextView;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.tg.message.MessageResources;
import com.velvatra.tg.message.entity.GameInviteModel;
import com.velvatra.tg.message.entity.GameInvitePatternModel;
import com.velvatra.tg.message.msg.IMMessageBase;
import com.velvatra.tg.message.net.request.ChangeImGameRequest;
import com.velvatra.tg.message.net.request.IMGameRequest;
import com.velvatra.tg.message.view.CountDownTextView;
import com.velvatra.tg.message.view.CountdownTimer;
import com.velvatra.tg.message.view.RefreshListener;
import message.net.MessageRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class GameInviteItem extends BaseMessageItem implements
        CountdownTimer.OnFinishListener,
        RefreshListener {

    /**
     * Adapter callback, possibly null. When it is null the item never registers for refreshes and
     * card taps that would resend an invite do nothing.
     */
    private P2PChatViewModel gameInviter;
    /**
     * Milliseconds subtracted from every card's remaining time. Zero means it has not been learned
     * yet; the first countdown card whose time left exceeds its expireTime sets it.
     */
    private long expireOffset = 0;
    /**
     * Invite uuid to running timer, so rebinding the same card reuses its timer instead of
     * stacking new ones. Keys are held weakly, so an entry can disappear once nothing else
     * references its uuid string.
     */
    private WeakHashMap<String, CountdownTimer> countDownTimers = new WeakHashMap<>();

    public GameInviteItem(P2PMessageAdapter model) {
        super(model);
        gameInviter = model.getCallback();
        // Registration lets the view model call onRefresh on this item.
        if (gameInviter != null) {
            gameInviter.addListener(this);
        }
    }

    @Override
    public int getMessageType(IMMessageBase message) {
        return MessageResources.ViewType.itemGameInvite;
    }

    @Override
    protected void bindContent(BaseViewHolder holder, IMMessageBase item, int adapterPosition) {
        // getMessageType maps every message to the game-invite view type, so each attachment bound
        // here is read as a GameInvitePatternModel.
        GameInvitePatternModel model = (GameInvitePatternModel) item.getMsgAttachment();

        YppImageView backImg = (YppImageView) findView(holder, MessageResources.Id.ivBackground);
        TextView titleView = (TextView) findView(holder, MessageResources.Id.tvTitle);
        JRichTextView leftView = (JRichTextView) findView(holder, MessageResources.Id.tvLeftAction);
        JRichTextView rightView = (JRichTextView) findView(holder, MessageResources.Id.tvRightAction);
        View dividerView = findView(holder, MessageResources.Id.vDivider);
        LinearLayout contentLayout = (LinearLayout) findView(holder, MessageResources.Id.llContent);
        CountDownTextView countView = (CountDownTextView) findView(holder, MessageResources.Id.tvCountDown);

        YppImageView icon = (YppImageView) findView(holder, MessageResources.Id.ivStatusIcon);
        YppImageView statusImg = (YppImageView) findView(holder, MessageResources.Id.ivStatusImage);
        YppImageView avatarImg = (YppImageView) findView(holder, MessageResources.Id.ivStatusAvatar);
        TextView statusTitleTxtv = (TextView) findView(holder, MessageResources.Id.tvStatusTitle);

        TextView reasonView = (TextView) findView(holder, MessageResources.Id.tvReason);

        bindPatternView(model, backImg, icon, statusImg, avatarImg, statusTitleTxtv, countView,
                titleView, reasonView, contentLayout, leftView, rightView, dividerView);
    }

    private void bindPatternView(GameInvitePatternModel model,
                                 YppImageView imageView,
                                 YppImageView statusIconView,
                                 YppImageView statusImg,
                                 YppImageView statusAvatarImg,
                                 TextView statusTitleView,
                                 CountDownTextView countDownView,
                                 TextView titleView,
                                 TextView reasonView,
                                 LinearLayout contentLayout,
                                 JRichTextView leftView,
                                 JRichTextView rightView,
                                 View dividerView) {
        // A missing model or pattern data leaves the recycled views exactly as the previous
        // binding left them.
        if (model == null) {
            return;
        }
        GameInviteModel data = model.getPatternData();
        if (data == null) {
            return;
        }
        // The same drawable serves as placeholder and error image, so a missing or failed backImg
        // still shows the default card background.
        imageView.setPlaceholderResource(MessageResources.Drawable.gameInviteBackground)
                .setErrorResource(MessageResources.Drawable.gameInviteBackground)
                .setCornerRadiusAndType((float) DensityUtils2.dp(8.0f), 3)
                .loadUrl(data.backImg);

        // Looked up before the status branch so an existing timer for this uuid is restarted
        // rather than replaced.
        CountdownTimer timer = countDownTimers.get(data.uuid);
        if (data.status == 0) {
            statusIconView.setVisibility(View.GONE);
            countDownView.setVisibility(View.GONE);
            statusAvatarImg.setVisibility(View.GONE);
            statusTitleView.setVisibility(View.GONE);
            statusImg.setVisibility(View.GONE);
            // Remaining time is the server end time minus the local clock, minus the learned
            // offset. Example: endTime minus now is 90,000 ms and expireTime is 60 s; with no
            // offset yet, 90,000 exceeds 60,000, so expireOffset becomes 30,000 and gap becomes
            // 60,000. A later card with 50,000 ms left then gets 20,000 ms.
            long gap = data.endTime - System.currentTimeMillis();
            gap = gap - expireOffset;
            // the first bound card fixes the offset between the server end time and the local clock
            if (expireOffset == 0 && gap > data.expireTime * 1000L) {
                expireOffset = gap - data.expireTime * 1000L;
                gap = data.expireTime * 1000L;
            }
            // Caps the countdown at expireTime seconds, even when the offset is already set.
            gap = Math.min(gap, data.expireTime * 1000L);
            // Zero or negative time left hides the countdown but does not change the status views,
            // which were hidden just above.
            if (gap > 0) {
                countDownView.setVisibility(View.VISIBLE);
                if (timer == null) {
                    timer = new CountdownTimer(this);
                }
                countDownView.startCountDown(gap);
                timer.start(data.uuid, gap);
                // Stored again even when reused, so a newly created timer is tracked and can be
                // cancelled by onRefresh.
                countDownTimers.put(data.uuid, timer);
            } else {
                countDownView.stopCountDown();
                countDownView.setVisibility(View.GONE);
            }

        } else {
            // Any non-zero status stops a countdown this recycled view may still be running from
            // an earlier card.
            countDownView.stopCountDown();
            countDownView.setVisibility(View.GONE);

            // Zero marks "no bundled icon"; only statuses 6, 7 and 8 map to a drawable, and every
            // other status falls back to the remote statusImg.
            int resId = 0;
            switch (data.status) {
                case 7:
                    resId = MessageResources.Drawable.inviteRejected;
                    break;
                case 6:
                    resId = MessageResources.Drawable.inviteExpired;
                    break;
                case 8:
                    resId = MessageResources.Drawable.inviteCanceled;
                    break;
                default:
                    break;
            }
            if (resId != 0) {
                statusIconView.setImageResource(resId);
                statusIconView.setVisibility(View.VISIBLE);
                statusImg.setVisibility(View.GONE);
            } else {
                statusIconView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(data.statusImg)) {
                    statusImg.loadUrl(data.statusImg);
                    statusImg.setVisibility(View.VISIBLE);
                } else {
                    statusImg.setVisibility(View.GONE);
                }
            }


            // Statuses 6 to 8 show the avatar with a default-avatar fallback. Status 9 shows the
            // statusStr text instead. Any other status shows neither.
            if (data.status >= 6 && data.status <= 8) {
                statusAvatarImg.setPlaceholderResource(MessageResources.Drawable.defaultAvatar)
                        .setErrorResource(MessageResources.Drawable.defaultAvatar)
                        .loadUrl(data.avatar);
                statusAvatarImg.setVisibility(View.VISIBLE);
                statusTitleView.setVisibility(View.GONE);
            } else if (data.status == 9) {
                statusAvatarImg.setVisibility(View.GONE);
                statusTitleView.setVisibility(View.VISIBLE);
                statusTitleView.setText(data.statusStr);
            } else {
                statusAvatarImg.setVisibility(View.GONE);
                statusTitleView.setVisibility(View.GONE);
            }
        }

        titleView.setText(data.title);

        // The reason row is shown only when reason is non-empty; otherwise it is hidden so a
        // recycled view drops old text.
        if (!TextUtils.isEmpty(data.reason)) {
            reasonView.setVisibility(View.VISIBLE);
            reasonView.setText(data.reason);
        } else {
            reasonView.setVisibility(View.GONE);
        }

        List<String> contents = data.content;
        // A null or empty content list hides the whole action row, and bindContentLinks is then
        // never called.
        if (contents != null && contents.size() > 0) {
            contentLayout.setVisibility(View.VISIBLE);
            bindContentLinks(contents, data, model, leftView, rightView, dividerView);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    private void bindContentLinks(List<String> contents,
                                  GameInviteModel data,
                                  GameInvitePatternModel model,
                                  JRichTextView leftView,
                                  JRichTextView rightView,
                                  View dividerView) {
        // Listeners are cleared first because a recycled view could keep the click handlers of a
        // card bound earlier.
        leftView.setOnClickListener(null);
        rightView.setOnClickListener(null);
        // With two or more entries only the first two are used: entry 0 on the left sends
        // operation 2 and entry 1 on the right sends operation 1. Further entries are ignored.
        if (contents.size() > 1) {
            rightView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            rightView.setRichText(contents.get(1));
            leftView.setRichText(contents.get(0));
            leftView.setOnClickListener(v -> onSecondaryAction(model, v));
            rightView.setOnClickListener(v -> onPrimaryAction(model, v));
        } else {
            rightView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            leftView.setRichText(contents.get(0));

            // A single action link is clickable only for statuses 6 to 9; for those it resends an
            // invite for the same game id and battle mode.
            if (data.status >= 6 && data.status <= 9) {
                leftView.setOnClickListener(v -> onCardClick(model, v));
            }
        }
    }

    private void onSecondaryAction(GameInvitePatternModel model, View view) {
        sendChangeRequest(model, 2);
    }

    private void onPrimaryAction(GameInvitePatternModel model, View view) {
        sendChangeRequest(model, 1);
    }

    private void onCardClick(GameInvitePatternModel model, View v) {
        onGameSelected(model.getDataGameId(), model.getBattleMode());
    }

    private void onGameSelected(String gameId, String battleMode) {
        if (gameInviter != null) {
            gameInviter.sendImGameInvite(gameId, battleMode);
        }
    }

    /**
     * Builds a one-element request list carrying the game id, game key and operation. It hands the
     * subscription to dispatchAction, then logs a tracking event for operation 1 or 2.
     */
    private void sendChangeRequest(GameInvitePatternModel model, int operation) {
        if (model == null) {
            return;
        }
        List<IMGameRequest> list = new ArrayList<>();
        IMGameRequest request = new IMGameRequest(model.getDataGameId(),
                model.getGameKey(), operation);
        list.add(request);
        dispatchAction(MessageRepository.changeImGameStatus(new ChangeImGameRequest(list))
                .subscribeWith(new ResultSubscriber(false)));
        if (operation == 1) {
            TrackerApi.trackEvent("ElementId-C45F48BC", "PageId-545A8852");
        }
        if (operation == 2) {
            TrackerApi.trackEvent("ElementId-HA5BCFDC", "PageId-545A8852");
        }
    }

    @Override
    public void onRefresh() {
        // Each timer is cancelled before the map is cleared, so no timer keeps running after the
        // next bind creates fresh ones.
        if (countDownTimers != null && !countDownTimers.isEmpty()) {
            for (Map.Entry<String, CountdownTimer> iterator : countDownTimers.entrySet()) {
                CountdownTimer timer = iterator.getValue();
                if (timer != null) {
                    timer.cancel();
                }
            }
            countDownTimers.clear();
        }
    }

    @Override
    public void onFinish(String tag) {
    }
}
