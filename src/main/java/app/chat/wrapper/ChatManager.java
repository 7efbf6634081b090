/*
 * Single entry point that forwards chat calls to two shared logic singletons: session work goes to
 * SessionLogic, message work goes to MessageManager, and a few calls reach other trigger or
 * builder singletons directly. getInstance creates the one instance and wires both fields, then
 * init must register the listeners, providers, interceptor, filter and config before sending or
 * filtering. Most methods pass their arguments and Callback through unchanged, so results and
 * errors are produced by the delegate and this class adds no checks. Each public method except
 * setUploadCallback sits between AppMethodBeat.i and AppMethodBeat.o calls carrying one matching
 * number.
 */
package app.chat.wrapper;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.imdb.im.apimodel.SessionEntityAndLastMsg;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.MessageListener;
import com.velvatra.imservice.base.MessageService;
import com.velvatra.imservice.base.RecentContactService;
import com.velvatra.imservice.base.SessionHandlers;
import com.velvatra.imservice.constant.AttachStatusEnum;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.MessageConfig;
import com.velvatra.imservice.model.MessageReceipt;
import com.velvatra.imservice.model.UnreadConfig;
import com.velvatra.imservice.model.VirtualSessionConfig;
import com.velvatra.imservice.sdk.ResultCallback;

import java.util.List;

import app.config3.AppConfig;
import app.config3.MessageInterceptor;
import app.config3.MessageTypeLabeler;
import app.session.MessageAttachmentStatusLogic;
import app.session.MessageManager;
import app.session.MessageSendLogic;
import app.session.SessionChangeTriggerLogic;
import app.session.SessionLogic;
import app.session.SessionMessageTriggerLogic;
import app.session2.SessionEntityBuilder;

public class ChatManager {
    /**
     * Shared SessionLogic, assigned only in getInstance; target of the session-level calls.
     */
    private SessionLogic sessionService;
    /**
     * Shared MessageManager, assigned only in getInstance; target of the message calls and of
     * setUploadCallback's direct field write.
     */
    private MessageManager messageManager;
    /**
     * Filter handed to init; while it is null, isFilteredOut returns false for every message.
     */
    private MessageFilter filter;
    /**
     * Interceptor from init, kept here as well as given to MessageManager, because sendMessage
     * builds each MessageSendLogic with it.
     */
    private MessageInterceptor listener;
    private static ChatManager instance;

    /**
     * Private, so getInstance is the only creator, which guarantees both logic fields are filled
     * before any other method runs.
     */
    private ChatManager() {
    }

    /**
     * The first call creates the instance and fills both fields from their own getInstance; later
     * calls return the same object without re-reading those singletons.
     */
    public static ChatManager getInstance() {
        AppMethodBeat.i(2002);
        if (instance == null) {
            instance = new ChatManager();
            instance.sessionService = SessionLogic.getInstance();
            instance.messageManager = MessageManager.getInstance();
        }
        ChatManager chatManager = instance;
        AppMethodBeat.o(2002);
        return chatManager;
    }

    /**
     * Stores the filter and interceptor, registers the session listener and config on
     * SessionLogic, and pushes the two providers and the labeler into their singletons. Until this
     * runs, filter and listener are null, so sendMessage would pass a null interceptor and
     * isFilteredOut would return false.
     */
    public void init(SessionHandlers.SessionConfigStore sessionListener,
                     MessageInterceptor listener, SessionEntityBuilder.PreviewProvider provider,
                     SessionMessageTriggerLogic.SessionExtensionProvider provider1,
                     MessageFilter filter, MessageTypeLabeler messageTypeLabeler, AppConfig cFg) {
        AppMethodBeat.i(2005);
        this.filter = filter;
        sessionService.addSessionListener(sessionListener);
        sessionService.setAppConfig(cFg);
        messageManager.setInterceptor(listener);
        SessionMessageTriggerLogic.getInstance().setExtensionProvider(provider1);
        SessionEntityBuilder.getInstance().setPreviewProvider(provider);
        this.listener = listener;
        SessionChangeTriggerLogic.getInstance().setLabeler(messageTypeLabeler);
        AppMethodBeat.o(2005);
    }

    /**
     * The id string, time and type go to SessionLogic.loadHistory unchanged, and the sessions
     * arrive through the callback wrapped in a ListResult.
     */
    public void loadSessions(String sessionIds, int time, int type,
                             Callback<ListResult<SessionEntityAndLastMsg>> callback) {
        AppMethodBeat.i(2006);
        sessionService.loadHistory(sessionIds, time, type, callback);
        AppMethodBeat.o(2006);
    }

