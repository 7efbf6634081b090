/*
 * Pulls the user's recent sessions from the IM backend and writes them into the local session
 * table. When a config asks for more than the app-wide default limit, it walks backward through
 * pages by timestamp until total is covered or the server reports the end. Otherwise it makes one
 * request through onRequest. Each page inserts unknown sessions, and for known ones passes ext, a
 * merged extension JSON and the last message time to updateExtension. Outcomes reach subclasses
 * only through the empty onLoadFinished, onLoadFailed and onLoadEmpty hooks. isLoading keeps the
 * onRequest path from overlapping itself.
 */
package app.session;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.SessionEntity;
import com.elralix.imdb.im.apimodel.SessionEntityAndLastMsg;
import com.elralix.imdb.im.apimodel.SessionModel;
import com.elralix.imdb.im.apimodel.SessionPageResult;
import com.elralix.net.exception.ApiException;
import com.elralix.net.lift.NetSubscriber;
import app.chat.wrapper.Callback;
import app.chat.wrapper.ListResult;
import app.config3.AppConfig;
import app.session2.SessionEntityBuilder;
import app.util.CollectionUtil;
import app.util.ImLog;
import im.api.ImApi;
import im.cache.SessionCache;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

class SessionHistoryLogic extends SessionHistoryLogic3 {

    /**
     * Used as the count on both paths. The paged path also multiplies it by pageIndex to measure
     * how many sessions it has already requested.
     */
    private static final int PAGE_SIZE = 20;

    private final String logTag2;
    /**
     * 单次拉取总量
     */
    private int total;

    /**
     * Collections.synchronizedList makes each add, read and clear call atomic across threads; it
     * is cleared from stop() and handed out by getListeners().
     */
    protected final List<SessionCache> sessionList;
    protected AtomicBoolean isLoading;
    /**
     * Incremented once per page request in requestPageBefore.
     */
    private int pageIndex;

    SessionHistoryLogic() {
        AppMethodBeat.i(2876);
        sessionList = Collections.synchronizedList(new ArrayList<>());
        logTag2 = "SessionHistoryLogic";
        isLoading = new AtomicBoolean(false);
        pageIndex = 0;
        AppMethodBeat.o(2876);
    }

    @Override
    public void stop() {
        AppMethodBeat.i(2877);
        super.stop();
        isLoading.set(false);
        sessionList.clear();
        AppMethodBeat.o(2877);
    }

    @Override
    public void start() {
        AppMethodBeat.i(2878);
        // A null config always takes the single-page branch of startWithLimit.
        startWithLimit(null);
        AppMethodBeat.o(2878);
    }

    /**
     * @param cfg 支持限制会话条数
     */
    public void startWithLimit(AppConfig cfg) {
        AppMethodBeat.i(2879);
        // Only a limit strictly above the global default turns on paging. An equal or smaller
        // limit, or no config, falls back to one page of PAGE_SIZE ending now.
        if (null != cfg && cfg.defaultLimit > AppConfig.instance.defaultLimit) {
            total = cfg.defaultLimit;
            // Paging starts from the current time, so the first page holds the newest sessions.
            requestPageBefore(System.currentTimeMillis());
        } else {
            onRequest(System.currentTimeMillis(), 0, PAGE_SIZE);
        }
        AppMethodBeat.o(2879);
    }

