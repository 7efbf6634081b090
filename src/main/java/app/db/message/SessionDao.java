package app.db.message;

import com.elralix.imdb.db.entity.SessionEntity;

import java.util.List;
import java.util.Set;

/**
 * Session table access; depending on the method, a row is found by an int contact, a String key or
 * a uuid.
 */
public interface SessionDao extends Listener<SessionEntity> {
    int countByRowAndTag(int uuid, String tag);

    int countByRowSince(int uuid, String tag, long sTime);

    SessionEntity findByRow(int contact);

    int countByKeyAndType(String uuid, int type);

    int countByMessageTime(String sessionId, long sTime, int type, String uuid);

    int countByPair(String sessionKey, String uuid);

    int countWithinTime(String sessionKey, String uuid, String tag, long sTime);

    /**
     * Each delete method takes a set of ids and returns an int, likely the number of rows removed.
     */
    int deleteByIds(Set<String> uuids);

    int countByCriteria(Set<Integer> types, int status, Set<String> uuids);

    void saveRecord(SessionEntity sessionEntity);

    int countByRow(int contact);

    long getLastSessionId();

    int countByKeyType(String sessionId, int type);

    SessionEntity findRecent(String tag);

    List<SessionEntity> findRange(int start, int end, int type);

    List<SessionEntity> findRangeSince(int start, int end, int type, long cTime);

    int countByRowAndTimeSince(int contact, String tag, long sTime);

    List<SessionEntity> findAllRecords();

    int countByKey(String sessionId);

    int deleteByRow(int contact);

    void updateTag(int contact, String tag);

    void updateTime(String uuid, long sTime);

    int deleteByKey(String sessionId);

    long getTimeOf(int contact);

    int getRowFlag(int contact);

    int getKeyFlag(String sessionId);

    int deleteKeys(Set<String> ids);

    List<String> listTagsOf(int contact);

    int countByRowTag(int contact, String tag);

    int countByName(String uuid);

    /**
     * Inserts one session row from the values passed in, in the order shown.
     */
    int insertRecord(String sessionId, int type, int status, String tag, long sTime, long cTime, int flag, int count, String extra);

    int countSince(String sessionKey, long cTime1);

    int deleteNames(Set<String> uuids);

    long getTotalCount();

    int countByValue(String value);

    List<SessionEntity> findAllOrdered();

    int getRowValue(int contact);
}
