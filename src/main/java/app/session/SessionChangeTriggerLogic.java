/*
 * Keeps stored sessions and the configured sessions that SessionConfigLogic describes per session
 * type in step, and pushes each changed session to one registered callback. triggerSessions walks
 * every stored session on the database executor and resets its state. Depending on its red-dot
 * count and type, it then notifies, rebuilds the configured session for that type through
 * refreshVisibleSession, or deletes it through removeSession. refreshVisibleSession builds the
 * configured row either from the newest session of the type or as an empty placeholder, saves it
 * and notifies. notifyListener reads the session's last message on the calling thread and delivers
 * the pair through mainHandler.
 */
package app.session;

import app.session2.SessionEntityBuilder;
import app.util.CollectionUtil;
import app.util.ImLog;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.SessionEntity;
import com.elralix.imdb.im.apimodel.SessionEntityAndLastMsg;
import com.velvatra.imservice.model.SessionConfigInfo;
import com.velvatra.imservice.sdk.ResultCallback;
import app.config3.MessageTypeLabeler;

import java.util.List;

public class SessionChangeTriggerLogic extends BaseListenerManager {
    /**
     * Created lazily on the first getInstance call; every later call returns this same object.
     */
    private static SessionChangeTriggerLogic instance;
    /**
     * Sole receiver of change notifications; setCallback replaces it, and while it is null
     * notifyListener skips even the last-message query.
     */
    private ResultCallback<SessionEntityAndLastMsg> callback;
    /**
     * Optional; when null, a configured session with no messages gets an empty lastContent instead
     * of a type label.
     */
    private MessageTypeLabeler labeler;
    private final String logTag = "SessionChangeTriggerLogic";

    private SessionChangeTriggerLogic() {
    }

    public static SessionChangeTriggerLogic getInstance() {
        AppMethodBeat.i(2787);
        if (instance == null) {
            instance = new SessionChangeTriggerLogic();
        }
        SessionChangeTriggerLogic sessionChangeTriggerLogic = instance;
        AppMethodBeat.o(2787);
        return sessionChangeTriggerLogic;
    }

