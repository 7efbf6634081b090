/*
 * Deletes sessions on the server first and, only after the request succeeds, removes the matching
 * rows from the local database on the DataBaseUtil executor. Results reach the caller on
 * mainHandler: onSuccess(true) on completion, or onProgress with a code on failure. requestDelete
 * adds each request's subscription to compositeDisposable. deleteSession removes a single session,
 * optionally with its messages. deleteVirtualSession resolves a configured session's id and can
 * also clear every session and message of that type.
 */
package app.session;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.net.lift.NetSubscriber;
import com.velvatra.imservice.model.SessionConfigInfo;
import com.velvatra.imservice.model.VirtualSessionConfig;
import app.chat.wrapper.Callback;
import app.util.ImLog;
import im.api.ImApi;

import java.util.List;

class SessionDeleteLogic extends BaseListenerManager {
    /**
     * Mode sent to the server and checked locally: MODE_NONE (0) also deletes the session's
     * messages, while MODE_DELETE (1) deletes only the session row.
     */
    public static final int MODE_DELETE = 1;
    public static final int MODE_NONE = 0;

    @Override
    public void start() {
    }

    /**
     * An empty sessionId returns without any request and without calling the callback at all.
     */
    public void deleteSession(final String sessionId, final int mode, final Callback<Boolean> callback) {
        AppMethodBeat.i(2817);
        if (TextUtils.isEmpty(sessionId)) {
            AppMethodBeat.o(2817);
        } else {
            requestDelete(sessionId, mode, new NetSubscriber() {
                @Override
                protected void onSuccess(Object obj) {
                    AppMethodBeat.i(2811);
                    // The raw result is cast to Boolean and sent through handleResult, which
                    // carries the local cleanup.
                    handleResult((Boolean) obj);
                    AppMethodBeat.o(2811);
                }

                @Override
                public void onError(Throwable e) {
                    AppMethodBeat.i(2809);
                    super.onError(e);
                    if (callback != null) {
                        // Failure is reported as onProgress(6024), the same code used for a null
                        // server result.
                        callback.onProgress(6024);
                    }
                    ImLog.log("de session", "http fail");
                    AppMethodBeat.o(2809);
                }

                protected void handleResult(Boolean isSuccess) {
                    AppMethodBeat.i(2810);
                    super.onSuccess(isSuccess);
                    // Only a null result counts as failure here; false still goes on to the local
                    // delete.
                    if (isSuccess == null) {
                        if (callback != null) {
                            callback.onProgress(6024);
                        }
                        ImLog.log("de session", "http fail");
                        AppMethodBeat.o(2810);
                        return;
                    }
                    DataBaseUtil.getInstance().execute(new DbRunnable("de session", new Runnable() {
                        @Override
                        public void run() {
                            AppMethodBeat.i(2808);
                            // Mode 0 removes the messages first, then the session row for both
                            // modes.
                            if (mode == 0) {
                                DataBaseUtil.getInstance().getMessageDao().deleteBySession(sessionId);
                            }
                            DataBaseUtil.getInstance().getSessionDao().deleteSession(sessionId);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    AppMethodBeat.i(2807);
                                    if (callback != null) {
                                        callback.onSuccess(true);
                                    }
                                    AppMethodBeat.o(2807);
                                }
                            });
                            AppMethodBeat.o(2808);
                        }
                    }));
                    AppMethodBeat.o(2810);
                }
            });
            AppMethodBeat.o(2817);
        }
    }

    protected void requestDelete(String sessionId, int deleteMode, NetSubscriber<Boolean> subscriber) {
        AppMethodBeat.i(2818);
        compositeDisposable.add(ImApi.deleteSession(sessionId, deleteMode).subscribeWith(subscriber));
        AppMethodBeat.o(2818);
    }

    /**
     * Prefers the id on the config; otherwise looks up the configured session for
     * config.sessionType, and returns "" when neither exists.
     */
    private String resolveSessionId(VirtualSessionConfig config) {
        AppMethodBeat.i(2819);
        String sessionId = "";
        if (!TextUtils.isEmpty(config.sessionId)) {
            sessionId = config.sessionId;
        } else {
            SessionConfigInfo info = SessionConfigLogic.getInstance().getSessionConfigByType(config.sessionType);
            if (info != null) {
                sessionId = info.sessionId;
            }
        }
        AppMethodBeat.o(2819);
        return sessionId;
    }

    /**
     * Always requests with mode 0, but the local step below deletes only the session row, plus
     * sub-session messages when deleteAllSubSessions is set.
     */
    public void deleteVirtualSession(final VirtualSessionConfig config, final Callback<Boolean> callback) {
        AppMethodBeat.i(2820);
        final String sessionId = resolveSessionId(config);
        if (TextUtils.isEmpty(sessionId)) {
            if (callback != null) {
                // -2 means no session id could be resolved, so no request was sent; -1 below means
                // the request failed.
                callback.onProgress(-2);
            }
            ImLog.log("deleteVirSession", "info null");
            AppMethodBeat.o(2820);
            return;
        }
        requestDelete(sessionId, 0, new NetSubscriber() {
            @Override
            protected void onSuccess(Object obj) {
                AppMethodBeat.i(2816);
                handleResult((Boolean) obj);
                AppMethodBeat.o(2816);
            }

            @Override
            public void onError(Throwable e) {
                AppMethodBeat.i(2814);
                super.onError(e);
                ImLog.log("deleteVirSession", "http fail");
                if (callback != null) {
                    callback.onProgress(-1);
                }
                AppMethodBeat.o(2814);
            }

            protected void handleResult(Boolean isSuccess) {
                AppMethodBeat.i(2815);
                super.onSuccess(isSuccess);
                DataBaseUtil.getInstance().execute(new DbRunnable("deleteVirSession", new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(2813);
                        DataBaseUtil.getInstance().getSessionDao().deleteSession(sessionId);
                        if (config.deleteAllSubSessions) {
                            // Sub-session ids are collected first, while the sessions of that type
                            // are still stored, so their messages can be removed before
                            // deleteSessionsByType.
                            List<String> subSessionIds = DataBaseUtil.getInstance().getSessionDao().getSubSessionIds(config.sessionType);
                            for (String subSessionId : subSessionIds) {
                                DataBaseUtil.getInstance().getMessageDao().deleteBySession(subSessionId);
                            }
                            DataBaseUtil.getInstance().getSessionDao().deleteSessionsByType(config.sessionType);
                            ImLog.log("deleteVirsubSession", " 1");
                        }
                        // With a null callback nothing is posted, but the deletes above have
                        // already run.
                        if (callback != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    AppMethodBeat.i(2812);
                                    callback.onSuccess(true);
                                    AppMethodBeat.o(2812);
                                }
                            });
                        }
                        AppMethodBeat.o(2813);
                    }
                }));
                AppMethodBeat.o(2815);
            }
        });
        AppMethodBeat.o(2820);
    }
}