    /**
     * Success or failure is reported only through the Boolean callback, which is handed to
     * SessionLogic without inspection.
     */
    public void clearSessionUnread(String sessionId, Callback<Boolean> callback) {
        AppMethodBeat.i(2007);
        sessionService.removeSession(sessionId, callback);
        AppMethodBeat.o(2007);
    }

    public void deleteSession(String sessionId, Callback<Boolean> callback) {
        AppMethodBeat.i(2008);
        sessionService.addSession(sessionId, callback);
        AppMethodBeat.o(2008);
    }

    /**
     * The int type is forwarded with the id; no range check is made here.
     */
    public void setSessionTop(String sessionId, int type, Callback<Boolean> callback) {
        AppMethodBeat.i(2010);
        sessionService.setVirtualSession(sessionId, type, callback);
        AppMethodBeat.o(2010);
    }

    public void setSessionRead(String sessionId, Callback<Boolean> callback) {
        AppMethodBeat.i(2011);
        sessionService.setSessionTop(sessionId, callback);
        AppMethodBeat.o(2011);
    }

    public void removeSession(String id, Callback<Boolean> callback) {
        AppMethodBeat.i(2013);
        sessionService.cancelSessionTop(id, callback);
        AppMethodBeat.o(2013);
    }

    /**
     * Builds a fresh MessageSendLogic on every call from the shared MessageManager and the
     * interceptor stored by init, so no sender object is kept between sends.
     */
    public void sendMessage(MessageWrapper2 messageWrapper, Callback<Boolean> callback) {
        AppMethodBeat.i(2014);
        new MessageSendLogic(this.messageManager, listener).send(messageWrapper, callback);
        AppMethodBeat.o(2014);
    }

    /**
     * Unlike sendMessage, no MessageSendLogic or interceptor is involved; the wrapper goes
     * straight to MessageManager.
     */
    public void resendMessage(MessageWrapper2 messageWrapper, Callback<Boolean> callback) {
        AppMethodBeat.i(2015);
        messageManager.saveSentMessage(messageWrapper, callback);
        AppMethodBeat.o(2015);
    }

    public void revokeMessage(MessageWrapper2 messageWrapper, Callback<Boolean> callback) {
        AppMethodBeat.i(2016);
        messageManager.saveFailedMessage(messageWrapper, callback);
        AppMethodBeat.o(2016);
    }

    /**
     * Reorders the arguments, because MessageManager.loadMessages takes the session id first, then
     * anchor and count.
     */
    public void loadMessagesAround(long anchor, int count, String sessionId, MessageConfig config,
                                   Callback<ListResult<MessageEntity>> callback) {
        AppMethodBeat.i(2017);
        messageManager.loadMessages(sessionId, anchor, count, config, callback);
        AppMethodBeat.o(2017);
    }

    /**
     * The result arrives as a plain List, not a ListResult, so there is no success flag to check.
     */
    public void loadMessagesBetween(String sessionId, long startTime, long endTime,
                                    Callback<List<MessageEntity>> callback) {
        AppMethodBeat.i(2019);
        messageManager.loadMessagesByTime(sessionId, startTime, endTime, callback);
        AppMethodBeat.o(2019);
    }

    /**
     * Registers on SessionChangeTriggerLogic rather than on SessionLogic, the same singleton that
     * init gives the labeler.
     */
    public void addSessionObserver(ResultCallback<SessionEntityAndLastMsg> callback) {
        AppMethodBeat.i(2021);
        SessionChangeTriggerLogic.getInstance().setCallback(callback);
        AppMethodBeat.o(2021);
    }

    public void sendReceipts(List<MessageReceipt> messageReceipts,
                             Callback<Boolean> callback) {
        AppMethodBeat.i(2023);
        messageManager.updateReceipts(messageReceipts, callback);
        AppMethodBeat.o(2023);
    }

    /**
     * Only a count is passed; unlike loadMessagesAround, no anchor time bounds the load.
     */
    public void loadMessagesBefore(String sessionId, int count,
                                   Callback<List<MessageEntity>> callback) {
        AppMethodBeat.i(2025);
        messageManager.loadLocalMessages(sessionId, count, callback);
        AppMethodBeat.o(2025);
    }

    public void setMessageCallback(MessageService.MessageCallback messageCallback) {
        AppMethodBeat.i(2027);
        messageManager.setMessageCallback(messageCallback);
        AppMethodBeat.o(2027);
    }

    public void addRecentListener(RecentContactService.Listener listener1) {
        AppMethodBeat.i(2029);
        sessionService.addUnreadListener(listener1);
        AppMethodBeat.o(2029);
    }

