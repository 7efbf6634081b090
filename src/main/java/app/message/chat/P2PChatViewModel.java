package app.message.chat;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSONObject;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.constant.QueryDirectionEnum;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.imservice.sdk.ResultCallback;
import com.velvatra.tg.message.MessageHelper;
import com.velvatra.tg.message.entity.GameInvitePatternModel;
import com.velvatra.tg.message.msg.IMMessageBase;
import com.velvatra.tg.message.net.bean.P2PUserDetailInfo;
import com.velvatra.tg.message.net.bean.SugarGameInfo;
import com.velvatra.tg.message.view.RefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.CopyOnWriteArrayList;

import app.chat.ui.IMUnreadHelper;
import app.log.Logger;
import io.reactivex.disposables.CompositeDisposable;
import message.net.MessageRepository;

/**
 * State of one P2P chat: its message pages, the messages arriving while it is open, the partner's
 * profile and follow flag, and the sending of text and game invites through the IM service.
 */
public class P2PChatViewModel extends ViewModel {

    private static final int PAGE_SIZE = 20;

    private final MutableLiveData<Boolean> followLiveData = new MutableLiveData<>(false);
    private final MutableLiveData<P2PUserDetailInfo> userDetailLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<IMMessageBase>> messageListLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<IMMessageBase>> newMessagesLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> unreadCountLiveData = new MutableLiveData<>();
    private final HandledMessages handledMessages = new HandledMessages();
    private final List<RefreshListener> listeners = new CopyOnWriteArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    private String sessionId = "";
    private String uid = "";
    private IMessage oldestMessage;
    private boolean loading;

    private final IMObserver<List<IMessage>> incomingObserver = messages -> {
        List<IMessage> mine = new ArrayList<>();
        for (IMessage message : messages) {
            if (sessionId.equals(message.getSessionId())) {
                mine.add(message);
            }
        }
        if (!mine.isEmpty()) {
            newMessagesLiveData.setValue(MessageHelper.convertMessages(mine));
            IMService.getInstance().getFriendService().deleteRecentSession(sessionId, SessionTypeEnum.P2P);
        }
    };

    private final IMUnreadHelper.UnreadCountListener unreadListener =
            (badgeCount, iconBadgeNum) -> unreadCountLiveData.setValue(badgeCount);

    /** The message whose display changed, handed to the screen's observers. */
    public static class HandledMessages extends Observable {
        public void notifyChanged(Object message) {
            setChanged();
            notifyObservers(message);
        }
    }

    public void init(Intent intent, FragmentManager fragmentManager) {
        if (intent != null && intent.getExtras() != null) {
            sessionId = intent.getExtras().getString("sessionId", "");
            uid = intent.getExtras().getString("uid", "");
        }
        IMService.getInstance().getFriendService().observeIncomingMessages(incomingObserver, true);
        IMService.getInstance().getFriendService().deleteRecentSession(sessionId, SessionTypeEnum.P2P);
        IMUnreadHelper.getInstance().addUnreadListener(unreadListener);
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUid() {
        return uid;
    }

    /** Keeps a row's request until the chat closes. */
    public void dispatch(io.reactivex.disposables.Disposable disposable) {
        disposables.add(disposable);
    }

    public MutableLiveData<Boolean> getFollowLiveData() {
        return followLiveData;
    }

    public MutableLiveData<P2PUserDetailInfo> getUserDetailLiveData() {
        return userDetailLiveData;
    }

    public MutableLiveData<List<IMMessageBase>> getMessageListLiveData() {
        return messageListLiveData;
    }

    public MutableLiveData<List<IMMessageBase>> getNewMessagesLiveData() {
        return newMessagesLiveData;
    }

    public MutableLiveData<Integer> getUnreadCountLiveData() {
        return unreadCountLiveData;
    }

    public HandledMessages getHandledMessages() {
        return handledMessages;
    }

    public SugarGameInfo getSugarGameInfo() {
        P2PUserDetailInfo detail = userDetailLiveData.getValue();
        return detail == null ? null : detail.getSugarGameInfo();
    }

    public void addListener(RefreshListener listener) {
        listeners.add(listener);
    }

    /** The page of messages older than the oldest one shown (the latest page first). */
    public void loadHistory() {
        if (loading) {
            return;
        }
        loading = true;
        IMessage anchor = oldestMessage != null ? oldestMessage
                : IMService.getInstance().getSdkService().createTimedMessage(sessionId, SessionTypeEnum.P2P, System.currentTimeMillis());
        IMService.getInstance().getFriendService()
                .queryMessageHistory(anchor, QueryDirectionEnum.QUERY_OLD, PAGE_SIZE, false)
                .subscribe(callback(messages -> {
                    loading = false;
                    if (messages != null && !messages.isEmpty()) {
                        oldestMessage = messages.get(0);
                    } else if (oldestMessage != null) {
                        // no older page: the screen takes an empty page for an empty chat and
                        // would clear the list
                        return;
                    }
                    messageListLiveData.setValue(messages == null ? null : MessageHelper.convertMessages(messages));
                }));
    }

    public void sendTextMessage(String text) {
        IMessage message = IMService.getInstance().getSdkService().createTextMessage(sessionId, SessionTypeEnum.P2P, text);
        send(message);
    }

    public void sendImGameInvite(String gameId, String battleMode) {
        GameInvitePatternModel attachment = new GameInvitePatternModel();
        JSONObject data = new JSONObject();
        data.put("gameId", gameId);
        data.put("battleMode", battleMode);
        attachment.data = data;
        attachment.msgSource = 1;
        send(IMService.getInstance().getSdkService().createAttachmentMessage(sessionId, SessionTypeEnum.P2P, attachment));
    }

    private void send(IMessage message) {
        List<IMessage> sent = new ArrayList<>();
        sent.add(message);
        newMessagesLiveData.setValue(MessageHelper.convertMessages(sent));
        IMService.getInstance().getFriendService().sendMessageWithCallback(message, false,
                callback(v -> handledMessages.notifyChanged(message)));
    }

    /**
     * The partner's profile (state, follow flag, intimacy, game tip) comes from a server call
     * that the code doesn't name (no API interface in the tree has it), so none is made: the
     * profile stays unset and the follow flag false.
     */
    public void loadUserDetail() {
    }

    /** Following goes through a server call that the code doesn't name either: none is made. */
    public void toggleFollow() {
    }

    /** Hides the game tip for this chat: the profile no longer asks to show it. */
    public void unfollowUser() {
        SugarGameInfo gameInfo = getSugarGameInfo();
        if (gameInfo != null) {
            gameInfo.setShowPlayTip(false);
        }
    }

    /** Lets the game-invite cards count down and settle again. */
    public void updateGameInviteStatus() {
        for (RefreshListener listener : listeners) {
            listener.onRefresh();
        }
    }

    @Override
    protected void onCleared() {
        IMService.getInstance().getFriendService().observeIncomingMessages(incomingObserver, false);
        IMUnreadHelper.getInstance().removeUnreadListener(unreadListener);
        disposables.clear();
        listeners.clear();
    }

    private static <T> ResultCallback<T> callback(java.util.function.Consumer<T> onSuccess) {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T t) {
                onSuccess.accept(t);
            }

            @Override
            public void onFailure(int code) {
                Logger.e("P2PChatViewModel IM call failed: " + code);
            }

            @Override
            public void onError(Throwable cause) {
                Logger.e("P2PChatViewModel IM call error: " + cause);
            }
        };
    }
}
