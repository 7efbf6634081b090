/*
 * Adapts the NIM SDK message service and the app's own ChatManager message store to the
 * MessageService interface, so callers work with IMessage, RecentContact and related app types
 * instead of SDK types. A message passed in is either a MessageImpl wrapping a NIM IMMessage,
 * which is used directly, or another IMessage such as P2PMessageEntityImp, whose NIM copy is first
 * looked up by uuid and then handled the same way. Query results come back through
 * ForwardingCallback or ResultCallback after NimModelConverter or P2PMessageEntityImp turns SDK or
 * database records into app types. Observer registration keeps six maps from app observers to the
 * NIM observers built for them, so the same NIM instance can be handed back on removal. One shared
 * instance is created lazily through a holder class.
 */
package com.velvatra.nimlib;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.net.lift.NetSubscriber;
import com.elralix.net.lift.RxSchedulers;
import com.velvatra.downloadservice.DownloadManager2;
import com.velvatra.downloadservice.Task;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.IAudioAttachment;
import com.velvatra.imservice.attchment.MessageListener;
import com.velvatra.imservice.attchment.MsgAttachmentParser;
import com.velvatra.imservice.base.MessageObserver;
import com.velvatra.imservice.base.MessageService;
import com.velvatra.imservice.constant.AttachStatusEnum;
import com.velvatra.imservice.constant.MsgTypeEnum;
import com.velvatra.imservice.constant.QueryDirectionEnum;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.AttachmentProgress;
import com.velvatra.imservice.model.CustomNotification;
import com.velvatra.imservice.model.MessageConfig;
import com.velvatra.imservice.model.MessageReceipt;
import com.velvatra.imservice.model.P2PIMMessageResult;
import com.velvatra.imservice.model.P2PMessageResult;
import com.velvatra.imservice.sdk.CancellableSubscribable;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.imservice.sdk.RecentContact;
import com.velvatra.imservice.sdk.ResultCallback;
import com.velvatra.imservice.sdk.Subscribable;
import com.velvatra.nimlib.attachment.AudioAttachmentImpl;
import com.velvatra.nimlib.model.wrapper.MessageImpl;
import com.velvatra.nimlib.model.wrapper.P2PMessageEntityImp;
import com.velvatra.nimlib.model.wrapper.RecentContactWrapper;
import com.velvatra.nimlib.parser.BaseAttachmentParser;

import callback2.AbortableCallback;
import callback2.ForwardingCallback;
import app.chat.wrapper.Callback;
import app.chat.wrapper.ChatManager;
import app.chat.wrapper.ListResult;
import app.chat.wrapper.MessageWrapper2;
import convert.AttachmentPaths;
import app.attachment.NimModelConverter;
import app.log.Logger;
import app.session3.P2PMessageConverter;
import chat.ReadReceiptSender;
import app.session.MessageAttachmentStatusLogic;
import app.util.CollectionUtil;
import app.util.ImLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds no message data itself; its only instance state is the six observer maps, and methods
 * otherwise forward work to NIMClient services, ChatManager and the other helpers imported here.
 */
public class IMMessageManager implements MessageService {
    /**
     * Each map links an app-side IMObserver to the NIM Observer wrapper created for it on
     * registration. The NIM observe calls take the observer instance, so unregistering must pass
     * back the very wrapper object that was registered; a freshly built lambda would be a
     * different object. ConcurrentHashMap lets registration and removal run from different threads
     * without extra locking, and it throws NullPointerException on null keys.
     */
    private ConcurrentHashMap<IMObserver<IMessage>, Observer<IMMessage>> msgStatusObservers;
    private ConcurrentHashMap<IMObserver<List<MessageReceipt>>, Observer<List<com.netease.nimlib.sdk.msg.model.MessageReceipt>>> receiptObservers;
    private ConcurrentHashMap<IMObserver<AttachmentProgress>, Observer<com.netease.nimlib.sdk.msg.model.AttachmentProgress>> attachmentProgressObservers;
    /**
     * Unlike the first three maps, these three are filled by methods that check for a null
     * observer first and do not skip an observer that is already present.
     */
    private ConcurrentHashMap<IMObserver<List<RecentContact>>, Observer<List<com.netease.nimlib.sdk.msg.model.RecentContact>>> recentContactObservers;
    private ConcurrentHashMap<IMObserver<RecentContact>, Observer<com.netease.nimlib.sdk.msg.model.RecentContact>> recentContactDeletedObservers;
    private ConcurrentHashMap<IMObserver<CustomNotification>, Observer<com.netease.nimlib.sdk.msg.model.CustomNotification>> customNotificationObservers;

    /**
     * Returns the one shared instance; the first call loads SingletonHolder, whose static
     * initializer builds it, and JVM class initialization guarantees that happens once even when
     * several threads call at the same time.
     */
    public static IMMessageManager getInstance() {
        // Methods here bracket their body with AppMethodBeat.i and o under one id, and branches
        // that return early call o before returning, so any new exit path needs a matching o.
        AppMethodBeat.i(20741);
        IMMessageManager iMMessageManager = SingletonHolder.INSTANCE;
        AppMethodBeat.o(20741);
        return iMMessageManager;
    }

    /**
     * Initialization-on-demand holder: INSTANCE is created only when getInstance first touches
     * this class, with no explicit locking.
     */
    private static class SingletonHolder {
        private static final IMMessageManager INSTANCE;

        static {
            AppMethodBeat.i(20692);
            INSTANCE = new IMMessageManager();
            AppMethodBeat.o(20692);
        }
    }

    /**
     * Private so that SingletonHolder is the only creator; all six observer maps start empty here.
     */
    private IMMessageManager() {
        AppMethodBeat.i(20740);
        msgStatusObservers = new ConcurrentHashMap<>();
        receiptObservers = new ConcurrentHashMap<>();
        attachmentProgressObservers = new ConcurrentHashMap<>();
        recentContactObservers = new ConcurrentHashMap<>();
        recentContactDeletedObservers = new ConcurrentHashMap<>();
        customNotificationObservers = new ConcurrentHashMap<>();
        AppMethodBeat.o(20740);
    }

    /**
     * The work done is NIM saveMessageToLocal on the wrapped message with z as the second
     * argument; the ForwardingCallback is installed as the SDK callback and returned, so
     * subscribers receive that save's outcome. The message must be a MessageImpl, or the cast
     * throws ClassCastException.
     */
    @Override
    public Subscribable<Void> markMessageRead(IMessage iMMessage, boolean z) {
        AppMethodBeat.i(20743);
        ForwardingCallback<Void> forwardingCallback = new ForwardingCallback<>();
        NIMClient.getService(MsgService.class).saveMessageToLocal(((MessageImpl) iMMessage).getMessage(), z).setCallback(forwardingCallback);
        Subscribable<Void> subscribable = forwardingCallback;
        AppMethodBeat.o(20743);
        return subscribable;
    }

    /**
     * Same shape as markMessageRead but through saveMessageToLocalEx, which also receives the time
     * value j; a MessageImpl is required for the cast.
     */
    @Override
    public Subscribable<Void> saveMessageWithTime(IMessage iMMessage, boolean z, long j) {
        AppMethodBeat.i(20744);
        ForwardingCallback<Void> forwardingCallback = new ForwardingCallback<>();
        NIMClient.getService(MsgService.class).saveMessageToLocalEx(((MessageImpl) iMMessage).getMessage(), z, j).setCallback(forwardingCallback);
        Subscribable<Void> subscribable = forwardingCallback;
        AppMethodBeat.o(20744);
        return subscribable;
    }

    /**
     * For a MessageImpl, starts NIM downloadAttachment with flag z and returns an
     * AbortableCallback that both receives the SDK result and, when aborted, aborts the download
     * future. For any other IMessage the NIM record is found by uuid first and the method calls
     * itself with a MessageImpl around the first match, so the recursion goes at most one level
     * deep.
     */
    @Override
    public CancellableSubscribable<Void> sendMessage3(IMessage iMMessage, boolean z) {
        AppMethodBeat.i(20745);
        AbortableCallback abortableCallback = new AbortableCallback<>();
        if (iMMessage instanceof MessageImpl) {
            AbortableFuture<Void> downloadAttachment = NIMClient.getService(MsgService.class).downloadAttachment(((MessageImpl) iMMessage).getMessage(), z);
            // The method reference captures this particular future, so abort on the returned
            // handle stops exactly this download.
            abortableCallback.setAbortListener(downloadAttachment::abort);
            downloadAttachment.setCallback(abortableCallback);
        } else {
            // Not a NIM message: look it up by uuid and retry with the NIM copy
            LinkedList linkedList = new LinkedList();
            // Only the uuid is queried; an empty result means nothing is downloaded.
            linkedList.add(iMMessage.getUuid());
            NIMClient.getService(MsgService.class).queryMessageListByUuid(linkedList).setCallback(new RequestCallback<List<IMMessage>>() {
                @Override
                public void onSuccess(List<IMMessage> list) {
                    AppMethodBeat.i(19973);
                    handleQueriedMessages(list);
                    AppMethodBeat.o(19973);
                }

                public void handleQueriedMessages(List<IMMessage> list) {
                    AppMethodBeat.i(19968);
                    if (!CollectionUtil.isEmpty(list)) {
                        // Wrapping the first match as MessageImpl sends the recursive call into
                        // the download branch above.
                        IMMessageManager.this.sendMessage3(new MessageImpl(list.get(0)), z);
                    }
                    AppMethodBeat.o(19968);
                }

                @Override
                public void onFailed(int i) {
                }

                @Override
                public void onException(Throwable th) {
                }
            });
        }
        AppMethodBeat.o(20745);
        return abortableCallback;
    }

