/*
 * Serves a session's message history from the local database and fetches older pages from the
 * server when the local rows cannot fill a request. Requests that cannot be answered at once are
 * kept in pendingCallbacks. When a server page arrives it is filtered, stored on the database
 * executor, and then dispatchPendingCallbacks answers every pending entry the database can now
 * satisfy or triggers another fetch. A null page or a network error answers all pending entries
 * with whatever is stored locally. isLoading lets only one server fetch run at a time.
 */
package app.session;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.imdb.db.entity.SessionEntity;
import com.elralix.imdb.im.apimodel.ImUserModel;
import com.elralix.imdb.im.apimodel.MessageModel;
import com.elralix.imdb.im.apimodel.MessagePageResult;
import com.elralix.net.lift.NetSubscriber;
import com.velvatra.imservice.model.MessageConfig;

import app.chat.wrapper.Callback;
import app.chat.wrapper.ChatManager;
import app.chat.wrapper.ListResult;
import app.session2.MessageEntityBuilder;
import app.util.CollectionUtil;
import app.util.ImLog;
import im.api.ImApi;
import im.cache.MessageCache;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class MessageHistoryLogic extends BaseMessageLogic {
    protected final String logTag = "MsgHistoryLogic";
    /**
     * Used for every server fetch, sync-time update and pending-request query, while loadMessages
     * reads the local database with its own sessionId argument.
     */
    protected String sessionId;
    /**
     * A synchronized list; each full iteration below still locks on it, as iterating such a list
     * requires.
     */
    protected final List<MessageCache> pendingCallbacks = Collections.synchronizedList(new LinkedList<>());
    /**
     * Volatile because it is set and cleared from the caller's thread, network callbacks and the
     * database executor.
     */
    protected volatile boolean isLoading = false;

    public MessageHistoryLogic(String sessionId) {
        AppMethodBeat.i(2382);
        this.sessionId = sessionId;
        AppMethodBeat.o(2382);
    }

    void loadHistory(long timestamp, int count) {
        AppMethodBeat.i(2385);
        // A call made while a fetch is running is dropped; entries already queued are answered
        // when that fetch completes.
        if (this.isLoading) {
            ImLog.log(this.logTag, " isLoading return");
            AppMethodBeat.o(2385);
            return;
        }
        this.isLoading = true;
         this.compositeDisposable.add(ImApi.fetchRecordMessages(this.sessionId, "", timestamp, count).subscribeWith(new NetSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                AppMethodBeat.i(2363);
                handlePage((MessagePageResult) data);
                AppMethodBeat.o(2363);
            }

            protected void handlePage(MessagePageResult result) {
                AppMethodBeat.i(2358);
                super.onSuccess(result);

                if (result == null) {
                    isLoading = false;
                    notifyCallbacksOnError();
                    AppMethodBeat.o(2358);
                    return;
                }else if (CollectionUtil.isEmpty(result.list)) {
                    result.list = new LinkedList();
                    result.end = true;
                }
                logHistoryAnomalies(result, sessionId, timestamp);

                 // Only the filtered list reaches the database; the end flag and the other user
                 // come from the unfiltered result.
                 MessageFilter.filterBackend(result.list, new Callback<List<MessageModel>>() {
                    @Override
                    public void onSuccess(List<MessageModel> filterList) {
                        AppMethodBeat.i(2352);
                        handleMessages(filterList);
                        AppMethodBeat.o(2352);
                    }

                    public void handleMessages(List<MessageModel> pageList) {
                        AppMethodBeat.i(2351);
                        saveHistoryMessages(pageList, result.end, result.anotherUser);
                        AppMethodBeat.o(2351);
                    }
                });
                AppMethodBeat.o(2358);
            }

            @Override
            public void onError(Throwable throwable) {
                AppMethodBeat.i(2361);
                super.onError(throwable);
                isLoading = false;
                notifyCallbacksOnError();
                AppMethodBeat.o(2361);
            }
        }));
        AppMethodBeat.o(2385);
    }

    /**
     * Only logs; it never changes the result. The 20 in the last check matches the page size used
     * by queryLocalMessages.
     */
    private void logHistoryAnomalies(MessagePageResult result,String sessionId, long timestamp) {
        AppMethodBeat.i(2388);
        if (result.anotherUser == null) {
            ImLog.log("MsgIncrement user null", "sessionid :" + sessionId + " , timestamp: " + timestamp);
        }
        if (CollectionUtil.isEmpty(result.list) && !result.end) {
            ImLog.log("MsgIncrement list is null && end false", "sessionid :" + sessionId + " , timestamp: " + timestamp);
        }
        if (!CollectionUtil.isEmpty(result.list) && result.list.size() < 20 && !result.end) {
            ImLog.log("MsgIncrement list size < 20 && end false", "sessionid :" + sessionId + " , timestamp: " + timestamp);
        }
        AppMethodBeat.o(2388);
    }

    protected void saveHistoryMessages(final List<MessageModel> pageList, boolean finish, ImUserModel user) {
        AppMethodBeat.i(2392);
        DataBaseUtil.getInstance().execute(new DbRunnable("history msg AfterFilter", new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(2370);
                // insertMessage skips entities that ChatManager filters out and swallows insert
                // exceptions, so one bad message does not stop the rest of the page.
                for (MessageModel model : pageList) {
                    MessageEntity entity = MessageEntityBuilder.buildFromModel(model, user);
                    MessageHistoryLogic.this.insertMessage(entity);
                    ImLog.log("history msg AfterFilter ", entity.toString());
                }
                // Sorting happens after the inserts, so the element at the end of the list is
                // chosen by MessageModel's own ordering when picking the sync time.
                Collections.sort(pageList);

                SessionEntity sessionEntity = DataBaseUtil.getInstance().getSessionDao().querySession(sessionId);
                // The sync time is written only for a session that already exists, still has
                // updateTime 0, received at least one message in this page, and only while
                // SessionLogic reports unread messages.
                if (sessionEntity != null && sessionEntity.updateTime == 0 && !CollectionUtil.isEmpty(pageList) && SessionLogic.getInstance().hasUnread()) {
                    long syncTime = pageList.get(pageList.size() - 1).timestamp;
                    DataBaseUtil.getInstance().getSessionDao().updateSyncTime(sessionId, syncTime);
                    ImLog.log("first history u synctime ", "" + syncTime);
                }
                // Cleared before dispatching so that a pending entry still short of messages can
                // start the next fetch through trimSessionCache.
                isLoading = false;
                dispatchPendingCallbacks(finish);
                AppMethodBeat.o(2370);
            }
        }));
        AppMethodBeat.o(2392);
    }

    protected void insertMessage(MessageEntity entity) {
        AppMethodBeat.i(2394);
        try {
            if (!ChatManager.getInstance().isFilteredOut(entity)) {
                DataBaseUtil.getInstance().getMessageDao().insert(entity);
            }
        } catch (Exception e) {
            ImLog.log(this.logTag, "MsgHistoryLogic  insertMsgWithTryCatch e: " + e.getMessage());
        }
        AppMethodBeat.o(2394);
    }

    /**
     * Runs on the database executor and empties the queue: each entry with items receives the
     * local messages found for its own cursor and count, and entries without items are dropped.
     */
    protected void notifyCallbacksOnError(){
        AppMethodBeat.i(2396);
        DataBaseUtil.getInstance().execute(new DbRunnable("callbackWhenMessageError", new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(2376);
                synchronized (pendingCallbacks) {
                    Iterator<MessageCache> iterator = pendingCallbacks.iterator();
                    while (iterator.hasNext()) {
                        MessageCache cache = iterator.next();
                        if (cache.items == null) {
                            iterator.remove();
                        } else  {
                            List<MessageEntity> localMsg = queryLocalMessages(sessionId, cache.lastUpdateTime, cache.count);
                            if (localMsg == null) {
                                localMsg = new LinkedList<>();
                            }
                            postResult(cache.items, localMsg, false);
                            iterator.remove();
                        }
                    }
                }
                AppMethodBeat.o(2376);
            }
        }));
        AppMethodBeat.o(2396);
    }

    /**
     * Example: an entry asking for 20 with 12 stored locally and finish false stays queued and
     * trimSessionCache fetches older messages; once a page arrives with finish true, the entry is
     * answered with the 12 and removed. When several short entries run in one pass, only the first
     * starts a fetch, because loadHistory returns early while isLoading is set.
     */
    protected void dispatchPendingCallbacks(boolean finish) {
        AppMethodBeat.i(2401);
        synchronized (pendingCallbacks) {
            Iterator<MessageCache> iterator = pendingCallbacks.iterator();
            while (iterator.hasNext()) {
                MessageCache cache = iterator.next();
                if (cache.items == null) {
                    iterator.remove();
                } else {
                    List<MessageEntity> localMsg = queryLocalMessages(sessionId, cache.lastUpdateTime, cache.count);
                    if (localMsg == null) {
                        localMsg = new LinkedList<>();
                    }
                    if (finish) {
                        // At the end of the history every entry is answered with whatever exists
                        // locally, passing true where the other paths pass false.
                        postResult(cache.items, localMsg, true);
                        iterator.remove();
                    } else if (localMsg.size() >= cache.count) {
                        // queryLocalMessages never returns more than count, so this sub-list is
                        // the whole result.
                        postResult(cache.items, localMsg.subList(0, cache.count), false);
                        iterator.remove();
                    } else {
                        trimSessionCache(sessionId, cache.count);
                    }
                }
            }
        }
        AppMethodBeat.o(2401);
    }

    @Override
    public List<MessageCache> getListeners() {
        return this.pendingCallbacks;
    }

    @Override
    public void stop() {
        AppMethodBeat.i(2405);
        super.stop();
        // Queued requests are discarded without any callback, and the cleared flag lets a later
        // loadHistory start again.
        this.pendingCallbacks.clear();
        this.isLoading = false;
        AppMethodBeat.o(2405);
    }

    /**
     * A config with inDbOnly returns the local rows even when fewer than count are found;
     * otherwise a shortfall hands the callback to enqueueRequest and fetches older messages from
     * the server.
     */
    public void loadMessages(String sessionId, long lastUpdateTime, int count, MessageConfig messageConfig, Callback<ListResult<MessageEntity>> callback) {
        AppMethodBeat.i(2409);
        List<MessageEntity> localMsg = queryLocalMessages(sessionId, lastUpdateTime, count);
        if (messageConfig != null && messageConfig.inDbOnly) {
            postResult(callback, localMsg, false);
            AppMethodBeat.o(2409);
            return;
        }
        if (CollectionUtil.isEmpty(localMsg) || localMsg.size() < count) {
            enqueueRequest(lastUpdateTime, count, callback);
            trimSessionCache(sessionId, count);
        } else {
            postResult(callback, localMsg.subList(0, count), false);
        }
        AppMethodBeat.o(2409);
    }

    /**
     * Despite the name, it trims nothing: it starts a server fetch of count messages older than
     * the oldest locally stored timestamp.
     */
    protected void trimSessionCache(String sessionId, int count) {
        AppMethodBeat.i(2412);
        loadHistory(DataBaseUtil.getInstance().getMessageDao().queryOldestTimestamp(sessionId), count);
        AppMethodBeat.o(2412);
    }

    // Reads the local database in pages of 20 until enough messages are collected or none are left.
    protected List<MessageEntity> queryLocalMessages(String sessionId, long lastUpdateTime, int count) {
        AppMethodBeat.i(2415);
        List<MessageEntity> localMsgs = new LinkedList<>();
        // Each page advances the cursor to the timestamp of its last element. Example: count 30
        // reads a page of 20, then a second page of up to 20, and the result is cut to 30; count 0
        // breaks at once and returns an empty list.
        while (true) {
            if (localMsgs.size() < count) {
                List<MessageEntity> newMsgs = queryMessagesBefore(sessionId, lastUpdateTime, 20);
                if (CollectionUtil.isEmpty(newMsgs)) {
                    break;
                }
                localMsgs.addAll(newMsgs);
                lastUpdateTime = newMsgs.get(newMsgs.size() - 1).msgTimestamp;
            } else {
                break;
            }
        }
        // Never returns null; with fewer than count messages found, every message collected is
        // returned.
        List<MessageEntity> localMsg = (CollectionUtil.isEmpty(localMsgs) || localMsgs.size() < count) ? localMsgs : localMsgs.subList(0, count);
        AppMethodBeat.o(2415);
        return localMsg;
    }

    protected List<MessageEntity> queryMessagesBefore(String sessionId, long lastUpdateTime, int count) {
        AppMethodBeat.i(2418);
        List<MessageEntity> messages;
        // A zero or negative time means no cursor, so the newest messages are read instead of
        // those before a time.
        if (lastUpdateTime <= 0) {
            messages = DataBaseUtil.getInstance().getMessageDao().queryLatestMessages(sessionId, count);
        } else  {
            messages = DataBaseUtil.getInstance().getMessageDao().queryMessagesBeforeTime(sessionId, lastUpdateTime, count);
        }
        AppMethodBeat.o(2418);
        return messages;
    }
}
