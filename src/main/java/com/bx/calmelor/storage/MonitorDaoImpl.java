/*
 * Stores, reads, counts and deletes MonitorData rows for the Room database passed to the
 * constructor. Each entity's ext map is turned into a string by a JsonMapConverter on insert and
 * parsed back on read. The level column splits rows into two groups. Rows with a null level are
 * read, counted and deleted by getApmEvents, getLatestApmEvents, getApmCount and deleteExpired,
 * and rows with a non-null level by getLogEvents, getLatestLogEvents, getLogCount and optimize.
 * Every write runs inside its own database transaction, and every read frees its cursor and pooled
 * query in a finally block.
 */
package com.bx.calmelor.storage;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MonitorDaoImpl implements MonitorDataDao {
    /**
     * Owns the transactions and runs the queries; every adapter below is bound to this same
     * database, so its statements join whatever transaction is open on it.
     */
    private final RoomDatabase database;

    /**
     * One converter serves both the write path (toJsonString in bind) and every read path
     * (parseStringMap), so the two must agree on the string form.
     */
    private final JsonMapConverter converter;

    /**
     * Holds the INSERT statement reused by both insert and insertAll.
     */
    private final EntityInsertionAdapter<MonitorData> insertionAdapter;

    /**
     * Deletes single rows matched by id alone; every other field of the entity is ignored.
     */
    private final EntityDeletionOrUpdateAdapter<MonitorData> deletionAdapter;

    /**
     * Each shared statement holds one DELETE; acquire hands it out and release must follow so the
     * next call can reuse it.
     */
    private final SharedSQLiteStatement deleteAllAdapter;

    /**
     * Removes exactly the rows the null-level read and count queries select.
     */
    private final SharedSQLiteStatement deleteNullLevelAdapter;

    /**
     * Removes exactly the rows the non-null-level read and count queries select.
     */
    private final SharedSQLiteStatement deleteNonNullLevelAdapter;

    public MonitorDaoImpl(final RoomDatabase database) {
        this.converter = new JsonMapConverter();
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<MonitorData>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next
                // AUTOINCREMENT id; any other id is kept, and with OR REPLACE it overwrites the
                // row that already has it. Example: id 0 inserts a new row, while id 7 replaces
                // row 7 if it exists or creates it if not.
                return "INSERT OR REPLACE INTO `MonitorData`(`id`,`eventType`,`eventName`,`stepName`,`duration`,`traceId`,`timestamp`,`level`,`reason`,`content`,`ext`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final MonitorData entity) {
                // Placeholders are 1-based and follow the column order in createQuery; the id is
                // bound as a plain long, and the nullif above decides whether it is used.
                statement.bindLong(1, entity.getId());
                // eventType, eventName and stepName are NOT NULL in the table. A null is still
                // bound as NULL here; with no column default, SQLite's REPLACE resolution falls
                // back to ABORT, so the insert throws and the enclosing transaction is not
                // committed.
                if (entity.getEventType() == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindString(2, entity.getEventType());
                }
                if (entity.getEventName() == null) {
                    statement.bindNull(3);
                }
                else {
                    statement.bindString(3, entity.getEventName());
                }
                if (entity.getStepName() == null) {
                    statement.bindNull(4);
                }
                else {
                    statement.bindString(4, entity.getStepName());
                }
                // duration is bound as a primitive double, so this column never receives NULL from
                // this adapter.
                statement.bindDouble(5, entity.getDuration());
                if (entity.getTraceId() == null) {
                    statement.bindNull(6);
                }
                else {
                    statement.bindString(6, entity.getTraceId());
                }
                // The null check must come before the cast, because the cast unboxes the value and
                // unboxing null throws.
                if (entity.getTimestamp() == null) {
                    statement.bindNull(7);
                }
                else {
                    statement.bindLong(7, (long)entity.getTimestamp());
                }
                // level decides the row's group: null makes it a row for the Apm queries, anything
                // else a row for the Log queries.
                if (entity.getLevel() == null) {
                    statement.bindNull(8);
                }
                else {
                    statement.bindString(8, entity.getLevel());
                }
                if (entity.getReason() == null) {
                    statement.bindNull(9);
                }
                else {
                    statement.bindString(9, entity.getReason());
                }
                if (entity.getContent() == null) {
                    statement.bindNull(10);
                }
                else {
                    statement.bindString(10, entity.getContent());
                }
                // ext goes through the converter first; only a null result is stored as NULL, so
                // the stored text is whatever toJsonString returns for the map.
                final String tmp = MonitorDaoImpl.this.converter.toJsonString(entity.getExt());
                if (tmp == null) {
                    statement.bindNull(11);
                }
                else {
                    statement.bindString(11, tmp);
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<MonitorData>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `MonitorData` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final MonitorData entity) {
                // Because the insert turns 0 into NULL, no row stored through this DAO has id 0,
                // so an entity still holding id 0 deletes nothing.
                statement.bindLong(1, entity.getId());
            }
        };
        this.deleteAllAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // No WHERE clause, so rows of both level groups go.
                return "DELETE FROM MonitorData";
            }
        };
        this.deleteNullLevelAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM MonitorData WHERE level IS NULL";
            }
        };
        this.deleteNonNullLevelAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM MonitorData WHERE level IS NOT NULL";
            }
        };
    }

    @Override
    public void insert(final MonitorData... monitors) {
        // setTransactionSuccessful() is only reached when all binds and inserts succeed; endTransaction() always runs in finally, so a
        // failure part way through does not reach setTransactionSuccessful().
        this.database.beginTransaction();
        try {
            // Binds and runs the shared INSERT once per entity in array order inside the one
            // transaction; an empty array writes nothing and commits an empty transaction.
            this.insertionAdapter.insert(monitors);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Same as insert but takes a List. Rows go in list order, so a later entity with the same
     * non-zero id replaces an earlier one within the same call.
     */
    @Override
    public void insertAll(final List<MonitorData> monitors) {
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(monitors);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteEvents(final List<MonitorData> monitors) {
        this.database.beginTransaction();
        try {
            // handleMultiple binds each entity's id and runs the DELETE once per entity; ids no
            // longer present are skipped without error, and the surrounding transaction makes the
            // whole list one commit.
            this.deletionAdapter.handleMultiple(monitors);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void clearAll() {
        // The statement is taken before beginTransaction() and handed back in finally, even when the DELETE
        // throws.
        final SupportSQLiteStatement _stmt = this.deleteAllAdapter.acquire();
        this.database.beginTransaction();
        try {
            // Removes every row in both groups. Unlike clearAllTables on the database, it does not
            // checkpoint or VACUUM.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllAdapter.release(_stmt);
        }
    }

    /**
     * Deletes every row with a null level, the same set getApmEvents returns; rows that have a
     * level are kept.
     */
    @Override
    public void deleteExpired() {
        final SupportSQLiteStatement _stmt = this.deleteNullLevelAdapter.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteNullLevelAdapter.release(_stmt);
        }
    }

    /**
     * Deletes every row with a non-null level and keeps the null-level ones. Example: with 3
     * null-level rows and 2 others, optimize leaves 3, while deleteExpired would leave 2.
     */
    @Override
    public void optimize() {
        final SupportSQLiteStatement _stmt = this.deleteNonNullLevelAdapter.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteNonNullLevelAdapter.release(_stmt);
        }
    }

    /**
     * Reads every row, with no filter or ORDER BY, into a new list; an empty table gives an empty
     * list, not null.
     */
    @Override
    public List<MonitorData> getAllEvents() {
        // Takes a pooled query with no arguments; it is handed back in finally together with the
        // cursor, even when a column lookup below throws.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MonitorData", 0);
        // Room's query checks the calling thread and throws on the main thread unless main-thread
        // queries were allowed when the database was built.
        final Cursor _cursor = this.database.query(_statement);
        try {
            // Column positions are looked up once before the loop, and getColumnIndexOrThrow
            // throws IllegalArgumentException for a name the result does not contain.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfEventType = _cursor.getColumnIndexOrThrow("eventType");
            final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
            final int _cursorIndexOfStepName = _cursor.getColumnIndexOrThrow("stepName");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfTraceId = _cursor.getColumnIndexOrThrow("traceId");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
            final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfExt = _cursor.getColumnIndexOrThrow("ext");
            // Presized with the row count so the list does not grow while it fills.
            final List<MonitorData> _result = new ArrayList<MonitorData>(_cursor.getCount());
            // The cursor starts before the first row, so this loop visits each row once and does
            // nothing on an empty result.
            while (_cursor.moveToNext()) {
                final String _tmpEventType;
                _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
                final String _tmpEventName;
                _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
                final String _tmpStepName;
                _tmpStepName = _cursor.getString(_cursorIndexOfStepName);
                final double _tmpDuration;
                _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
                final String _tmpTraceId;
                _tmpTraceId = _cursor.getString(_cursorIndexOfTraceId);
                final Long _tmpTimestamp;
                // isNull is checked first so a NULL timestamp stays a null Long rather than
                // depending on what getLong returns for NULL.
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _tmpTimestamp = null;
                }
                else {
                    _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                }
                final String _tmpLevel;
                _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
                final String _tmpReason;
                _tmpReason = _cursor.getString(_cursorIndexOfReason);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                final String _tmpExt;
                _tmpExt = _cursor.getString(_cursorIndexOfExt);
                // parseStringMap rebuilds the map from the stored string; a NULL ext column
                // reaches it as null.
                final Map<String, String> _tmpExt_1 = this.converter.parseStringMap(_tmpExt);
                // The constructor takes no id, so the stored id is read separately and set
                // afterwards; deleteEvents and replacing inserts match on that id.
                final MonitorData _item = new MonitorData(_tmpEventType, _tmpEventName, _tmpStepName, _tmpDuration, _tmpTraceId, _tmpTimestamp, _tmpLevel, _tmpReason, _tmpContent, _tmpExt_1);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing here means a failure inside the loop, including one in parseStringMap, still
            // frees the cursor and the pooled query.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same row mapping as getAllEvents, limited to rows whose level is NULL; getApmCount counts
     * these same rows.
     */
    @Override
    public List<MonitorData> getApmEvents() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MonitorData WHERE level IS NULL", 0);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfEventType = _cursor.getColumnIndexOrThrow("eventType");
            final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
            final int _cursorIndexOfStepName = _cursor.getColumnIndexOrThrow("stepName");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfTraceId = _cursor.getColumnIndexOrThrow("traceId");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
            final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfExt = _cursor.getColumnIndexOrThrow("ext");
            final List<MonitorData> _result = new ArrayList<MonitorData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpEventType;
                _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
                final String _tmpEventName;
                _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
                final String _tmpStepName;
                _tmpStepName = _cursor.getString(_cursorIndexOfStepName);
                final double _tmpDuration;
                _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
                final String _tmpTraceId;
                _tmpTraceId = _cursor.getString(_cursorIndexOfTraceId);
                final Long _tmpTimestamp;
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _tmpTimestamp = null;
                }
                else {
                    _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                }
                final String _tmpLevel;
                // Given the WHERE clause, level is always null for the rows read here.
                _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
                final String _tmpReason;
                _tmpReason = _cursor.getString(_cursorIndexOfReason);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                final String _tmpExt;
                _tmpExt = _cursor.getString(_cursorIndexOfExt);
                final Map<String, String> _tmpExt_1 = this.converter.parseStringMap(_tmpExt);
                final MonitorData _item = new MonitorData(_tmpEventType, _tmpEventName, _tmpStepName, _tmpDuration, _tmpTraceId, _tmpTimestamp, _tmpLevel, _tmpReason, _tmpContent, _tmpExt_1);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same row mapping as getAllEvents for rows with a non-null level. With getApmEvents it covers
     * each row exactly once, since every row's level is either NULL or not.
     */
    @Override
    public List<MonitorData> getLogEvents() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MonitorData WHERE level IS NOT NULL", 0);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfEventType = _cursor.getColumnIndexOrThrow("eventType");
            final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
            final int _cursorIndexOfStepName = _cursor.getColumnIndexOrThrow("stepName");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfTraceId = _cursor.getColumnIndexOrThrow("traceId");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
            final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfExt = _cursor.getColumnIndexOrThrow("ext");
            final List<MonitorData> _result = new ArrayList<MonitorData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpEventType;
                _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
                final String _tmpEventName;
                _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
                final String _tmpStepName;
                _tmpStepName = _cursor.getString(_cursorIndexOfStepName);
                final double _tmpDuration;
                _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
                final String _tmpTraceId;
                _tmpTraceId = _cursor.getString(_cursorIndexOfTraceId);
                final Long _tmpTimestamp;
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _tmpTimestamp = null;
                }
                else {
                    _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                }
                final String _tmpLevel;
                // Given the WHERE clause, every item here carries a non-null level.
                _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
                final String _tmpReason;
                _tmpReason = _cursor.getString(_cursorIndexOfReason);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                final String _tmpExt;
                _tmpExt = _cursor.getString(_cursorIndexOfExt);
                final Map<String, String> _tmpExt_1 = this.converter.parseStringMap(_tmpExt);
                final MonitorData _item = new MonitorData(_tmpEventType, _tmpEventName, _tmpStepName, _tmpDuration, _tmpTraceId, _tmpTimestamp, _tmpLevel, _tmpReason, _tmpContent, _tmpExt_1);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * COUNT(*) yields one row even on an empty table, so moveToFirst succeeds and the result is 0
     * there; the else branch covers only a cursor with no rows.
     */
    @Override
    public int getTotalCount() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM MonitorData", 0);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                // At one moment this equals getApmCount plus getLogCount; for example, 3
                // null-level rows and 2 others give 3 + 2 = 5.
                _result = _cursor.getInt(0);
            }
            else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts the rows getApmEvents would return and deleteExpired would remove.
     */
    @Override
    public int getApmCount() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM MonitorData WHERE level IS NULL", 0);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts the rows getLogEvents would return and optimize would remove.
     */
    @Override
    public int getLogCount() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM MonitorData WHERE level IS NOT NULL", 0);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns at most limit rows with a non-null level, in the order SQLite yields them for this
     * query, using the same row mapping as getAllEvents.
     */
    @Override
    public List<MonitorData> getLatestLogEvents(final int limit) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MonitorData WHERE level IS NOT NULL LIMIT ?", 1);
        // limit fills the single placeholder. In SQLite a LIMIT of 0 returns no rows and a
        // negative LIMIT means no bound. Example: a limit of 2 with 5 log rows gives 2 items.
        _statement.bindLong(1, (long)limit);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfEventType = _cursor.getColumnIndexOrThrow("eventType");
            final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
            final int _cursorIndexOfStepName = _cursor.getColumnIndexOrThrow("stepName");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfTraceId = _cursor.getColumnIndexOrThrow("traceId");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
            final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfExt = _cursor.getColumnIndexOrThrow("ext");
            // getCount already reflects the LIMIT, so the list is sized to the rows actually
            // returned.
            final List<MonitorData> _result = new ArrayList<MonitorData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpEventType;
                _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
                final String _tmpEventName;
                _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
                final String _tmpStepName;
                _tmpStepName = _cursor.getString(_cursorIndexOfStepName);
                final double _tmpDuration;
                _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
                final String _tmpTraceId;
                _tmpTraceId = _cursor.getString(_cursorIndexOfTraceId);
                final Long _tmpTimestamp;
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _tmpTimestamp = null;
                }
                else {
                    _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                }
                final String _tmpLevel;
                _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
                final String _tmpReason;
                _tmpReason = _cursor.getString(_cursorIndexOfReason);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                final String _tmpExt;
                _tmpExt = _cursor.getString(_cursorIndexOfExt);
                final Map<String, String> _tmpExt_1 = this.converter.parseStringMap(_tmpExt);
                final MonitorData _item = new MonitorData(_tmpEventType, _tmpEventName, _tmpStepName, _tmpDuration, _tmpTraceId, _tmpTimestamp, _tmpLevel, _tmpReason, _tmpContent, _tmpExt_1);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same as getLatestLogEvents, but for rows whose level is NULL.
     */
    @Override
    public List<MonitorData> getLatestApmEvents(final int limit) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MonitorData WHERE level IS NULL LIMIT ?", 1);
        // Example: a limit of 10 with only 3 null-level rows returns all 3, and a limit of 0
        // returns an empty list.
        _statement.bindLong(1, (long)limit);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfEventType = _cursor.getColumnIndexOrThrow("eventType");
            final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
            final int _cursorIndexOfStepName = _cursor.getColumnIndexOrThrow("stepName");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfTraceId = _cursor.getColumnIndexOrThrow("traceId");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
            final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfExt = _cursor.getColumnIndexOrThrow("ext");
            final List<MonitorData> _result = new ArrayList<MonitorData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpEventType;
                _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
                final String _tmpEventName;
                _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
                final String _tmpStepName;
                _tmpStepName = _cursor.getString(_cursorIndexOfStepName);
                final double _tmpDuration;
                _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
                final String _tmpTraceId;
                _tmpTraceId = _cursor.getString(_cursorIndexOfTraceId);
                final Long _tmpTimestamp;
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _tmpTimestamp = null;
                }
                else {
                    _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                }
                final String _tmpLevel;
                _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
                final String _tmpReason;
                _tmpReason = _cursor.getString(_cursorIndexOfReason);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                final String _tmpExt;
                _tmpExt = _cursor.getString(_cursorIndexOfExt);
                final Map<String, String> _tmpExt_1 = this.converter.parseStringMap(_tmpExt);
                // Every item here has a null level, so it belongs to the group that deleteExpired
                // removes.
                final MonitorData _item = new MonitorData(_tmpEventType, _tmpEventName, _tmpStepName, _tmpDuration, _tmpTraceId, _tmpTimestamp, _tmpLevel, _tmpReason, _tmpContent, _tmpExt_1);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
