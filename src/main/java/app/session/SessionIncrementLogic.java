/*
 * Keeps the local session table current by fetching sessions changed since the newest stored
 * timestamp, through a process-wide singleton. start() reads that timestamp on the database
 * executor and, if one exists, calls requestIncrement. requestIncrement fetches a page, upserts
 * its rows on the database executor and chains to the next page until the server reports the end.
 * Three shared flags track the sync: loading blocks overlapping fetches, ready marks an attempt as
 * settled, and historyEnded marks that every page arrived. A StateListener hears of start, finish
 * and failure through mainHandler.
 */
package app.session;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.SessionEntity;
import com.elralix.imdb.im.apimodel.SessionModel;
import com.elralix.imdb.im.apimodel.SessionPageResult;
import com.elralix.net.exception.ApiException;
import com.elralix.net.lift.NetSubscriber;
import app.session2.SessionEntityBuilder;
import app.util.CollectionUtil;
import app.util.ImLog;
import com.velvatra.imservice.base.RecentContactService;
import im.api.ImApi;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

class SessionIncrementLogic extends BaseListenerManager {

    /**
     * Created on the first getInstance() call and reused afterwards.
     */
    private static SessionIncrementLogic instance;
    private final String logTag = "SessionIncrementLogic";

    /**
     * Also set after a failure, so true means the last attempt has settled, not that it succeeded;
     * historyEnded tells the two apart.
     */
    public AtomicBoolean ready = new AtomicBoolean(false);
    public AtomicBoolean historyEnded = new AtomicBoolean(false);

    // 重试handle
    protected Handler handler = new Handler(Looper.getMainLooper());
    private RecentContactService.StateListener callback;

    private AtomicBoolean loading = new AtomicBoolean(false);

    private SessionIncrementLogic() {
        AppMethodBeat.i(2896);
        AppMethodBeat.o(2896);
    }

    public static SessionIncrementLogic getInstance() {
        AppMethodBeat.i(2897);
        if (null == instance) {
            instance = new SessionIncrementLogic();
        }
        SessionIncrementLogic sessionIncrementLogic = instance;
        AppMethodBeat.o(2897);
        return sessionIncrementLogic;
    }

    @Override
    public void stop() {
        AppMethodBeat.i(2898);
        super.stop();
        ready.set(false);
        historyEnded.set(false);
        loading.set(false);
        handler.removeCallbacksAndMessages(null);
        AppMethodBeat.o(2898);
    }

