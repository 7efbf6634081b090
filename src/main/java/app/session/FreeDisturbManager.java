/*
 * Turns a session's do-not-disturb flag on or off and reads it back. setFreeDisturb and
 * cancelFreeDisturb first call the server through ImApi.setNoDisturb with operate 1 or 0. Only if
 * the server returns a non-null result do they write the same value into the local session table
 * on the database executor. They then report to the callback on the main thread. isFreeOfDisturb
 * reads only the local table. The two writers accept a null callback, in which case the work still
 * runs and nobody is told the outcome.
 */
package app.session;

import android.text.TextUtils;

import app.chat.wrapper.Callback;
import app.util.ImLog;
import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.net.lift.NetSubscriber;
import im.api.ImApi;

class FreeDisturbManager extends BaseListenerManager {

    public void setFreeDisturb(final String sessionId, final Callback<Boolean> callback) {
        // An empty or null id returns at once without calling the callback, so a caller waiting on
        // it gets no answer.
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        // Added to compositeDisposable so that the base class stop disposes the request, and
        // ImApi's scheduler transform delivers the result on the main thread.
        compositeDisposable.add(ImApi.setNoDisturb(sessionId, 1)
                .subscribeWith(new NetSubscriber<Boolean>() {

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (callback != null) {
                            // 6027 is reported both for a failed request here and for a null
                            // result in onSuccess, so callers cannot tell the two cases apart.
                            callback.onProgress(6027);
                        }
                        ImLog.log("de session", "http fail");
                    }

                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        super.onSuccess(aBoolean);
                        // A null result counts as a failure, and the local row is left unchanged.
                        if (aBoolean == null) {
                            if (callback != null) {
                                callback.onProgress(6027);
                            }
                            ImLog.log("de session", "http fail");
                            return;
                        }
                        DataBaseUtil.getInstance().execute(new DbRunnable("setFreeDisturb", new Runnable() {
                            @Override
                            public void run() {
                                // Any return of 0 or more counts as success, so an update that
                                // matched no row (0) still reports true, and only a negative
                                // return gives 6026.
                                if (DataBaseUtil.getInstance().getSessionDao().updateFreeDisturb(1, sessionId) >= 0) {
                                    // This runs on the database thread, so the outcome is posted
                                    // back to the main thread before the callback is touched.
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.onSuccess(true);
                                            }
                                        }
                                    });
                                } else {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.onProgress(6026);
                                            }
                                        }
                                    });
                                }
                            }
                        }));
                    }
                }));
    }

    public void cancelFreeDisturb(final String sessionId, final Callback<Boolean> callback) {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        // Same flow as setFreeDisturb, with operate 0 on the server and the local flag set to 0.
        compositeDisposable.add(ImApi.setNoDisturb(sessionId, 0)
                .subscribeWith(new NetSubscriber<Boolean>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (callback != null) {
                            callback.onProgress(6027);
                        }
                        ImLog.log("de session", "http fail");
                    }

                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        super.onSuccess(aBoolean);
                        if (aBoolean == null) {
                            if (callback != null) {
                                callback.onProgress(6027);
                            }
                            ImLog.log("de session", "http fail");
                            return;
                        }
                        DataBaseUtil.getInstance().execute(new DbRunnable("cancelFreeDisturb", new Runnable() {
                            @Override
                            public void run() {
                                if (DataBaseUtil.getInstance().getSessionDao().updateFreeDisturb(0, sessionId) >= 0) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.onSuccess(true);
                                            }
                                        }
                                    });
                                } else {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.onProgress(6026);
                                            }
                                        }
                                    });
                                }
                            }
                        }));
                    }
                }));
    }

    public void isFreeOfDisturb(final String sessionId, final Callback<Boolean> callback) {
        // With no callback there is nobody to report to, so no query runs; sessionId is not
        // checked here.
        if (callback == null) {
            return;
        }
        DataBaseUtil.getInstance().execute(new DbRunnable("isFreeOfDisturb", new Runnable() {
            @Override
            public void run() {
                final int isFree = DataBaseUtil.getInstance().getSessionDao().queryFreeDisturb(sessionId);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a stored value of exactly 1 reads as true; 0 or any other value
                        // gives false.
                        callback.onSuccess(isFree == 1);
                    }
                });
            }
        }));
    }

    @Override
    public void start() {
    }

}