    /**
     * Takes the raw IMessage rather than a MessageWrapper2, and the send flag is passed along with
     * it.
     */
    public void updateMessage(IMessage message, boolean send, Callback<Boolean> callback) {
        AppMethodBeat.i(2030);
        messageManager.insertMessageWithStatus(message, send, callback);
        AppMethodBeat.o(2030);
    }

    public void insertLocalMessage(String sessionId, String type, String message, String extra, String remoteExt, Callback<Boolean> callback) {
        AppMethodBeat.i(2032);
        messageManager.insertLocalMessage(sessionId, type, message, extra, remoteExt, callback);
        AppMethodBeat.o(2032);
    }

    /**
     * setUnreadConfig reaches the same kind of Integer callback through loadUnreadCountWithConfig,
     * adding an UnreadConfig.
     */
    public void setUnreadObserver(ResultCallback<Integer> callback) {
        AppMethodBeat.i(2033);
        sessionService.loadUnreadCount(callback);
        AppMethodBeat.o(2033);
    }

    public void getMessageAt(MessageWrapper2 messageWrapper, Callback<MessageEntity> callback) {
        AppMethodBeat.i(2035);
        messageManager.refreshMessageStatus(messageWrapper, callback);
        AppMethodBeat.o(2035);
    }

    public void clearSessionMessages(String uuid, Callback<Boolean> callback) {
        AppMethodBeat.i(2037);
        messageManager.updateAllReadState(uuid, callback);
        AppMethodBeat.o(2037);
    }

    public void setSessionMuted(String id, int noMuted, Callback<Boolean> callback) {
        AppMethodBeat.i(2040);
        sessionService.updateSessionType(id, noMuted, callback);
        AppMethodBeat.o(2040);
    }

    public void updateMessageState(String id, int type, Callback<MessageEntity> callback) {
        AppMethodBeat.i(2042);
        messageManager.updateMessageStatus(id, type, callback);
        AppMethodBeat.o(2042);
    }

    public void markMessageRead(String uid, Callback<Boolean> callback) {
        AppMethodBeat.i(2044);
        messageManager.clearUnreadCount(uid, callback);
        AppMethodBeat.o(2044);
    }

    public void markSessionUnread(String uid, Callback<Boolean> callback) {
        AppMethodBeat.i(2046);
        messageManager.clearChattingHistory(uid, callback);
        AppMethodBeat.o(2046);
    }

    /**
     * Stops SessionLogic first, then MessageManager.
     */
    public void stopListening() {
        AppMethodBeat.i(2048);
        this.sessionService.stop();
        this.messageManager.stop();
        AppMethodBeat.o(2048);
    }

    public void setUnreadConfig(UnreadConfig config, ResultCallback<Integer> callback) {
        AppMethodBeat.i(2051);
        this.sessionService.loadUnreadCountWithConfig(config, callback);
        AppMethodBeat.o(2051);
    }

    public void cacheMessage(IMessage message) {
        AppMethodBeat.i(2053);
        messageManager.updateAttachment(message);
        AppMethodBeat.o(2053);
    }

    public void updateAttachmentPath(String old, String now) {
        AppMethodBeat.i(2054);
        messageManager.updateAttachmentPath(old, now);
        AppMethodBeat.o(2054);
    }

    public void addAttachmentTask(MessageListener messageListener) {
        AppMethodBeat.i(2056);
        this.messageManager.addAttachment(messageListener);
        AppMethodBeat.o(2056);
    }

    public void removeAttachmentTask(MessageListener messageListener) {
        AppMethodBeat.i(2059);
        this.messageManager.deleteAttachment(messageListener);
        AppMethodBeat.o(2059);
    }

    public void clearLocalCache() {
        AppMethodBeat.i(2061);
        this.messageManager.clearAttachStatus();
        AppMethodBeat.o(2061);
    }

    /**
     * Synchronous counterpart of queryMessageByUuid: the MessageManager result is returned
     * directly instead of through a callback.
     */
    public MessageEntity findMessage(String uuid) {
        AppMethodBeat.i(2063);
        MessageEntity message = this.messageManager.getMessage(uuid);
        AppMethodBeat.o(2063);
        return message;
    }

    public void queryMessageByUuid(String uuid, Callback<MessageEntity> callback) {
        AppMethodBeat.i(2065);
        messageManager.loadMessage(uuid, callback);
        AppMethodBeat.o(2065);
    }

    public void setSessionStatus(String category, int status) {
        AppMethodBeat.i(2067);
        messageManager.updateMsgReadState(category, status);
        AppMethodBeat.o(2067);
    }

    public void updateMessageStatus(String category, int status) {
        AppMethodBeat.i(2070);
        messageManager.updateMsgSendState(category, status);
        AppMethodBeat.o(2070);
    }