    @Override
    public void start() {
        AppMethodBeat.i(2899);
        // Once ready is set, start() does nothing until stop() clears the flag.
        if (ready.get()) {
            AppMethodBeat.o(2899);
            return;
        }
        DataBaseUtil.getInstance().execute(new DbRunnable("session increment isInit", new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(2887);
                long timestamp = DataBaseUtil.getInstance().getSessionDao().queryLastTimestamp();
                // A timestamp of zero or below means nothing is stored locally, so there is no
                // point to sync from and the class is marked ready without a network call.
                if (timestamp <= 0) {
                    ready.set(true);

                    AppMethodBeat.o(2887);
                    return;
                }
                requestIncrement(timestamp);
                AppMethodBeat.o(2887);
            }
        }));
        AppMethodBeat.o(2899);
    }

    private void requestIncrement(long lastTimestamp) {
        AppMethodBeat.i(2900);
        if (loading.get()) {
            ImLog.log(logTag, "isLoadingSessions");
            AppMethodBeat.o(2900);
            return;
        }
        ImLog.log(logTag, "requestBackEndIncrement ");
        // Sent once per page, so a multi-page sync gives the listener one start and one finish per
        // page.
        notifyStart();
        loading.set(true);
        compositeDisposable.add(ImApi.fetchIncrementSessions("", lastTimestamp).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribeWith(new NetSubscriber<SessionPageResult>() {
            @Override
            protected void onSuccess(SessionPageResult pageResult) {
                AppMethodBeat.i(2891);
                handleResult(pageResult);
                AppMethodBeat.o(2891);
            }

            protected void handleResult(final SessionPageResult result) {
                AppMethodBeat.i(2889);
                super.onSuccess(result);
                // A null result is not treated as a failure: the sync counts as settled, but
                // historyEnded keeps its value.
                if (result == null) {
                    loading.set(false);
                    ready.set(true);
                    notifyFinish();
                    ImLog.log(logTag, "result null or empty");
                    AppMethodBeat.o(2889);
                    return;
                }

                DataBaseUtil.getInstance().execute(new DbRunnable("requestBackEndI", new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(2888);
                        // An empty list becomes an end page, so the loop does nothing and the sync
                        // is marked ended.
                        if (CollectionUtil.isEmpty(result.list)) {
                            result.list = new LinkedList<>();
                            result.end = true;
                        }
                        for (SessionModel newSessionModel : result.list) {
                            if (null == newSessionModel) {
                                continue;
                            }
                            SessionEntity insert = SessionEntityBuilder.getInstance().toSessionEntity(newSessionModel);
                            SessionEntity current = DataBaseUtil.getInstance().getSessionDao().querySession(insert.sessionId);
                            if (null == current) {
                                // The extension is built only for new rows; the update branch does
                                // not pass one.
                                insert.extension = SessionMessageTriggerLogic.getInstance().initExtension(JSON.toJSONString(newSessionModel.anotherUser));
                                DataBaseUtil.getInstance().getSessionDao().insert(insert);
                                ImLog.log(logTag, "insert sess : " + insert.toString());
                            } else if (current.lastMsgTimestamp < insert.lastMsgTimestamp) {
                                DataBaseUtil.getInstance().getSessionDao().updateSession(newSessionModel.sessionId, insert.topState, insert.sendStatus, insert.lastContent, insert.lastMsgTimestamp, insert.lastMsgTimestamp, insert.noDisturb, insert.unreadCount, insert.ext);
                                ImLog.log(logTag, "update sess : " + insert.toString());
                            }
                        }

                        notifyFinish();
                        // Released before chaining, because otherwise the guard in
                        // requestIncrement would reject the next page.
                        loading.set(false);
                        if (!result.end) {
                            // The cursor for the next page is the timestamp of the list's last
                            // entry.
                            requestIncrement(getLastTimestamp(result.list));
                        } else {
                            historyEnded.set(true);
                            ready.set(true);
                        }
                        AppMethodBeat.o(2888);
                    }
                }));
                AppMethodBeat.o(2889);
            }

            @Override
            public void onError(Throwable e) {
                AppMethodBeat.i(2890);
                super.onError(e);
                notifyFailure();
                ready.set(true);
                // A failure marks the sync as settled but not complete, then schedules a retry.
                historyEnded.set(false);
                loading.set(false);
                scheduleRetry();
                if (e instanceof ApiException) {
                    ImLog.log(logTag, "6000," + ((ApiException) e).getMessage());
                }
                AppMethodBeat.o(2890);
            }
        }));
        AppMethodBeat.o(2900);
    }

    void scheduleRetry() {
        AppMethodBeat.i(2901);
        // Posts only while the counter read is positive. With a count of 2, two retries are posted
        // and the third call sees 0 and does nothing. Each posted task calls start() 1500 ms later
        // on the main looper.
        if (retryCount.getAndDecrement() > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(2892);
                    start();
                    AppMethodBeat.o(2892);
                }
            }, 1500L);
        }
        AppMethodBeat.o(2901);
    }

    long getLastTimestamp(List<SessionModel> sessionModels) {
        AppMethodBeat.i(2902);
        // Returns 0 when CollectionUtil reports the list empty.
        if (CollectionUtil.isEmpty(sessionModels)) {
            AppMethodBeat.o(2902);
            return 0;
        }
        long timestamp = sessionModels.get(sessionModels.size() - 1).timestamp;
        AppMethodBeat.o(2902);
        return timestamp;
    }

    /**
     * Replaces any earlier listener. Notices already posted read the field when they run, so they
     * reach whichever listener is set at that moment.
     */
    public void setCallback(RecentContactService.StateListener callback) {
        this.callback = callback;
    }

    private void notifyStart() {
        AppMethodBeat.i(2904);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(2893);
                // Checked when the notice runs, because the callback may have been cleared after
                // it was posted.
                if (callback != null) {
                    callback.onStart();
                }
                AppMethodBeat.o(2893);
            }
        });
        AppMethodBeat.o(2904);
    }

    private void notifyFinish() {
        AppMethodBeat.i(2905);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(2894);
                if (callback != null) {
                    callback.onFinish();
                }
                AppMethodBeat.o(2894);
            }
        });
        AppMethodBeat.o(2905);
    }

    private void notifyFailure() {
        AppMethodBeat.i(2907);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(2895);
                if (callback != null) {
                    callback.onFailure();
                }
                AppMethodBeat.o(2895);
            }
        });
        AppMethodBeat.o(2907);
    }
}
