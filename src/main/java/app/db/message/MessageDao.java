package app.db.message;

import com.elralix.imdb.db.entity.MessageEntity;

import java.util.List;

/**
 * Message table access, where a session id scopes most queries and the int fields hold type and
 * status codes.
 */
public interface MessageDao extends Listener<MessageEntity> {
    int countByTypeAndStatus(String sessionId, int type, int status);

    long getLatestTimeBySession(String sessionId);

    MessageEntity findByUuid(String uuid);

    List<MessageEntity> findMessageBeforeTime(String sessionId, long time, int count);

    List<MessageEntity> findMessageByTime(String sessionId, long startTime, long endTime);

    /**
     * The status only moves from oldStatus to newStatus, so the caller has to pass the status it
     * expects is stored now.
     */
    void updateMsgStatus(int id, int oldStatus, int newStatus);

    void deleteFromMessageTime(String sessionId, long time);

    int getMessageCountByType(String sessionId, int type);

    MessageEntity findLastBySessionId(String sessionId);

    int getFailedCount(String sessionId, int status);

    int countMessagesOf(String sessionId);

    List<MessageEntity> findPageBySession(String sessionId, int time);

    List<MessageEntity> findMessagesBySession(String sessionId, int count);

    int countRead(String sessionId);

    int countUnreadOfType(String sessionId, int readStatus);

    int countMessagesOfReceived(String sessionId);

    MessageEntity findById(int id);

    MessageEntity findByKey(String pid, String mid, int type);

    List<MessageEntity> findAll();

    int countByKeys(String sessionId, String key);

    /**
     * Returns an int; given the name, it is likely the count of rows whose state moved from
     * oldState to newState.
     */
    int updateStates(String sessionId, String key, int oldState, int newState);

    int updateFields(String id, String first, String second, String third, String fourth);
}
