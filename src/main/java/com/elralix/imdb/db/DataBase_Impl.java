package com.elralix.imdb.db;

import androidx.room.g_2;
import androidx.room.l_2;

import roomutil.CacheBase;
import roomutil.CursorUtil;

import app.db.e_2;

import app.db.message.MessageDao;
import app.db.message.MessageDaoImpl;
import app.db.message.SessionDao;
import app.db.message.SessionDaoImpl;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database with two tables, messages and sessions; the schema text in create, drop and
 * validate must stay in step with each other and with the identity hash.
 */
public final class DataBase_Impl extends DataBase {
  /**
   * Volatile so the unlocked null check in getSessionDao sees a fully built DAO published by
   * another thread.
   */
  private volatile SessionDao sessionDao;

  private volatile MessageDao messageDao;

  // Builds the open helper that creates, opens and validates the schema
  @Override
  protected e_2 b(androidx.room.a_2 configuration) {
    AppMethodBeat.i(122);
    // The 3 passed here is the schema version; raising it without a migration makes Room fall back
    // to its configured upgrade behaviour.
    final l_2 _openCallback = new l_2(configuration, new l_2.a_2(3) {
      // Creates the tables
      @Override
      public void b(bs.c_2 _db) {
        AppMethodBeat.i(63);
        _db.c("CREATE TABLE IF NOT EXISTS `messages` (`msgId` TEXT NOT NULL, `sessionId` TEXT, `msgTimestamp` INTEGER NOT NULL, `senderUid` TEXT, `senderAccId` TEXT, `msgContent` TEXT, `msgType` INTEGER NOT NULL, `attachStatus` INTEGER NOT NULL, `msgSendState` INTEGER NOT NULL, `msgReadState` INTEGER NOT NULL, `needTrigger` INTEGER NOT NULL, `ext` TEXT, `yxMessageId` TEXT, PRIMARY KEY(`msgId`))");
        // The composite index serves lookups by session ordered by time; it must match the index
        // listed in f, or validation fails.
        _db.c("CREATE INDEX IF NOT EXISTS `index_messages_sessionId_msgTimestamp` ON `messages` (`sessionId`, `msgTimestamp`)");
        _db.c("CREATE TABLE IF NOT EXISTS `sessions` (`sessionId` TEXT NOT NULL, `otherUid` TEXT, `otherAccId` TEXT, `sessionType` INTEGER NOT NULL, `updateTimestamp` INTEGER NOT NULL, `isTop` INTEGER NOT NULL, `isFreeOfDisturb` INTEGER NOT NULL, `lastContent` TEXT, `lastMsgTimestamp` INTEGER NOT NULL, `lastMsgSendState` INTEGER NOT NULL, `unreadCount` INTEGER NOT NULL, `lastSyncMsgTimestamp` INTEGER NOT NULL, `needSync` INTEGER NOT NULL, `ext` TEXT, `extension` TEXT, `needTrigger` INTEGER NOT NULL, `isDelete` INTEGER NOT NULL, PRIMARY KEY(`sessionId`))");
        _db.c("CREATE INDEX IF NOT EXISTS `index_sessions_updateTimestamp` ON `sessions` (`updateTimestamp`)");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room compares this hash with the one passed to the open helper below; changing the
        // schema without updating both makes opening fail.
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '94dbddd3552caa374d4cc0522d54e7f6')");
        AppMethodBeat.o(63);
      }

      // Drops the tables
      @Override
      public void a(bs.c_2 _db) {
        AppMethodBeat.i(64);
        _db.c("DROP TABLE IF EXISTS `messages`");
        _db.c("DROP TABLE IF EXISTS `sessions`");
        // Callbacks are optional, so the list may be null; each registered callback is told after
        // the tables are dropped.
        if (d != null) {
          for (int _i = 0, _size = d.size(); _i < _size; _i++) {
            d.get(_i).c(_db);
          }
        }
        AppMethodBeat.o(64);
      }

      @Override
      protected void d(bs.c_2 _db) {
        AppMethodBeat.i(65);
        if (d != null) {
          for (int _i = 0, _size = d.size(); _i < _size; _i++) {
            d.get(_i).a(_db);
          }
        }
        AppMethodBeat.o(65);
      }

      @Override
      public void c(bs.c_2 _db) {
        AppMethodBeat.i(66);
        // The open database is stored before the callbacks run so they and the base class can
        // already use it.
        b = _db;
        DataBase_Impl.this.a(_db);
        if (d != null) {
          for (int _i = 0, _size = d.size(); _i < _size; _i++) {
            d.get(_i).b(_db);
          }
        }
        AppMethodBeat.o(66);
      }

      @Override
      public void g(bs.c_2 _db) {
        AppMethodBeat.i(67);
        // Runs before any migration step; it must stay the first call on that path.
        CursorUtil.beforeMigrate(_db);
        AppMethodBeat.o(67);
      }

      // Compares the expected table layout with the one found in the database
      @Override
      protected l_2.b_2 f(bs.c_2 _db) {
        AppMethodBeat.i(68);
        final HashMap<String, CacheBase.Column> _columnsMessages = new HashMap<>(13);
        _columnsMessages.put("msgId", new CacheBase.Column("msgId", "TEXT", true, 1, null, 1));
        _columnsMessages.put("sessionId", new CacheBase.Column("sessionId", "TEXT", false, 0, null, 1));
        _columnsMessages.put("msgTimestamp", new CacheBase.Column("msgTimestamp", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("senderUid", new CacheBase.Column("senderUid", "TEXT", false, 0, null, 1));
        _columnsMessages.put("senderAccId", new CacheBase.Column("senderAccId", "TEXT", false, 0, null, 1));
        _columnsMessages.put("msgContent", new CacheBase.Column("msgContent", "TEXT", false, 0, null, 1));
        _columnsMessages.put("msgType", new CacheBase.Column("msgType", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("attachStatus", new CacheBase.Column("attachStatus", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("msgSendState", new CacheBase.Column("msgSendState", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("msgReadState", new CacheBase.Column("msgReadState", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("needTrigger", new CacheBase.Column("needTrigger", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("ext", new CacheBase.Column("ext", "TEXT", false, 0, null, 1));
        _columnsMessages.put("yxMessageId", new CacheBase.Column("yxMessageId", "TEXT", false, 0, null, 1));
        final HashSet<CacheBase.ForeignKey> _foreignKeysMessages = new HashSet<>(0);
        final HashSet<CacheBase.Index> _indicesMessages = new HashSet<>(1);
        _indicesMessages.add(new CacheBase.Index("index_messages_sessionId_msgTimestamp", false, Arrays.asList("sessionId", "msgTimestamp")));
        final CacheBase _infoMessages = new CacheBase("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
        final CacheBase _existingMessages = CacheBase.read(_db, "messages");
        // A null existing table reads as not equal, so a missing table fails validation just as a
        // changed one does.
        if (! _infoMessages.equals(_existingMessages)) {
          // The message names the table and entity and prints both layouts, so a mismatch can be
          // traced from the log alone.
          l_2.b_2 result = new l_2.b_2(false, "messages(com.elralix.imdb.db.entity.MessageEntity).\n"
                  + " Expected:\n" + _infoMessages + "\n"
                  + " Found:\n" + _existingMessages);
          AppMethodBeat.o(68);
          return result;
        }
        final HashMap<String, CacheBase.Column> _columnsSessions = new HashMap<>(17);
        _columnsSessions.put("sessionId", new CacheBase.Column("sessionId", "TEXT", true, 1, null, 1));
        _columnsSessions.put("otherUid", new CacheBase.Column("otherUid", "TEXT", false, 0, null, 1));
        _columnsSessions.put("otherAccId", new CacheBase.Column("otherAccId", "TEXT", false, 0, null, 1));
        _columnsSessions.put("sessionType", new CacheBase.Column("sessionType", "INTEGER", true, 0, null, 1));
        _columnsSessions.put("updateTimestamp", new CacheBase.Column("updateTimestamp", "INTEGER", true, 0, null, 1));
        _columnsSessions.put("isTop", new CacheBase.Column("isTop", "INTEGER", true, 0, null, 1));
        _columnsSessions.put("isFreeOfDisturb", new CacheBase.Column("isFreeOfDisturb", "INTEGER", true, 0, null, 1));
        _columnsSessions.put("lastContent", new CacheBase.Column("lastContent", "TEXT", false, 0, null, 1));
        _columnsSessions.put("lastMsgTimestamp", new CacheBase.Column("lastMsgTimestamp", "INTEGER", true, 0, null, 1));
        _columnsSessions.put("lastMsgSendState", new CacheBase.Column("lastMsgSendState", "INTEGER", true, 0, null, 1));
        _columnsSessions.put("unreadCount", new CacheBase.Column("unreadCount", "INTEGER", true, 0, null, 1));
        _columnsSessions.put("lastSyncMsgTimestamp", new CacheBase.Column("lastSyncMsgTimestamp", "INTEGER", true, 0, null, 1));
        _columnsSessions.put("needSync", new CacheBase.Column("needSync", "INTEGER", true, 0, null, 1));
        _columnsSessions.put("ext", new CacheBase.Column("ext", "TEXT", false, 0, null, 1));
        _columnsSessions.put("extension", new CacheBase.Column("extension", "TEXT", false, 0, null, 1));
        _columnsSessions.put("needTrigger", new CacheBase.Column("needTrigger", "INTEGER", true, 0, null, 1));
        _columnsSessions.put("isDelete", new CacheBase.Column("isDelete", "INTEGER", true, 0, null, 1));
        final HashSet<CacheBase.ForeignKey> _foreignKeysSessions = new HashSet<>(0);
        final HashSet<CacheBase.Index> _indicesSessions = new HashSet<>(1);
        _indicesSessions.add(new CacheBase.Index("index_sessions_updateTimestamp", false, Arrays.asList("updateTimestamp")));
        final CacheBase _infoSessions = new CacheBase("sessions", _columnsSessions, _foreignKeysSessions, _indicesSessions);
        final CacheBase _existingSessions = CacheBase.read(_db, "sessions");
        if (! _infoSessions.equals(_existingSessions)) {
          l_2.b_2 result = new l_2.b_2(false, "sessions(com.elralix.imdb.db.entity.SessionEntity).\n"
                  + " Expected:\n" + _infoSessions + "\n"
                  + " Found:\n" + _existingSessions);
          AppMethodBeat.o(68);
          return result;
        }
        // Reached only when both tables match; sessions is checked only after messages passes.
        l_2.b_2 result = new l_2.b_2(true, null);
        AppMethodBeat.o(68);
        return result;
      }

      @Override
      public void h(bs.c_2 _db) {
      }
    }, "94dbddd3552caa374d4cc0522d54e7f6", "5d78922742e08df93bd8f2a0f91cc9b3");
    final e_2.b_2 _sqliteConfig = e_2.b_2.a(configuration.b)
        .a(configuration.c)
        .a(_openCallback)
        .a();
    final e_2 _helper = configuration.a.a(_sqliteConfig);
    AppMethodBeat.o(122);
    return _helper;
  }

  // Tracks changes to the messages and sessions tables
  @Override
  protected g_2 e() {
    AppMethodBeat.i(124);
    final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
    // Observers can only be notified for tables named here; a new table must be added to this list
    // as well.
    g_2 tracker = new g_2(this, _shadowTablesMap, _viewTables, "messages", "sessions");
    AppMethodBeat.o(124);
    return tracker;
  }

  // Deletes all rows, then checkpoints and vacuums the database
  @Override
  public void f() {
    AppMethodBeat.i(154);
    // Checks the call is allowed before the writable database is taken.
    super.i();
    final bs.c_2 _db = super.d().b();
    try {
      // Both deletes share one transaction, so either both tables are cleared or neither is.
      super.k();
      _db.c("DELETE FROM `messages`");
      _db.c("DELETE FROM `sessions`");
      super.o();
    } finally {
      // Ending the transaction stays in finally so a failed delete still releases it before the
      // cleanup below.
      super.l();
      // The checkpoint moves write-ahead log pages into the main file so VACUUM can reclaim the
      // freed space; the cursor is closed at once since only the side effect is wanted.
      _db.b("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while one is still open.
      if (!_db.e()) {
        _db.c("VACUUM");
      }
      AppMethodBeat.o(154);
    }
  }

  @Override
  public SessionDao getSessionDao() {
    AppMethodBeat.i(201);
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check under the lock stops two threads both creating one.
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
    // Same double-checked locking as getSessionDao, guarded by the volatile field.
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
