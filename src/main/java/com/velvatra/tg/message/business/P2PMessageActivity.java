/*
 * Runs a one-to-one chat screen. Route extras fill the session fields, the views are bound and a
 * custom toolbar title is built, and then a view model feeds the message list, the other user's
 * profile, follow state and unread count through observers that update the views. Older history
 * pages are inserted at the top as the user scrolls near it. Newly arrived messages are appended
 * at the bottom, and the list follows them only if it was already at the bottom. The input bar
 * switches between the soft keyboard and a bottom panel holding an emoticon fragment, animating
 * the panel's height. Listeners registered outside lifecycle-aware observers are removed in
 * onDestroy.
 */
package com.velvatra.tg.message.business;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.widget.IconfontTextView;
import com.tg.ui.emoji.EmojiTextHelper;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.android.keyboard.view.PanelFrameLayout;
import com.velvatra.configservice.ConfigService;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.lux.base.BaseActivity;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.ResourceUtilsKt;
import com.velvatra.lux.utils.StatusBarUtils;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.velvatra.tg.message.MessageActionFactory;
import com.velvatra.tg.message.OnlineStateManager;
import com.velvatra.tg.message.R;
import com.velvatra.tg.message.business.messagelist.emoj.EmoticonActionFragment;
import com.velvatra.tg.message.event.OnlineStatusChangeEvent;
import com.velvatra.tg.message.msg.IMMessageBase;
import com.velvatra.tg.message.net.bean.P2POtherUserInfo;
import com.velvatra.tg.message.net.bean.P2PUserDetailInfo;
import com.velvatra.tg.message.net.bean.SugarGameInfo;
import com.velvatra.tg.message.userstate.ImUserStateEnum;
import com.velvatra.tg.message.userstate.ImUserStateResolver;
import com.velvatra.tg.message.view.CustomRecyclerLayout;
import com.velvatra.tg.message.view.InputItem;
import com.velvatra.tg.message.view.InputView;
import com.velvatra.tg.message.view.SessionFragment;
import com.velvatra.tg.message.view.UnreadTextView;
import com.velvatra.tracker.annotation.PageId;

import app.chat.ui.IMUnreadHelper;
import app.message.chat.P2PChatViewModel;
import app.message.chat.P2PMessageAdapter;
import app.tracking.TrackerApi;
import app.util4.CollectionUtils;
import web.WebUrlBuilder;
import keyboard.KeyboardHelper;
import keyboard.KeyboardUtils;
import app.log.Logger;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@com.velvatra.tracker.annotation.PageId(name = "PageId-545A8852")
public class P2PMessageActivity extends BaseActivity implements IMUnreadHelper.UnreadCountListener {

    /**
     * Route parameters, filled from intent extras by the generated injector called in onCreate;
     * the empty defaults stay when the intent lacks a key.
     */
    String sessionId = "";
    String userId = "";
    String nickname = "";
    String uid = "";
    String otherAvatarFrame = "";
    String avatar = "";

    /**
     * Set by ButterKnife.bind in onPageHide and null until then, so every method that touches
     * these views must run after that binding.
     */
    @BindView(4734) IconfontTextView closeIntimacyView;
    @BindView(4988) FrameLayout intimacyView;
    @BindView(5086) LinearLayout llMessageContainer;
    @BindView(5555) LuxToolbar toolBar;
    @BindView(5092) LinearLayout llRoot;
    @BindView(4496) PanelFrameLayout actionContainer;
    @BindView(5591) TextView tvGameTips;
    @BindView(5651) TextView txIntimacy;
    @BindView(4985) InputView inputPanel;
    @BindView(5366) RecyclerView rvMsgList;
    @BindView(5612) UnreadTextView tvUnread;
    @BindView(4885) ConstraintLayout flTips;

