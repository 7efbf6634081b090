/*
 * Loads a P2P conversation's stored messages page by page and reports the outcome to a
 * MessageLoadCallback. Each loadMessagesWithLimit call sends the current lastTimestamp cursor with
 * the request. The success handler advances that cursor, reverses the returned list in place,
 * records the uuid now at its head and forwards the result to resultListener. resultListener's
 * onResult then calls onMessagesLoaded or onLoadFailed. The cursor lives in the instance and
 * nothing resets it, so successive calls reuse whatever value the previous response set.
 */
package com.velvatra.tg.message;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.MessageConfig;
import com.velvatra.imservice.model.P2PIMMessageResult;
import com.velvatra.imservice.sdk.ResultCallback;
import com.velvatra.imservice.sdk.SimpleResultCallback;
import com.velvatra.tg.message.msg.IMMessageBase;

import app.log.Logger;

import java.util.Collections;
import java.util.List;

public class MessageViewModel {

    /**
     * Limit that loadMessages and loadP2pMessages pass for every page.
     */
    public static final int pageSize = 20;

    /**
     * Zero for the first request; afterwards only a positive lastTimestamp from a response
     * replaces it.
     */
    private long lastTimestamp = 0;

    final MessageLoadCallback callback;

    /**
     * Stays empty until a non-empty page arrives; it then holds the uuid of element 0 after
     * reversal, which was the last element as returned.
     */
    private String lastMessageUuid = "";

    private final  SimpleResultCallback<P2PIMMessageResult> resultListener = new SimpleResultCallback<P2PIMMessageResult>() {
        @Override
        public void onResult(int code, P2PIMMessageResult result, Throwable exception) {
            AppMethodBeat.i(21474);
            // Success needs all four: code 200, no exception, and non-null result and list.
            // Anything else logs which part was missing and calls onLoadFailed; for example, code
            // 200 with a null list logs "message null" and fails.
            if (code == 200 && exception == null && result != null && result.list != null) {
                Logger.info("MessageViewModel onMessageLoaded messages.size = " + result.list.size());
                callback.onMessagesLoaded(null, result.end);
            } else {
                Logger.info("MessageViewModel onMessageLoadFailed code " + code + " exception = " + (exception == null ? "null" : exception.getMessage())
                + (result == null ? "result null" : (result.list == null ? "message null" : "message not null")));
                callback.onLoadFailed();
            }
            AppMethodBeat.o(21474);
        }
    };

    public MessageViewModel(MessageLoadCallback callback) {
        AppMethodBeat.i(21480);
        this.callback = callback;
        AppMethodBeat.o(21480);
    }

    public void loadP2pMessages(String friendAccount) {
        AppMethodBeat.i(21481);
        loadMessages(friendAccount, SessionTypeEnum.P2P);
        AppMethodBeat.o(21481);
    }

    /**
     * 加载离线消息
     */
    public void loadMessages(String contractId, SessionTypeEnum type) {
        AppMethodBeat.i(21482);
        loadMessagesWithLimit(contractId, type, pageSize);
        AppMethodBeat.o(21482);
    }

    /**
     * 加载离线消息
     */
    public void loadMessagesWithLimit(String contractId, SessionTypeEnum type, int limit) {
        AppMethodBeat.i(21483);
        MessageConfig config = new MessageConfig();

        // Both flags are set to true on every request, and no other config field is touched.
        config.unread = true;
        config.inDbOnly = true;
        IMService instance = IMService.getInstance();
        instance.getFriendService().sendP2PMessage(contractId,
                lastTimestamp, limit, config, new ResultCallback<P2PIMMessageResult>() {
            @Override
            public void onSuccess(P2PIMMessageResult result) {
                AppMethodBeat.i(21476);
                if (result == null) {
                    AppMethodBeat.o(21476);
                    return;
                }
                // A response with lastTimestamp of 0 or less keeps the previous cursor, so the
                // next call starts from the same point again.
                if (result.lastTimestamp > 0) {
                    lastTimestamp = result.lastTimestamp;
                }
                if (resultListener != null) {
                    if (result.list != null) {
                        // The reversal modifies result.list in place, so resultListener receives
                        // the messages in reversed order.
                        Collections.reverse(result.list);
                        int newMessageCount = result.list.size();

                        if (newMessageCount >= 1) {
                            // 获取未读的第一条消息的id
                            lastMessageUuid = result.list.get(0).getUuid();
                        }
                    }

                    resultListener.onSuccess(result);
                }
                AppMethodBeat.o(21476);
            }

            @Override
            public void onFailure(int code) {
                AppMethodBeat.i(21477);
                // Failure codes and errors are passed on unchanged, without touching the cursor or
                // lastMessageUuid.
                if (resultListener != null) {
                    resultListener.onFailure(code);
                }
                AppMethodBeat.o(21477);
            }

            @Override
            public void onError(Throwable error) {
                AppMethodBeat.i(21478);
                if (resultListener != null) {
                    resultListener.onError(error);
                }
                AppMethodBeat.o(21478);
            }
                });

        AppMethodBeat.o(21483);

    }

    public interface MessageLoadCallback {
        /**
         * 消息加载成功
         *
         * @param messages 加载到的消息
         * @param isEnd 是否已加载全部消息
         */
        void onMessagesLoaded(List<IMMessageBase> messages, boolean isEnd);

        /**
         * 消息加载失败
         */
        void onLoadFailed();
    }
}
