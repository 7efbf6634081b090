/*
 * Data-access contract for message rows that inherits Listener's two methods for MessageEntity and
 * adds queries, counts, updates and deletes, most keyed by session id or message id.
 */
package app.db.message;

import com.elralix.imdb.db.entity.MessageEntity;

import java.util.List;

public interface MessageDao extends Listener<MessageEntity> {
    int countByTypeAndStatus(String sessionId, int type, int status);

    long queryOldestTimestamp(String sessionId);

    MessageEntity queryMessage(String msgId);

    List<MessageEntity> queryMessagesBeforeTime(String sessionId, long time, int count);

    List<MessageEntity> findBetweenTimes(String sessionId, long startTime, long endTime);

    /**
     * The two status ints share a type, so swapping new and old status still compiles.
     */
    void updateAttachStatusByType(int msgType, int newStatus, int oldStatus);

    void deleteBeforeTime(String yxMessageId, long time);

    int countSessionMessages(String msgId, int sendState);

    MessageEntity queryLastMessage(String sessionId);

    int deleteBySession(String sessionId);

    int countMessagesOf(String sessionId);

    List<MessageEntity> findPageBySession(String sessionId, int time);

    List<MessageEntity> queryLatestMessages(String sessionId, int count);

    int deleteMessageById(String msgId);

    int updateAttachStatus(String msgId, int attachStatus);

    int countWithStatus(String msgId, int readState);

    MessageEntity getLastMessageByType(int sessionType);

    MessageEntity findByKey(String pid, String mid, int type);

    List<MessageEntity> getAll();

    int updateContent(String msgId, String content);

    int countByFlags(String sessionId, String senderAccId, int sendState, int readState);

    /**
     * Five String parameters in the order shown; the compiler cannot catch a swap between any of
     * them.
     */
    int mergeSessionMessages(String newSessionId, String oldSessionId, String oldAccId, String newAccId, String newUid);
}
