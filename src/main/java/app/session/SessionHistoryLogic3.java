/*
 * Serves pages of sessions from the local database, pinned sessions first and then normal ones,
 * each paired with its latest message, and queues the request when the database holds too few. A
 * page is addressed by a cursor string "topState;createTime" built from the last session of the
 * previous page. Unmet requests wait as SessionCache entries in the inherited listener list while
 * sendRequest passes the oldest stored timestamp to the onRequest hook. processPending later
 * answers them again, and notifySessionError flushes them all with whatever is stored. Results
 * reach callbacks through mainHandler.
 */
package app.session;

import android.text.TextUtils;

import app.chat.wrapper.Callback;
import app.chat.wrapper.ListResult;
import app.util.CollectionUtil;
import app.util.ImLog;
import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.imdb.db.entity.SessionEntity;
import com.elralix.imdb.im.apimodel.SessionEntityAndLastMsg;
import com.velvatra.imservice.model.SessionConfigInfo;
import im.cache.SessionCache;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 从数据库分页读取会话列表，数量不足时向服务器请求
 */
class SessionHistoryLogic3 extends BaseListenerManager<SessionCache> {

    private static final String logTag = "BaseSessionHistoryLogic";
    /**
     * Reused by postSessionResult to build each next-page cursor; it is cleared before every use.
     */
    protected StringBuffer buffer = new StringBuffer();

    /**
     * 从数据库中获取非置顶会话列表
     *
     * @param timestamp  上一页最后一个会话的时间戳，0 表示从头开始
     * @param count      请求的个数
     * @param unreadType 会话类型
     */
    private List<SessionEntity> queryNormal(long timestamp, int count, int unreadType) {
        List<SessionEntity> tempList = queryPage(timestamp, count, unreadType, 0);
        return tempList;
    }

    /**
     * Fetches batches of 20 and pages backwards using the createTime of each batch's last row,
     * stopping at an empty batch or once count is reached. The result can overshoot: with count
     * 30, two batches give 40 rows. A timestamp of 0 starts from the newest row, and a count of
     * zero or less returns an empty list.
     */
    private List<SessionEntity> queryPage(long timestamp, int count, int unreadType, int sessionTopState) {
        List<SessionEntity> resultList = new LinkedList<>();
        while (resultList.size() < count) {
            List<SessionEntity> randomList = null;
            if (timestamp == 0) {
                randomList = DataBaseUtil.getInstance().getSessionDao().querySessionPage(20, unreadType, sessionTopState);
            } else {
                randomList = DataBaseUtil.getInstance().getSessionDao().querySessionPageBefore(20, unreadType, sessionTopState, timestamp);
            }

            if (CollectionUtil.isEmpty(randomList)) {
                break;
            }
            resultList.addAll(randomList);
            timestamp = randomList.get(randomList.size() - 1).createTime;
        }
        return resultList;
    }

    private List<SessionEntity> queryPinned(long timestamp, int count, int unreadType) {
        List<SessionEntity> pagedList = queryPage(timestamp, count, unreadType, 1);
        return pagedList;
    }

    /**
     * The cursor must hold two parts separated by ';', and both must parse as numbers, otherwise
     * parsing throws. An empty cursor starts from the first pinned session. With count 20 and 5
     * pinned sessions, the pinned query returns 5, the normal query from 0 asks for 15 and gets a
     * batch of 20, and 25 rows are returned. A topState other than 1 reads only normal sessions
     * after the timestamp.
     */
    protected List<SessionEntity> queryByCursor(String cursor, int count, int unreadType) {
        List<SessionEntity> resultList = new LinkedList<>();
        long timestamp = 0L;
        // 游标格式为 "置顶状态;时间戳"，1 表示置顶会话
        int topState = 1;
        if (!TextUtils.isEmpty(cursor)) {
            String[] strArray = cursor.split(";");
            topState = Integer.parseInt(strArray[0]);
            timestamp = Long.parseLong(strArray[1]);
        }
        List<SessionEntity> normalList = new LinkedList<>();
        if (topState == 1) {
            List<SessionEntity> pinnedList = queryPinned(timestamp, count, unreadType);
            resultList.addAll(pinnedList);
            // Normal sessions always restart from timestamp 0 after pinned ones; a negative
            // remainder yields no normal rows.
            normalList.addAll(queryNormal(0, (count - resultList.size()), unreadType));
        } else {
            normalList.addAll(queryNormal(timestamp, count, unreadType));
        }
        resultList.addAll(normalList);
        return resultList;
    }

