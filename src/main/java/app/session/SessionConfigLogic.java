/*
 * Keeps session-level configuration: the list of virtual-collection configs and the set of pinned
 * ("top") session ids. Both are loaded from the server and the pins are mirrored into the session
 * table. start() resets the inherited retry count and loads. A successful load updates the
 * in-memory list at once, then a database task rewrites the top flags and marks the sync done;
 * failures retry after one second while retries remain. setTop and cancelTop call the server
 * first, then the session DAO, then update topSessionIds on mainHandler and report to the
 * callback. stop() clears the pins, resets the sync flag and drops pending retries.
 */
package app.session;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.SessionEntity;
import com.elralix.net.lift.NetSubscriber;
import com.velvatra.imservice.base.SessionHandlers;
import com.velvatra.imservice.model.SessionConfig;
import com.velvatra.imservice.model.SessionConfigInfo;

import app.chat.wrapper.Callback;
import app.util.CollectionUtil;
import app.util.ImLog;
import im.api.ImApi;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 主要负责，一些与会话属性相关，比如会话的置顶和取消置顶，虚拟会话组团信息的获取展示
 */
public class SessionConfigLogic extends BaseListenerManager {
    /**
     * Created on the first getInstance() call. The public constructor also allows separate
     * instances, and each instance has its own state.
     */
    private static SessionConfigLogic instance;
    protected final String tag = "ConfigFunctionLogic";
    /**
     * Holds the virtual-collection configs from the last load, or those taken from the store given
     * to setListener. Both lookup methods search this list.
     */
    protected List<SessionConfigInfo> sessionConfigs;
    /**
     * Becomes true only when the database step of a load finishes. While it is true,
     * loadSessionConfig() returns without a request; stop() sets it back to false.
     */
    public volatile AtomicBoolean synced = new AtomicBoolean(false);
    /**
     * Filled from the server's top list and changed by setTop and cancelTop. After a load, this
     * set decides which rows the session DAO marks as top.
     */
    protected Set<String> topSessionIds = new HashSet<>();//所有的置顶会话id
    /**
     * Runs on the main looper and posts the one-second retries of failed loads. stop() removes its
     * pending callbacks, so no retry runs after stopping.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Optional external store. It receives virtualCollectionList on each load and supplies the
     * initial sessionConfigs when set.
     */
    private SessionHandlers.SessionConfigStore listener;

    public SessionConfigLogic() {
    }

    public static SessionConfigLogic getInstance() {
        if (instance == null) {
            instance = new SessionConfigLogic();
        }
        return instance;
    }

    @Override
    public void start() {
        resetRetryCount();
        loadSessionConfig();
    }