    /**
     * 分页加载所有会话
     *
     * @param timestamp 加载某时间戳之前的会话数据
     */
    private void requestPageBefore(long timestamp) {
        AppMethodBeat.i(2880);
        // Counted before the request, so the check after each page compares pages already fetched.
        // With total 50, the check sees 20<50 after page 1 and 40<50 after page 2, but 60 is not
        // below 50 after page 3, so three pages are fetched.
        pageIndex++;
        compositeDisposable.add(ImApi.fetchRecordSessions("", timestamp, PAGE_SIZE, 0).subscribeWith(new NetSubscriber<SessionPageResult>() {
            @Override
            protected void onSuccess(SessionPageResult pageResult) {
                AppMethodBeat.i(2852);
                handleResult(pageResult);
                AppMethodBeat.o(2852);
            }

            protected void handleResult(final SessionPageResult pageResult) {
                AppMethodBeat.i(2849);
                super.onSuccess(pageResult);
                // A null or empty page ends the chain and counts as a finished load, not a
                // failure.
                if (null == pageResult || CollectionUtil.isEmpty(pageResult.list)) {
                    onLoadFinished();
                    AppMethodBeat.o(2849);
                    return;
                }

                for (SessionModel sessionModel : pageResult.list) {
                    // The server's pinned flag is replaced by the local session config only once
                    // that config has synced; before that the server's value is kept.
                    if (SessionConfigLogic.getInstance().synced.get()) {
                        sessionModel.top = SessionConfigLogic.getInstance().isTopSession(sessionModel.sessionId);
                    }
                    final SessionEntity insert = SessionEntityBuilder.getInstance().toSessionEntity(sessionModel);
                    // The extension is built from the other user's JSON, so that for existing rows
                    // mergeExtens can layer these keys over the stored ones.
                    insert.extension = SessionMessageTriggerLogic.getInstance().initExtension(JSON.toJSONString(sessionModel.anotherUser));
                    SessionEntity current = DataBaseUtil.getInstance().getSessionDao().querySession(insert.sessionId);
                    // New sessions are inserted whole, while existing rows go through
                    // updateExtension with the new ext, the merged extension and the last message
                    // time.
                    if (null == current) {
                        DataBaseUtil.getInstance().getSessionDao().insert(insert);
                        ImLog.log(logTag2, "his insert sync," + insert.toString());
                    } else {
                        String nEx = mergeExtens(current.extension, insert.extension);
                        DataBaseUtil.getInstance().getSessionDao().updateExtension(current.sessionId, insert.ext, nEx, insert.lastMsgTimestamp);
                        ImLog.log(logTag2, "his re sync pre: " + current.ext + " new ext: " + insert.ext + " pre extens : " +
                            current.extension + " new extens : " + nEx + " lastmtime " + insert.lastMsgTimestamp);
                    }
                }
                // Fires after every stored page, so subclasses get one finished signal per page in
                // the chain.
                onLoadFinished();
                // 未到最后一页且未达到拉取总量
                if (!pageResult.end && pageIndex * PAGE_SIZE < total) {
                    // 取本页最早的时间戳
                    long currentTimestamp = Long.MAX_VALUE;
                    for (SessionModel sessionModel : pageResult.list) {
                        if (sessionModel != null && sessionModel.timestamp > 0) {
                            currentTimestamp = Math.min(currentTimestamp, sessionModel.timestamp);
                        }
                    }
                    // If no entry had a positive timestamp there is no cursor to page from, so the
                    // chain stops instead of repeating the same request.
                    if (currentTimestamp == Long.MAX_VALUE) {
                        AppMethodBeat.o(2849);
                        return;
                    }
                    requestPageBefore(currentTimestamp);
                }
                AppMethodBeat.o(2849);
            }

            @Override
            public void onError(Throwable e) {
                AppMethodBeat.i(2851);
                super.onError(e);
                // A network failure ends the chain at this page; pages stored earlier stay in the
                // table.
                onLoadFailed();
                AppMethodBeat.o(2851);
            }
        }));
        AppMethodBeat.o(2880);
    }

    @Override
    public List getListeners() {
        return sessionList;
    }

