/*
 * Keeps the local store of IM messages and their sessions. store() replaces any row with the same
 * msgId, then updates that session's last message, message count and unread count, and tells both
 * kinds of listener. The database work of this class's own methods is queued on DataBaseUtil's
 * executor, except getMessage, which queries on the caller's thread. State changes go through
 * rewrite, which deletes and reinserts the row. Only store, setState and updateMessageTimestamp
 * then call entityUpdated, so changes to receipts, read-all and sending-to-failed reach no message
 * listener.
 */
package app.session;

import android.text.TextUtils;

import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.imdb.db.entity.SessionEntity;
import com.elralix.imdb.im.apimodel.SessionEntityAndLastMsg;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.MessageListener;
import com.velvatra.imservice.base.MessageService;
import com.velvatra.imservice.constant.AttachStatusEnum;
import com.velvatra.imservice.model.MessageConfig;
import com.velvatra.imservice.model.MessageReceipt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.chat.wrapper.Callback;
import app.chat.wrapper.ListResult;
import app.chat.wrapper.MessageWrapper2;
import app.config3.MessageInterceptor;
import app.session2.MessageEntityBuilder;
import app.session2.SessionEntityBuilder;

/**
 * The message side of ChatManager: stores sent and received messages with their session (unread
 * counted unless the chat is open or the message asks not to be), pages the history, and keeps read,
 * send and attachment states. Database work runs on the database executor; results come back on the
 * main thread.
 */
public class MessageManager extends BaseListenerManager {
    private static final MessageManager INSTANCE = new MessageManager();
    /**
     * The send states stored in msgSendState are 0 sending, 1 sent and 2 failed; READ is the
     * msgReadState value for a read message.
     */
    private static final int SEND_SENDING = 0;
    private static final int SEND_SUCCESS = 1;
    private static final int SEND_FAIL = 2;
    private static final int READ = 1;