    /**
     * These views sit inside the custom title layout that the toolbar inflates, so onPageHide
     * finds them by id on that title view instead of binding them.
     */
    private LinearLayout profileContainer;
    private TextView nicknameView;
    private TextView followView;
    private IconfontTextView reportView;
    private View statusDot;
    private TextView statusText;

    private P2PChatViewModel viewModel;
    private P2PMessageAdapter messageAdapter;
    /**
     * True until the first non-empty history page arrives; that page makes the list jump to the
     * bottom and is flagged as first to refreshTimeDisplay.
     */
    private boolean firstPage = true;
    /**
     * Time of the first received message in a batch appended while this is unset (<= 0);
     * scrollToBottom puts it back to -1, so the next batch sets it again.
     */
    private long anchorTime = -1;
    private int panelHeight;
    /**
     * The up-fetch callback handed to the adapter; each call requests one more page of older
     * history.
     */
    private BaseQuickAdapter.UpFetchListener loadMoreListener = P2PMessageActivity.this::loadMoreMessages;
    /**
     * Panel fragments keyed by tag and held softly, so the garbage collector may drop them;
     * showPanelFragment builds a new one when the reference has been cleared.
     */
    private Map<String, SoftReference<SessionFragment>> cachedPanels = new HashMap<>();
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the route fields already hold their values
        // before any base-class setup runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // Subscribes updateUserOnlineStatus to OnlineStatusChangeEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_p2p_message;
    }

    /**
     * Binds the annotated views, pushes the root below the status bar and builds the toolbar with
     * a back item and a custom title view. bindClickListeners and updateOtherUser dereference the
     * title views looked up here, so this must have run before onPageShow.
     */
    @Override
    public void onPageHide() {
        ButterKnife.bind(this);
        ToolbarItem backItem = new ToolbarItem(1, R.string.message_back_icon)
                .setFontRes(R.font.ds_font_icon_mine_the_back)
                .setOnClickListener(this::onBackClick);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) llRoot.getLayoutParams();
        // The status bar is transparent (isTransparentStatusBar returns true), so a top margin of
        // its height keeps the content from sitting under it.
        params.setMargins(0, StatusBarUtils.getStatusBarHeight((Context) this), 0, 0);
        llRoot.setLayoutParams(params);
        View titleView = toolBar
                .addLeftItem(backItem)
                .resetPadding()
                .addCustomTitleView(R.layout.view_p2p_message_title);

        toolBar.setImmersionType(0);
        toolBar.setLightStyle(false);
        toolBar.setBackgroundColor(getResources().getColor(R.color.toolbar_background));

        nicknameView = (TextView) titleView.findViewById(R.id.tvNickname);
        followView = (TextView) titleView.findViewById(R.id.tvFollow);
        profileContainer = (LinearLayout) titleView.findViewById(R.id.llProfile);
        reportView = titleView.findViewById(R.id.ivReport);
        statusDot = titleView.findViewById(R.id.vStateDot);
        statusText = (TextView) titleView.findViewById(R.id.tvStateText);
        // Seeds the badge with the current count before any unread listener or LiveData update
        // arrives.
        tvUnread.setUnreadCount(IMUnreadHelper.getInstance().getUnreadCount());
    }

    private void onBackClick(View view) {
        finish();
    }


    /**
     * Order matters. The view model must exist before the adapter, which receives it. The adapter
     * must exist before the observers deliver data. The closing loadMoreMessages call requests the
     * first history page, which onMessageListChanged then shows and scrolls to.
     */
    @Override
    public void onPageShow() {
        super.onPageShow();

        P2PChatViewModel viewModel = getViewModel(this, P2PChatViewModel.class);
        this.viewModel = viewModel;
        viewModel.init(this.getIntent(), this.getSupportFragmentManager());

        initMessageList();
        initInputPanel();
        bindClickListeners();
        observeViewModel();
        loadMoreMessages();
    }


    private void initMessageList() {
        // The adapter starts with no data, and its event callback onAdapterEvent does nothing.
        messageAdapter = new P2PMessageAdapter(null,
                P2PMessageActivity::onAdapterEvent, viewModel, this);
        messageAdapter.setUpFetchEnable(true);
        messageAdapter.setEnableLoadMore(false);
        // The adapter's up-fetch trigger is set to position 6 and wired to loadMoreListener;
        // load-more at the bottom is off because new messages arrive through LiveData instead.
        messageAdapter.setStartUpFetchPosition(6);
        messageAdapter.setUpFetchListener(loadMoreListener);

        layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation pinned to the bottom, next to the input
        // bar.
        layoutManager.setStackFromEnd(true);
        rvMsgList.setLayoutManager(layoutManager);
        rvMsgList.setAdapter(messageAdapter);
        if (rvMsgList.getItemAnimator() != null) {
            ((SimpleItemAnimator) rvMsgList.getItemAnimator()).setSupportsChangeAnimations(false);
            rvMsgList.getItemAnimator().setAddDuration(180);
            rvMsgList.getItemAnimator().setRemoveDuration(0);
            rvMsgList.getItemAnimator().setMoveDuration(0);
            rvMsgList.getItemAnimator().setChangeDuration(0);
        }
        rvMsgList.setLayoutAnimation(null);
    }

    private void bindClickListeners() {
        profileContainer.setOnClickListener(this::onProfileClick);
        followView.setOnClickListener(this::onFollowClick);
        closeIntimacyView.setOnClickListener(this::onCloseIntimacyClick);
        llMessageContainer.setOnTouchListener(this::onPanelTouchHide);
        nicknameView.setOnClickListener(this::onNicknameClick);
        reportView.setOnClickListener(this::onReportClick);
        // Paired with removeUnreadListener in onDestroy; callbacks arrive in onUnreadCountChanged.
        IMUnreadHelper.getInstance().addUnreadListener(this);
    }

    /**
     * Builds the report page URL from the configured base plus the other user's uid and a chat
     * source, then opens it through the web page route.
     */
    private void onReportClick(View view) {
        String url = ConfigService.getInstance().getString("reportContentUrl", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("targetId", uid);
        map.put("source", "chat");
        url = WebUrlBuilder.buildUrl(url, map);
        ARouter.getInstance().build("/webpage/entry").withString("url", url).navigation();
    }

    /**
     * Following is one-way here: a click while already followed does nothing, and
     * updateFollowVisibility hides the button once the state turns true.
     */
    private void onFollowClick(View view) {
        Boolean followed = (Boolean) viewModel.getFollowLiveData().getValue();
        if (!followed) {
            viewModel.toggleFollow();
            TrackerApi.trackEvent("ElementId-F228HA3G", "PageId-545A8852");
        }
    }

    private void onCloseIntimacyClick(View view) {
        hideGameTips();
    }

    /**
     * Only the down event hides the tips. Returning false lets the touch continue to children and
     * scrolling.
     */
    private boolean onPanelTouchHide(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideGameTips();
        }
        return false;
    }

    private void onNicknameClick(View view) {
        openMinePage();
    }

    private void onProfileClick(View view) {
        openMinePage();
    }


    /**
     * Each LiveData observer is tied to this activity's lifecycle. getHandledMessages is a
     * java.util.Observable instead, so its observer has to be removed by hand in onDestroy.
     */
    private void observeViewModel() {
        viewModel.getFollowLiveData().observe(this, this::updateFollowVisibility);
        viewModel.getUserDetailLiveData().observe(this, this::onUserDetailLoaded);
        viewModel.getMessageListLiveData().observe(this, this::onMessageListChanged);
        viewModel.getNewMessagesLiveData().observe(this, this::onHistoryReceived);
        viewModel.getHandledMessages().addObserver(this::onMessageUpdated);
        viewModel.getUnreadCountLiveData().observe(this, this::updateUnreadCount);
    }

    /**
     * The button is shown only while not followed, and each time it is shown an exposure event is
     * tracked.
     */
    private void updateFollowVisibility(Boolean followed) {
        if (followed) {
            followView.setVisibility(View.GONE);
        } else {
            followView.setVisibility(View.VISIBLE);
            TrackerApi.trackEvent("ElementId-A46964F4", "PageId-545A8852");
        }
    }

    private void onUserDetailLoaded(P2PUserDetailInfo userDetail) {
        if (userDetail != null) {
            updateOtherUser(userDetail);
            updateIntimacyAndGame(userDetail);
        }
    }

    /**
     * Receives pages of older history and inserts each non-empty page at index 0, above what is
     * already listed. A null or empty value clears the adapter data. After a page is inserted, the
     * up-fetch flag set in loadMoreMessages is cleared.
     */
    private void onMessageListChanged(List<IMMessageBase> list) {
        if (list == null || list.isEmpty()) {
            messageAdapter.setNewData((List<IMMessageBase>) null);
            return;
        }
        // The page's time labels are computed before insertion, and firstPage tells the adapter
        // whether this is the opening page.
        messageAdapter.refreshTimeDisplay(list, true, firstPage);
        messageAdapter.addDataAt(0, list);
        if (firstPage) {
            firstPage = false;
            scrollToBottom(false);
        }
        messageAdapter.setUpFetching(false);
    }

    /**
     * Receives newly arrived messages and appends them at the bottom; null and empty values,
     * including the null that addMessages posts back, are skipped.
     */
    private void onHistoryReceived(List<IMMessageBase> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        addMessages(messages);
    }

    /**
     * The changed message is found in the adapter with indexOf, which compares by equals, so only
     * a message already listed is refreshed and updates for any other message are dropped.
     */
    private void onMessageUpdated(Observable observable, Object arg) {
        if (arg instanceof IMMessageBase) {
            List<IMMessageBase> dataList = messageAdapter.getData();
            if (CollectionUtils.isCollectionEmpty(dataList))
                return;
            int index = dataList.indexOf(arg);
            if (index >= 0 && index < dataList.size()) {
                messageAdapter.refreshItem(index);
            }
        }
    }

    private void updateUnreadCount(Integer count) {
        if (count == null || tvUnread == null) {
            return;
        }
        tvUnread.setUnreadCount(count);
    }

    private void addMessages(List<IMMessageBase> messages) {
        // Read before adding, so the new rows cannot change the answer. For example, if the last
        // visible position equals the bottom position, the list follows the new messages; if the
        // user has scrolled up to older ones, the list stays put.
        boolean atBottom = isAtBottom();
        // The anchor is set once, from the first received message with an underlying IM message,
        // and then kept until scrollToBottom resets it.
        if (this.anchorTime <= 0) {
            for (IMMessageBase msg : messages) {
                if (msg.getIMMessage() != null && msg.isReceived()) {
                    this.anchorTime = msg.getIMMessage().getTime();
                    break;
                }
            }
        }
        messageAdapter.addData(messages);
        // Clearing the consumed batch stops LiveData from delivering it again when the observer
        // becomes active once more, which would append duplicates; the later null delivery is
        // ignored by onHistoryReceived.
        viewModel.getNewMessagesLiveData().postValue(null);
        if (atBottom) {
            scrollToBottom(false);
        }
    }

    private void loadMoreMessages() {
        // This flag is cleared in onMessageListChanged once a non-empty page arrives.
        messageAdapter.setUpFetching(true);
        viewModel.loadHistory();
    }

    private boolean isAtBottom() {
        // At bottom means the last visible row is at or past the adapter's bottom position.
        return layoutManager.findLastVisibleItemPosition() >= messageAdapter.getBottomPosition();
    }

    /**
     * The tip box follows the profile's show flag; empty tip content keeps whatever text was
     * already there. The intimacy label shows only for scores above 0, e.g. 35 is shown as 35
     * followed by the suffix string, while 0 or less hides the label.
     */
    private void updateIntimacyAndGame(P2PUserDetailInfo userDetail) {
        int intimacyScore = userDetail.getSugarContractValue();
        SugarGameInfo sugarGameDetailBean = userDetail.getSugarGameInfo();
        if (sugarGameDetailBean.getShowPlayTip()) {
            flTips.setVisibility(View.VISIBLE);
            String content = sugarGameDetailBean.getPlayTipContent();
            if (!TextUtils.isEmpty(content)) {
                tvGameTips.setText(content);
            }
        } else {
            flTips.setVisibility(View.GONE);
        }

        if (intimacyScore > 0) {
            txIntimacy.setVisibility(View.VISIBLE);
            txIntimacy.setText(intimacyScore + "分");
            txIntimacy.setTextColor(ResourceUtilsKt.getColor(R.color.intimacy_text));
        } else {
            txIntimacy.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the other user's state and nickname in the title and returns early, leaving the title
     * untouched, when the profile has no other user. The resolved state is written to the shared
     * OnlineStateManager, and the session marked pending, only when it differs from the stored
     * state; a null nickname shows as empty.
     */
    private void updateOtherUser(P2PUserDetailInfo bean) {
        P2POtherUserInfo user = bean.getAnotherUser();
        if (user == null) {
            return;
        }
        ImUserStateEnum stateEnum = ImUserStateResolver.resolve(user);
        updateUserState(stateEnum);
        P2PChatViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            String accId = viewModel.getSessionId();
            if (OnlineStateManager.getInstance().getUserState(accId) != stateEnum) {
                OnlineStateManager.getInstance().putUserState(accId, stateEnum);
                OnlineStateManager.getInstance().markPending(accId);
            }
        }
        nicknameView.setText(user.getNickname() == null ? "" : user.getNickname());
    }

    private void updateUserState(ImUserStateEnum state) {
        // Only GAMING and ONLINE show the dot and label, each with its own text and dot
        // background; any other state, null included, hides both.
        if (state == ImUserStateEnum.GAMING) {
            statusText.setText(ResourceUtilsKt.getStringFor(this, R.string.user_state_gaming));
            statusDot.setBackground(ResourceUtilsKt.getDrawable(R.drawable.bg_state_gaming_dot));
            statusDot.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
        } else if (state == ImUserStateEnum.ONLINE) {
            statusText.setText(ResourceUtilsKt.getStringFor(this, R.string.user_state_online));
            statusDot.setBackground(ResourceUtilsKt.getDrawable(R.drawable.bg_state_online_dot));
            statusDot.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
        } else {
            statusDot.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
        }
    }

    private void initInputPanel() {
        // List touches and intimacy-area touches close the panels; the item listener below drives
        // switching between keyboard and panel.
        rvMsgList.setOnTouchListener(this::onMessageListTouch);
        intimacyView.setOnTouchListener(this::onIntimacyTouch);

        List<InputItem> menuList = MessageActionFactory.createActions();
        inputPanel.attachPanel(actionContainer, menuList);
        inputPanel.setOnInputItemListener(new InputView.ItemActionListener() {
            @Override
            public boolean onItemClick(int position, View v, InputItem item) {
                hideGameTips();
                // A null item gives an empty tag, which getPanelHeight maps to 0 and for which
                // showPanelFragment builds no fragment.
                String tag = item == null ? "" : item.key;
                if (actionContainer == null) {
                    return false;
                }
                // An item marked not visible closes the panel and keyboard and clears the current
                // item instead of opening anything.
                if (item != null && !item.visible) {
                    hidePanelFragment();
                    KeyboardHelper.hidePanelAndKeyboard(actionContainer);
                    inputPanel.resetCurrentItem();
                    return false;
                }
                // For the emoticon tag this is 250 dp converted to pixels, and the panel animates
                // to it from its current layout height.
                panelHeight = getPanelHeight(tag);
                if (actionContainer.getLayoutParams() != null) {
                    animatePanelHeight(actionContainer.getLayoutParams().height, panelHeight);
                }
                boolean needShowKeyboard;
                // Tapping the current item again asks KeyboardHelper to switch between panel and
                // keyboard; a different item always opens the panel.
                if (item == inputPanel.getCurrentItemVo()) {
                    needShowKeyboard = KeyboardHelper.switchPanelAndKeyboard(actionContainer);
                } else {
                    KeyboardHelper.showPanel(actionContainer);
                    needShowKeyboard = true;
                }
                // A true result shows the tag's fragment with the input unfocused and returns
                // true; false gives focus back to the input and hides the fragment.
                if (needShowKeyboard) {
                    inputPanel.getInputView().clearFocus();
                    resetAndScrollToBottom();
                    showPanelFragment(tag);
                    return true;
                } else {
                    inputPanel.getInputView().requestFocus();
                    hidePanelFragment();
                    resetAndScrollToBottom();
                }
                return false;
            }

            @Override
            public boolean onItemLongClick(int position, View v, InputItem item) {
                return false;
            }
        });
        inputPanel.setOnTextChangeListener(this::onInputTextChanged);
        inputPanel.setOnInputListener(new InputView.InputEventListener() {
            @Override
            public boolean shouldClearInput(String msg) {
                // Returns true only after the text has been handed to sendTextMessage; empty text
                // returns false and sends nothing.
                if (TextUtils.isEmpty(msg)) {
                    return false;
                }
                viewModel.sendTextMessage(msg);
                TrackerApi.trackEvent("ElementId-GHH4BC2G", "PageId-545A8852");
                return true;
            }

            @Override
            public void onInputFocused() {
                hideGameTips();
                hidePanelFragment();
                resetAndScrollToBottom();
                TrackerApi.trackEvent("ElementId-E34F3923", "PageId-545A8852");
            }
        });
        inputPanel.setKeyboardActionListener(this::onKeyboardAction);
        KeyboardUtils.attach(this, actionContainer, inputPanel);
    }


    /**
     * On finger lift, closes the panel, keyboard and current item, so the next item tap counts as
     * new. Returns false so the list still scrolls.
     */
    private boolean onMessageListTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            hidePanelFragment();
            KeyboardHelper.hidePanelAndKeyboard(actionContainer);
            inputPanel.resetCurrentItem();

            hideGameTips();
        }
        return false;
    }

    /**
     * Consumes every touch by returning true. On lift, it closes the panels and sends a game
     * invite only when the view model's game info has a non-null game id; the battle mode is
     * passed on as it is, even if null.
     */
    private boolean onIntimacyTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            hideGameTips();
            hidePanelFragment();
            KeyboardHelper.hidePanelAndKeyboard(actionContainer);
            inputPanel.resetCurrentItem();

            SugarGameInfo gameInfo = viewModel.getSugarGameInfo();
            if (gameInfo != null) {
                String roomId = gameInfo.getGameId();
                String gameType = gameInfo.getBattleMode();
                if (roomId != null) {
                    viewModel.sendImGameInvite(roomId, gameType);
                    TrackerApi.trackEvent("ElementId-92793253", "PageId-545A8852");
                }
            }
        }
        return true;
    }

    private void onInputTextChanged(Context context, Editable editable, int start, int end) {
        // Applies emoji spans only to the changed range of the editable.
        EmojiTextHelper.INSTANCE.applyEmojiSpans(this, editable, start, end);
    }

    /**
     * When the keyboard shows, the panel animates to the keyboard's height, so a later switch to
     * the panel keeps the same area. When it hides, the height stays as it was and the recommended
     * height is ignored.
     */
    private void onKeyboardAction(int keyboardHeight, boolean visible) {
        if (actionContainer == null) {
            return;
        }
        actionContainer.setIgnoreRecommendHeight(!visible);
        if (actionContainer.getLayoutParams() != null) {
            if (visible) {
                animatePanelHeight(actionContainer.getLayoutParams().height, keyboardHeight);
            }
        }
    }

    private static void onAdapterEvent(String s, Object o, Object o1) {
    }


    /**
     * Reuses a fragment already added under the tag, showing it if hidden. Otherwise it takes one
     * from the soft cache or builds one, and only emotion_action can be built; any other tag
     * returns false without adding anything. commitAllowingStateLoss lets these transactions run
     * even after the state has been saved.
     */
    private boolean showPanelFragment(String tag) {
        if (actionContainer != null && actionContainer.getVisibility() != View.VISIBLE) {
            actionContainer.showPanel();
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            if (fragment.isHidden()) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .show(fragment)
                        .commitAllowingStateLoss();
            }
            return true;
        }
        SessionFragment panelFragment = null;
        SoftReference<SessionFragment> panelFragmentSoftReference = this.cachedPanels.get(tag);
        if (panelFragmentSoftReference != null) {
            panelFragment = panelFragmentSoftReference.get();
        }
        if (panelFragment == null) {
            if (TextUtils.equals(tag, "emotion_action")) {
                EmoticonActionFragment sticketFG = EmoticonActionFragment.newInstance(viewModel.getSessionId(), SessionTypeEnum.P2P);
                // The emoticon fragment writes its picks into this input field.
                sticketFG.setEditText(this.inputPanel.getInputView());
                panelFragment = sticketFG;
                TrackerApi.trackEvent("ElementId-BD5A5DBF", "PageId-545A8852");
                this.cachedPanels.put(tag, new SoftReference<SessionFragment>(panelFragment));
            } else {
                return false;
            }
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Adding under the tag lets the next call find it with findFragmentByTag instead of adding
        // a second copy.
        ft.add(R.id.panelFragmentContainer, panelFragment, tag);
        ft.commitAllowingStateLoss();
        return true;
    }

    private void hidePanelFragment() {
        // Hides, rather than removes, whatever fragment fills the container, so showPanelFragment
        // can show it again without rebuilding.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.panelFragmentContainer);
        if (fragment != null && fragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .hide(fragment)
                    .commitAllowingStateLoss();
        }
    }

    public void resetAndScrollToBottom() {
        scrollToBottom(false);
    }

    /**
     * Clears anchorTime in both branches. The true branch smooth-scrolls to the bottom position
     * with CustomRecyclerLayout and stops early when the list or its context is missing. The false
     * branch jumps there at once with a fixed -1000 px offset.
     */
    private void scrollToBottom(boolean needScroll) {
        this.anchorTime = -1;
        if (needScroll) {
            if (rvMsgList == null || rvMsgList.getContext() == null) {
                return;
            }
            CustomRecyclerLayout linearLayoutManager = new CustomRecyclerLayout(rvMsgList.getContext());
            linearLayoutManager.setTargetPosition(messageAdapter.getBottomPosition());
            layoutManager.startSmoothScroll(linearLayoutManager);
        } else {
            layoutManager.scrollToPositionWithOffset(messageAdapter.getBottomPosition(), -1000);
        }
    }


    public int getPanelHeight(String tag) {
        // Empty and unknown tags give 0; only emotion_action has a height.
        if (TextUtils.isEmpty(tag)) {
            return 0;
        }
        int realPanelHeight = 0;
        switch (tag) {
            case "emotion_action":
                realPanelHeight = DensityUtils2.dpToPx(250.0F);
                break;
        }
        return realPanelHeight;
    }

    /**
     * @DESC：面板动画
     */
    public void animatePanelHeight(final int startHeight, final int targetHeight) {
        // Equal heights are a no-op, and so is a missing container or missing layout params.
        if (startHeight == targetHeight) {
            return;
        }
        if (actionContainer == null || actionContainer.getLayoutParams() == null) {
            return;
        }
        // A gone panel takes the target height at once. A visible one animates over 150 ms, and
        // each frame writes the height in onPanelAnimationUpdate.
        if (actionContainer.getVisibility() == View.GONE) {
            actionContainer.getLayoutParams().height = targetHeight;
            actionContainer.requestLayout();
        } else {
            ValueAnimator animator = ValueAnimator.ofInt(startHeight, targetHeight);
            animator.setDuration(150);
            animator.addUpdateListener(this::onPanelAnimationUpdate);
            animator.start();
        }
    }

    private void onPanelAnimationUpdate(ValueAnimator animation) {
        // Rechecks the container on each frame before writing the animated value as its height.
        if (actionContainer != null && actionContainer.getLayoutParams() != null) {
            actionContainer.getLayoutParams().height = (int) animation.getAnimatedValue();
            actionContainer.requestLayout();
        }
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(22105);
        super.onResume();

        // Failure to clear the chat notification is logged and does not stop the resume.
        try {
            IMService.getInstance().getChatService().clearNotification();
        } catch (Exception e) {
            Logger.e("P2PMessageActivity onResume error = " + e.getMessage());
        }

        // Reloads the profile each time the screen resumes, which refreshes the title, intimacy
        // label and tips through onUserDetailLoaded.
        viewModel.loadUserDetail();
        AppMethodBeat.o(22105);
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(22159);
        // Updates the game invite status through the view model, then closes the panel, keyboard
        // and current item, so the screen does not come back with a panel open.
        viewModel.updateGameInviteStatus();
        hidePanelFragment();
        KeyboardHelper.hidePanelAndKeyboard(actionContainer);
        inputPanel.resetCurrentItem();
        super.onPause();
        AppMethodBeat.o(22159);
    }

    @Override
    public boolean isToolbarVisible() {
        return false;
    }

    @Subscribe
    public void updateUserOnlineStatus(OnlineStatusChangeEvent event) {
        AppMethodBeat.i(22239);
        // Ignores the event's contents and rereads the stored state for sessionId from
        // OnlineStateManager.
        updateUserState(OnlineStateManager.getInstance().getUserState(sessionId));
        AppMethodBeat.o(22239);
    }


    @Override
    protected void onDestroy() {
        AppMethodBeat.i(22244);
        super.onDestroy();
        // Removes the listeners registered outside lifecycle-aware observers. An Observable keeps
        // references to its observers, and those method references capture this activity.
        if (inputPanel != null) {
            inputPanel.setKeyboardActionListener(null);
        }
        viewModel.getHandledMessages().deleteObservers();
        IMUnreadHelper.getInstance().removeUnreadListener(this);
        EventBus.getDefault().unregister(this);
        AppMethodBeat.o(22244);
    }

    @Override
    public void onUnreadCountChanged(int unreadCount, int otherCount) {
        AppMethodBeat.i(22245);
        // Only the first count is shown; otherCount is not used.
        tvUnread.setUnreadCount(unreadCount);
        AppMethodBeat.o(22245);
    }

    public void hideGameTips() {
        AppMethodBeat.i(22246);
        // Called from the close button, input focus, item clicks and touches on the list and
        // intimacy area.
        flTips.setVisibility(View.GONE);
        viewModel.unfollowUser();
        AppMethodBeat.o(22246);
    }

    /**
     * Opens the profile web page for the uid held by the view model, tagged with this chat page as
     * its source and built on the configured mineUrl base.
     */
    public void openMinePage() {
        AppMethodBeat.i(22247);
        TrackerApi.trackEvent("ElementId-3D87AB94", "PageId-545A8852");
        String uid = viewModel.getUid();
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("pageFrom", "page_MessageChat");
        String url = ConfigService.getInstance().getString("mineUrl", "");
        url = WebUrlBuilder.buildUrl(url, map);
        ARouter.getInstance().build("/webpage/entry").withString("url", url).navigation();
        AppMethodBeat.o(22247);
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onPageStarted() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