    /**
     * Returns null, not an empty list, for a null or empty id list. Otherwise runs the synchronous
     * NIM queryMessageListByUuidBlock on the calling thread and converts the result list with
     * NimModelConverter before returning it.
     */
    @Override
    public List<IMessage> getMessagesByUuids(List<String> list) {
        AppMethodBeat.i(20747);
        if (CollectionUtil.isEmpty(list)) {
            AppMethodBeat.o(20747);
            return null;
        }
        ArrayList<IMessage> imMessageList = NimModelConverter.toImMessageList(NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(list));
        AppMethodBeat.o(20747);
        return imMessageList;
    }

    /**
     * Asynchronous single-uuid lookup used by saveMessage, sendMessageWithCallback and
     * cancelMessage; the list has capacity 1 because exactly one id is sent, and the callback
     * receives whatever list NIM returns.
     */
    private void queryMessageByUuid(String str, RequestCallback<List<IMMessage>> requestCallback) {
        AppMethodBeat.i(20749);
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(str);
        NIMClient.getService(MsgService.class).queryMessageListByUuid(arrayList).setCallback(requestCallback);
        AppMethodBeat.o(20749);
    }

    /**
     * Asks NIM for messages of the converted type, anchored at the given MessageImpl and limited
     * to i entries. The anonymous callback relays all three outcomes to the returned
     * ForwardingCallback, converting a success list to IMessage objects on the way; failure codes
     * and exceptions pass through unchanged.
     */
    @Override
    public Subscribable<List<IMessage>> queryMessagesByType(MsgTypeEnum msgTypeEnum, IMessage iMMessage, int i) {
        AppMethodBeat.i(20751);
        final ForwardingCallback forwardingCallback = new ForwardingCallback();
        NIMClient.getService(MsgService.class).queryMessageListByType(NimModelConverter.toNimMsgType(msgTypeEnum), ((MessageImpl) iMMessage).getMessage(), i).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> list) {
                AppMethodBeat.i(20381);
                handleMessages(list);
                AppMethodBeat.o(20381);
            }

            public void handleMessages(List<IMMessage> list) {
                AppMethodBeat.i(20375);
                forwardingCallback.onSuccess(NimModelConverter.toImMessageList(list));
                AppMethodBeat.o(20375);
            }

            @Override
            public void onFailed(int i2) {
                AppMethodBeat.i(20377);
                forwardingCallback.onFailed(i2);
                AppMethodBeat.o(20377);
            }

