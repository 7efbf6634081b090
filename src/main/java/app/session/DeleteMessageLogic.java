/*
 * Deletes a chat message from the server when asked to and when the message did not fail to send,
 * then always from the local database, adjusting the session's unread count and last-message
 * preview. Network results arrive through a NetSubscriber, database work runs on the DataBaseUtil
 * executor wrapped in DbRunnable, and callbacks are posted to mainHandler. A separate operation
 * merges one session's messages into another on the same executor and then updates the session
 * state.
 */
package app.session;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.imdb.db.entity.SessionEntity;
import com.elralix.net.lift.NetSubscriber;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.constant.MsgStatusEnum;

import app.chat.wrapper.Callback;
import app.chat.wrapper.MessageWrapper2;
import app.session2.SessionEntityBuilder;
import app.util.ImLog;
import im.api.ImApi;

class DeleteMessageLogic extends BaseListenerManager {
    /**
     * Tag for the DbRunnable in deleteLocally and for every ImLog line written here.
     */
    private final String logTag = "deleteMessage";

    public void deleteMessage(IMessage message, boolean remote, Callback<Boolean> callback) {
        AppMethodBeat.i(2323);
        MessageWrapper2 wrapper = new MessageWrapper2(message);
        // The server call happens only when both conditions hold; a message whose status is fail,
        // or any call with remote false, goes straight to local deletion.
        if (message.getStatus() != MsgStatusEnum.fail && remote) {
            String msgId = wrapper.getMessageId();
            // The server-side id is preferred; when it is empty the local uuid is sent instead.
            if (TextUtils.isEmpty(msgId)){
                msgId = message.getUuid();
            }
            // The subscription is registered in compositeDisposable so it is held with the other
            // work this manager tracks.
            this.compositeDisposable.add(ImApi.deleteMessage(msgId).subscribeWith(new NetSubscriber() {
                @Override
                protected void onSuccess(Object data) {
                    AppMethodBeat.i(2307);
                    handleResult((Boolean) data);
                    AppMethodBeat.o(2307);
                }

                protected void handleResult(Boolean deleteSuccess) {
                    AppMethodBeat.i(2304);
                    super.onSuccess(deleteSuccess);

                    // A null result stops here, so nothing is deleted locally and the callback is
                    // never invoked; any non-null Boolean, false included, proceeds to local
                    // deletion.
                    if (deleteSuccess == null) {
                        AppMethodBeat.o(2304);
                        return;
                    }
                    DeleteMessageLogic.this.deleteLocally(wrapper.getMessageId(), message.getUuid(), message.getSessionId(), wrapper.isUnreadCountEnabled(), callback);
                    AppMethodBeat.o(2304);
                }

                @Override
                public void onError(Throwable throwable) {
                    // On network failure the local rows stay untouched and the callback receives
                    // onProgress(0) on the main thread instead of onSuccess.
                    AppMethodBeat.i(2306);
                    super.onError(throwable);
                    BaseListenerManager.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppMethodBeat.i(2300);
                            if (callback != null) {
                                callback.onProgress(0);
                            }
                            AppMethodBeat.o(2300);
                        }
                    });
                    AppMethodBeat.o(2306);
                }
            }));
        } else {
            deleteLocally(wrapper.getMessageId(), message.getUuid(), message.getSessionId(), wrapper.isUnreadCountEnabled(), callback);
        }
        AppMethodBeat.o(2323);
    }

    /**
     * Runs entirely on the database executor; the caller returns before any row is removed.
     */
    private void deleteLocally(final String messageId, final String uuid, final String sessionId, final boolean enableUnreadCount, final Callback<Boolean> callback) {
        AppMethodBeat.i(2325);
        DataBaseUtil.getInstance().execute(new DbRunnable(this.logTag, new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(2315);
                // Must run before deleteMessageEntities because updateUnreadCount has to find the
                // row to read its read state.
                DeleteMessageLogic.this.updateUnreadCount(messageId, uuid, sessionId, enableUnreadCount);
                DeleteMessageLogic.this.deleteMessageEntities(messageId, uuid);
                // The callback fires before the session preview is rewritten below, so a listener
                // reacting to it may still read the old preview.
                BaseListenerManager.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(2311);
                        if (callback != null) {
                            callback.onSuccess(true);
                        }
                        AppMethodBeat.o(2311);
                    }
                });
                // After the deletion the newest remaining message in the session becomes the
                // preview; with none left, or an empty one, the session keeps its previous
                // preview.
                MessageEntity msg = DataBaseUtil.getInstance().getMessageDao().queryLastMessage(sessionId);
                StringBuilder sb = new StringBuilder();
                sb.append("update last msg: ");
                String str = "null";
                sb.append(msg == null ? str : msg.toString());
                ImLog.log(DeleteMessageLogic.this.logTag, sb.toString());
                if (msg != null && !msg.isEmpty()) {
                    long timestamp = msg.msgTimestamp;
                    DataBaseUtil.getInstance().getSessionDao().updateLastMessage(SessionEntityBuilder.getInstance().getPreviewText(msg), timestamp, msg.msgSendState, msg.sessionId);
                }
                AppMethodBeat.o(2315);
            }
        }));
        AppMethodBeat.o(2325);
    }

    /**
     * Lowers the unread count only for a found message whose msgReadState is 0 and only when
     * enableUnreadCount is true, clamping at zero: 3 becomes 2, 0 stays 0; with the flag false the
     * unchanged count is written back.
     */
    private void updateUnreadCount(String messageId, String uuid, String sessionId, boolean enableUnreadCount) {
        AppMethodBeat.i(2329);
        MessageEntity messageEntity = findMessageEntity(uuid, messageId);
        if (messageEntity != null && messageEntity.msgReadState == 0) {
            SessionEntity sessionEntity = DataBaseUtil.getInstance().getSessionDao().querySession(sessionId);
            StringBuilder sb = new StringBuilder();
            sb.append("before delete ,");
            String str = "null";
            sb.append(sessionEntity == null ? str : sessionEntity.toString());
            ImLog.log(this.logTag, sb.toString());
            if (sessionEntity != null) {
                int unreadCount = sessionEntity.unreadCount;
                if (enableUnreadCount) {
                    unreadCount = Math.max(unreadCount - 1, 0);
                }
                ImLog.log(this.logTag, "enableUnreadCount=" + enableUnreadCount + ",unreadCount ," + unreadCount);
                DataBaseUtil.getInstance().getSessionDao().setUnreadCount(unreadCount, sessionId);
                // The session is queried again only to log the stored value after the write.
                ImLog.log(this.logTag, "after delete , " + DataBaseUtil.getInstance().getSessionDao().querySession(sessionEntity.sessionId).toString());
            }
        }
        AppMethodBeat.o(2329);
    }

    /**
     * Looks up by the server id first and falls back to the uuid, so a message known under either
     * key is found.
     */
    private MessageEntity findMessageEntity(String uuid, String messageId) {
        AppMethodBeat.i(2330);
        MessageEntity messageEntity = DataBaseUtil.getInstance().getMessageDao().queryMessage(messageId);
        if (messageEntity == null) {
            MessageEntity messageEntity2 = DataBaseUtil.getInstance().getMessageDao().queryMessage(uuid);
            AppMethodBeat.o(2330);
            return messageEntity2;
        }
        AppMethodBeat.o(2330);
        return messageEntity;
    }

    /**
     * Removes rows under both identifiers, matching the two-key lookup in findMessageEntity.
     */
    private void deleteMessageEntities(String messageId, String uuid) {
        AppMethodBeat.i(2332);
        DataBaseUtil.getInstance().getMessageDao().deleteMessageById(uuid);
        DataBaseUtil.getInstance().getMessageDao().deleteMessageById(messageId);
        AppMethodBeat.o(2332);
    }

    /**
     * Returns at once; the merge, the state update and the callback all happen later on the
     * database executor.
     */
    public void mergeSessionAndDeleteOld(String actionSessionId, String fromSessionId, String toSessionId, String fromSessionUid, String toSessionUid, Callback<Boolean> callback) {
        AppMethodBeat.i(2335);
        DataBaseUtil.getInstance().execute(new DbRunnable("mergeSessionAndDeleteOld", () -> doMergeSession(actionSessionId, fromSessionId, toSessionId, fromSessionUid, toSessionUid, callback)));
        AppMethodBeat.o(2335);
    }
    private static void doMergeSession(String actionSessionId, String fromSessionId, String toSessionId, String fromSessionUid, String toSessionUid, Callback callback) {
        AppMethodBeat.i(2337);
        // Messages are merged before the session state changes, so the state is set only after the
        // merge call returns.
        DataBaseUtil.getInstance().getMessageDao().mergeSessionMessages(actionSessionId, fromSessionId, toSessionId, fromSessionUid, toSessionUid);
        // Sets the state of actionSessionId to 1.
        DataBaseUtil.getInstance().getSessionDao().updateSessionState(actionSessionId, 1);
        if (callback != null){
            // The success callback is delivered on the main thread and only when one was supplied.
            mainHandler.post(() -> notifySuccess(callback));
        }
        AppMethodBeat.o(2337);
    }
    private static void notifySuccess(Callback callback) {
        AppMethodBeat.i(2339);
        callback.onSuccess(true);
        AppMethodBeat.o(2339);
    }
}