    @Override
    public void stop() {
        // Clears local state after the inherited stop. Because synced is now false, the next
        // start() loads again.
        super.stop();
        topSessionIds.clear();
        synced.set(false);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取会话的基本配置信息，主要是每个会话的虚拟群组信息。
     */
    protected void loadSessionConfig() {
        // Once synced, later starts and pending retries return here without any network call.
        if (synced.get()) {
            return;
        }
        compositeDisposable.add(ImApi.fetchSessionConfig()
                .subscribeWith(new NetSubscriber<SessionConfig>() {
                    @Override
                    protected void onSuccess(SessionConfig sessionConfig) {
                        handleSessionConfig(sessionConfig);
                    }

                    protected void handleSessionConfig(final SessionConfig config) {
                        // A null body is only logged. synced stays false, and because this is the
                        // success path, no retry is scheduled.
                        if (config == null) {
                            ImLog.log("config isInit ", "null");
                            return;
                        }
                        // The store and sessionConfigs get the new list before the database task
                        // runs, so lookups see it immediately even though synced turns true later.
                        if (listener != null) {
                            listener.setSessionConfigs(config.virtualCollectionList);
                        }
                        sessionConfigs = config.virtualCollectionList;
                        DataBaseUtil.getInstance().execute(new DbRunnable("sync config", new Runnable() {
                            @Override
                            public void run() {
                                // Both log lines print session types. By now sessionConfigs
                                // already points at config.virtualCollectionList unless
                                // setListener replaced it in between.
                                logVirtualSessionsBefore(config.virtualCollectionList);
                                logVirtualSessionsAfter();
                                // Queues a separate database task that sets state 1 on every
                                // virtual session; this task does not wait for it.
                                refreshVirtualSessions();
                                // A null or empty top list is replaced by an empty one, so the
                                // loop and both DAO updates below still run with the ids already
                                // in the set.
                                if (CollectionUtil.isEmpty(config.topList)) {
                                    config.topList = new LinkedList<>();
                                }
                                // Ids are added to the existing set rather than replacing it.
                                // Entries with an empty sessionId are skipped and duplicates
                                // collapse. Example: a top list of [a, "", a, b] adds {a, b}.
                                for (SessionConfigInfo info : config.topList) {
                                    if (TextUtils.isEmpty(info.sessionId)) {
                                        continue;
                                    }
                                    topSessionIds.add(info.sessionId);
                                }
                                ImLog.log(tag, "top size " + topSessionIds.size());
                                // The same id set goes to both DAO calls, one for top sessions and
                                // one for the rest, before synced is set.
                                DataBaseUtil.getInstance().getSessionDao().updateTopSessions(topSessionIds);
                                DataBaseUtil.getInstance().getSessionDao().updateNonTopSessions(topSessionIds);
                                synced.set(true);
                            }
                        }));

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            ImLog.log(tag, e.getMessage());
                        }
                        // getAndDecrement tests the value before lowering it. With a retry count
                        // of 2, the first two failures schedule a retry and the third does not.
                        if (retryCount.getAndDecrement() > 0) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // A retry goes back through loadSessionConfig, so it does
                                    // nothing if a sync has finished in the meantime.
                                    loadSessionConfig();
                                }
                            }, 1000);
                        }
                    }
                })
        );
    }

    private void logVirtualSessionsBefore(List<SessionConfigInfo> configs) {
        if (CollectionUtil.isEmpty(configs)) {
            ImLog.log(tag, "before virs config null or empty");
            return;
        }
        // Builds a line such as "1 , 2 , " from the session types. A null or empty list logs a
        // fixed message instead.
        StringBuffer buffer = new StringBuffer();
        for (SessionConfigInfo config : configs) {
            buffer.append(config.sessionType);
            buffer.append(" , ");
        }
        ImLog.log(tag, "before virs config : " + buffer.toString());
    }

    private void logVirtualSessionsAfter() {
        if (CollectionUtil.isEmpty(sessionConfigs)) {
            ImLog.log(tag, "after virs config null or empty");
            return;
        }
        StringBuffer buffer = new StringBuffer();
        for (SessionConfigInfo config : sessionConfigs) {
            buffer.append(config.sessionType);
            buffer.append(" , ");
        }
        ImLog.log(tag, "after virs config : " + buffer.toString());
    }

    private void refreshVirtualSessions() {
        DataBaseUtil.getInstance().execute(new DbRunnable("refreshVirSessions", new Runnable() {
            @Override
            public void run() {
                List<SessionEntity> sessions = DataBaseUtil.getInstance().getSessionDao().queryVirtualSessions();
                // Each virtual session returned gets its own DAO call setting state 1.
                for (SessionEntity entity : sessions) {
                    DataBaseUtil.getInstance().getSessionDao().updateSessionState(entity.sessionId, 1);
                }
            }
        }));
    }

    /**
     * 判断该会话是否置顶
     */
    public boolean isTopSession(String sessionId) {
        // Answers from memory only. The set is empty until a load or setTop fills it, and stop()
        // empties it again.
        return topSessionIds.contains(sessionId);
    }

    /**
     * 取消置顶会话
     */
    public void cancelTop(final String sessionId, final Callback<Boolean> callback) {
        // An empty id returns at once and the callback is never called.
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        // Sends 0 to the server to cancel the pin. The Boolean reply decides what the database
        // stores.
        compositeDisposable.add(ImApi.setTopSession(sessionId, 0).subscribeWith(new NetSubscriber<Boolean>() {
            @Override
            protected void onSuccess(Boolean aBoolean) {

                handleResult(aBoolean);
            }

            @Override
            public void onError(Throwable e) {
                // A network failure reaches the callback on mainHandler as onProgress(6023);
                // topSessionIds is not changed.
                super.onError(e);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onProgress(6023);
                        }
                    }
                });
                ImLog.log("cancel top", "http fail");
            }

            protected void handleResult(final Boolean ret) {
                super.onSuccess(ret);
                // A null reply is reported like a network failure, with the same code.
                if (ret == null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onProgress(6023);
                            }
                        }
                    });
                    ImLog.log("cancel top", "http fail");
                    return;
                }

                DataBaseUtil.getInstance().execute(new DbRunnable("cancel top", new Runnable() {
                    @Override
                    public void run() {
                        // A true reply stores 0 and a false reply stores 1; setTop uses the
                        // opposite mapping.
                        int retDb = DataBaseUtil.getInstance().getSessionDao().updateTop(ret ? 0 : 1, sessionId, System.currentTimeMillis());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The id is removed from the set whenever the DAO result is
                                // non-negative. A negative result reports false and leaves the set
                                // unchanged. The set is only touched here, on mainHandler.
                                if (retDb >= 0) {
                                    SessionConfigLogic.this.topSessionIds.remove(sessionId);
                                    if (callback != null) {
                                        callback.onSuccess(true);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onSuccess(false);
                                    }
                                }
                            }
                        });
                    }
                }));
            }
        }));
    }

    /**
     * 置顶会话
     */
    public void setTop(final String sessionId, final Callback<Boolean> callback) {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        // Same flow as cancelTop, except that it requests 1, stores 1 for a true reply, reports
        // 6022 on failure, and adds the id to topSessionIds when the DAO result is non-negative.
        compositeDisposable.add(ImApi.setTopSession(sessionId, 1).subscribeWith(new NetSubscriber<Boolean>() {
            @Override
            protected void onSuccess(Boolean aBoolean) {

                handleResult(aBoolean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onProgress(6022);
                        }
                    }
                });
                ImLog.log("set top", "http fail");
            }

            protected void handleResult(final Boolean ret) {
                super.onSuccess(ret);
                if (ret == null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onProgress(6022);
                            }
                        }
                    });
                    ImLog.log("set top", "http fail");
                    return;
                }

                DataBaseUtil.getInstance().execute(new DbRunnable("set top", new Runnable() {
                    @Override
                    public void run() {
                        int retDb = DataBaseUtil.getInstance().getSessionDao().updateTop(ret ? 1 : 0, sessionId, System.currentTimeMillis());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (retDb >= 0) {
                                    SessionConfigLogic.this.topSessionIds.add(sessionId);
                                    if (callback != null) {
                                        callback.onSuccess(true);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onSuccess(false);
                                    }
                                }

                            }
                        });
                    }
                }));
            }
        }));
    }

    /**
     * Returns the first config whose sessionType matches. Returns null when the list is null,
     * empty or has no match.
     */
    public SessionConfigInfo getSessionConfigByType(int sessionType) {
        if (!CollectionUtil.isEmpty(sessionConfigs)) {
            for (SessionConfigInfo info : sessionConfigs) {
                if (info.sessionType == sessionType) {
                    return info;
                }
            }
        }
        return null;
    }


    public SessionConfigInfo getSessionConfigById(String id) {
        if (!CollectionUtil.isEmpty(sessionConfigs)) {
            for (SessionConfigInfo info : sessionConfigs) {
                // Calls equals on each entry's sessionId, so every entry needs a non-null
                // sessionId. A null argument simply matches nothing.
                if (info.sessionId.equals(id)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Setting a store also replaces sessionConfigs with the store's list. Passing null keeps the
     * current list and stops later loads from pushing to a store.
     */
    public void setListener(SessionHandlers.SessionConfigStore listener) {
        this.listener = listener;
        if (listener != null) {
            sessionConfigs = listener.getSessionConfigs();
        }
    }
}
