package app.db.message;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elralix.imdb.db.entity.SessionEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Room data access object for the `sessions` table (schema in DataBase_Impl). The entity's fields
 * stand for the columns as SessionEntityBuilder fills them: title = otherUid, draft = otherAccId,
 * createTime = updateTimestamp, sendStatus = isFreeOfDisturb, noDisturb = lastMsgSendState,
 * updateTime = lastSyncMsgTimestamp, msgCount = needSync, lastMsgType = needTrigger,
 * redDotCount = isDelete.
 */
public final class SessionDaoImpl implements SessionDao {
    private static final String COLUMNS = "`sessionId`,`otherUid`,`otherAccId`,`sessionType`,`updateTimestamp`,`isTop`,`isFreeOfDisturb`,`lastContent`,`lastMsgTimestamp`,`lastMsgSendState`,`unreadCount`,`lastSyncMsgTimestamp`,`needSync`,`ext`,`extension`,`needTrigger`,`isDelete`";
    private final RoomDatabase database;

    public SessionDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    private int write(String sql, Object... args) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement st = database.compileStatement(sql);
        SimpleSQLiteQuery.bind(st, args);
        database.beginTransaction();
        try {
            int rows = st.executeUpdateDelete();
            database.setTransactionSuccessful();
            return rows;
        } finally {
            database.endTransaction();
            try { st.close(); } catch (java.io.IOException ignored) { }
        }
    }

    private Cursor read(String sql, Object... args) {
        database.assertNotSuspendingTransaction();
        return database.query(sql, args);
    }

    private List<SessionEntity> list(String sql, Object... args) {
        List<SessionEntity> result = new ArrayList<>();
        try (Cursor c = read(sql, args)) {
            while (c.moveToNext()) {
                SessionEntity e = new SessionEntity();
                e.sessionId = c.getString(c.getColumnIndexOrThrow("sessionId"));
                e.title = c.getString(c.getColumnIndexOrThrow("otherUid"));
                e.draft = c.getString(c.getColumnIndexOrThrow("otherAccId"));
                e.sessionType = c.getInt(c.getColumnIndexOrThrow("sessionType"));
                e.createTime = c.getLong(c.getColumnIndexOrThrow("updateTimestamp"));
                e.topState = c.getInt(c.getColumnIndexOrThrow("isTop"));
                e.sendStatus = c.getInt(c.getColumnIndexOrThrow("isFreeOfDisturb"));
                e.lastContent = c.getString(c.getColumnIndexOrThrow("lastContent"));
                e.lastMsgTimestamp = c.getLong(c.getColumnIndexOrThrow("lastMsgTimestamp"));
                e.noDisturb = c.getInt(c.getColumnIndexOrThrow("lastMsgSendState"));
                e.unreadCount = c.getInt(c.getColumnIndexOrThrow("unreadCount"));
                e.updateTime = c.getLong(c.getColumnIndexOrThrow("lastSyncMsgTimestamp"));
                e.msgCount = c.getInt(c.getColumnIndexOrThrow("needSync"));
                e.ext = c.getString(c.getColumnIndexOrThrow("ext"));
                e.extension = c.getString(c.getColumnIndexOrThrow("extension"));
                e.lastMsgType = c.getInt(c.getColumnIndexOrThrow("needTrigger"));
                e.redDotCount = c.getInt(c.getColumnIndexOrThrow("isDelete"));
                result.add(e);
            }
        }
        return result;
    }

    private SessionEntity one(String sql, Object... args) {
        List<SessionEntity> rows = list(sql, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private long number(String sql, Object... args) {
        try (Cursor c = read(sql, args)) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    private void save(String conflict, SessionEntity e) {
        write("INSERT OR " + conflict + " INTO `sessions` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", e.sessionId, e.title, e.draft,
                e.sessionType, e.createTime, e.topState, e.sendStatus, e.lastContent, e.lastMsgTimestamp, e.noDisturb, e.unreadCount,
                e.updateTime, e.msgCount, e.ext, e.extension, e.lastMsgType, e.redDotCount);
    }

    private static String in(Set<String> ids) {
        return "(" + String.join(",", Collections.nCopies(ids.size(), "?")) + ")";
    }

    /** A row whose sessionId is already stored is left as it is. */
    @Override
    public void insert(SessionEntity entity) {
        save("IGNORE", entity);
    }

    @Override
    public void onResult(List<SessionEntity> entities) {
        for (SessionEntity e : entities) save("ABORT", e);
    }

    @Override
    public void saveSession(SessionEntity entity) {
        save("REPLACE", entity);
    }

    @Override
    public SessionEntity querySession(String sessionId) {
        return one("select * from sessions where sessionId = ?", sessionId);
    }

    @Override
    public SessionEntity getSessionByType(int sessionType) {
        return one("select * from sessions where sessionType = ? order by lastMsgTimestamp desc limit 1", sessionType);
    }

    @Override
    public List<SessionEntity> getAllSessions() {
        return list("select * from sessions where needTrigger > 0");
    }

    @Override
    public List<SessionEntity> queryVirtualSessions() {
        return list("select * from sessions where sessionType != 0");
    }

    @Override
    public List<SessionEntity> querySessionPage(int limit, int sessionType, int topState) {
        return list("select * from sessions where sessionType = ? and isTop = ? and isDelete = 0 order by updateTimestamp desc limit ?", sessionType, topState, limit);
    }

    @Override
    public List<SessionEntity> querySessionPageBefore(int limit, int sessionType, int topState, long timestamp) {
        return list("select * from sessions where sessionType = ? and isTop = ? and isDelete = 0 and updateTimestamp < ? order by updateTimestamp desc limit ?", sessionType, topState, timestamp, limit);
    }

    @Override
    public List<String> getSubSessionIds(int sessionType) {
        List<String> ids = new ArrayList<>();
        try (Cursor c = read("select sessionId from sessions where sessionType = ?", sessionType)) {
            while (c.moveToNext()) ids.add(c.getString(0));
        }
        return ids;
    }

    @Override
    public int getUnreadCountByType(int sessionType) {
        return (int) number("select sum(unreadCount) from sessions where sessionType = ?", sessionType);
    }

    @Override
    public int queryFreeDisturb(String sessionId) {
        return (int) number("select isFreeOfDisturb from sessions where sessionId = ?", sessionId);
    }

    @Override
    public long queryLastTimestamp() {
        return number("select max(updateTimestamp) from sessions");
    }

    @Override
    public long getMinTimestamp() {
        return number("select min(updateTimestamp) from sessions");
    }

    @Override
    public long getMinTimestampByType(int sessionType) {
        return number("select min(updateTimestamp) from sessions where sessionType = ?", sessionType);
    }

    @Override
    public int updateSessionState(String sessionId, int needTrigger) {
        return write("update sessions set needTrigger = ? where sessionId = ?", needTrigger, sessionId);
    }

    @Override
    public int updateExtension(String sessionId, String ext, String extension, long lastMsgTimestamp) {
        return write("update sessions set ext = ?, extension = ?, lastMsgTimestamp = ?, needTrigger = 1 where sessionId = ?", ext, extension, lastMsgTimestamp, sessionId);
    }

    @Override
    public int updateTopSessions(Set<String> ids) {
        return write("update sessions set isTop = 1, needTrigger = 1 where isTop = 0 and sessionId in " + in(ids), ids.toArray());
    }

    @Override
    public int updateNonTopSessions(Set<String> ids) {
        return write("update sessions set isTop = 0, needTrigger = 1 where isTop = 1 and sessionId not in " + in(ids), ids.toArray());
    }

    @Override
    public int updateTop(int topState, String sessionId, long timestamp) {
        return write("update sessions set isTop = ?, updateTimestamp = ?, needTrigger = 1 where sessionId = ?", topState, timestamp, sessionId);
    }

    @Override
    public int updateFreeDisturb(int freeOfDisturb, String sessionId) {
        return write("update sessions set isFreeOfDisturb = ?, needTrigger = 1 where sessionId = ?", freeOfDisturb, sessionId);
    }

    @Override
    public int setUnreadCount(int unreadCount, String sessionId) {
        return write("update sessions set unreadCount = ?, needTrigger = 1 where sessionId = ?", unreadCount, sessionId);
    }

    @Override
    public void updateSyncTime(String sessionId, long syncTime) {
        write("update sessions set lastSyncMsgTimestamp = ? where sessionId = ?", syncTime, sessionId);
    }

    @Override
    public int updateLastMessage(String lastContent, long lastMsgTimestamp, int sendState, String sessionId) {
        return write("update sessions set lastContent = ?, lastMsgTimestamp = ?, lastMsgSendState = ?, needTrigger = 1 where sessionId = ?", lastContent, lastMsgTimestamp, sendState, sessionId);
    }

    @Override
    public int updateSession(String sessionId, int topState, int freeOfDisturb, String lastContent, long updateTimestamp, long lastMsgTimestamp, int sendState, int unreadCount, String ext) {
        return write("update sessions set isTop = ?, isFreeOfDisturb = ?, lastContent = ?, updateTimestamp = ?, lastMsgTimestamp = ?, lastMsgSendState = ?, unreadCount = ?, ext = ?, needTrigger = 1 where sessionId = ?",
                topState, freeOfDisturb, lastContent, updateTimestamp, lastMsgTimestamp, sendState, unreadCount, ext, sessionId);
    }

    @Override
    public int deleteSession(String sessionId) {
        return write("delete from sessions where sessionId = ?", sessionId);
    }

    @Override
    public int deleteSessionsByType(int sessionType) {
        return write("delete from sessions where sessionType = ?", sessionType);
    }
}