    /**
     * Returns at once; the scan runs later on the DataBaseUtil executor as a DbRunnable.
     */
    public void triggerSessions() {
        AppMethodBeat.i(2789);
        DataBaseUtil.getInstance().execute(new DbRunnable("sess trigger", new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(2785);
                List<SessionEntity> allSessions = DataBaseUtil.getInstance().getSessionDao().getAllSessions();
                // A null or empty list means there is nothing to reset or notify.
                if (CollectionUtil.isEmpty(allSessions)) {
                    AppMethodBeat.o(2785);
                    return;
                }
                for (SessionEntity sessionEntity : allSessions) {
                    if (sessionEntity == null) {
                        ImLog.log(SessionChangeTriggerLogic.this.logTag, "trigger null");
                    } else {
                        // Every non-null session has its state set to 0 before any of the branches
                        // below run.
                        DataBaseUtil.getInstance().getSessionDao().updateSessionState(sessionEntity.sessionId, 0);
                        // A red-dot count of 0 keeps the row and notifies; any other count deletes
                        // the row through removeSession.
                        if (sessionEntity.redDotCount == 0) {
                            SessionChangeTriggerLogic.this.notifyListener(sessionEntity);
                            // Type 0, or a session that is itself configured by id, ends the whole
                            // run here, so later sessions in the list are not reset. Example: with
                            // [A type 0 red-dot 0, B], B is left untouched. Other types rebuild
                            // their configured session and the loop continues.
                            if (sessionEntity.sessionType == 0) {
                                ImLog.log(SessionChangeTriggerLogic.this.logTag, "0 callback " + sessionEntity.toString());
                                AppMethodBeat.o(2785);
                                return;
                            } else if (SessionConfigLogic.getInstance().getSessionConfigById(sessionEntity.sessionId) != null) {
                                ImLog.log(SessionChangeTriggerLogic.this.logTag, "vis callback " + sessionEntity.toString());
                                AppMethodBeat.o(2785);
                                return;
                            } else {
                                SessionChangeTriggerLogic.this.refreshVisibleSession(sessionEntity.sessionType);
                            }
                        } else {
                            SessionChangeTriggerLogic.this.removeSession(sessionEntity);
                        }
                    }
                }
                AppMethodBeat.o(2785);
            }
        }));
        AppMethodBeat.o(2789);
    }

    /**
     * Deletes the row, then rebuilds the configured session for its type, unless the deleted row
     * was itself a configured session.
     */
    private void removeSession(SessionEntity sess) {
        AppMethodBeat.i(2793);
        DataBaseUtil.getInstance().getSessionDao().deleteSession(sess.sessionId);
        if (SessionConfigLogic.getInstance().getSessionConfigById(sess.sessionId) == null) {
            refreshVisibleSession(sess.sessionType);
        }
        AppMethodBeat.o(2793);
    }

    /**
     * Needs a config for the type; without one, nothing is saved or notified.
     */
    public void refreshVisibleSession(int sessType) {
        AppMethodBeat.i(2794);
        SessionConfigInfo config = SessionConfigLogic.getInstance().getSessionConfigByType(sessType);
        if (config == null) {
            ImLog.log(this.logTag, "config vis : null");
            AppMethodBeat.o(2794);
            return;
        }
        // message is the stored session found by type and supplies the content; unreadEntity is
        // the stored row under the config's own session id.
        SessionEntity message = DataBaseUtil.getInstance().getSessionDao().getSessionByType(sessType);
        SessionEntity unreadEntity = DataBaseUtil.getInstance().getSessionDao().querySession(config.sessionId);
        SessionEntity finalEntity = null;
        // With no usable message for the type, the existing configured row is reused as an empty
        // placeholder.
        if (message == null || message.isEmpty()) {
            ImLog.log(this.logTag, " vis no message");
            finalEntity = buildEmptyEntity(unreadEntity, config);
        } else {
            finalEntity = buildWithMessage(unreadEntity, message, config);
        }
        // Only a built entity is saved and then notified, so listeners always see the row already
        // in the database.
        if (finalEntity != null) {
            DataBaseUtil.getInstance().getSessionDao().saveSession(finalEntity);
            ImLog.log(this.logTag, "update vis : " + finalEntity.toString());
            notifyListener(finalEntity);
        }
        AppMethodBeat.o(2794);
    }

    /**
     * Changes the stored configured row in place, setting unreadCount to 0 and lastContent to the
     * labeler's label for the config's type.
     */
    protected SessionEntity buildEmptyEntity(SessionEntity unreadEntity, SessionConfigInfo config) {
        AppMethodBeat.i(2795);
        unreadEntity.unreadCount = 0;
        unreadEntity.lastContent = this.labeler == null ? "" : this.labeler.getTypeLabel(config.sessionType);
        AppMethodBeat.o(2795);
        return unreadEntity;
    }

    /**
     * Builds a fresh entity from the type's session and the unread total for the whole type, then
     * keeps the later of the two timestamps.
     */
    protected SessionEntity buildWithMessage(SessionEntity unreadEntity, SessionEntity message, SessionConfigInfo config) {
        long lastTime;
        AppMethodBeat.i(2797);
        int unreadCount = DataBaseUtil.getInstance().getSessionDao().getUnreadCountByType(config.sessionType);
        SessionEntity finalEntity = SessionEntityBuilder.getInstance().buildFromConfig(message, config, unreadCount);
        long lastTime2 = finalEntity.lastMsgTimestamp;
        // Example: a stored 500 against a built 300 gives 500, while a stored 300 or no stored row
        // keeps the built value.
        if (unreadEntity == null || unreadEntity.lastMsgTimestamp <= finalEntity.lastMsgTimestamp) {
            lastTime = lastTime2;
        } else {
            lastTime = unreadEntity.lastMsgTimestamp;
        }
        finalEntity.lastMsgTimestamp = lastTime;
        AppMethodBeat.o(2797);
        return finalEntity;
    }

    /**
     * The last-message query runs on the calling thread, which is the DB executor when called from
     * triggerSessions; only the delivery is posted.
     */
    protected void notifyListener(final SessionEntity entity) {
        AppMethodBeat.i(2799);
        if (this.callback == null) {
            AppMethodBeat.o(2799);
            return;
        }
        final SessionEntityAndLastMsg result = new SessionEntityAndLastMsg(entity, DataBaseUtil.getInstance().getMessageDao().queryLastMessage(entity.sessionId));
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(2786);
                // Checked again inside the posted run because the callback can be replaced or
                // cleared between post and run.
                if (SessionChangeTriggerLogic.this.callback != null) {
                    SessionChangeTriggerLogic.this.callback.onSuccess(result);
                    ImLog.log(SessionChangeTriggerLogic.this.logTag, "trigger : " + entity.toString());
                }
                AppMethodBeat.o(2786);
            }
        });
        AppMethodBeat.o(2799);
    }

    public void setCallback(ResultCallback<SessionEntityAndLastMsg> callBack) {
        this.callback = callBack;
    }

    public void setLabeler(MessageTypeLabeler labeler) {
        this.labeler = labeler;
    }
}