    protected void loadSessions(String cursor, final int count, final int unreadType,
            final Callback<ListResult<SessionEntityAndLastMsg>> items) {
        List<SessionEntity> result = queryByCursor(cursor, count, unreadType);
        if (result.size() >= count) {
            // Only the first count rows are returned, even though queryPage may have read more;
            // finished is passed as false.
            postSessionResult(items, result.subList(0, count), false);
        } else {
            // The request is queued before asking the server, so processPending can find it when
            // the response arrives.
            addPendingRequest(cursor, count, unreadType, items);
            sendRequest(unreadType, count);
        }
    }

    /**
     * 加到待处理队列里面，当收到服务器回调后，再返回给上层应用
     *
     * @param sessionId 上一页的游标
     * @param count 请求的数量
     * @param unreadType 会话类型
     * @param items 回调对象
     */
    protected void addPendingRequest(String sessionId, int count, int unreadType,
            Callback<ListResult<SessionEntityAndLastMsg>> items) {
        // The cursor is stored in sessionId and the unread type in unreadCount; queryByCursor
        // reads them back from those fields.
        SessionCache cache = new SessionCache();
        cache.sessionId = sessionId;
        cache.count = count;
        cache.items = items;
        cache.unreadCount = unreadType;
        getListeners().add(cache);
    }

