package app.db.message;

import com.elralix.imdb.db.entity.SessionEntity;

import java.util.List;
import java.util.Set;

/**
 * Session table access; depending on the method, a row is found by an int session type or a String
 * session id.
 */
public interface SessionDao extends Listener<SessionEntity> {
    SessionEntity getSessionByType(int sessionType);

    int updateSessionState(String sessionId, int needTrigger);

    int updateExtension(String sessionId, String ext, String extension, long lastMsgTimestamp);

    /**
     * Each set method takes a set of ids and returns an int, the number of rows changed.
     */
    int updateTopSessions(Set<String> topSessionIds);

    int updateNonTopSessions(Set<String> topSessionIds);

    void saveSession(SessionEntity sessionEntity);

    int getUnreadCountByType(int sessionType);

    long queryLastTimestamp();

    SessionEntity querySession(String sessionId);

    List<SessionEntity> querySessionPage(int limit, int sessionType, int topState);

    List<SessionEntity> querySessionPageBefore(int limit, int sessionType, int topState, long timestamp);

    int updateTop(int topState, String sessionId, long timestamp);

    List<SessionEntity> getAllSessions();

    List<SessionEntity> queryVirtualSessions();

    int deleteSessionsByType(int sessionType);

    int setUnreadCount(int unreadCount, String sessionId);

    void updateSyncTime(String sessionId, long syncTime);

    int deleteSession(String sessionId);

    long getMinTimestampByType(int sessionType);

    int queryFreeDisturb(String sessionId);

    List<String> getSubSessionIds(int sessionType);

    int updateFreeDisturb(int noDisturb, String sessionId);

    int updateLastMessage(String lastContent, long lastMsgTimestamp, int sendState, String sessionId);

    /**
     * Updates one session row from the values passed in, in the order shown.
     */
    int updateSession(String sessionId, int topState, int freeOfDisturb, String lastContent, long updateTimestamp, long lastMsgTimestamp, int sendState, int unreadCount, String ext);

    long getMinTimestamp();
}
