package app.session;

import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.SessionEntity;
import com.elralix.imdb.im.apimodel.SessionEntityAndLastMsg;
import com.velvatra.imservice.base.RecentContactService;
import com.velvatra.imservice.base.SessionHandlers;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.UnreadConfig;
import com.velvatra.imservice.model.VirtualSessionConfig;
import com.velvatra.imservice.sdk.ResultCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.chat.wrapper.Callback;
import app.chat.wrapper.ListResult;
import app.config3.AppConfig;

/**
 * The session side of ChatManager: session history, top, mute, unread counts and deletion, each
 * handed to its logic class; the stored sessions are read and written on the database executor.
 */
public class SessionLogic extends BaseListenerManager {
    private static final SessionLogic INSTANCE = new SessionLogic();

    private final SessionHistoryFlags history = new SessionHistoryFlags();
    private final SessionDbHistoryLogic dbHistory = new SessionDbHistoryLogic();
    private final SessionDeleteLogic deleteLogic = new SessionDeleteLogic();
    private final FreeDisturbManager freeDisturb = new FreeDisturbManager();
    private final List<RecentContactService.Listener> unreadListeners = new CopyOnWriteArrayList<>();
    private volatile int unreadTotal;

    public static SessionLogic getInstance() {
        return INSTANCE;
    }

    public void addSessionListener(SessionHandlers.SessionConfigStore listener) {
        SessionConfigLogic.getInstance().setListener(listener);
    }

    /** Starts loading the sessions from the server, as many as the config allows. */
    public void setAppConfig(AppConfig config) {
        history.startWithLimit(config);
    }

    public void loadHistory(String cursor, int count, int unreadType, Callback<ListResult<SessionEntityAndLastMsg>> callback) {
        history.loadSessions(cursor, count, unreadType, callback);
    }

    public void loadSessionPage(int offset, int limit, Callback<ListResult<SessionEntityAndLastMsg>> callback) {
        dbHistory.loadSessionsFromDb(offset, limit, callback);
    }

    /** Clears the session's unread count. */
    public void removeSession(String sessionId, Callback<Boolean> callback) {
        clearSessionUnread(sessionId, callback);
    }

    public void clearSessionUnread(final String sessionId, final Callback<Boolean> callback) {
        runOnDb("clear unread", () -> DataBaseUtil.getInstance().getSessionDao().setUnreadCount(0, sessionId) > 0, callback);
    }

    /** Deletes the session on the server and its row (messages kept). */
    public void addSession(String sessionId, Callback<Boolean> callback) {
        deleteLogic.deleteSession(sessionId, SessionDeleteLogic.MODE_DELETE, callback);
    }

    /** Deletes the session and its messages. */
    public void cancelSessionTop(String sessionId, Callback<Boolean> callback) {
        deleteLogic.deleteSession(sessionId, SessionDeleteLogic.MODE_NONE, callback);
    }

    /** Sticks the session on top (type 1) or takes it off (any other type). */
    public void setVirtualSession(String sessionId, int type, Callback<Boolean> callback) {
        if (type == 1) {
            SessionConfigLogic.getInstance().setTop(sessionId, callback);
        } else {
            SessionConfigLogic.getInstance().cancelTop(sessionId, callback);
        }
    }

    /** Marks the session read. */
    public void setSessionTop(String sessionId, Callback<Boolean> callback) {
        clearSessionUnread(sessionId, callback);
    }

    /** Mutes the session (1) or lets it notify again (0). */
    public void updateSessionType(String sessionId, int noDisturb, Callback<Boolean> callback) {
        if (noDisturb == 1) {
            freeDisturb.setFreeDisturb(sessionId, callback);
        } else {
            freeDisturb.cancelFreeDisturb(sessionId, callback);
        }
    }

    public void addVirtualSession(VirtualSessionConfig config, Callback<Boolean> callback) {
        deleteLogic.deleteVirtualSession(config, callback);
    }

    public void addUnreadListener(RecentContactService.Listener listener) {
        if (listener != null) {
            unreadListeners.add(listener);
        }
    }

    /** The unread total of all stored sessions, counted on the database executor. */
    public void loadUnreadCount(final ResultCallback<Integer> callback) {
        loadUnreadCountWithConfig(null, callback);
    }

    /** The unread count of one session when the config names it, else of all sessions. */
    public void loadUnreadCountWithConfig(final UnreadConfig config, final ResultCallback<Integer> callback) {
        DataBaseUtil.getInstance().execute(new DbRunnable("unread", () -> {
            int count = 0;
            if (config != null && config.sessionId != null) {
                SessionEntity session = DataBaseUtil.getInstance().getSessionDao().querySession(config.sessionId);
                count = session == null ? 0 : session.unreadCount;
            } else {
                List<SessionEntity> all = DataBaseUtil.getInstance().getSessionDao().getAllSessions();
                if (all != null) {
                    for (SessionEntity session : all) {
                        count += session.unreadCount;
                    }
                }
                unreadTotal = count;
                for (RecentContactService.Listener listener : unreadListeners) {
                    listener.onUnreadChanged(count);
                }
            }
            final int result = count;
            mainHandler.post(() -> {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            });
        }));
    }

    /** Whether the last unread count taken found any unread message. */
    public boolean hasUnread() {
        return unreadTotal > 0;
    }

    public void queryContact(final String sessionId, SessionTypeEnum type, final Callback<SessionEntityAndLastMsg> callback) {
        DataBaseUtil.getInstance().execute(new DbRunnable("query session", () -> {
            SessionEntity session = DataBaseUtil.getInstance().getSessionDao().querySession(sessionId);
            final SessionEntityAndLastMsg result = session == null ? null
                    : new SessionEntityAndLastMsg(session, DataBaseUtil.getInstance().getMessageDao().queryLastMessage(sessionId));
            mainHandler.post(() -> {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            });
        }));
    }

    /** When the network comes back (state 1), fetches the sessions changed meanwhile. */
    public void refreshSessions(int state) {
        if (state == 1) {
            SessionIncrementLogic.getInstance().start();
        }
    }

    public void setStateListener(RecentContactService.StateListener listener) {
        SessionIncrementLogic.getInstance().setCallback(listener);
    }

    @Override
    public void stop() {
        super.stop();
        history.stop();
        SessionIncrementLogic.getInstance().stop();
    }

    private void runOnDb(String label, java.util.concurrent.Callable<Boolean> work, final Callback<Boolean> callback) {
        DataBaseUtil.getInstance().execute(new DbRunnable(label, () -> {
            boolean ok;
            try {
                ok = work.call();
            } catch (Exception e) {
                ok = false;
            }
            final boolean result = ok;
            mainHandler.post(() -> {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            });
        }));
    }
}