    public void loadSessionsByType(String id, SessionTypeEnum typeVirtualSessionMuted,
                                   Callback<SessionEntityAndLastMsg> callback) {
        AppMethodBeat.i(2072);
        sessionService.queryContact(id, typeVirtualSessionMuted, callback);
        AppMethodBeat.o(2072);
    }

    /**
     * True only when a filter is set and its test returns true; no filter gives false, and a
     * filter whose test returns false also gives false.
     */
    public boolean isFilteredOut(MessageEntity message) {
        boolean test;
        AppMethodBeat.i(2075);
        if (filter == null || !filter.test(message)) {
            test = false;
        } else {
            test = true;
        }
        AppMethodBeat.o(2075);
        return test;
    }

    /**
     * Adds the key to SessionMessageTriggerLogic's chatting accounts; restoreSession removes the
     * same key, so the two calls pair up.
     */
    public void cleanSession(String key) {
        AppMethodBeat.i(2077);
        SessionMessageTriggerLogic.getInstance().addChattingAccount(key);
        AppMethodBeat.o(2077);
    }

    public void restoreSession(String key) {
        AppMethodBeat.i(2078);
        SessionMessageTriggerLogic.getInstance().removeChattingAccount(key);
        AppMethodBeat.o(2078);
    }

    /**
     * Writes MessageManager's public uploadCallback field directly, with no delegate method and no
     * AppMethodBeat pair.
     */
    public void setUploadCallback(MessageService.UploadCallback callback) {
        this.messageManager.uploadCallback = callback;
    }

    public void setVirtualSession(VirtualSessionConfig config, Callback<Boolean> callback) {
        AppMethodBeat.i(2080);
        sessionService.addVirtualSession(config, callback);
        AppMethodBeat.o(2080);
    }

    /**
     * The int state is passed to refreshSessions unchanged.
     */
    public void setNetworkState(int state) {
        AppMethodBeat.i(2081);
        sessionService.refreshSessions(state);
        AppMethodBeat.o(2081);
    }

    public void addAttachStatus(MessageAttachmentStatusLogic.StatusListener statusListener) {
        AppMethodBeat.i(2083);
        messageManager.addAttachStatus(statusListener);
        AppMethodBeat.o(2083);
    }

    public void updateAttachStatus(IMessage iMessage, AttachStatusEnum status) {
        AppMethodBeat.i(2085);
        messageManager.updateAttachStatus(iMessage, status);
        AppMethodBeat.o(2085);
    }

    public void updateMessagesWhenSending() {
        AppMethodBeat.i(2086);
        messageManager.updateMessagesWhenSending();
        AppMethodBeat.o(2086);
    }

    /**
     * setSessionArchived below calls the NoTrigger variant of the MessageManager method used here,
     * with the same argument shape.
     */
    public void setSessionRemind(String sessionId, int remind, Callback<Boolean> callback) {
        AppMethodBeat.i(2088);
        messageManager.clearVirUnreadCount(sessionId, remind, callback);
        AppMethodBeat.o(2088);
    }

    public void setSessionArchived(String id, int archive, Callback<Boolean> callback) {
        AppMethodBeat.i(2089);
        messageManager.clearVirUnreadCountNoTrigger(id, archive, callback);
        AppMethodBeat.o(2089);
    }


    public void syncSession(String sessionId, Callback<Boolean> callback) {
        AppMethodBeat.i(2090);
        sessionService.clearSessionUnread(sessionId, callback);
        AppMethodBeat.o(2090);
    }

    public void loadSessionsPage(int offset, int limit, Callback<ListResult<SessionEntityAndLastMsg>> callback) {
        AppMethodBeat.i(2091);
        sessionService.loadSessionPage(offset, limit, callback);
        AppMethodBeat.o(2091);
    }

    /**
     * Nothing is returned or reported back; the id, time and remote extension go to
     * updateMessageTimestamp.
     */
    public void updateMessageExt(String mid, long time, String remoteExt) {
        AppMethodBeat.i(2092);
        messageManager.updateMessageTimestamp(mid, time, remoteExt);
        AppMethodBeat.o(2092);
    }

    /**
     * Implemented by the caller and handed to init; isFilteredOut calls test only when a filter
     * has been set.
     */
    public interface MessageFilter {
        /**
         * @param message
         * @return true if the message is filtered out.
         */
        boolean test(MessageEntity message);
    }

    /**
     * Non-static inner class, so each Options needs an enclosing ChatManager instance; enabled
     * starts false.
     */
    public class Options {
        public boolean enabled = false;
    }
}