    public MessageService.UploadCallback uploadCallback;
    private MessageInterceptor interceptor;
    /**
     * A copy-on-write list, so entityUpdated can iterate it on the main thread while
     * setMessageCallback adds from another thread.
     */
    private final List<MessageService.MessageCallback> messageCallbacks = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * A plain HashMap that is only touched inside synchronized (histories) blocks, in loadMessages
     * and stop.
     */
    private final Map<String, MessageHistoryLogic> histories = new HashMap<>();
    private final MessageAttachmentLogic attachmentLogic = new MessageAttachmentLogic();
    private final MessageAttachmentStatusLogic attachStatusLogic = new MessageAttachmentStatusLogic();

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public void setInterceptor(MessageInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /** Adds a listener of stored messages: sent, failed, or (for a MessageCallback) any change. */
    public void setMessageCallback(MessageService.MessageCallback callback) {
        // A null or already added callback is ignored, so registering the same listener twice
        // still yields one notification per change.
        if (callback != null && !messageCallbacks.contains(callback)) {
            messageCallbacks.add(callback);
        }
    }

    // ---- storing ----

    /** Stores a message with its send state as the message gives it. */
    public void saveMessage(MessageWrapper2 message, Callback<Boolean> callback) {
        store(MessageEntityBuilder.buildFromMessage(message), callback);
    }

    public void saveSentMessage(MessageWrapper2 message, Callback<Boolean> callback) {
        store(MessageEntityBuilder.buildWithSendState(message, SEND_SUCCESS), callback);
    }

    public void saveFailedMessage(MessageWrapper2 message, Callback<Boolean> callback) {
        store(MessageEntityBuilder.buildWithSendState(message, SEND_FAIL), callback);
    }

    /** Stores the message as sending (send) or as sent. */
    public void insertMessageWithStatus(IMessage message, boolean send, Callback<Boolean> callback) {
        // For example, send = true stores state 0 (sending) and send = false stores state 1
        // (sent).
        store(MessageEntityBuilder.buildWithSendState(new MessageWrapper2(message), send ? SEND_SENDING : SEND_SUCCESS), callback);
    }

    /** A message made on this device only (a hint in the chat), stored as sent and read. */
    public void insertLocalMessage(String sessionId, String type, String content, String extra, String remoteExt, Callback<Boolean> callback) {
        MessageEntity entity = new MessageEntity();
        // A fresh id on each call, so inserting the same hint twice stores two rows instead of
        // store() replacing one.
        entity.msgId = UUID.randomUUID().toString();
        entity.yxMessageId = entity.msgId;
        entity.sessionId = sessionId;
        entity.msgTimestamp = System.currentTimeMillis();
        // A numeric type string such as "3" gives 3; any other string, including an empty one,
        // gives 0.
        entity.msgType = TextUtils.isDigitsOnly(type) && !TextUtils.isEmpty(type) ? Integer.parseInt(type) : 0;
        // A non-empty extra takes the place of content as the stored message body.
        entity.msgContent = TextUtils.isEmpty(extra) ? content : extra;
        entity.ext = remoteExt;
        entity.msgSendState = SEND_SUCCESS;
        entity.msgReadState = READ;
        // updateSession checks needTrigger 2 to keep this message out of the unread count.
        entity.needTrigger = 2;
        store(entity, callback);
    }

    private void store(final MessageEntity entity, final Callback<Boolean> callback) {
        DataBaseUtil.getInstance().execute(new DbRunnable("save message", () -> {
            // Saving an existing msgId deletes and reinserts the row, and isNew = false keeps
            // msgCount and unreadCount from growing when the same message is saved again.
            boolean isNew = DataBaseUtil.getInstance().getMessageDao().queryMessage(entity.msgId) == null;
            if (!isNew) {
                DataBaseUtil.getInstance().getMessageDao().deleteMessageById(entity.msgId);
            }
            DataBaseUtil.getInstance().getMessageDao().insert(entity);
            // The session is updated only after the row is written, then listeners hear of the
            // entity, and the caller's callback comes last, always with true.
            updateSession(entity, isNew);
            entityUpdated(entity);
            post(callback, true);
        }));
    }

    /** The message's session gets it as its last message; a new incoming one counts unread. */
    private void updateSession(MessageEntity entity, boolean isNew) {
        SessionEntity session = DataBaseUtil.getInstance().getSessionDao().querySession(entity.sessionId);
        // Counts as unread only when all of these hold: a first save, not a local hint, not
        // already read, not sent by this user, and its session is not the open chat. For example,
        // a new incoming message in a closed chat adds 1, and re-saving it adds 0.
        boolean unread = isNew && entity.needTrigger != 2 && entity.msgReadState != READ
                && !app.util.MessageUtil.isSelfMessage(entity)
                && !SessionMessageTriggerLogic.getInstance().isChatting(entity.sessionId);
        if (session == null) {
            // A first message creates the session, and its unread count starts at 1 or 0 rather
            // than being added to.
            session = SessionEntityBuilder.getInstance().fromMessage(entity);
            session.unreadCount = unread ? 1 : 0;
        } else {
            session.lastContent = SessionEntityBuilder.getInstance().getPreviewText(entity);
            // The newest time is kept, so with a last time of 2000, storing a message stamped 1500
            // leaves 2000.
            session.lastMsgTimestamp = Math.max(session.lastMsgTimestamp, entity.msgTimestamp);
            session.msgCount += isNew ? 1 : 0;
            session.unreadCount += unread ? 1 : 0;
        }
        DataBaseUtil.getInstance().getSessionDao().saveSession(session);
        // Session listeners are told after the save, so they read the stored counts.
        SessionChangeTriggerLogic.getInstance().notifyListener(session);
    }

    // ---- reading ----

    public void loadMessages(String sessionId, long anchor, int count, MessageConfig config, Callback<ListResult<MessageEntity>> callback) {
        // Each session gets one MessageHistoryLogic, created on its first load and reused for
        // later pages until stop() drops them all.
        MessageHistoryLogic history;
        synchronized (histories) {
            history = histories.get(sessionId);
            if (history == null) {
                history = new MessageHistoryLogic(sessionId);
                histories.put(sessionId, history);
            }
        }
        final MessageHistoryLogic logic = history;
        // The history logic answers the callback itself; this method only queues the load on the
        // database executor.
        DataBaseUtil.getInstance().execute(new DbRunnable("load messages", () -> logic.loadMessages(sessionId, anchor, count, config, callback)));
    }

    public void loadMessagesByTime(String sessionId, long startTime, long endTime, Callback<List<MessageEntity>> callback) {
        query("messages between", () -> DataBaseUtil.getInstance().getMessageDao().findBetweenTimes(sessionId, startTime, endTime), callback);
    }

    public void loadLocalMessages(String sessionId, int count, Callback<List<MessageEntity>> callback) {
        query("latest messages", () -> DataBaseUtil.getInstance().getMessageDao().queryLatestMessages(sessionId, count), callback);
    }

    public MessageEntity getMessage(String msgId) {
        // Runs on the calling thread with no executor, which is why the query and setState paths
        // can call it from inside their executor tasks.
        return DataBaseUtil.getInstance().getMessageDao().queryMessage(msgId);
    }

    public void loadMessage(String msgId, Callback<MessageEntity> callback) {
        query("message", () -> getMessage(msgId), callback);
    }

    public void refreshMessageStatus(MessageWrapper2 message, Callback<MessageEntity> callback) {
        query("message status", () -> {
            MessageEntity entity = getMessage(message.getMessageId());
            // If no row has the message id, the row stored under the wrapper's uuid is returned;
            // the result is null if neither exists.
            return entity != null ? entity : getMessage(message.getUuid());
        }, callback);
    }

    // ---- states ----

    /** The other side has read the session's messages up to each receipt's time. */
    public void updateReceipts(List<MessageReceipt> receipts, Callback<Boolean> callback) {
        DataBaseUtil.getInstance().execute(new DbRunnable("receipts", () -> {
            for (MessageReceipt receipt : receipts) {
                // The range 0 to the receipt time takes every message of the session up to that
                // time, and only this user's unread ones are marked read.
                List<MessageEntity> sent = DataBaseUtil.getInstance().getMessageDao().findBetweenTimes(receipt.getSessionId(), 0, receipt.getTime());
                for (MessageEntity entity : sent) {
                    if (entity.msgReadState != READ && app.util.MessageUtil.isSelfMessage(entity)) {
                        entity.msgReadState = READ;
                        rewrite(entity);
                    }
                }
            }
            post(callback, true);
        }));
    }

    /** Every message of the session read, and its unread count cleared. */
    public void updateAllReadState(String sessionId, Callback<Boolean> callback) {
        DataBaseUtil.getInstance().execute(new DbRunnable("all read", () -> {
            // The range 0 to Long.MAX_VALUE covers every stored message of the session.
            for (MessageEntity entity : DataBaseUtil.getInstance().getMessageDao().findBetweenTimes(sessionId, 0, Long.MAX_VALUE)) {
                if (entity.msgReadState != READ) {
                    entity.msgReadState = READ;
                    rewrite(entity);
                }
            }
            // The unread count is zeroed here without notifying session listeners, unlike
            // clearUnreadCount.
            DataBaseUtil.getInstance().getSessionDao().setUnreadCount(0, sessionId);
            post(callback, true);
        }));
    }

    public void updateMessageStatus(String msgId, int sendState, Callback<MessageEntity> callback) {
        // A read state of -1 tells setState to leave the read state unchanged.
        query("send state", () -> setState(msgId, sendState, -1), callback);
    }

    public void updateMsgSendState(String msgId, int sendState) {
        DataBaseUtil.getInstance().execute(new DbRunnable("send state", () -> setState(msgId, sendState, -1)));
    }

    public void updateMsgReadState(String msgId, int readState) {
        DataBaseUtil.getInstance().execute(new DbRunnable("read state", () -> setState(msgId, -1, readState)));
    }

    /** A sent message got its server time. */
    public void updateMessageTimestamp(String msgId, long time, String sessionId) {
        DataBaseUtil.getInstance().execute(new DbRunnable("message time", () -> {
            MessageEntity entity = getMessage(msgId);
            if (entity != null) {
                entity.msgTimestamp = time;
                // Receiving a server time also marks the message as sent.
                entity.msgSendState = SEND_SUCCESS;
                rewrite(entity);
                entityUpdated(entity);
            }
        }));
    }

    /** Messages still marked sending when the app starts again never went out: they failed. */
    public void updateMessagesWhenSending() {
        DataBaseUtil.getInstance().execute(new DbRunnable("sending to failed", () -> {
            // getAll scans the messages of every session, not just one.
            for (MessageEntity entity : DataBaseUtil.getInstance().getMessageDao().getAll()) {
                if (entity.msgSendState == SEND_SENDING) {
                    entity.msgSendState = SEND_FAIL;
                    rewrite(entity);
                }
            }
        }));
    }

    /**
     * A negative state leaves that field as it is. A missing row returns null, which query then
     * posts to the callback as the result.
     */
    private MessageEntity setState(String msgId, int sendState, int readState) {
        MessageEntity entity = getMessage(msgId);
        if (entity == null) {
            return null;
        }
        if (sendState >= 0) {
            entity.msgSendState = sendState;
        }
        if (readState >= 0) {
            entity.msgReadState = readState;
        }
        rewrite(entity);
        entityUpdated(entity);
        return entity;
    }

    private void rewrite(MessageEntity entity) {
        // Rows are changed by deleting and reinserting them under the same msgId, the same way
        // store() replaces a row.
        DataBaseUtil.getInstance().getMessageDao().deleteMessageById(entity.msgId);
        DataBaseUtil.getInstance().getMessageDao().insert(entity);
    }

    // ---- unread and history ----

    public void clearUnreadCount(String sessionId, Callback<Boolean> callback) {
        setUnread(sessionId, 0, true, callback);
    }

    public void clearVirUnreadCount(String sessionId, int count, Callback<Boolean> callback) {
        // Sets the unread count to the given count rather than to zero, and notifies session
        // listeners; the NoTrigger variant below does the same without notifying.
        setUnread(sessionId, count, true, callback);
    }

    public void clearVirUnreadCountNoTrigger(String sessionId, int count, Callback<Boolean> callback) {
        setUnread(sessionId, count, false, callback);
    }

    private void setUnread(String sessionId, int count, boolean trigger, Callback<Boolean> callback) {
        DataBaseUtil.getInstance().execute(new DbRunnable("unread", () -> {
            // ok is true only when setUnreadCount returns more than 0, and listeners are skipped
            // when the session row does not exist.
            boolean ok = DataBaseUtil.getInstance().getSessionDao().setUnreadCount(count, sessionId) > 0;
            SessionEntity session = DataBaseUtil.getInstance().getSessionDao().querySession(sessionId);
            if (trigger && session != null) {
                SessionChangeTriggerLogic.getInstance().notifyListener(session);
            }
            post(callback, ok);
        }));
    }

    public void clearChattingHistory(String sessionId, Callback<Boolean> callback) {
        DataBaseUtil.getInstance().execute(new DbRunnable("clear history", () -> {
            int deleted = DataBaseUtil.getInstance().getMessageDao().deleteBySession(sessionId);
            // The session keeps its row, but its last message is emptied with time 0 and the sent
            // state.
            DataBaseUtil.getInstance().getSessionDao().updateLastMessage("", 0, SEND_SUCCESS, sessionId);
            post(callback, deleted >= 0);
        }));
    }

    // ---- attachments ----

    public void updateAttachment(IMessage message) {
        attachmentLogic.saveMessageAttachment(message);
    }

    public void updateAttachmentPath(String msgId, String content) {
        attachmentLogic.updateAttachmentContent(msgId, content);
    }

    public void addAttachment(MessageListener listener) {
        attachmentLogic.addAttachmentListener(listener);
    }

    public void deleteAttachment(MessageListener listener) {
        attachmentLogic.removeAttachmentListener(listener);
    }

    public void addAttachStatus(MessageAttachmentStatusLogic.StatusListener listener) {
        attachStatusLogic.setListener(listener);
    }

    public void updateAttachStatus(IMessage message, AttachStatusEnum status) {
        MessageWrapper2 wrapper = new MessageWrapper2(message);
        // Status is keyed by both the uuid and the message id of the wrapped message.
        attachStatusLogic.updateAttachmentStatus(wrapper.getUuid(), wrapper.getMessageId(), status.getValue());
        mainHandler.post(() -> {
            for (MessageService.MessageCallback callback : messageCallbacks) {
                // Only MessageCallback listeners hear of attachment changes; plain MessageService
                // callbacks get nothing here.
                if (callback instanceof MessageCallback) {
                    ((MessageCallback) callback).onMessageUpdated(message);
                }
            }
        });
    }

    /** Audio left downloading by a previous run is marked failed. */
    public void clearAttachStatus() {
        attachStatusLogic.updateAudioMessagesOnDownloading();
    }

    @Override
    public void stop() {
        // The history logics are stopped and dropped, so a later loadMessages builds a new one for
        // each session.
        super.stop();
        attachmentLogic.stop();
        synchronized (histories) {
            for (MessageHistoryLogic history : histories.values()) {
                history.stop();
            }
            histories.clear();
        }
    }

    // ---- helpers ----

    private void entityUpdated(MessageEntity entity) {
        mainHandler.post(() -> {
            for (MessageService.MessageCallback callback : messageCallbacks) {
                // A MessageCallback receives every change. A plain callback hears onSuccess for
                // state 1 and onFailure for state 2, and nothing while a message is still sending
                // (state 0).
                if (callback instanceof MessageCallback) {
                    ((MessageCallback) callback).onEntityUpdated(entity);
                } else if (entity.msgSendState == SEND_SUCCESS) {
                    callback.onSuccess(entity.msgId);
                } else if (entity.msgSendState == SEND_FAIL) {
                    callback.onFailure(entity.msgId);
                }
            }
        });
    }

    private <T> void query(String label, java.util.concurrent.Callable<T> work, Callback<T> callback) {
        DataBaseUtil.getInstance().execute(new DbRunnable(label, () -> {
            T result;
            try {
                // If the work throws, notifyError gets code -1 and nothing is posted to onSuccess.
                result = work.call();
            } catch (Exception e) {
                notifyError(callback, -1);
                return;
            }
            post(callback, result);
        }));
    }

    private <T> void post(Callback<T> callback, T result) {
        // With a null callback the database work still happens and the result is dropped.
        if (callback != null) {
            mainHandler.post(() -> callback.onSuccess(result));
        }
    }

    /** Hears every change of a stored message. */
    public interface MessageCallback extends MessageService.MessageCallback {
        void onEntityUpdated(MessageEntity entity);

        void onMessageUpdated(IMessage message);

        /**
         * The inherited send callbacks default to doing nothing, so an implementer only needs the
         * two update methods.
         */
        @Override
        default void onSuccess(String msgId) {
        }

        @Override
        default void onFailure(String msgId) {
        }

        @Override
        default void onCancel(String msgId) {
        }
    }
}
