/*
 * Keeps a process-wide set of MessageMerger listeners and fans incoming IM messages out to them.
 * onMessageReceived wraps one message in a single-element list, and MessageHelper.convertMessages
 * turns that list into UI message objects. Each registered merger then gets those objects plus the
 * messages that earlier mergers produced in the same pass. Listeners can be added or removed from
 * any thread through registerListener.
 */
package com.velvatra.tg.message;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.imservice.IMessage;
import com.velvatra.tg.message.msg.IMMessageBase;
import com.velvatra.tg.message.msgdb.MessageMerger;

import app.util4.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class IMMessageDispatcher {

    // db listeners
    private final ConcurrentHashMap<Integer, MessageMerger> dbListeners;

    private IMMessageDispatcher() {
        AppMethodBeat.i(21485);
        dbListeners = new ConcurrentHashMap<>();
        AppMethodBeat.o(21485);
    }

    /**
     * INSTANCE is built the first time getInstance touches this holder class, and JVM class
     * initialization runs that exactly once.
     */
    private static final class InstanceHolder {
        private static final IMMessageDispatcher INSTANCE;

        static {
            AppMethodBeat.i(21484);
            INSTANCE = new IMMessageDispatcher();
            AppMethodBeat.o(21484);
        }
    }

    public static IMMessageDispatcher getInstance() {
        AppMethodBeat.i(21486);
        IMMessageDispatcher messageDispatcher = InstanceHolder.INSTANCE;
        AppMethodBeat.o(21486);
        return messageDispatcher;
    }

    public void registerListener(MessageMerger listener, boolean register) {
        AppMethodBeat.i(21487);
        // A null listener is ignored, whether registering or unregistering.
        if (listener == null) {
            AppMethodBeat.o(21487);
            return;
        }
        if (register) {
            dbListeners.put(listener.hashCode(), listener);
        } else {
            dbListeners.remove(listener.hashCode());
        }
        AppMethodBeat.o(21487);
    }

    private void dispatchMessages(List<IMessage> qimMessages) {
        AppMethodBeat.i(21488);
        // build for ui
        List<IMMessageBase> messages = MessageHelper.convertMessages(qimMessages);
        // Grows during the loop, so each merger sees everything returned by the mergers before it
        // in this dispatch; that order follows the map's iteration order, not registration order.
        List<IMMessageBase> allNewMessageList = new ArrayList<>();
        // dispatch
        Collection<MessageMerger> merges = dbListeners.values();
        for (MessageMerger messageMerger : merges) {
            List<IMMessageBase> messageList =
                    messageMerger.merge(messages, allNewMessageList);
            if (CollectionUtils.isCollectionEmpty(messageList)) {
                continue;
            }
            allNewMessageList.addAll(messageList);
        }
        AppMethodBeat.o(21488);
    }

    public void onMessageReceived(IMessage message) {
        AppMethodBeat.i(21489);
        dispatchMessages(Collections.singletonList(message));
        AppMethodBeat.o(21489);
    }
}