    @Override
    protected void onRequest(long timestamp, final int offset, int count) {
        AppMethodBeat.i(2881);
        // A second call is dropped while one is in flight. The flag is released only in the result
        // or error callbacks.
        if (isLoading.get()) {
            ImLog.log(logTag2, "requestBackEnd isLoading");
            AppMethodBeat.o(2881);
            return;
        }
        isLoading.set(true);
        ImLog.log(logTag2, "requestBackEnd");
        // Subscription and result callbacks both run on the IO scheduler, and the row writes are
        // then handed to DataBaseUtil's executor.
        compositeDisposable.add(ImApi.fetchRecordSessions("", timestamp, count, 0)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribeWith(new NetSubscriber<SessionPageResult>() {
                    @Override
                    protected void onSuccess(SessionPageResult pageResult) {
                        AppMethodBeat.i(2868);
                        handleResult(pageResult);
                        AppMethodBeat.o(2868);
                    }

                    protected void handleResult(final SessionPageResult pageResult) {
                        AppMethodBeat.i(2862);
                        super.onSuccess(pageResult);
                        // A null result releases the lock and reports an empty load, then calls
                        // notifySessionError with a null action, unlike the error path.
                        if (null == pageResult) {
                            isLoading.set(false);
                            onLoadEmpty();
                            notifySessionError(null);
                            AppMethodBeat.o(2862);
                            return;
                        }
                        // An empty list is turned into a last page, so the loop below does nothing
                        // and processPending receives end = true.
                        if (CollectionUtil.isEmpty(pageResult.list)) {
                            pageResult.list = new LinkedList<>();
                            pageResult.end = true;
                        }


                        DataBaseUtil.getInstance().execute(new DbRunnable("loadsessHistory", new Runnable() {
                            @Override
                            public void run() {
                                AppMethodBeat.i(2855);
                                for (SessionModel sessionModel : pageResult.list) {
                                    if (SessionConfigLogic.getInstance().synced.get()) {
                                        sessionModel.top = SessionConfigLogic.getInstance().isTopSession(sessionModel.sessionId);
                                    }
                                    final SessionEntity insert = SessionEntityBuilder.getInstance().toSessionEntity(sessionModel);
                                    insert.extension = SessionMessageTriggerLogic.getInstance().initExtension(JSON.toJSONString(sessionModel.anotherUser));
                                    SessionEntity current = DataBaseUtil.getInstance().getSessionDao().querySession(insert.sessionId);
                                    if (null == current) {
                                        DataBaseUtil.getInstance().getSessionDao().insert(insert);
                                        ImLog.log(logTag2, "his insert sess," + insert.toString());
                                    } else {
                                        String nEx = mergeExtens(current.extension, insert.extension);
                                        DataBaseUtil.getInstance().getSessionDao().updateExtension(current.sessionId, insert.ext, nEx, insert.lastMsgTimestamp);
                                        ImLog.log(logTag2, "his re sess pre: " + current.ext + " new ext: " + insert.ext + " pre extens : " + current.extension + " new extens : " + nEx + " lastmtime " + insert.lastMsgTimestamp);
                                    }
                                }
                                // 释放加载状态
                                isLoading.set(false);
                                onLoadFinished();
                                // Hands the parent's pending handling the server's flag for
                                // whether this was the last page.
                                processPending(pageResult.end);
                                AppMethodBeat.o(2855);
                            }
                        }));
                        AppMethodBeat.o(2862);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppMethodBeat.i(2865);
                        super.onError(e);
                        isLoading.set(false);
                        onLoadFailed();
                        // On failure the error notice carries sessionList::clear as its action.
                        notifySessionError(sessionList::clear);
                        if (e instanceof ApiException) {
                            ImLog.log(logTag2, "6021," + ((ApiException) e).getMessage());
                        }
                        AppMethodBeat.o(2865);
                    }
                }));
        AppMethodBeat.o(2881);
    }

    /**
     * Lays the new extension's keys over the stored ones, so stored {"a":1,"b":2} with new {"b":3}
     * gives {"a":1,"b":3}. If the merge step throws, the error is logged and the stored string is
     * returned unchanged.
     */
    private String mergeExtens(String ex, String nex) {
        AppMethodBeat.i(2882);
        JSONObject exo = JSON.parseObject(ex);
        try {
            exo.putAll(JSON.parseObject(nex));
            ex = JSON.toJSONString(exo);
        } catch (Exception e) {
            ImLog.log(logTag2, "getNewExtens e :" + e.getMessage());
        }
        AppMethodBeat.o(2882);
        return ex;
    }

    /**
     * Reads stored sessions on the database executor by delegating to loadSessions with offset 0
     * and the given count, which receives the callback.
     */
    protected void loadHistorySessions(final String sessionid, final int count, final Callback<ListResult<SessionEntityAndLastMsg>> callback) {
        AppMethodBeat.i(2883);
        DataBaseUtil.getInstance().execute(new DbRunnable("load his Sessions", new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(2874);
                ImLog.log("l S His", "l S His limit: " + count);
                loadSessions(sessionid, count, 0, callback);
                AppMethodBeat.o(2874);
            }
        }));
        AppMethodBeat.o(2883);
    }

    @Override
    protected void onListenerRemoved() {
        AppMethodBeat.i(2884);
        ImLog.log(logTag2, "session history removeCallback");
        AppMethodBeat.o(2884);
    }

    protected void onLoadFinished() {
    }

    protected void onLoadFailed() {
    }

    protected void onLoadEmpty() {
    }
}
