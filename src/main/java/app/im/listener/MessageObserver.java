/*
 * Relays message-status events for one-to-one sessions from the NIM SDK to app-level
 * MessageListeners kept in the inherited ObserverSet. getInstance creates the one shared instance
 * on its first call and registers the SDK observer at that point, so no events are seen before
 * that call. Each event passes a null check and a session-type check, then goes to
 * ChatManager.getMessageAt. Only when that callback reports success is the message converted to
 * IMessage and handed to every listener.
 */
package app.im.listener;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.elralix.imdb.db.entity.MessageEntity;
import com.velvatra.imservice.IMessage;

import app.attachment.NimModelConverter;
import app.chat.wrapper.Callback;
import app.chat.wrapper.ChatManager;
import app.chat.wrapper.MessageWrapper2;

/**
 * 网易云信单聊消息状态回调
 */
public class MessageObserver extends ObserverSet<MessageObserver.MessageListener> {

    private static MessageObserver instance = null;

    protected Observer<IMMessage> observer;

    private MessageObserver() {
        // Each AppMethodBeat.i call is paired with an o call carrying the same number on every
        // exit path, including the early returns below.
        AppMethodBeat.i(21526);
        this.observer = new Observer<IMMessage>() {
            @Override
            public void onEvent(IMMessage message) {
                AppMethodBeat.i(21501);
                handleMessage(message);
                AppMethodBeat.o(21501);
            }

            public void handleMessage(final IMMessage message) {
                AppMethodBeat.i(21500);
                // Null events and any session type other than P2P stop here and never reach
                // listeners.
                if (message == null) {
                    AppMethodBeat.o(21500);
                    return;
                }

                if (message.getSessionType() != SessionTypeEnum.P2P) {
                    AppMethodBeat.o(21500);
                    return;
                }
                // The MessageEntity result is ignored. Listeners get a fresh conversion of the
                // original SDK message, so the lookup only decides whether dispatch happens.
                ChatManager.getInstance().getMessageAt(new MessageWrapper2(NimModelConverter.toImMessage(message)), new Callback<MessageEntity>() {
                    @Override
                    public void onSuccess(MessageEntity result) {
                        AppMethodBeat.i(21496);
                        dispatchMessage(NimModelConverter.toImMessage(message));
                        AppMethodBeat.o(21496);
                    }
                });
                AppMethodBeat.o(21500);
            }
        };
        AppMethodBeat.o(21526);
    }

    public static MessageObserver getInstance() {
        AppMethodBeat.i(21527);
        // Registration happens only when the instance is created, so repeated getInstance calls
        // never subscribe the same observer twice.
        if (instance == null) {
            instance = new MessageObserver();
            NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(instance.observer, true);
        }

        MessageObserver messageObserve = instance;
        AppMethodBeat.o(21527);
        return messageObserve;
    }

    /**
     * 消息转发
     */
    protected void dispatchMessage(IMessage message) {
        AppMethodBeat.i(21528);
        // HashSet iteration order is unspecified, so listeners cannot rely on the order in which
        // they were added. Adding or removing a listener from inside onMessage changes the set
        // mid-loop, and the iterator then throws ConcurrentModificationException.
        for (MessageListener listener : listeners) {
            listener.onMessage(message);
        }
        AppMethodBeat.o(21528);
    }

    public interface MessageListener {
        void onMessage(IMessage message);
    }
}
