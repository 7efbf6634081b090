/*
 * Receives batches of read receipts from the NIM SDK, passes them through ChatManager.sendReceipts
 * and, once that reports success, hands them to every registered ReceiptListener. As in
 * MessageObserver, getInstance lazily creates the one instance and subscribes its SDK observer
 * only on that first creation. NimModelConverter converts the SDK receipts separately for
 * ChatManager and for the listeners.
 */
package app.im.listener;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;

import java.util.List;

import app.attachment.NimModelConverter;
import app.chat.wrapper.Callback;
import app.chat.wrapper.ChatManager;

/**
 * 处理消息发送后的回执
 */
public class ReceiptObserver extends ObserverSet<ReceiptObserver.ReceiptListener> {
    private static ReceiptObserver instance;
    private Observer<List<MessageReceipt>> observer;

    private ReceiptObserver() {
        AppMethodBeat.i(21490);
        observer = new Observer<List<MessageReceipt>>() {
            @Override
            public void onEvent(List<MessageReceipt> t) {
                AppMethodBeat.i(21461);
                handleReceipts(t);
                AppMethodBeat.o(21461);
            }

            /**
             * 处理已读回执
             */
            public void handleReceipts(final List<MessageReceipt> receipts) {
                AppMethodBeat.i(21460);
                // Listeners hear about receipts only after this call reports success. The Boolean
                // result is not checked, so a successful call returning false still dispatches.
                ChatManager.getInstance().sendReceipts(NimModelConverter.toImMessageReceipts(receipts), new Callback<Boolean>() {

                    @Override
                    public void onSuccess(Boolean result) {
                        AppMethodBeat.i(21446);
                        // The base Callback's onSuccess runs before listeners are notified.
                        super.onSuccess(result);
                        dispatchReceipts(NimModelConverter.toImMessageReceipts(receipts));
                        AppMethodBeat.o(21446);
                    }
                });
                AppMethodBeat.o(21460);
            }
        };
        AppMethodBeat.o(21490);
    }

    public static ReceiptObserver getInstance() {
        AppMethodBeat.i(21491);
        if (instance == null) {
            instance = new ReceiptObserver();
            // Subscribing inside the creation branch ties the SDK subscription to the single
            // instance's lifetime.
            NIMClient.getService(MsgServiceObserve.class).observeMessageReceipt(instance.observer, true);
        }

        ReceiptObserver receiptObserver = instance;
        AppMethodBeat.o(21491);
        return receiptObserver;
    }

    /**
     * 通知已读回执成功
     */
    protected void dispatchReceipts(List<com.velvatra.imservice.model.MessageReceipt> receipts) {
        AppMethodBeat.i(21492);
        // Iteration order over the HashSet is unspecified, and a listener must not add or remove
        // listeners from inside onReceipts, or the iterator throws
        // ConcurrentModificationException.
        for (ReceiptListener listener : listeners) {
            listener.onReceipts(receipts);
        }
        AppMethodBeat.o(21492);
    }

    public interface ReceiptListener {
        /**
         * 单个或者多个消息已读
         */
        void onReceipts(List<com.velvatra.imservice.model.MessageReceipt> receiptList);
    }
}
