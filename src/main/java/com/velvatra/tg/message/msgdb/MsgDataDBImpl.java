/*
 * Backs the message data service with IMService's session and friend services. It queries one page
 * of recent contacts, reads chat history with a config flagged inDbOnly, and forwards contact
 * deletion. Each call wraps the caller's ResultCallback in an anonymous adapter. The adapter
 * unpacks the SDK result (ContactResult or P2PIMMessageResult) to its list and passes error codes
 * and throwables on unchanged. The @Route annotation registers the class at DB_DATA_PATH, which is
 * how MsgDataService obtains it through ARouter.
 */
package com.velvatra.tg.message.msgdb;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.model.ContactResult;
import com.velvatra.imservice.model.MessageConfig;
import com.velvatra.imservice.model.P2PIMMessageResult;
import com.velvatra.imservice.sdk.RecentContact;
import com.velvatra.imservice.sdk.ResultCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

@Route(path = IMsgDataService.DB_DATA_PATH, name = "消息模块本地的数据模块")
public class MsgDataDBImpl implements IMsgDataService {
    /**
     * 消息默认分页大小
     */
    public static final int PAGE_SIZE = 400;
    /**
     * 消息默认偏移量
     */
    private static final int DEFAULT_OFFSET = 0;

    private volatile boolean active = true;

    /**
     * 最近联系人变更通知。
     */
    private CopyOnWriteArraySet<RecentContactsCallback> listeners = new CopyOnWriteArraySet<>();

    public MsgDataDBImpl() {
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void addListener(RecentContactsCallback recentContactsCallback) {

    }

    @Override
    public void removeListener(RecentContactsCallback recentContactsCallback) {

    }

    // -- Function: Recent Contact ------------------
    @Override
    public void loadRecentContacts(ResultCallback<List<RecentContact>> callback) {
        // A single query at offset 0 with PAGE_SIZE as the limit. Nothing asks for a further page,
        // so callers see only what this one call returns.
        IMService.getInstance().getSessionService().queryRecentContactsOfType("",
                0, PAGE_SIZE, new ResultCallback<ContactResult>() {
                    @Override
                    public void onSuccess(ContactResult contactResult) {
                        // The caller's callback is optional, and every branch repeats this check,
                        // so passing null simply discards the outcome.
                        if (callback != null) {
                            // A null ContactResult is reported as success with a null list, not as
                            // a failure, so receivers must handle onSuccess(null) as well as an
                            // empty list.
                            callback.onSuccess(contactResult == null ? null : contactResult.list);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        if (callback != null) {
                            // The SDK error code reaches the caller unchanged, with no mapping.
                            callback.onFailure(errorCode);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }

    @Override
    public void loadRecentContactsLocal(ResultCallback<List<RecentContact>> callback) {

    }

    @Override
    public void refreshRecentContacts(ResultCallback<List<RecentContact>> callback) {

    }

    @Override
    public void getRecentContact(String sessionId, ResultCallback<RecentContact> callback) {

    }

    @Override
    public void loadHistory(IMessage anchor, ResultCallback<List<IMessage>> callback) {
        MessageConfig messageConfig = new MessageConfig();
        messageConfig.inDbOnly = true;
        // The anchor must be non-null, because only its session id is read. The second argument is
        // fixed at 0L, so the anchor message's own position is never passed to the query.
        IMService.getInstance().getFriendService().sendP2PMessage(
                anchor.getSessionId(),
                0L,
                PAGE_SIZE,
                messageConfig,
                new ResultCallback<P2PIMMessageResult>() {
                    @Override
                    public void onSuccess(P2PIMMessageResult imMessageResult) {
                        if (callback != null) {
                            // A missing result is delivered as onSuccess(null), the same
                            // convention that loadRecentContacts follows.
                            if (imMessageResult != null) {
                                callback.onSuccess(imMessageResult.list);
                            } else {
                                callback.onSuccess(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        if (callback != null) {
                            callback.onFailure(errorCode);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }

    @Override
    public void deleteRecentContact(String sessionId, ResultCallback<Boolean> callback) {
        // The session id goes to the session service without checks, and any validation is left to
        // that service.
        IMService.getInstance().getSessionService().removeRecentContact(sessionId,
                new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (callback != null) {
                            // The SDK's Boolean is passed on as is, and since it is a boxed value
                            // it may be null.
                            callback.onSuccess(aBoolean);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        if (callback != null) {
                            callback.onFailure(errorCode);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }

    @Override
    public void sendMessage(String sessionId, String message, String extension, ResultCallback<IMessage> callback) {

    }

    @Override
    public void clearSessionHistory(String sessionId, String validToId, String closePageTraceId) {

    }
}
