/*
 * Relays incoming peer-to-peer messages to registered listeners. messageObserver receives message
 * batches from the friend service and hands them to sessionHandler, a MessageDispatcher.
 * pendingCallback is the callback that wraps each dispatched message in a one-element list and
 * passes it to every listener. registerObserver subscribes the observer held by the static
 * instance.
 */
package com.velvatra.tg.message;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.sdk.IMObserver;
import util.MessageDispatcher;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MessageManager {
    private static MessageManager instance;
    protected MessageDispatcher sessionHandler;

    public interface MessageListener {
        void onMessagesReceived(List<IMessage> list);
    }

    /**
     * A set, so adding the same listener twice has no effect, and the order of notification is
     * unspecified.
     */
    protected HashSet<MessageListener> listeners;
    protected IMObserver<List<IMessage>> messageObserver;
    /**
     * Reused on every dispatch: it is cleared and refilled with the current message alone, so a
     * listener that keeps the list past the callback sees it change on the next dispatch.
     */
    LinkedList<IMessage> pendingMessages;
    protected MessageDispatcher.Callback<IMessage> pendingCallback;

    public MessageManager() {
        AppMethodBeat.i(21439);
        // Starts null. It must be assigned before a P2P message reaches handleMessages, which
        // calls it without a null check.
        this.sessionHandler = null;
        this.listeners = new HashSet<>();
        this.messageObserver = new IMObserver<List<IMessage>>() {

            public void handleMessages(List<IMessage> list) {
                AppMethodBeat.i(21434);
                for (IMessage message : list) {
                    // Null messages and messages from non-P2P sessions do not trigger a dispatch.
                    if (message != null && message.getSessionType() == SessionTypeEnum.P2P) {
                        MessageManager.this.sessionHandler.dispatch(list);
                    }
                }
                AppMethodBeat.o(21434);
            }

            @Override
            public void onEvent(List<IMessage> list) {
                AppMethodBeat.i(21436);
                handleMessages(list);
                AppMethodBeat.o(21436);
            }
        };
        this.pendingMessages = new LinkedList<>();
        this.pendingCallback = new MessageDispatcher.Callback<IMessage>() {

            public void dispatchMessage(IMessage message) {
                AppMethodBeat.i(21437);
                MessageManager.this.pendingMessages.clear();
                MessageManager.this.pendingMessages.add(message);
                Iterator<MessageListener> it = MessageManager.this.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onMessagesReceived(MessageManager.this.pendingMessages);
                }
                AppMethodBeat.o(21437);
            }

            @Override
            public void onDispatch(IMessage message) {
                AppMethodBeat.i(21438);
                dispatchMessage(message);
                AppMethodBeat.o(21438);
            }
        };
        AppMethodBeat.o(21439);
    }

    public void registerObserver() {
        AppMethodBeat.i(21440);
        IMService.getInstance().getFriendService().observeIncomingMessages(instance.messageObserver, true);
        AppMethodBeat.o(21440);
    }
}
