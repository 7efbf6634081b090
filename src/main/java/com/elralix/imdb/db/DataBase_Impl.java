/*
 * Defines the Room database with two tables, messages and sessions, each keyed by a text id and
 * carrying one index. createOpenHelper builds a RoomOpenHelper whose delegate creates the tables
 * on first open, drops them on destructive migration and validates that the actual table layout
 * equals the expected one. The open callback stores the handle and starts the invalidation
 * tracker, which watches both tables for observers. clearAllTables empties both tables in one
 * transaction, and the two DAO getters lazily create one DAO implementation each, bound to this
 * database.
 */
package com.elralix.imdb.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.message.MessageDao;
import app.db.message.MessageDaoImpl;
import app.db.message.SessionDao;
import app.db.message.SessionDaoImpl;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class DataBase_Impl extends DataBase {
  /**
   * Set at most once by getSessionDao under this object's lock; volatile so the unlocked fast-path
   * read sees a fully built instance.
   */
  private volatile SessionDao sessionDao;

  private volatile MessageDao messageDao;

  // Builds the open helper that creates, opens and validates the schema
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    AppMethodBeat.i(122);
    // The 3 passed to the delegate is the schema version; the first hash string after the delegate
    // is the identity hash, which must equal the value createAllTables writes into
    // room_master_table, and the second is a legacy hash.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      // Creates the tables
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        AppMethodBeat.i(63);
        // Only msgId, the primary key, and the numeric columns are NOT NULL; every column here
        // must match the TableInfo entries in onValidateSchema, or validation fails on the next
        // open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`msgId` TEXT NOT NULL, `sessionId` TEXT, `msgTimestamp` INTEGER NOT NULL, `senderUid` TEXT, `senderAccId` TEXT, `msgContent` TEXT, `msgType` INTEGER NOT NULL, `attachStatus` INTEGER NOT NULL, `msgSendState` INTEGER NOT NULL, `msgReadState` INTEGER NOT NULL, `needTrigger` INTEGER NOT NULL, `ext` TEXT, `yxMessageId` TEXT, PRIMARY KEY(`msgId`))");
        // The index column order (sessionId first, then msgTimestamp) is part of what
        // onValidateSchema compares, so it must stay the same in both places.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_sessionId_msgTimestamp` ON `messages` (`sessionId`, `msgTimestamp`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sessions` (`sessionId` TEXT NOT NULL, `otherUid` TEXT, `otherAccId` TEXT, `sessionType` INTEGER NOT NULL, `updateTimestamp` INTEGER NOT NULL, `isTop` INTEGER NOT NULL, `isFreeOfDisturb` INTEGER NOT NULL, `lastContent` TEXT, `lastMsgTimestamp` INTEGER NOT NULL, `lastMsgSendState` INTEGER NOT NULL, `unreadCount` INTEGER NOT NULL, `lastSyncMsgTimestamp` INTEGER NOT NULL, `needSync` INTEGER NOT NULL, `ext` TEXT, `extension` TEXT, `needTrigger` INTEGER NOT NULL, `isDelete` INTEGER NOT NULL, PRIMARY KEY(`sessionId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sessions_updateTimestamp` ON `sessions` (`updateTimestamp`)");
        // room_master_table keeps one row, id 42, holding the identity hash; it is written with
        // INSERT OR REPLACE so re-running creation does not add a second row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '94dbddd3552caa374d4cc0522d54e7f6')");
        AppMethodBeat.o(63);
      }

      // Drops the tables
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        AppMethodBeat.i(64);
        // Only the two data tables are dropped; room_master_table stays, and registered callbacks
        // are told of the destructive migration only after both drops.
        _db.execSQL("DROP TABLE IF EXISTS `messages`");
        _db.execSQL("DROP TABLE IF EXISTS `sessions`");
        // mCallbacks is null when no callbacks were registered, hence the check in each hook.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
        AppMethodBeat.o(64);
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        AppMethodBeat.i(65);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
        AppMethodBeat.o(65);
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        AppMethodBeat.i(66);
        // The handle is stored first, then change tracking is set up on it, and user onOpen
        // callbacks run last so they see a database whose tracker is ready.
        mDatabase = _db;
        DataBase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
        AppMethodBeat.o(66);
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        AppMethodBeat.i(67);
        // Removes full-text-search sync triggers before a migration runs; this schema declares no
        // FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
        AppMethodBeat.o(67);
      }

      // Compares the expected table layout with the one found in the database
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        AppMethodBeat.i(68);
        // TableInfo.Column takes name, type, not-null flag, primary-key position and default; for
        // example msgId is ("TEXT", true, 1): not null and the first and only key column, while
        // msgTimestamp is ("INTEGER", true, 0): not null and outside the key, matching its CREATE
        // TABLE text.
        final HashMap<String, TableInfo.Column> _columnsMessages = new HashMap<>(13);
        _columnsMessages.put("msgId", new TableInfo.Column("msgId", "TEXT", true, 1, null, 1));
        _columnsMessages.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0, null, 1));
        _columnsMessages.put("msgTimestamp", new TableInfo.Column("msgTimestamp", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("senderUid", new TableInfo.Column("senderUid", "TEXT", false, 0, null, 1));
        _columnsMessages.put("senderAccId", new TableInfo.Column("senderAccId", "TEXT", false, 0, null, 1));
        _columnsMessages.put("msgContent", new TableInfo.Column("msgContent", "TEXT", false, 0, null, 1));
        _columnsMessages.put("msgType", new TableInfo.Column("msgType", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("attachStatus", new TableInfo.Column("attachStatus", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("msgSendState", new TableInfo.Column("msgSendState", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("msgReadState", new TableInfo.Column("msgReadState", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("needTrigger", new TableInfo.Column("needTrigger", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, 1));
        _columnsMessages.put("yxMessageId", new TableInfo.Column("yxMessageId", "TEXT", false, 0, null, 1));
        // Table equality covers columns, foreign keys and indices, so the empty foreign-key set
        // and the single index must also mirror createAllTables exactly.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessages = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesMessages = new HashSet<>(1);
        _indicesMessages.add(new TableInfo.Index("index_messages_sessionId_msgTimestamp", false, Arrays.asList("sessionId", "msgTimestamp")));
        final TableInfo _infoMessages = new TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
        // TableInfo.read reads the layout the database actually has; on a mismatch the result is
        // false with Expected and Found text, which RoomOpenHelper treats as a failed open or
        // migration.
        final TableInfo _existingMessages = TableInfo.read(_db, "messages");
        if (! _infoMessages.equals(_existingMessages)) {
          RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(false, "messages(com.elralix.imdb.db.entity.MessageEntity).\n"
                  + " Expected:\n" + _infoMessages + "\n"
                  + " Found:\n" + _existingMessages);
          AppMethodBeat.o(68);
          return result;
        }
        // Reached only when messages matched; sessions is never read if messages already failed.
        // The map's initial capacity of 17 equals its column count, as 13 does for messages.
        final HashMap<String, TableInfo.Column> _columnsSessions = new HashMap<>(17);
        _columnsSessions.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 1, null, 1));
        _columnsSessions.put("otherUid", new TableInfo.Column("otherUid", "TEXT", false, 0, null, 1));
        _columnsSessions.put("otherAccId", new TableInfo.Column("otherAccId", "TEXT", false, 0, null, 1));
        _columnsSessions.put("sessionType", new TableInfo.Column("sessionType", "INTEGER", true, 0, null, 1));
        _columnsSessions.put("updateTimestamp", new TableInfo.Column("updateTimestamp", "INTEGER", true, 0, null, 1));
        _columnsSessions.put("isTop", new TableInfo.Column("isTop", "INTEGER", true, 0, null, 1));
        _columnsSessions.put("isFreeOfDisturb", new TableInfo.Column("isFreeOfDisturb", "INTEGER", true, 0, null, 1));
        _columnsSessions.put("lastContent", new TableInfo.Column("lastContent", "TEXT", false, 0, null, 1));
        _columnsSessions.put("lastMsgTimestamp", new TableInfo.Column("lastMsgTimestamp", "INTEGER", true, 0, null, 1));
        _columnsSessions.put("lastMsgSendState", new TableInfo.Column("lastMsgSendState", "INTEGER", true, 0, null, 1));
        _columnsSessions.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0, null, 1));
        _columnsSessions.put("lastSyncMsgTimestamp", new TableInfo.Column("lastSyncMsgTimestamp", "INTEGER", true, 0, null, 1));
        _columnsSessions.put("needSync", new TableInfo.Column("needSync", "INTEGER", true, 0, null, 1));
        _columnsSessions.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, 1));
        _columnsSessions.put("extension", new TableInfo.Column("extension", "TEXT", false, 0, null, 1));
        _columnsSessions.put("needTrigger", new TableInfo.Column("needTrigger", "INTEGER", true, 0, null, 1));
        _columnsSessions.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSessions = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesSessions = new HashSet<>(1);
        // The sessions index covers updateTimestamp alone, matching index_sessions_updateTimestamp
        // in createAllTables.
        _indicesSessions.add(new TableInfo.Index("index_sessions_updateTimestamp", false, Arrays.asList("updateTimestamp")));
        final TableInfo _infoSessions = new TableInfo("sessions", _columnsSessions, _foreignKeysSessions, _indicesSessions);
        final TableInfo _existingSessions = TableInfo.read(_db, "sessions");
        if (! _infoSessions.equals(_existingSessions)) {
          RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(false, "sessions(com.elralix.imdb.db.entity.SessionEntity).\n"
                  + " Expected:\n" + _infoSessions + "\n"
                  + " Found:\n" + _existingSessions);
          AppMethodBeat.o(68);
          return result;
        }
        // A true result with no message means both tables matched.
        RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(true, null);
        AppMethodBeat.o(68);
        return result;
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "94dbddd3552caa374d4cc0522d54e7f6", "5d78922742e08df93bd8f2a0f91cc9b3");
    // The database file name comes from the Room configuration; the open helper factory from that
    // same configuration builds the helper, which does not open the file until a database is first
    // requested.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    AppMethodBeat.o(122);
    return _helper;
  }

  // Tracks changes to the messages and sessions tables
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    AppMethodBeat.i(124);
    // Both maps are empty because there are no FTS shadow tables and no views; observers are
    // notified only for changes to messages and sessions.
    final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
    InvalidationTracker tracker = new InvalidationTracker(this, _shadowTablesMap, _viewTables, "messages", "sessions");
    AppMethodBeat.o(124);
    return tracker;
  }

  // Deletes all rows, then checkpoints and vacuums the database
  @Override
  public void clearAllTables() {
    AppMethodBeat.i(154);
    // Throws when called on the main thread unless main-thread queries were allowed when the
    // database was built.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Both deletes share one transaction, so a failure in either rolls back both.
      _db.execSQL("DELETE FROM `messages`");
      _db.execSQL("DELETE FROM `sessions`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These steps sit in finally, so the checkpoint and the VACUUM attempt run even when the
      // deletes throw; the checkpoint folds the write-ahead log into the main file first.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when clearAllTables was called
      // while an outer transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
      AppMethodBeat.o(154);
    }
  }

  @Override
  public SessionDao getSessionDao() {
    AppMethodBeat.i(201);
    // Double-checked lazy creation: the unlocked read returns a DAO already made, and the recheck
    // under the lock stops two racing callers from each building a SessionDaoImpl.
    if (sessionDao != null) {
      SessionDao sessionDao1 = sessionDao;
      AppMethodBeat.o(201);
      return sessionDao1;
    }
    synchronized(this) {
      try {
        if(sessionDao == null) {
          sessionDao = new SessionDaoImpl(this);
        }
        SessionDao sessionDao3 = sessionDao;
        return sessionDao3;
      } finally {
        AppMethodBeat.o(201);
      }
    }
  }

  @Override
  public MessageDao getMessageDao() {
    AppMethodBeat.i(219);
    // Same double-checked pattern as getSessionDao, so one MessageDaoImpl exists per database
    // instance.
    if (messageDao != null) {
      MessageDao messageDao1 = messageDao;
      AppMethodBeat.o(219);
      return messageDao1;
    }
    synchronized(this) {
      try {
        if(messageDao == null) {
          messageDao = new MessageDaoImpl(this);
        }
        MessageDao messageDao3 = messageDao;
        return messageDao3;
      } finally {
        AppMethodBeat.o(219);
      }
    }
  }
}