            @Override
            public void onException(Throwable th) {
                AppMethodBeat.i(20379);
                forwardingCallback.onException(th);
                AppMethodBeat.o(20379);
            }
        });
        Subscribable<List<IMessage>> subscribable = forwardingCallback;
        AppMethodBeat.o(20751);
        return subscribable;
    }

    /**
     * Pages through history from the anchor MessageImpl in the converted direction, up to i
     * messages, with z passed as the last argument of queryMessageListEx. Results, failure codes
     * and exceptions are relayed the same way as in queryMessagesByType.
     */
    @Override
    public Subscribable<List<IMessage>> queryMessageHistory(IMessage iMMessage, QueryDirectionEnum queryDirectionEnum, int i, boolean z) {
        AppMethodBeat.i(20752);
        final ForwardingCallback forwardingCallback = new ForwardingCallback();
        NIMClient.getService(MsgService.class).queryMessageListEx(((MessageImpl) iMMessage).getMessage(), NimModelConverter.toNimQueryDirection(queryDirectionEnum), i, z).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> list) {
                AppMethodBeat.i(20547);
                handleMessages(list);
                AppMethodBeat.o(20547);
            }

            public void handleMessages(List<IMMessage> list) {
                AppMethodBeat.i(20543);
                forwardingCallback.onSuccess(NimModelConverter.toImMessageList(list));
                AppMethodBeat.o(20543);
            }

            @Override
            public void onFailed(int i2) {
                AppMethodBeat.i(20544);
                forwardingCallback.onFailed(i2);
                AppMethodBeat.o(20544);
            }

            @Override
            public void onException(Throwable th) {
                AppMethodBeat.i(20545);
                forwardingCallback.onException(th);
                AppMethodBeat.o(20545);
            }
        });
        Subscribable<List<IMessage>> subscribable = forwardingCallback;
        AppMethodBeat.o(20752);
        return subscribable;
    }

    /**
     * Clears the session's NIM history locally and then on the server, then asks ChatManager to
     * mark the session unread; only that last step reports back. Its Boolean result goes to
     * resultCallback.onSuccess and an onProgress code to resultCallback.onFailure, and a null
     * callback just skips reporting.
     */
    @Override
    public void deleteChatHistory(String str, SessionTypeEnum sessionTypeEnum, final ResultCallback<Boolean> resultCallback) {
        AppMethodBeat.i(20754);
        com.netease.nimlib.sdk.msg.constant.SessionTypeEnum nimSessionType = NimModelConverter.toNimSessionType(sessionTypeEnum);
        NIMClient.getService(MsgService.class).clearChattingHistory(str, nimSessionType);
        // Both clear calls use the same converted session type; their outcome is not passed to
        // resultCallback.
        NIMClient.getService(MsgService.class).clearServerHistory(str, nimSessionType);
        ChatManager.getInstance().markSessionUnread(str, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean bool) {
                AppMethodBeat.i(20562);
                handleResult(bool);
                AppMethodBeat.o(20562);
            }

            public void handleResult(Boolean bool) {
                AppMethodBeat.i(20560);
                // The base Callback's onSuccess still runs before the result is forwarded.
                super.onSuccess(bool);
                ResultCallback resultCallback2 = resultCallback;
                if (resultCallback2 != null) {
                    resultCallback2.onSuccess(bool);
                }
                AppMethodBeat.o(20560);
            }

            // Wherever these ChatManager callbacks override onProgress in this class, the code
            // received is forwarded to the caller as an onFailure code.
            @Override
            public void onProgress(int i) {
                AppMethodBeat.i(20561);
                super.onProgress(i);
                ResultCallback resultCallback2 = resultCallback;
                if (resultCallback2 != null) {
                    resultCallback2.onFailure(i);
                }
                AppMethodBeat.o(20561);
            }
        });
        AppMethodBeat.o(20754);
    }

    /**
     * Only calls NIM setChattingAccount with the account and converted session type; no history is
     * removed here.
     */
    @Override
    public void clearChatHistory(String str, SessionTypeEnum sessionTypeEnum) {
        AppMethodBeat.i(20755);
        NIMClient.getService(MsgService.class).setChattingAccount(str, NimModelConverter.toNimSessionType(sessionTypeEnum));
        AppMethodBeat.o(20755);
    }

    /**
     * Runs three steps in order: clears NIM's unread count, marks the session's messages read in
     * ChatManager, then sends a read receipt through ReadReceiptSender. The unread-count call is
     * wrapped so an exception from it is only logged and the two later steps still run.
     */
    @Override
    public void deleteRecentSession(String str, SessionTypeEnum sessionTypeEnum) {
        AppMethodBeat.i(20756);
        try {
            NIMClient.getService(MsgService.class).clearUnreadCount(str, NimModelConverter.toNimSessionType(sessionTypeEnum));
        } catch (Exception e) {
            Logger.e("IMMessageManager clearUnreadCount error " + e.getMessage());
        }
        ChatManager.getInstance().markMessageRead(str, null);
        // The receipt is sent with 0 as its second argument and composed with
        // RxSchedulers.ioToMain; the subscriber only hands the Boolean to NetSubscriber's own
        // onSuccess, so the outcome does not reach the caller of deleteRecentSession.
        ReadReceiptSender.sendReadReceipt(str, 0).compose(RxSchedulers.ioToMain()).subscribe(new NetSubscriber<Boolean>() {
            @Override
            protected void onSuccess(Boolean bool) {
                AppMethodBeat.i(20582);
                handleResult(bool);
                AppMethodBeat.o(20582);
            }

            protected void handleResult(Boolean bool) {
                AppMethodBeat.i(20580);
                super.onSuccess(bool);
                AppMethodBeat.o(20580);
            }
        });
        AppMethodBeat.o(20756);
    }

    /**
     * Sends a NIM read receipt for session str after resolving the message to a NIM IMMessage.
     * Null goes straight to sendReceiptInternal with null; a MessageImpl is unwrapped; any other
     * IMessage must be a P2PMessageEntityImp, whose yxMessageId is looked up with a synchronous
     * NIM query on the calling thread.
     */
    @Override
    public Subscribable<Void> saveMessageToLocal2(String str, IMessage iMMessage) {
        AppMethodBeat.i(20758);
        IMMessage iMMessage2 = null;
        if (iMMessage == null) {
            Subscribable<Void> sendReceiptInternal = sendReceiptInternal(str, (IMMessage) null);
            AppMethodBeat.o(20758);
            return sendReceiptInternal;
        } else if (!(iMMessage instanceof MessageImpl)) {
            // An IMessage that is neither MessageImpl nor P2PMessageEntityImp throws
            // ClassCastException at this cast.
            P2PMessageEntityImp p2PMessageEntityImp = (P2PMessageEntityImp) iMMessage;
            // With an empty yxMessageId, or no stored match, iMMessage2 stays null and
            // sendReceiptInternal returns without sending anything.
            if (!TextUtils.isEmpty(p2PMessageEntityImp.getYxMessageId())) {
                LinkedList linkedList = new LinkedList();
                linkedList.add(p2PMessageEntityImp.getYxMessageId());
                List<IMMessage> queryMessageListByUuidBlock = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(linkedList);
                if (!CollectionUtil.isEmpty(queryMessageListByUuidBlock)) {
                    iMMessage2 = queryMessageListByUuidBlock.get(0);
                }
            }
            Subscribable<Void> sendReceiptInternal2 = sendReceiptInternal(str, iMMessage2);
            AppMethodBeat.o(20758);
            return sendReceiptInternal2;
        } else {
            Subscribable<Void> sendReceiptInternal3 = sendReceiptInternal(str, ((MessageImpl) iMMessage).getMessage());
            AppMethodBeat.o(20758);
            return sendReceiptInternal3;
        }
    }

    /**
     * Returns a ForwardingCallback in every case, but only ties it to a NIM sendMessageReceipt
     * request when the session id is non-empty and the message is non-null; otherwise this method
     * never completes the returned callback. Failures and exceptions are forwarded and also logged
     * with the message time, which is readable there because the message is non-null on that path.
     */
    private Subscribable<Void> sendReceiptInternal(String str, final IMMessage iMMessage) {
        AppMethodBeat.i(20760);
        final ForwardingCallback forwardingCallback = new ForwardingCallback();
        if (!(TextUtils.isEmpty(str) || iMMessage == null)) {
            NIMClient.getService(MsgService.class).sendMessageReceipt(str, iMMessage).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void r1) {
                    AppMethodBeat.i(20634);
                    handleReceipt(r1);
                    AppMethodBeat.o(20634);
                }

                public void handleReceipt(Void r2) {
                    AppMethodBeat.i(20628);
                    forwardingCallback.onSuccess(r2);
                    AppMethodBeat.o(20628);
                }

                @Override
                public void onFailed(int i) {
                    AppMethodBeat.i(20630);
                    forwardingCallback.onFailed(i);
                    Logger.e("IMMessageManager sendNimMessageReceipt onFailed  code " + i + " ,time = " + iMMessage.getTime());
                    AppMethodBeat.o(20630);
                }

                @Override
                public void onException(Throwable th) {
                    AppMethodBeat.i(20632);
                    forwardingCallback.onException(th);
                    Logger.e("IMMessageManager sendNimMessageReceipt onException exception " + th.getMessage() + " ,time = " + iMMessage.getTime());
                    AppMethodBeat.o(20632);
                }
            });
        }
        AppMethodBeat.o(20760);
        return forwardingCallback;
    }

    /**
     * Updates the NIM copy's status, then mirrors some statuses to the friend service. A
     * MessageImpl is written directly with updateIMMessageStatus; otherwise the NIM record is
     * fetched by uuid asynchronously, given the app message's status, and written back once found.
     */
    @Override
    public void saveMessage(final IMessage iMMessage) {
        AppMethodBeat.i(20762);
        if (iMMessage instanceof MessageImpl) {
            NIMClient.getService(MsgService.class).updateIMMessageStatus(((MessageImpl) iMMessage).getMessage());
        } else {
            queryMessageByUuid(iMMessage.getUuid(), new RequestCallbackWrapper<List<IMMessage>>() {
                @Override
                public void onResult(int i, List<IMMessage> list, Throwable th) {
                    AppMethodBeat.i(20641);
                    handleQueryResult(i, list, th);
                    AppMethodBeat.o(20641);
                }

                public void handleQueryResult(int i, List<IMMessage> list, Throwable th) {
                    AppMethodBeat.i(20638);
                    if (CollectionUtil.isEmpty(list)) {
                        AppMethodBeat.o(20638);
                        return;
                    }
                    IMMessage iMMessage2 = list.get(0);
                    if (iMMessage2 != null) {
                        // The status crosses enums through getValue and statusOfValue, so this
                        // mapping depends on the app and NIM status enums sharing numeric values.
                        iMMessage2.setStatus(MsgStatusEnum.statusOfValue(iMMessage.getStatus().getValue()));
                        NIMClient.getService(MsgService.class).updateIMMessageStatus(iMMessage2);
                    }
                    AppMethodBeat.o(20638);
                }
            });
        }
        // Runs immediately, before any asynchronous lookup above has finished. unread and read go
        // to updateMessageStatus, sending and success go to setMessageStatus, and any other
        // status, for example fail, changes nothing in the friend service.
        com.velvatra.imservice.constant.MsgStatusEnum status = iMMessage.getStatus();
        if (status == com.velvatra.imservice.constant.MsgStatusEnum.unread || status == com.velvatra.imservice.constant.MsgStatusEnum.read) {
            IMService.getInstance().getFriendService().updateMessageStatus(iMMessage.getUuid(), status);
        } else if (status == com.velvatra.imservice.constant.MsgStatusEnum.sending || status == com.velvatra.imservice.constant.MsgStatusEnum.success) {
            IMService.getInstance().getFriendService().setMessageStatus(iMMessage.getUuid(), status);
        }
        AppMethodBeat.o(20762);
    }

    /**
     * Converts the app message with NimModelConverter.toNimMessage and saves it through NIM
     * updateIMMessage; unlike saveMessage there is no uuid lookup here.
     */
    @Override
    public void updateMessage(IMessage iMMessage) {
        AppMethodBeat.i(20763);
        NIMClient.getService(MsgService.class).updateIMMessage(NimModelConverter.toNimMessage(iMMessage));
        AppMethodBeat.o(20763);
    }

    /**
     * App parsers live inside the single BaseAttachmentParser instance. Adding registers the
     * parser there and then registers that shared instance with NIM as the custom attachment
     * parser, on each add; removing only takes the parser out of the shared instance, which stays
     * registered with NIM.
     */
    @Override
    public void setAttachmentParser(MsgAttachmentParser msgAttachmentParser, boolean z) {
        AppMethodBeat.i(20764);
        BaseAttachmentParser instance = BaseAttachmentParser.getInstance();
        if (z) {
            instance.registerMsgAttachmentParser(msgAttachmentParser);
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(instance);
        } else {
            instance.unregisterMsgAttachmentParser(msgAttachmentParser);
        }
        AppMethodBeat.o(20764);
    }

    /**
     * Converts the app notification to the NIM type and sends it; the returned ForwardingCallback
     * is the SDK callback itself, so it carries the send outcome.
     */
    @Override
    public Subscribable<Void> sendCustomNotification2(CustomNotification customNotification) {
        AppMethodBeat.i(20767);
        ForwardingCallback<Void> forwardingCallback = new ForwardingCallback<>();
        NIMClient.getService(MsgService.class).sendCustomNotification(NimModelConverter.toNimCustomNotification(customNotification)).setCallback(forwardingCallback);
        Subscribable<Void> subscribable = forwardingCallback;
        AppMethodBeat.o(20767);
        return subscribable;
    }

    /**
     * Loads NIM's recent contact list asynchronously and relays it as app RecentContact objects;
     * failure codes and exceptions pass through unchanged.
     */
    @Override
    public Subscribable<List<RecentContact>> queryRecentContacts2() {
        AppMethodBeat.i(20768);
        final ForwardingCallback forwardingCallback = new ForwardingCallback();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<com.netease.nimlib.sdk.msg.model.RecentContact>>() {
            @Override
            public void onSuccess(List<com.netease.nimlib.sdk.msg.model.RecentContact> list) {
                AppMethodBeat.i(20664);
                handleRecentContacts(list);
                AppMethodBeat.o(20664);
            }

            public void handleRecentContacts(List<com.netease.nimlib.sdk.msg.model.RecentContact> list) {
                AppMethodBeat.i(20658);
                forwardingCallback.onSuccess(NimModelConverter.toImRecentContacts(list));
                AppMethodBeat.o(20658);
            }

            @Override
            public void onFailed(int i) {
                AppMethodBeat.i(20660);
                forwardingCallback.onFailed(i);
                AppMethodBeat.o(20660);
            }

            @Override
            public void onException(Throwable th) {
                AppMethodBeat.i(20662);
                forwardingCallback.onException(th);
                AppMethodBeat.o(20662);
            }
        });
        Subscribable<List<RecentContact>> subscribable = forwardingCallback;
        AppMethodBeat.o(20768);
        return subscribable;
    }

    /**
     * Only a RecentContactWrapper carries a NIM contact; any other implementation is ignored, as
     * is a wrapper whose inner contact is null. The inner contact is written back with NIM
     * updateRecent.
     */
    @Override
    public void addRecentContact(RecentContact recentContact) {
        AppMethodBeat.i(20769);
        if (!(recentContact instanceof RecentContactWrapper)) {
            AppMethodBeat.o(20769);
            return;
        }
        com.netease.nimlib.sdk.msg.model.RecentContact recentContact2 = ((RecentContactWrapper) recentContact).getRecentContact();
        if (recentContact2 != null) {
            NIMClient.getService(MsgService.class).updateRecent(recentContact2);
        }
        AppMethodBeat.o(20769);
    }

    /**
     * Synchronous lookup of one recent contact by account and converted session type; the NIM
     * result is converted with NimModelConverter.toImRecentContact before returning.
     */
    @Override
    public RecentContact getRecentContact2(String str, SessionTypeEnum sessionTypeEnum) {
        AppMethodBeat.i(20770);
        RecentContact imRecentContact = NimModelConverter.toImRecentContact(NIMClient.getService(MsgService.class).queryRecentContact(str, NimModelConverter.toNimSessionType(sessionTypeEnum)));
        AppMethodBeat.o(20770);
        return imRecentContact;
    }

    /**
     * Incoming-message listeners are kept by MessageListenerManager rather than in one of this
     * class's maps; z chooses add or remove.
     */
    @Override
    public void observeIncomingMessages(IMObserver<List<IMessage>> iMObserver, boolean z) {
        AppMethodBeat.i(20771);
        if (z) {
            MessageListenerManager.getInstance().addListener(iMObserver);
        } else {
            MessageListenerManager.getInstance().removeListener(iMObserver);
        }
        AppMethodBeat.o(20771);
    }

    /**
     * Adding an observer that is already mapped does nothing, so each app observer has at most one
     * NIM status observer. The wrapper converts each NIM message with NimModelConverter before
     * calling onEvent. Removal looks up the mapped wrapper, unregisters it with NIM, then drops
     * the entry; the observer must be non-null because ConcurrentHashMap throws
     * NullPointerException on null keys.
     */
    @Override
    public void observeMessageStatus(IMObserver<IMessage> iMObserver, boolean z) {
        AppMethodBeat.i(20772);
        if (z) {
            if (this.msgStatusObservers.containsKey(iMObserver)) {
                AppMethodBeat.o(20772);
                return;
            }
            Observer<IMMessage> nimObserver = message -> notifyMsgStatus(iMObserver, message);
            NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(nimObserver, true);
            this.msgStatusObservers.put(iMObserver, nimObserver);
        } else {
            Observer<IMMessage> observer = this.msgStatusObservers.get(iMObserver);
            NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(observer, false);
            this.msgStatusObservers.remove(iMObserver);
        }
        AppMethodBeat.o(20772);
    }

    /**
     * Being static, it lets the wrapper lambda capture only the app observer.
     */
    private static void notifyMsgStatus(IMObserver iMObserver, IMMessage iMMessage) {
        AppMethodBeat.i(20841);
        iMObserver.onEvent(NimModelConverter.toImMessage(iMMessage));
        AppMethodBeat.o(20841);
    }

    /**
     * Same add-once and remove-by-mapped-wrapper rules as observeMessageStatus, for NIM message
     * receipt lists, which are converted as a whole with toImMessageReceipts before delivery.
     */
    @Override
    public void observeMessageReceipts(IMObserver<List<MessageReceipt>> iMObserver, boolean z) {
        AppMethodBeat.i(20774);
        if (z) {
            if (this.receiptObservers.containsKey(iMObserver)) {
                AppMethodBeat.o(20774);
                return;
            }
            Observer<List<com.netease.nimlib.sdk.msg.model.MessageReceipt>> nimObserver = list -> notifyMessageReceipt(iMObserver, list);
            NIMClient.getService(MsgServiceObserve.class).observeMessageReceipt(nimObserver, true);
            this.receiptObservers.put(iMObserver, nimObserver);
        } else {
            Observer<List<com.netease.nimlib.sdk.msg.model.MessageReceipt>> observer = this.receiptObservers.get(iMObserver);
            NIMClient.getService(MsgServiceObserve.class).observeMessageReceipt(observer, false);
            this.receiptObservers.remove(iMObserver);
        }
        AppMethodBeat.o(20774);
    }

    private static void notifyMessageReceipt(IMObserver iMObserver, List list) {
        AppMethodBeat.i(20839);
        iMObserver.onEvent(NimModelConverter.toImMessageReceipts(list));
        AppMethodBeat.o(20839);
    }

    /**
     * Same registration rules as observeMessageStatus, applied to NIM attachment progress events,
     * each converted with toImAttachmentProgress before delivery.
     */
    @Override
    public void observeAttachmentProgress3(IMObserver<AttachmentProgress> iMObserver, boolean z) {
        AppMethodBeat.i(20776);
        if (z) {
            if (this.attachmentProgressObservers.containsKey(iMObserver)) {
                AppMethodBeat.o(20776);
                return;
            }
            Observer<com.netease.nimlib.sdk.msg.model.AttachmentProgress> nimObserver = progress -> notifyAttachmentProgress(iMObserver, progress);
            NIMClient.getService(MsgServiceObserve.class).observeAttachmentProgress(nimObserver, true);
            this.attachmentProgressObservers.put(iMObserver, nimObserver);
        } else {
            Observer<com.netease.nimlib.sdk.msg.model.AttachmentProgress> observer = this.attachmentProgressObservers.get(iMObserver);
            NIMClient.getService(MsgServiceObserve.class).observeAttachmentProgress(observer, false);
            this.attachmentProgressObservers.remove(iMObserver);
        }
        AppMethodBeat.o(20776);
    }

    private static void notifyAttachmentProgress(IMObserver iMObserver, com.netease.nimlib.sdk.msg.model.AttachmentProgress attachmentProgress) {
        AppMethodBeat.i(20837);
        iMObserver.onEvent(NimModelConverter.toImAttachmentProgress(attachmentProgress));
        AppMethodBeat.o(20837);
    }

    /**
     * A null observer is ignored. There is no already-registered check here: adding the same
     * observer again stores a new wrapper in place of the old one and registers the new one with
     * NIM too. Removal uses the value that remove returns, so the map entry is gone before NIM is
     * asked to unregister that wrapper.
     */
    @Override
    public void observeRecentContacts(IMObserver<List<RecentContact>> iMObserver, boolean z) {
        AppMethodBeat.i(20777);
        if (iMObserver == null) {
            AppMethodBeat.o(20777);
        } else if (z) {
            Observer<List<com.netease.nimlib.sdk.msg.model.RecentContact>> nimObserver = list -> notifyRecentContact(iMObserver, list);
            // Here the map is written before the NIM registration, the reverse of the order in
            // observeMessageStatus.
            this.recentContactObservers.put(iMObserver, nimObserver);
            NIMClient.getService(MsgServiceObserve.class).observeRecentContact(nimObserver, true);
            AppMethodBeat.o(20777);
        } else {
            NIMClient.getService(MsgServiceObserve.class).observeRecentContact(this.recentContactObservers.remove(iMObserver), false);
            AppMethodBeat.o(20777);
        }
    }

    private static void notifyRecentContact(IMObserver iMObserver, List list) {
        AppMethodBeat.i(20835);
        iMObserver.onEvent(NimModelConverter.toImRecentContacts(list));
        AppMethodBeat.o(20835);
    }

    /**
     * Same rules as observeRecentContacts, but the wrapper is registered through NIM
     * observeRecentContactDeleted and each contact is converted singly with toImRecentContact.
     */
    @Override
    public void observeRecentChanges(IMObserver<RecentContact> iMObserver, boolean z) {
        AppMethodBeat.i(20779);
        if (iMObserver == null) {
            AppMethodBeat.o(20779);
        } else if (z) {
            Observer<com.netease.nimlib.sdk.msg.model.RecentContact> nimObserver = contact -> notifyRecentContactDeleted(iMObserver, contact);
            this.recentContactDeletedObservers.put(iMObserver, nimObserver);
            NIMClient.getService(MsgServiceObserve.class).observeRecentContactDeleted(nimObserver, true);
            AppMethodBeat.o(20779);
        } else {
            NIMClient.getService(MsgServiceObserve.class).observeRecentContactDeleted(this.recentContactDeletedObservers.remove(iMObserver), false);
            AppMethodBeat.o(20779);
        }
    }

    private static void notifyRecentContactDeleted(IMObserver iMObserver, com.netease.nimlib.sdk.msg.model.RecentContact recentContact) {
        AppMethodBeat.i(20833);
        iMObserver.onEvent(NimModelConverter.toImRecentContact(recentContact));
        AppMethodBeat.o(20833);
    }

    /**
     * Same null-ignore, replace-on-add and remove-then-unregister rules as observeRecentContacts,
     * for NIM custom notifications converted with toImCustomNotification.
     */
    @Override
    public void observeCustomNotification(IMObserver<CustomNotification> iMObserver, boolean z) {
        AppMethodBeat.i(20781);
        if (iMObserver == null) {
            AppMethodBeat.o(20781);
        } else if (z) {
            Observer<com.netease.nimlib.sdk.msg.model.CustomNotification> nimObserver = notification -> notifyCustomNotification(iMObserver, notification);
            this.customNotificationObservers.put(iMObserver, nimObserver);
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(nimObserver, true);
            AppMethodBeat.o(20781);
        } else {
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(this.customNotificationObservers.remove(iMObserver), false);
            AppMethodBeat.o(20781);
        }
    }

    private static void notifyCustomNotification(IMObserver iMObserver, com.netease.nimlib.sdk.msg.model.CustomNotification customNotification) {
        AppMethodBeat.i(20831);
        iMObserver.onEvent(NimModelConverter.toImCustomNotification(customNotification));
        AppMethodBeat.o(20831);
    }

    /**
     * Attachment listeners are kept by ChatManager; z chooses between addAttachmentTask and
     * removeAttachmentTask.
     */
    @Override
    public void setAttachmentCallback(MessageListener messageListener, boolean z) {
        AppMethodBeat.i(20783);
        if (z) {
            ChatManager.getInstance().addAttachmentTask(messageListener);
        } else {
            ChatManager.getInstance().removeAttachmentTask(messageListener);
        }
        AppMethodBeat.o(20783);
    }

    /**
     * Passes z straight to NIMClient.toggleNotification; nothing else changes.
     */
    @Override
    public void enableMessageSync(boolean z) {
        AppMethodBeat.i(20784);
        NIMClient.toggleNotification(z);
        AppMethodBeat.o(20784);
    }

    /**
     * First sends a read receipt for the session's latest message through markSessionReceipt, then
     * loads i messages around time j from ChatManager with unread set in the config. Each
     * MessageEntity is converted with P2PMessageConverter; end mirrors ListResult.success and
     * lastTimestamp is taken from the last converted item.
     */
    @Override
    public void queryP2PMessages(String str, long j, int i, final ResultCallback<P2PMessageResult> resultCallback) {
        AppMethodBeat.i(20785);
        markSessionReceipt(str);
        MessageConfig messageConfig = new MessageConfig();
        messageConfig.unread = true;
        ChatManager.getInstance().loadMessagesAround(j, i, str, messageConfig, new Callback<ListResult<MessageEntity>>() {
            @Override
            public void onSuccess(ListResult<MessageEntity> listResult) {
                AppMethodBeat.i(20674);
                handleResult(listResult);
                AppMethodBeat.o(20674);
            }

            public void handleResult(ListResult<MessageEntity> listResult) {
                AppMethodBeat.i(20671);
                super.onSuccess(listResult);
                // A null result or a null callback skips delivery entirely.
                if (!(listResult == null || resultCallback == null)) {
                    P2PMessageResult p2PMessageResult = new P2PMessageResult();
                    p2PMessageResult.end = listResult.success;
                    p2PMessageResult.list = new LinkedList();
                    for (MessageEntity messageEntity : listResult.items) {
                        p2PMessageResult.list.add(P2PMessageConverter.toP2PMessage(messageEntity));
                    }
                    // Example: items with timestamps 100, 200, 300 in that list order give
                    // lastTimestamp 300; an empty list leaves lastTimestamp at its default.
                    if (!p2PMessageResult.list.isEmpty()) {
                        p2PMessageResult.lastTimestamp = p2PMessageResult.list.get(p2PMessageResult.list.size() - 1).timestamp;
                    }
                    resultCallback.onSuccess(p2PMessageResult);
                }
                AppMethodBeat.o(20671);
            }

            @Override
            public void onProgress(int i2) {
                AppMethodBeat.i(20673);
                ResultCallback resultCallback2 = resultCallback;
                if (resultCallback2 != null) {
                    resultCallback2.onFailure(i2);
                }
                AppMethodBeat.o(20673);
            }
        });
        AppMethodBeat.o(20785);
    }

    /**
     * Same start as queryP2PMessages, but loading and wrapping into P2PMessageEntityImp objects is
     * left to sendP2PMessage with the unread config.
     */
    @Override
    public void queryP2PMessageResult(String str, long j, int i, ResultCallback<P2PIMMessageResult> resultCallback) {
        AppMethodBeat.i(20788);
        markSessionReceipt(str);
        MessageConfig messageConfig = new MessageConfig();
        messageConfig.unread = true;
        sendP2PMessage(str, j, i, messageConfig, resultCallback);
        AppMethodBeat.o(20788);
    }

    /**
     * Calls ChatManager.loadMessagesBefore with str and i and wraps each entity as
     * P2PMessageEntityImp. resultCallback is used without a null check, and no onProgress override
     * is given, so only successes are relayed.
     */
    @Override
    public void queryMessagesPage(String str, int i, final ResultCallback<List<IMessage>> resultCallback) {
        AppMethodBeat.i(20790);
        ChatManager.getInstance().loadMessagesBefore(str, i, new Callback<List<MessageEntity>>() {
            @Override
            public void onSuccess(List<MessageEntity> list) {
                AppMethodBeat.i(20012);
                handleResult(list);
                AppMethodBeat.o(20012);
            }

            public void handleResult(List<MessageEntity> list) {
                AppMethodBeat.i(20011);
                LinkedList linkedList = new LinkedList();
                for (MessageEntity messageEntity : list) {
                    linkedList.add(new P2PMessageEntityImp(messageEntity));
                }
                resultCallback.onSuccess(linkedList);
                AppMethodBeat.o(20011);
            }
        });
        AppMethodBeat.o(20790);
    }

    /**
     * For a MessageImpl, sends the NIM message with flag z; success then runs insertMessage,
     * failure goes to onSendFailed with the SDK code, and an exception goes straight to
     * resultCallback.onError. For any other IMessage the NIM copy is found by yxMessageId; none
     * found counts as a failure with code 0, otherwise the method calls itself with a MessageImpl,
     * so the recursion goes one level deep.
     */
    @Override
    public void sendMessageWithCallback(final IMessage iMMessage, final boolean z, final ResultCallback<Void> resultCallback) {
        AppMethodBeat.i(20792);
        if (iMMessage instanceof MessageImpl) {
            ForwardingCallback<Void> forwardingCallback = new ForwardingCallback<>();
            NIMClient.getService(MsgService.class).sendMessage(((MessageImpl) iMMessage).getMessage(), z).setCallback(forwardingCallback);
            // subscribe attaches a ResultCallback to the ForwardingCallback the SDK reports into,
            // so NIM outcomes arrive as onSuccess, onFailure and onError.
            forwardingCallback.subscribe(new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void r1) {
                    AppMethodBeat.i(20078);
                    handleSuccess(r1);
                    AppMethodBeat.o(20078);
                }

                public void handleSuccess(Void r4) {
                    AppMethodBeat.i(20072);
                    IMMessageManager.this.insertMessage(iMMessage, resultCallback);
                    AppMethodBeat.o(20072);
                }

                @Override
                public void onFailure(int i) {
                    AppMethodBeat.i(20074);
                    Logger.e("IMMessageManager sendMessage onFailed  code " + i + " ,time = " + iMMessage.getTime());
                    IMMessageManager.this.onSendFailed(iMMessage, i, resultCallback);
                    AppMethodBeat.o(20074);
                }

                @Override
                public void onError(Throwable th) {
                    AppMethodBeat.i(20076);
                    Logger.e("IMMessageManager sendMessage exception  " + th.getMessage() + " ,time = " + iMMessage.getTime());
                    ResultCallback resultCallback2 = resultCallback;
                    if (resultCallback2 != null) {
                        resultCallback2.onError(th);
                    }
                    AppMethodBeat.o(20076);
                }
            });
        } else {
            queryMessageByUuid(iMMessage.getYxMessageId(), new RequestCallback<List<IMMessage>>() {
                @Override
                public void onSuccess(List<IMMessage> list) {
                    AppMethodBeat.i(20113);
                    handleMessages(list);
                    AppMethodBeat.o(20113);
                }

                public void handleMessages(List<IMMessage> list) {
                    AppMethodBeat.i(20107);
                    if (CollectionUtil.isEmpty(list)) {
                        // An empty lookup result is reported with code 0 after the ChatManager
                        // revocation in onSendFailed.
                        IMMessageManager.this.onSendFailed(iMMessage, 0, resultCallback);
                    } else {
                        IMMessageManager.this.sendMessageWithCallback(new MessageImpl(list.get(0)), z, resultCallback);
                    }
                    AppMethodBeat.o(20107);
                }

                @Override
                public void onFailed(int i) {
                    AppMethodBeat.i(20109);
                    Logger.e("IMMessageManager sendMessage db onFailed  code " + i + " ,time = " + iMMessage.getTime());
                    IMMessageManager.this.onSendFailed(iMMessage, i, resultCallback);
                    AppMethodBeat.o(20109);
                }

                @Override
                public void onException(Throwable th) {
                    AppMethodBeat.i(20111);
                    Logger.e("IMMessageManager sendMessage db exception  " + th.getMessage() + " ,time = " + iMMessage.getTime());
                    ResultCallback resultCallback2 = resultCallback;
                    if (resultCallback2 != null) {
                        resultCallback2.onError(th);
                    }
                    AppMethodBeat.o(20111);
                }
            });
        }
        AppMethodBeat.o(20792);
    }

    /**
     * Passes the message on to resendMessage, that is ChatManager.resendMessage; when that
     * succeeds the caller gets onSuccess(null) whatever the Boolean was. Failures and errors from
     * this step are only logged with the uuid and not passed to resultCallback.
     */
    private void insertMessage(final IMessage iMMessage, final ResultCallback<Void> resultCallback) {
        AppMethodBeat.i(20794);
        resendMessage(iMMessage, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean bool) {
                AppMethodBeat.i(20177);
                handleResult(bool);
                AppMethodBeat.o(20177);
            }

            public void handleResult(Boolean bool) {
                AppMethodBeat.i(20171);
                ResultCallback resultCallback2 = resultCallback;
                if (resultCallback2 != null) {
                    resultCallback2.onSuccess(null);
                }
                AppMethodBeat.o(20171);
            }

            @Override
            public void onFailure(int i) {
                AppMethodBeat.i(20173);
                Logger.e("IMMessageManager insertMessage onFailed  code " + i + " ,uuid = " + iMMessage.getUuid());
                AppMethodBeat.o(20173);
            }

            @Override
            public void onError(Throwable th) {
                AppMethodBeat.i(20175);
                Logger.e("IMMessageManager insertMessage db exception " + th.getMessage() + " ,uuid = " + iMMessage.getUuid());
                AppMethodBeat.o(20175);
            }
        });
        AppMethodBeat.o(20794);
    }

    /**
     * Logs the failure, then revokes the message in ChatManager through a MessageWrapper2.
     * resultCallback.onFailure receives the original send code i once the revocation succeeds, or
     * the revocation's own onProgress code on that path; with a null callback nothing is reported.
     */
    protected void onSendFailed(final IMessage iMMessage, final int i, final ResultCallback<Void> resultCallback) {
        AppMethodBeat.i(20796);
        Logger.e("IMMessageManager sendMessage fail code " + i + " ,time = " + iMMessage.getTime());
        ChatManager.getInstance().revokeMessage(new MessageWrapper2(iMMessage), new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean bool) {
                AppMethodBeat.i(20210);
                handleResult(bool);
                AppMethodBeat.o(20210);
            }

            public void handleResult(Boolean bool) {
                AppMethodBeat.i(20206);
                super.onSuccess(bool);
                ResultCallback resultCallback2 = resultCallback;
                if (resultCallback2 != null) {
                    resultCallback2.onFailure(i);
                }
                AppMethodBeat.o(20206);
            }

            @Override
            public void onProgress(int i2) {
                AppMethodBeat.i(20208);
                super.onProgress(i2);
                ResultCallback resultCallback2 = resultCallback;
                if (resultCallback2 != null) {
                    resultCallback2.onFailure(i2);
                }
                AppMethodBeat.o(20208);
            }
        });
        AppMethodBeat.o(20796);
    }

    // Sends a read receipt for the latest message of the P2P session, if there is one
    private void markSessionReceipt(String str) {
        AppMethodBeat.i(20798);
        // The recent contact's recentMessageId names the latest message; a missing contact or
        // empty id leaves the id list empty.
        RecentContact recentContact2 = getRecentContact2(str, SessionTypeEnum.P2P);
        LinkedList linkedList = new LinkedList();
        if (!(recentContact2 == null || TextUtils.isEmpty(recentContact2.getRecentMessageId()))) {
            linkedList.add(recentContact2.getRecentMessageId());
        }
        // The id goes through the friend service's getMessagesByUuids, and the first message found
        // is passed to saveMessageToLocal2, which sends the receipt; its result is not awaited.
        List<IMessage> messagesByUuids = IMService.getInstance().getFriendService().getMessagesByUuids(linkedList);
        if (!CollectionUtil.isEmpty(messagesByUuids)) {
            saveMessageToLocal2(str, messagesByUuids.get(0));
        }
        AppMethodBeat.o(20798);
    }

    /**
     * Sends the session's read receipt first, then clears the account's messages in ChatManager.
     * The Boolean result is relayed to onSuccess and an onProgress code to onFailure, each only
     * when the callback is non-null.
     */
    @Override
    public void deleteMessagesByAccount(String str, final ResultCallback<Boolean> resultCallback) {
        AppMethodBeat.i(20799);
        markSessionReceipt(str);
        ChatManager.getInstance().clearSessionMessages(str, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean bool) {
                AppMethodBeat.i(20239);
                handleResult(bool);
                AppMethodBeat.o(20239);
            }

            public void handleResult(Boolean bool) {
                AppMethodBeat.i(20236);
                ResultCallback resultCallback2 = resultCallback;
                if (resultCallback2 != null) {
                    resultCallback2.onSuccess(bool);
                }
                AppMethodBeat.o(20236);
            }

            @Override
            public void onProgress(int i) {
                AppMethodBeat.i(20237);
                ResultCallback resultCallback2 = resultCallback;
                if (resultCallback2 != null) {
                    resultCallback2.onFailure(i);
                }
                AppMethodBeat.o(20237);
            }
        });
        AppMethodBeat.o(20799);
    }

    /**
     * Calls ChatManager.updateMessageState with str and i and turns the returned entity into a
     * Boolean: non-null gives onSuccess(true), null gives onSuccess(false), so a missing entity is
     * not reported as a failure.
     */
    @Override
    public void markSessionRead(String str, int i, final ResultCallback<Boolean> resultCallback) {
        AppMethodBeat.i(20801);
        ChatManager.getInstance().updateMessageState(str, i, new Callback<MessageEntity>() {
            @Override
            public void onSuccess(MessageEntity messageEntity) {
                AppMethodBeat.i(20293);
                handleResult(messageEntity);
                AppMethodBeat.o(20293);
            }

            public void handleResult(MessageEntity messageEntity) {
                AppMethodBeat.i(20290);
                ResultCallback resultCallback2 = resultCallback;
                if (resultCallback2 != null) {
                    if (messageEntity != null) {
                        resultCallback2.onSuccess(true);
                    } else {
                        resultCallback2.onSuccess(false);
                    }
                }
                AppMethodBeat.o(20290);
            }

            @Override
            public void onProgress(int i2) {
                AppMethodBeat.i(20292);
                ResultCallback resultCallback2 = resultCallback;
                if (resultCallback2 != null) {
                    resultCallback2.onFailure(i2);
                }
                AppMethodBeat.o(20292);
            }
        });
        AppMethodBeat.o(20801);
    }

    /**
     * Delegates to pauseMessageSend with true; the NIM deletion and the ChatManager update happen
     * there.
     */
    @Override
    public void deleteMessage(IMessage iMMessage) {
        AppMethodBeat.i(20802);
        pauseMessageSend(iMMessage, true);
        AppMethodBeat.o(20802);
    }

    /**
     * Deletes the NIM copy from chat history, then always calls ChatManager.updateMessage with z.
     * A MessageImpl is deleted directly; a P2PMessageEntityImp is first looked up by yxMessageId
     * and deleted in the callback, which can run after the ChatManager update; any other IMessage
     * type skips the NIM step.
     */
    @Override
    public void pauseMessageSend(IMessage iMMessage, boolean z) {
        AppMethodBeat.i(20803);
        if (iMMessage instanceof MessageImpl) {
            NIMClient.getService(MsgService.class).deleteChattingHistory(((MessageImpl) iMMessage).getMessage());
        } else if (iMMessage instanceof P2PMessageEntityImp) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(((P2PMessageEntityImp) iMMessage).getYxMessageId());
            NIMClient.getService(MsgService.class).queryMessageListByUuid(arrayList).setCallback(new RequestCallback<List<IMMessage>>() {
                @Override
                public void onSuccess(List<IMMessage> list) {
                    AppMethodBeat.i(20310);
                    handleMessages(list);
                    AppMethodBeat.o(20310);
                }

                public void handleMessages(List<IMMessage> list) {
                    AppMethodBeat.i(20309);
                    if (CollectionUtil.isEmpty(list)) {
                        AppMethodBeat.o(20309);
                    } else {
                        NIMClient.getService(MsgService.class).deleteChattingHistory(list.get(0));
                        AppMethodBeat.o(20309);
                    }
                }

                @Override
                public void onFailed(int i) {
                }

                @Override
                public void onException(Throwable th) {
                }
            });
        }
        ChatManager.getInstance().updateMessage(iMMessage, z, null);
        AppMethodBeat.o(20803);
    }

    /**
     * Writes the message's current state into its NIM copy and then caches it in ChatManager. A
     * MessageImpl is written with updateIMMessageStatus; otherwise the NIM record is looked up by
     * yxMessageId for a P2PMessageEntityImp or by uuid for other types, and updated once found.
     */
    @Override
    public void cancelMessage(final IMessage iMMessage) {
        AppMethodBeat.i(20804);
        if (iMMessage instanceof MessageImpl) {
            NIMClient.getService(MsgService.class).updateIMMessageStatus(((MessageImpl) iMMessage).getMessage());
        } else {
            String uuid = iMMessage.getUuid();
            queryMessageByUuid(iMMessage instanceof P2PMessageEntityImp ? ((P2PMessageEntityImp) iMMessage).getYxMessageId() : uuid, new RequestCallbackWrapper<List<IMMessage>>() {
                @Override
                public void onResult(int i, List<IMMessage> list, Throwable th) {
                    AppMethodBeat.i(20322);
                    handleResult(i, list, th);
                    AppMethodBeat.o(20322);
                }

                public void handleResult(int i, List<IMMessage> list, Throwable th) {
                    AppMethodBeat.i(20321);
                    if (CollectionUtil.isEmpty(list)) {
                        AppMethodBeat.o(20321);
                        return;
                    }
                    IMMessage iMMessage2 = list.get(0);
                    if (iMMessage2 != null) {
                        // The NIM copy serializes its attachment through the app message's attachment
                        iMMessage2.setAttachment(send -> {
                            AppMethodBeat.i(20325);
                            // The attachment is read at serialization time, so the NIM copy stores
                            // whatever the app attachment holds then, such as the local path
                            // resendMessageIfFailed sets before calling cancelMessage.
                            String json = iMMessage.getAttachment().toJson(send);
                            AppMethodBeat.o(20325);
                            return json;
                        });
                        NIMClient.getService(MsgService.class).updateIMMessageStatus(iMMessage2);
                    }
                    AppMethodBeat.o(20321);
                }
            });
        }
        // Runs at once, before the asynchronous lookup above completes.
        ChatManager.getInstance().cacheMessage(iMMessage);
        AppMethodBeat.o(20804);
    }

    /**
     * The only effect is ChatManager.updateAttachmentPath with both arguments in the same order.
     */
    @Override
    public void setMessageTag(String str, String str2) {
        AppMethodBeat.i(20805);
        ChatManager.getInstance().updateAttachmentPath(str, str2);
        AppMethodBeat.o(20805);
    }

    /**
     * Needs a callback, so null returns at once without touching ChatManager. Loads messages for
     * str between j and j2 and wraps each as P2PMessageEntityImp; a null or empty result still
     * calls onSuccess with an empty list, and an onProgress code goes to onFailure.
     */
    @Override
    public void queryMessagesInRange(String str, long j, long j2, final ResultCallback<List<IMessage>> resultCallback) {
        AppMethodBeat.i(20807);
        if (resultCallback == null) {
            AppMethodBeat.o(20807);
            return;
        }
        ChatManager.getInstance().loadMessagesBetween(str, j, j2, new Callback<List<MessageEntity>>() {
            @Override
            public void onSuccess(List<MessageEntity> list) {
                AppMethodBeat.i(20347);
                handleResult(list);
                AppMethodBeat.o(20347);
            }

            public void handleResult(List<MessageEntity> list) {
                AppMethodBeat.i(20344);
                LinkedList linkedList = new LinkedList();
                if (CollectionUtil.isEmpty(list)) {
                    resultCallback.onSuccess(linkedList);
                    AppMethodBeat.o(20344);
                    return;
                }
                for (MessageEntity messageEntity : list) {
                    linkedList.add(new P2PMessageEntityImp(messageEntity));
                }
                resultCallback.onSuccess(linkedList);
                AppMethodBeat.o(20344);
            }

            @Override
            public void onProgress(int i) {
                AppMethodBeat.i(20345);
                resultCallback.onFailure(i);
                AppMethodBeat.o(20345);
            }
        });
        AppMethodBeat.o(20807);
    }

    /**
     * Synchronous ChatManager lookup; returns null when no entity is found, otherwise a new
     * P2PMessageEntityImp around it.
     */
    @Override
    public IMessage getMessageByUuid(String str) {
        AppMethodBeat.i(20808);
        MessageEntity findMessage = ChatManager.getInstance().findMessage(str);
        P2PMessageEntityImp p2PMessageEntityImp = findMessage != null ? new P2PMessageEntityImp(findMessage) : null;
        AppMethodBeat.o(20808);
        return p2PMessageEntityImp;
    }

    /**
     * Asks ChatManager to query the message by uuid asynchronously, then calls findMessage with
     * the same id: if that finds nothing the result is null, otherwise the entity from the query
     * is wrapped. A null callback returns without querying.
     */
    @Override
    public void queryLastMessage(final String str, final ResultCallback<IMessage> resultCallback) {
        AppMethodBeat.i(20809);
        if (resultCallback == null) {
            AppMethodBeat.o(20809);
        } else {
            ChatManager.getInstance().queryMessageByUuid(str, new Callback<MessageEntity>() {
                @Override
                public void onSuccess(MessageEntity messageEntity) {
                    AppMethodBeat.i(20406);
                    handleResult(messageEntity);
                    AppMethodBeat.o(20406);
                }

                public void handleResult(MessageEntity messageEntity) {
                    AppMethodBeat.i(20405);
                    if (ChatManager.getInstance().findMessage(str) == null) {
                        resultCallback.onSuccess(null);
                    } else {
                        resultCallback.onSuccess(new P2PMessageEntityImp(messageEntity));
                    }
                    AppMethodBeat.o(20405);
                }
            });
            AppMethodBeat.o(20809);
        }
    }

    /**
     * Maps read state to the numeric session status ChatManager stores: unread gives 0 and read
     * gives 1; other statuses leave it unchanged. The status must be non-null because equals is
     * called on it.
     */
    @Override
    public void updateMessageStatus(String str, com.velvatra.imservice.constant.MsgStatusEnum msgStatusEnum) {
        AppMethodBeat.i(20811);
        if (msgStatusEnum.equals(com.velvatra.imservice.constant.MsgStatusEnum.unread)) {
            ChatManager.getInstance().setSessionStatus(str, 0);
        } else if (msgStatusEnum.equals(com.velvatra.imservice.constant.MsgStatusEnum.read)) {
            ChatManager.getInstance().setSessionStatus(str, 1);
        }
        AppMethodBeat.o(20811);
    }

    /**
     * Maps send state to ChatManager's numeric message status: sending 0, success 1, fail 2; other
     * values such as read are ignored. A null status throws NullPointerException at the first
     * equals.
     */
    @Override
    public void setMessageStatus(String str, com.velvatra.imservice.constant.MsgStatusEnum msgStatusEnum) {
        AppMethodBeat.i(20813);
        if (msgStatusEnum.equals(com.velvatra.imservice.constant.MsgStatusEnum.sending)) {
            ChatManager.getInstance().updateMessageStatus(str, 0);
        } else if (msgStatusEnum.equals(com.velvatra.imservice.constant.MsgStatusEnum.success)) {
            ChatManager.getInstance().updateMessageStatus(str, 1);
        } else if (msgStatusEnum.equals(com.velvatra.imservice.constant.MsgStatusEnum.fail)) {
            ChatManager.getInstance().updateMessageStatus(str, 2);
        }
        AppMethodBeat.o(20813);
    }

    /**
     * Loads i ChatManager messages around time j for session str with the given config and wraps
     * each entity as P2PMessageEntityImp. An empty str is logged and reported as onFailure(-9)
     * without loading. The read receipt is sent first only when the config is non-null and has
     * receipt set.
     */
    @Override
    public void sendP2PMessage(String str, long j, int i, MessageConfig messageConfig, final ResultCallback<P2PIMMessageResult> resultCallback) {
        AppMethodBeat.i(20816);
        if (TextUtils.isEmpty(str)) {
            ImLog.log("", "loadIMMessagesWithConfig id null");
            if (resultCallback != null) {
                resultCallback.onFailure(-9);
            }
            AppMethodBeat.o(20816);
            return;
        }
        if (messageConfig != null && messageConfig.receipt) {
            markSessionReceipt(str);
        }
        ChatManager.getInstance().loadMessagesAround(j, i, str, messageConfig, new Callback<ListResult<MessageEntity>>() {
            @Override
            public void onSuccess(ListResult<MessageEntity> listResult) {
                AppMethodBeat.i(20439);
                handleResult(listResult);
                AppMethodBeat.o(20439);
            }

            public void handleResult(ListResult<MessageEntity> listResult) {
                AppMethodBeat.i(20433);
                super.onSuccess(listResult);
                if (!(listResult == null || resultCallback == null)) {
                    P2PIMMessageResult p2PIMMessageResult = new P2PIMMessageResult();
                    p2PIMMessageResult.end = listResult.success;
                    p2PIMMessageResult.list = new LinkedList();
                    for (MessageEntity messageEntity : listResult.items) {
                        p2PIMMessageResult.list.add(new P2PMessageEntityImp(messageEntity));
                    }
                    if (!p2PIMMessageResult.list.isEmpty()) {
                        // lastTimestamp comes from getTime of the last wrapped message; with
                        // entities at times 10, 20, 30 in list order it is 30, and an empty list
                        // leaves it unset.
                        p2PIMMessageResult.lastTimestamp = p2PIMMessageResult.list.get(p2PIMMessageResult.list.size() - 1).getTime();
                    }
                    resultCallback.onSuccess(p2PIMMessageResult);
                }
                AppMethodBeat.o(20433);
            }

            @Override
            public void onProgress(int i2) {
                AppMethodBeat.i(20436);
                ResultCallback resultCallback2 = resultCallback;
                if (resultCallback2 != null) {
                    resultCallback2.onFailure(i2);
                }
                AppMethodBeat.o(20436);
            }
        });
        AppMethodBeat.o(20816);
    }

    /**
     * Hands a MessageWrapper2 around the message to ChatManager.resendMessage and relays its
     * Boolean to onSuccess, or an onProgress code to onFailure; a null callback only skips
     * reporting.
     */
    @Override
    public void resendMessage(IMessage iMMessage, final ResultCallback<Boolean> resultCallback) {
        AppMethodBeat.i(20818);
        ChatManager.getInstance().resendMessage(new MessageWrapper2(iMMessage), new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean bool) {
                AppMethodBeat.i(20481);
                handleResult(bool);
                AppMethodBeat.o(20481);
            }

            public void handleResult(Boolean bool) {
                AppMethodBeat.i(20478);
                ResultCallback resultCallback2 = resultCallback;
                if (resultCallback2 != null) {
                    resultCallback2.onSuccess(bool);
                }
                AppMethodBeat.o(20478);
            }

            @Override
            public void onProgress(int i) {
                AppMethodBeat.i(20479);
                ResultCallback resultCallback2 = resultCallback;
                if (resultCallback2 != null) {
                    resultCallback2.onFailure(i);
                }
                AppMethodBeat.o(20479);
            }
        });
        AppMethodBeat.o(20818);
    }

    /**
     * Stores the callback in ChatManager; this class keeps no reference to it.
     */
    @Override
    public void setMessageCallback(MessageService.MessageCallback messageCallback) {
        AppMethodBeat.i(20820);
        ChatManager.getInstance().setMessageCallback(messageCallback);
        AppMethodBeat.o(20820);
    }

    /**
     * Each call adds a new ChatManager attachment-status listener that wraps the changed entity as
     * P2PMessageEntityImp for the observer; a null observer is ignored and there is no matching
     * removal here.
     */
    @Override
    public void registerMessageObserver(final MessageObserver messageObserver) {
        AppMethodBeat.i(20822);
        if (messageObserver == null) {
            AppMethodBeat.o(20822);
        } else {
            ChatManager.getInstance().addAttachStatus(new MessageAttachmentStatusLogic.StatusListener() {
                @Override
                public void onStatusChanged(MessageEntity messageEntity) {
                    AppMethodBeat.i(20503);
                    messageObserver.onMessage(new P2PMessageEntityImp(messageEntity));
                    AppMethodBeat.o(20503);
                }
            });
            AppMethodBeat.o(20822);
        }
    }

    /**
     * Only an audio message whose attachment is an IAudioAttachment and not yet transferred passes
     * the guard; anything else, null included, returns at once. It marks the attachment
     * transferring, downloads the audio URL into AttachmentPaths.AUDIO_DIR at NORMAL priority, and
     * on completion stores the local path, pushes the message into its NIM copy and ChatManager
     * through cancelMessage, then marks it transferred; a download error marks it fail.
     */
    @Override
    public void resendMessageIfFailed(final IMessage iMMessage) {
        AppMethodBeat.i(20824);
        if (iMMessage == null || iMMessage.getMsgType() != MsgTypeEnum.audio || iMMessage.getAttachStatus() == AttachStatusEnum.transferred || iMMessage.getAttachment() == null || !(iMMessage.getAttachment() instanceof IAudioAttachment)) {
            AppMethodBeat.o(20824);
            return;
        }
        // Marked transferring before the task is submitted, so the stored status covers the
        // download from its start.
        updateAttachStatus(iMMessage, AttachStatusEnum.transferring);
        final AudioAttachmentImpl audioAttachmentImpl = (AudioAttachmentImpl) iMMessage.getAttachment();
        DownloadManager2.getInstance().submit(new Task() {
            @Override
            public String getTargetDir() {
                return AttachmentPaths.AUDIO_DIR;
            }

            @Override
            public String getUrl() {
                AppMethodBeat.i(20534);
                String url = audioAttachmentImpl.getUrl();
                AppMethodBeat.o(20534);
                return url;
            }

            @Override
            public void onComplete(String str) {
                AppMethodBeat.i(20536);
                super.onComplete(str);
                audioAttachmentImpl.setPath(str);
                // The attachment with the downloaded path is set before cancelMessage so that it
                // is what cancelMessage serializes into the NIM copy.
                iMMessage.setAttachment(audioAttachmentImpl);
                IMMessageManager.this.cancelMessage(iMMessage);
                // transferred is recorded only after the NIM and ChatManager updates above.
                IMMessageManager.this.updateAttachStatus(iMMessage, AttachStatusEnum.transferred);
                AppMethodBeat.o(20536);
            }

            @Override
            public void onError(Exception exc) {
                AppMethodBeat.i(20537);
                super.onError(exc);
                IMMessageManager.this.updateAttachStatus(iMMessage, AttachStatusEnum.fail);
                AppMethodBeat.o(20537);
            }

            @Override
            public Task.TaskPriority getPriority() {
                return Task.TaskPriority.NORMAL;
            }
        });
        AppMethodBeat.o(20824);
    }

    /**
     * Writes the status to ChatManager first and then onto the in-memory message, so both hold the
     * same value after the call.
     */
    private void updateAttachStatus(IMessage iMMessage, AttachStatusEnum attachStatusEnum) {
        AppMethodBeat.i(20826);
        ChatManager.getInstance().updateAttachStatus(iMMessage, attachStatusEnum);
        iMMessage.setAttachStatus(attachStatusEnum);
        AppMethodBeat.o(20826);
    }
}