    /**
     * 将会话列表信息抛出
     */
    protected void postSessionResult(final Callback<ListResult<SessionEntityAndLastMsg>> items,
            List<SessionEntity> result, boolean finished) {
        final ListResult listResult = new ListResult();
        listResult.success = finished;
        // The last-message lookups run on the caller's thread before anything is posted.
        attachLastMessages(listResult, result);
        if (!CollectionUtil.isEmpty(result)) {
            SessionEntity lastSession = result.get(result.size() - 1);
            // The next cursor comes from the last session, for example topState 0 and createTime
            // 1234 give "0;1234". An empty page leaves message unset.
            buffer.setLength(0);
            buffer.append(lastSession.topState + "");
            buffer.append(";");
            buffer.append(lastSession.createTime);
            listResult.message = buffer.toString();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null callback is skipped, so the result is simply dropped.
                if (items != null) items.onSuccess(listResult);
            }
        });
    }

    /**
     * items is always set, to an empty list when result is null or empty.
     */
    protected void attachLastMessages(ListResult listResult, List<SessionEntity> result) {
        List<SessionEntityAndLastMsg> entityAndMsgList = new LinkedList<>();
        if (!CollectionUtil.isEmpty(result)) {
            for (SessionEntity entity : result) {
                SessionConfigInfo config = SessionConfigLogic.getInstance()
                        .getSessionConfigById(entity.sessionId);
                MessageEntity lastMsg = null;
                // With a known config, the last message is looked up by its sessionType rather
                // than by this sessionId.
                if (config == null) {
                    //NOTE 由于找不到业务会话,只能使用sessionId查询最后一条消息
                    lastMsg = DataBaseUtil.getInstance().getMessageDao()
                            .queryLastMessage(entity.sessionId);
                } else {
                    lastMsg = DataBaseUtil.getInstance().getMessageDao()
                            .getLastMessageByType(config.sessionType);
                }
                entityAndMsgList.add(new SessionEntityAndLastMsg(entity, lastMsg));
            }
        }
        listResult.items = entityAndMsgList;
    }

    /**
     * 处理那些待处理的请求
     *
     * @param ignore 为 true 时不再等待，直接返回已有结果
     */
    protected void processPending(boolean ignore) {
        // Holding the list's lock keeps other synchronized users from changing it during the pass.
        // Entries with a null callback are skipped here but stay in the list.
        synchronized (getListeners()) {
            if (getListeners().isEmpty())
                return;

            Iterator<SessionCache> iterator = getListeners().iterator();
            while (iterator.hasNext()) {
                SessionCache cache = iterator.next();
                if (cache.items == null)
                    continue;

                // When ignore is true, each entry is answered with whatever is stored and removed,
                // without checking whether enough rows exist.
                if (ignore) {
                    processRequest(cache);
                    iterator.remove();
                    continue;
                }
                List<SessionEntity> tempList = queryByCursor(cache.sessionId, cache.count,
                        cache.unreadCount);
                // Enough rows means the entry is answered and removed. Otherwise it stays queued
                // and another server request is sent for it.
                if (tempList.size() >= cache.count) {
                    iterator.remove();
                    postSessionResult(cache.items, tempList.subList(0,
                            (cache.count >= tempList.size()) ? tempList.size() : cache.count), false);
                } else {
                    sendRequest(cache.unreadCount, cache.count);
                }
            }
        }
    }

    /**
     * The first argument is the unread type from the pending request; 0 selects the oldest
     * timestamp over all sessions, and any other value selects the oldest within that type.
     */
    protected void sendRequest(int sessionType, int count) {
        long timestamp = 0;
        if (sessionType != 0) {
            timestamp = DataBaseUtil.getInstance().getSessionDao().getMinTimestampByType(sessionType);
            ImLog.log(logTag,
                    "sendRequest sessionType=" + sessionType + ",timestamp=" + timestamp);
        } else {
            timestamp = DataBaseUtil.getInstance().getSessionDao().getMinTimestamp();
            ImLog.log(logTag, "sendRequest getAllMinTimestamp timestamp=" + timestamp);
        }
        onRequest(timestamp, sessionType, count);
    }

    /**
     * Does nothing in this class; a subclass can override it to act on the computed timestamp.
     */
    protected void onRequest(long timestamp, int sessionType, int count) {

    }

    /**
     * 处理发请求过来的请求
     *
     * @param cache 缓存的请求
     */
    protected void processRequest(SessionCache cache) {
        //从数据库获取会话记录
        List<SessionEntity> result = queryByCursor(cache.sessionId, cache.count, cache.unreadCount);
        // finished is true when storage holds fewer than count rows; for example, count 20 with 12
        // stored posts all 12 with finished true. Otherwise exactly count rows are posted.
        boolean finished = result.size() < cache.count;
        //直接拿结果返回
        SessionCache cache2 = cache;
        postSessionResult(cache2.items, result.subList(0, (cache.count >= result.size()) ? result
                .size() : cache.count), finished);
    }

    /**
     * 当会话表出错的时候，把已有的数据返回给所有待处理的请求
     */
    protected void notifySessionError(
            final SelectEndListener listener) {
        // Runs on the database executor. Every pending entry is removed: entries without a
        // callback are dropped silently, and the rest get their full local query, not trimmed to
        // count, with finished false.
        DataBaseUtil.getInstance().execute(
                new DbRunnable("callbackWhenSessError", new Runnable() {
                    @Override
                    public void run() {
                        synchronized (getListeners()) {
                            Iterator<SessionCache> iterator = getListeners().iterator();
                            while (iterator.hasNext()) {
                                SessionCache cache = iterator.next();
                                if (cache.items == null) {
                                    iterator.remove();
                                    continue;
                                }
                                List<SessionEntity> tempList = queryByCursor(
                                        cache.sessionId, cache.count, cache.unreadCount);
                                if (tempList == null) {
                                    tempList = new LinkedList<>();
                                }
                                postSessionResult(cache.items, tempList, false);
                                iterator.remove();
                            }
                            // Posted after the result runnables to the same mainHandler, so the
                            // listener is notified after the results are posted.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onSelectEnd();
                                    }
                                }
                            });

                        }
                    }
                }));
    }

    /**
     * Receives onSelectEnd through mainHandler once notifySessionError has emptied the pending
     * list.
     */
    interface SelectEndListener {

        public void onSelectEnd();
    }
}
