/*
 * Room-backed data access for a `messages` table: single and batch inserts, targeted updates and
 * deletes, and queries that turn cursor rows into MessageEntity objects. The constructor builds
 * two insertion adapters and a set of shared update/delete statements once, and the public methods
 * reuse them. Every write follows the same sequence: acquire the statement, bind its arguments,
 * run it inside a transaction, mark the transaction successful, then end the transaction and
 * release the statement in a finally block. Several updates also set a `needTrigger` column to 1
 * or 2. getAll returns rows whose `needTrigger` is above 0, and countMessagesOf resets the column
 * to 0 for one msgId. Reads bind into a pooled RoomSQLiteQuery, open a cursor through DBUtil, copy
 * each column into an entity, and close and release both in finally.
 */
package app.db.message;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.imdb.db.entity.MessageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no mutable state beyond the final fields set in the constructor, so one instance can serve
 * every caller of the MessageDao interface for the lifetime of the given RoomDatabase.
 */
public final class MessageDaoImpl implements MessageDao {
    /**
     * Every method runs its statements and transactions through this database, so the DAO is bound
     * to the database instance it was constructed with.
     */
    private final RoomDatabase database;

    /**
     * Used for single-row inserts; its SQL is INSERT OR IGNORE, so a row that hits a constraint
     * conflict is skipped without an error and the existing row stays as it was.
     */
    private final EntityInsertionAdapter<MessageEntity> insertionAdapter;

    /**
     * Used for batch inserts; its SQL is INSERT OR ABORT, so a constraint conflict throws instead
     * of being skipped.
     */
    private final EntityInsertionAdapter<MessageEntity> insertionAbortAdapter;

    /**
     * Resets `needTrigger` to 0 for one msgId, clearing the flag that the other update statements
     * raise to 1 or 2.
     */
    private final SharedSQLiteStatement clearNeedTriggerStatement;

    private final SharedSQLiteStatement updateReadStateStatement;

    /**
     * Changes a message's send state and raises `needTrigger` to 1 in the same statement, so the
     * row is included in the next getAll result.
     */
    private final SharedSQLiteStatement updateSendStateStatement;

    private final SharedSQLiteStatement updateReadStateTriggerStatement;

    private final SharedSQLiteStatement deleteByMsgIdStatement;

    private final SharedSQLiteStatement deleteBySessionIdStatement;

    /**
     * Replaces message content and sets `needTrigger` to 2; elsewhere in this file the flag is set
     * to 1 instead.
     */
    private final SharedSQLiteStatement updateContentStatement;

    private final SharedSQLiteStatement updateAttachStatusStatement;

    /**
     * Performs a conditional bulk change that only moves rows from one attach status to another
     * within a message type.
     */
    private final SharedSQLiteStatement updateAttachStatusByTypeStatement;

    private final SharedSQLiteStatement updateSendStateBySenderStatement;

    /**
     * Matches on `yxMessageId`, not on msgId, and skips rows whose timestamp already equals the
     * new value.
     */
    private final SharedSQLiteStatement updateTimestampStatement;

    /**
     * Moves every message of one session to another session id and can rewrite sender fields in
     * the same pass.
     */
    private final SharedSQLiteStatement updateSessionStatement;

    /**
     * Satisfies the interface's insert by delegating to insertMessage, so it gets the OR IGNORE
     * semantics and its own transaction.
     */
    @Override
    public void insert(MessageEntity obj) {
        AppMethodBeat.i(1739);
        // The cast is a no-op on an argument already typed MessageEntity; the call hands off to
        // the transactional single-row insert.
        insertMessage((MessageEntity) obj);
        AppMethodBeat.o(1739);
    }

    /**
     * Only builds objects here; no SQL runs. Each anonymous subclass supplies its SQL through
     * createQuery, and Room's SharedSQLiteStatement compiles that SQL when acquire is first called
     * and reuses it afterwards.
     */
    public MessageDaoImpl(RoomDatabase roomDatabase) {
        AppMethodBeat.i(1698);
        this.database = roomDatabase;
        // The adapter is created from the raw type, so the bind(Object) override below casts and
        // forwards to the typed bind. Both overloads must stay in place for the entity fields to
        // be bound.
        this.insertionAdapter = new EntityInsertionAdapter(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
                AppMethodBeat.i(923);
                bind(supportSQLiteStatement, (MessageEntity) obj);
                AppMethodBeat.o(923);
            }

            // Binds the 13 placeholders in the same order as the column list in createQuery; the
            // positions start at 1. Nullable String fields go through bindNull, because SQLite has
            // no other way to store a Java null.
            public void bind(SupportSQLiteStatement supportSQLiteStatement, MessageEntity messageEntity) {
                AppMethodBeat.i(893);
                if (messageEntity.msgId == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, messageEntity.msgId);
                }
                if (messageEntity.sessionId == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, messageEntity.sessionId);
                }
                // Primitive fields (timestamp, type and status counters, needTrigger) cannot be
                // null, so they are bound directly with bindLong; int values widen to long without
                // loss.
                supportSQLiteStatement.bindLong(3, messageEntity.msgTimestamp);
                if (messageEntity.senderUid == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, messageEntity.senderUid);
                }
                if (messageEntity.senderAccId == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, messageEntity.senderAccId);
                }
                if (messageEntity.msgContent == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, messageEntity.msgContent);
                }
                supportSQLiteStatement.bindLong(7, messageEntity.msgType);
                supportSQLiteStatement.bindLong(8, messageEntity.attachStatus);
                supportSQLiteStatement.bindLong(9, messageEntity.msgSendState);
                supportSQLiteStatement.bindLong(10, messageEntity.msgReadState);
                supportSQLiteStatement.bindLong(11, messageEntity.needTrigger);
                if (messageEntity.ext == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, messageEntity.ext);
                }
                if (messageEntity.yxMessageId == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, messageEntity.yxMessageId);
                }
                AppMethodBeat.o(893);
            }

            @Override
            public String createQuery() {
                // The column order here must match the bind positions above. Adding or reordering
                // a column means changing both places together.
                return "INSERT OR IGNORE INTO `messages` (`msgId`,`sessionId`,`msgTimestamp`,`senderUid`,`senderAccId`,`msgContent`,`msgType`,`attachStatus`,`msgSendState`,`msgReadState`,`needTrigger`,`ext`,`yxMessageId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Same binding as the OR IGNORE adapter, duplicated field for field. Only the conflict
        // clause in createQuery differs, so both copies must be kept in sync when the entity
        // changes.
        this.insertionAbortAdapter = new EntityInsertionAdapter(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
                AppMethodBeat.i(1683);
                bind(supportSQLiteStatement, (MessageEntity) obj);
                AppMethodBeat.o(1683);
            }

            // Identical mapping to the other adapter's bind: positions 1 to 13 follow the column
            // list, and nulls become SQL NULL.
            public void bind(SupportSQLiteStatement supportSQLiteStatement, MessageEntity messageEntity) {
                AppMethodBeat.i(1682);
                if (messageEntity.msgId == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, messageEntity.msgId);
                }
                if (messageEntity.sessionId == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, messageEntity.sessionId);
                }
                supportSQLiteStatement.bindLong(3, messageEntity.msgTimestamp);
                if (messageEntity.senderUid == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, messageEntity.senderUid);
                }
                if (messageEntity.senderAccId == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, messageEntity.senderAccId);
                }
                if (messageEntity.msgContent == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, messageEntity.msgContent);
                }
                supportSQLiteStatement.bindLong(7, messageEntity.msgType);
                supportSQLiteStatement.bindLong(8, messageEntity.attachStatus);
                supportSQLiteStatement.bindLong(9, messageEntity.msgSendState);
                supportSQLiteStatement.bindLong(10, messageEntity.msgReadState);
                supportSQLiteStatement.bindLong(11, messageEntity.needTrigger);
                if (messageEntity.ext == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, messageEntity.ext);
                }
                if (messageEntity.yxMessageId == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, messageEntity.yxMessageId);
                }
                AppMethodBeat.o(1682);
            }

            @Override
            public String createQuery() {
                // With OR ABORT, a conflicting row throws SQLiteConstraintException. onResult
                // relies on this to roll back the whole batch.
                return "INSERT OR ABORT INTO `messages` (`msgId`,`sessionId`,`msgTimestamp`,`senderUid`,`senderAccId`,`msgContent`,`msgType`,`attachStatus`,`msgSendState`,`msgReadState`,`needTrigger`,`ext`,`yxMessageId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // The following shared statements differ only in their SQL; each is acquired and released
        // per call by the method that uses it.
        this.clearNeedTriggerStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "update messages set needTrigger = 0 where msgId = ?";
            }
        };
        this.updateReadStateStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Leaves `needTrigger` unchanged, unlike the per-message read-state statement
                // defined a few lines below.
                return "update messages set msgReadState = ? where sessionId = ? and senderAccId = ? and msgSendState = ? ";
            }
        };
        this.updateSendStateStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Writing both columns in one UPDATE means the flag can never be raised without
                // the state change, or the reverse.
                return "update messages set msgSendState = ? , needTrigger = 1 where msgId = ? ";
            }
        };
        this.updateReadStateTriggerStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "update messages set msgReadState = ? , needTrigger = 1 where msgId = ? ";
            }
        };
        this.deleteByMsgIdStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "delete from messages where msgId = ?";
            }
        };
        this.deleteBySessionIdStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "delete from messages where sessionId = ?";
            }
        };
        this.updateContentStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // needTrigger = 2 here, while the send-state and read-state statements use 1. The
                // two values remain distinguishable to anything reading the column.
                return "update messages set msgContent = ? , needTrigger = 2 where msgId = ? ";
            }
        };
        this.updateAttachStatusStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "update messages set attachStatus = ? where msgId = ? ";
            }
        };
        this.updateAttachStatusByTypeStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Works as a compare-and-set. For example, with type 3, new status 2 and old
                // status 1, only type-3 rows currently at status 1 become status 2 (and get
                // needTrigger 2); rows at any other status are untouched.
                return "update messages set attachStatus = ?, needTrigger = 2 where msgType = ? and attachStatus = ? ";
            }
        };
        this.updateSendStateBySenderStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Has the same compare-and-set shape as the attach-status statement, but is keyed
                // on sender account: rows from that sender at the old send state move to the new
                // one.
                return "update messages set msgSendState = ? , needTrigger = 2 where msgSendState = ? and senderAccId =?";
            }
        };
        this.updateTimestampStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // The timestamp is bound twice, once as the new value and once in the != filter.
                // For example, setting 500 on a row already at 500 matches nothing, so
                // `needTrigger` is not raised for a no-op change.
                return "update messages set msgTimestamp = ?, needTrigger = 1 where yxMessageId = ? and msgTimestamp != ?";
            }
        };
        this.updateSessionStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Both CASE tests read `senderAccId`. In an SQLite UPDATE every SET expression
                // sees the row's old values, so the senderUid CASE still tests the original
                // account id even though senderAccId is rewritten in the same statement.
                return "update messages set sessionId = ? , senderAccId = case when senderAccId=? then ? else senderAccId end , senderUid = case when senderAccId=? then ? else senderUid end where sessionId = ? ";
            }
        };
        AppMethodBeat.o(1698);
    }

    /**
     * Each call opens its own transaction. If the insert throws, setTransactionSuccessful is
     * skipped and endTransaction rolls the write back.
     */
    public void insertMessage(MessageEntity messageEntity) {
        AppMethodBeat.i(1700);
        // This is Room's check that the call is not made from inside a suspending transaction on
        // another thread; it runs before any transaction is opened.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Because the adapter uses INSERT OR IGNORE, a duplicate key returns normally and
            // leaves the stored row unchanged.
            this.insertionAdapter.insert(messageEntity);
            this.database.setTransactionSuccessful();
        } finally {
            // endTransaction in finally commits only if setTransactionSuccessful was reached;
            // otherwise it rolls back, whether or not an exception escaped.
            this.database.endTransaction();
            AppMethodBeat.o(1700);
        }
    }

    /**
     * Inserts the whole list in one transaction, so the batch lands completely or not at all. An
     * empty list opens and commits an empty transaction.
     */
    @Override // app.db.message.MessageDao
    public void onResult(List<MessageEntity> list) {
        AppMethodBeat.i(1702);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // On the first conflicting row, OR ABORT throws out of insert. The exception skips
            // setTransactionSuccessful, so the rows already written in this call are rolled back
            // and the exception reaches the caller.
            this.insertionAbortAdapter.insert((Iterable) list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            AppMethodBeat.o(1702);
        }
    }

    /**
     * Runs the reset statement: sets `needTrigger` to 0 for the given msgId and returns how many
     * rows changed, usually 0 or 1.
     */
    @Override // app.db.message.MessageDao
    public int countMessagesOf(String msgId) {
        AppMethodBeat.i(1704);
        this.database.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement; it must be matched by release in
        // finally, or later callers get a freshly compiled statement instead of the shared one.
        SupportSQLiteStatement acquire = this.clearNeedTriggerStatement.acquire();
        // Binding null makes the filter `msgId = NULL`, which is never true in SQL, so the update
        // touches no rows and returns 0.
        if (msgId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, msgId);
        }
        this.database.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows the UPDATE changed, and that count is
            // passed straight back to the caller.
            int rows = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return rows;
        } finally {
            this.database.endTransaction();
            // Release comes after endTransaction, so the statement is not handed to another caller
            // while this transaction is still open.
            this.clearNeedTriggerStatement.release(acquire);
            AppMethodBeat.o(1704);
        }
    }

    /**
     * Sets the read state on every message in the session from the given sender that is at the
     * given send state, and returns the number of rows updated. `needTrigger` is left unchanged.
     */
    @Override // app.db.message.MessageDao
    public int countByFlags(String sessionId, String senderAccId, int sendState, int readState) {
        AppMethodBeat.i(1706);
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.updateReadStateStatement.acquire();
        // Bind positions follow the SQL, not the parameter order: readState is 1, sessionId 2,
        // senderAccId 3 and sendState 4.
        acquire.bindLong(1, readState);
        if (sessionId == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, sessionId);
        }
        // A null sender binds `senderAccId = NULL`, which matches nothing, so the call returns 0
        // even if the session has messages.
        if (senderAccId == null) {
            acquire.bindNull(3);
        } else {
            acquire.bindString(3, senderAccId);
        }
        acquire.bindLong(4, sendState);
        this.database.beginTransaction();
        try {
            int rows = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return rows;
        } finally {
            this.database.endTransaction();
            this.updateReadStateStatement.release(acquire);
            AppMethodBeat.o(1706);
        }
    }

    /**
     * Sets a new send state on one message, selected by msgId, and raises `needTrigger` to 1.
     * Returns the number of rows changed, 0 when the id is absent or null.
     */
    @Override // app.db.message.MessageDao
    public int countSessionMessages(String msgId, int sendState) {
        AppMethodBeat.i(1707);
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.updateSendStateStatement.acquire();
        // The state value is bound first because it is the first placeholder in the SET clause;
        // msgId is the WHERE placeholder, bound second.
        acquire.bindLong(1, sendState);
        if (msgId == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, msgId);
        }
        this.database.beginTransaction();
        try {
            int rows = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return rows;
        } finally {
            this.database.endTransaction();
            this.updateSendStateStatement.release(acquire);
            AppMethodBeat.o(1707);
        }
    }

    /**
     * Sets the read state of one message by msgId and raises `needTrigger` to 1; returns the
     * number of changed rows.
     */
    @Override // app.db.message.MessageDao
    public int countWithStatus(String msgId, int readState) {
        AppMethodBeat.i(1708);
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.updateReadStateTriggerStatement.acquire();
        acquire.bindLong(1, readState);
        if (msgId == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, msgId);
        }
        this.database.beginTransaction();
        try {
            int rows = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return rows;
        } finally {
            this.database.endTransaction();
            this.updateReadStateTriggerStatement.release(acquire);
            AppMethodBeat.o(1708);
        }
    }

    /**
     * Deletes the message with the given msgId and returns the number of rows removed. A null id
     * matches nothing and returns 0.
     */
    @Override // app.db.message.MessageDao
    public int deleteMessageById(String msgId) {
        AppMethodBeat.i(1711);
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.deleteByMsgIdStatement.acquire();
        if (msgId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, msgId);
        }
        this.database.beginTransaction();
        try {
            int rows = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return rows;
        } finally {
            this.database.endTransaction();
            this.deleteByMsgIdStatement.release(acquire);
            AppMethodBeat.o(1711);
        }
    }

    /**
     * Deletes every message in one session in a single statement and returns how many were
     * removed. A null sessionId deletes nothing, since `sessionId = NULL` is never true.
     */
    @Override // app.db.message.MessageDao
    public int deleteBySession(String sessionId) {
        AppMethodBeat.i(1712);
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.deleteBySessionIdStatement.acquire();
        if (sessionId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, sessionId);
        }
        this.database.beginTransaction();
        try {
            int rows = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return rows;
        } finally {
            this.database.endTransaction();
            this.deleteBySessionIdStatement.release(acquire);
            AppMethodBeat.o(1712);
        }
    }

    /**
     * Replaces a message's content and sets `needTrigger` to 2. A null content is stored as SQL
     * NULL rather than being rejected.
     */
    @Override // app.db.message.MessageDao
    public int updateContent(String msgId, String content) {
        AppMethodBeat.i(1713);
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.updateContentStatement.acquire();
        // Content is placeholder 1 and msgId placeholder 2, the reverse of the parameter order.
        if (content == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, content);
        }
        if (msgId == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, msgId);
        }
        this.database.beginTransaction();
        try {
            int rows = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return rows;
        } finally {
            this.database.endTransaction();
            this.updateContentStatement.release(acquire);
            AppMethodBeat.o(1713);
        }
    }

    /**
     * Sets one message's attach status by msgId and returns the changed row count. This statement
     * does not touch `needTrigger`.
     */
    @Override // app.db.message.MessageDao
    public int updateAttachStatus(String msgId, int attachStatus) {
        AppMethodBeat.i(1715);
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.updateAttachStatusStatement.acquire();
        acquire.bindLong(1, attachStatus);
        if (msgId == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, msgId);
        }
        this.database.beginTransaction();
        try {
            int rows = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return rows;
        } finally {
            this.database.endTransaction();
            this.updateAttachStatusStatement.release(acquire);
            AppMethodBeat.o(1715);
        }
    }

    /**
     * Bulk compare-and-set on attach status for every message of the given type. The affected row
     * count is computed by executeUpdateDelete but not returned.
     */
    @Override // app.db.message.MessageDao
    public void updateAttachStatusByType(int msgType, int newStatus, int oldStatus) {
        AppMethodBeat.i(1717);
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.updateAttachStatusByTypeStatement.acquire();
        // Bound in SQL order: the new status first (SET), then type and old status (WHERE).
        // Passing them by parameter order would swap the meanings.
        acquire.bindLong(1, newStatus);
        acquire.bindLong(2, msgType);
        acquire.bindLong(3, oldStatus);
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateAttachStatusByTypeStatement.release(acquire);
            AppMethodBeat.o(1717);
        }
    }

    /**
     * Moves every message from senderAccId that is at oldSendState to newSendState, setting
     * `needTrigger` to 2, and returns the number moved. For example, new 3 and old 1 turn each of
     * that sender's state-1 rows into state 3.
     */
    @Override // app.db.message.MessageDao
    public int countByTypeAndStatus(String senderAccId, int newSendState, int oldSendState) {
        AppMethodBeat.i(1719);
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.updateSendStateBySenderStatement.acquire();
        acquire.bindLong(1, newSendState);
        acquire.bindLong(2, oldSendState);
        if (senderAccId == null) {
            acquire.bindNull(3);
        } else {
            acquire.bindString(3, senderAccId);
        }
        this.database.beginTransaction();
        try {
            int rows = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return rows;
        } finally {
            this.database.endTransaction();
            this.updateSendStateBySenderStatement.release(acquire);
            AppMethodBeat.o(1719);
        }
    }

    /**
     * Nothing is deleted here: the method rewrites msgTimestamp on the rows carrying the given
     * `yxMessageId` and raises `needTrigger` to 1, but only where the stored timestamp differs.
     */
    @Override // app.db.message.MessageDao
    public void deleteBeforeTime(String yxMessageId, long timestamp) {
        AppMethodBeat.i(1721);
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.updateTimestampStatement.acquire();
        // Placeholders 1 and 3 both get the same timestamp, one as the new value and one for the
        // != guard, so the two binds must stay equal.
        acquire.bindLong(1, timestamp);
        if (yxMessageId == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, yxMessageId);
        }
        acquire.bindLong(3, timestamp);
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateTimestampStatement.release(acquire);
            AppMethodBeat.o(1721);
        }
    }

    /**
     * Re-homes all messages of oldSessionId under newSessionId. Where a row's sender is oldAccId,
     * it also swaps in newAccId and newUid. Returns the number of rows moved.
     */
    @Override // app.db.message.MessageDao
    public int mergeSessionMessages(String newSessionId, String oldSessionId, String oldAccId, String newAccId, String newUid) {
        AppMethodBeat.i(1724);
        this.database.assertNotSuspendingTransaction();
        // The placeholder order is newSessionId, oldAccId, newAccId, oldAccId again, newUid, then
        // oldSessionId, mirroring the SET and WHERE text of the statement.
        SupportSQLiteStatement acquire = this.updateSessionStatement.acquire();
        if (newSessionId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, newSessionId);
        }
        // sender fields are only rewritten on rows whose senderAccId matches oldAccId
        if (oldAccId == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, oldAccId);
        }
        if (newAccId == null) {
            acquire.bindNull(3);
        } else {
            acquire.bindString(3, newAccId);
        }
        if (oldAccId == null) {
            acquire.bindNull(4);
        } else {
            acquire.bindString(4, oldAccId);
        }
        if (newUid == null) {
            acquire.bindNull(5);
        } else {
            acquire.bindString(5, newUid);
        }
        // For example, with rows in S1 sent by A and C, and arguments S2, S1, A, B, V: the A row
        // becomes S2/B/V, while the C row becomes S2 but keeps C and its uid.
        if (oldSessionId == null) {
            acquire.bindNull(6);
        } else {
            acquire.bindString(6, oldSessionId);
        }
        this.database.beginTransaction();
        try {
            int rows = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return rows;
        } finally {
            this.database.endTransaction();
            this.updateSessionStatement.release(acquire);
            AppMethodBeat.o(1724);
        }
    }

    /**
     * Returns the earliest msgTimestamp in the session. min() with no GROUP BY always yields one
     * row, and for an empty session its value is NULL, which Android's getLong reads as 0.
     */
    @Override // app.db.message.MessageDao
    public long queryOldestTimestamp(String sessionId) {
        AppMethodBeat.i(1726);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select min(msgTimestamp) from messages where sessionId = ?", 1);
        if (sessionId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, sessionId);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Only column 0 exists, holding min(msgTimestamp). The fallback of 0 is the value
            // returned when the cursor has no row.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            // Closing the cursor and releasing the pooled query both sit in finally, so neither is
            // left open if reading throws.
            cursor.close();
            query.release();
            AppMethodBeat.o(1726);
        }
    }

    /**
     * Returns up to `limit` messages of the session, newest first. A limit of 0 gives an empty
     * list, and a negative limit removes the bound in SQLite.
     */
    @Override // app.db.message.MessageDao
    public List<MessageEntity> queryLatestMessages(String sessionId, int limit) {
        AppMethodBeat.i(1730);
        // The argument count of 2 sizes the pooled query's bind slots and must equal the number of
        // placeholders in the SQL.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from messages where sessionId = ? order by msgTimestamp desc limit ?", 2);
        if (sessionId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, sessionId);
        }
        query.bindLong(2, limit);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
            // fails immediately if the table lacks a column, rather than misreading data row by
            // row.
            int msgIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgId");
            int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgTimestamp");
            int senderUidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "senderUid");
            int senderAccIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "senderAccId");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgContent");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgType");
            int attachStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attachStatus");
            int sendStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgSendState");
            int readStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgReadState");
            int needTriggerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needTrigger");
            int extIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ext");
            int yxMessageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "yxMessageId");
            // Presized to the cursor's row count so the list does not grow while it is filled.
            ArrayList<MessageEntity> arrayList = new ArrayList<>(cursor.getCount());
            // Each row produces a new entity; nullable text columns come back as null, and NULL
            // numeric columns read as 0.
            while (cursor.moveToNext()) {
                MessageEntity messageEntity = new MessageEntity();
                messageEntity.msgId = cursor.getString(msgIdIndex);
                messageEntity.sessionId = cursor.getString(sessionIdIndex);
                messageEntity.msgTimestamp = cursor.getLong(timestampIndex);
                messageEntity.senderUid = cursor.getString(senderUidIndex);
                messageEntity.senderAccId = cursor.getString(senderAccIdIndex);
                messageEntity.msgContent = cursor.getString(contentIndex);
                messageEntity.msgType = cursor.getInt(typeIndex);
                messageEntity.attachStatus = cursor.getInt(attachStatusIndex);
                messageEntity.msgSendState = cursor.getInt(sendStateIndex);
                messageEntity.msgReadState = cursor.getInt(readStateIndex);
                messageEntity.needTrigger = cursor.getInt(needTriggerIndex);
                messageEntity.ext = cursor.getString(extIndex);
                messageEntity.yxMessageId = cursor.getString(yxMessageIdIndex);
                arrayList.add(messageEntity);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
            AppMethodBeat.o(1730);
        }
    }

    /**
     * Returns the page of up to `limit` messages strictly older than `timestamp`, newest first.
     * Passing the smallest timestamp of the page already shown fetches the next older page without
     * repeating that message.
     */
    @Override // app.db.message.MessageDao
    public List<MessageEntity> queryMessagesBeforeTime(String sessionId, long timestamp, int limit) {
        AppMethodBeat.i(1731);
        // Binds three values: session, the exclusive upper time bound, and the page size.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from messages where sessionId = ? and msgTimestamp < ? order by msgTimestamp desc limit ?", 3);
        if (sessionId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, sessionId);
        }
        query.bindLong(2, timestamp);
        query.bindLong(3, limit);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int msgIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgId");
            int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgTimestamp");
            int senderUidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "senderUid");
            int senderAccIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "senderAccId");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgContent");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgType");
            int attachStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attachStatus");
            int sendStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgSendState");
            int readStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgReadState");
            int needTriggerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needTrigger");
            int extIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ext");
            int yxMessageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "yxMessageId");
            ArrayList<MessageEntity> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                MessageEntity messageEntity = new MessageEntity();
                messageEntity.msgId = cursor.getString(msgIdIndex);
                messageEntity.sessionId = cursor.getString(sessionIdIndex);
                messageEntity.msgTimestamp = cursor.getLong(timestampIndex);
                messageEntity.senderUid = cursor.getString(senderUidIndex);
                messageEntity.senderAccId = cursor.getString(senderAccIdIndex);
                messageEntity.msgContent = cursor.getString(contentIndex);
                messageEntity.msgType = cursor.getInt(typeIndex);
                messageEntity.attachStatus = cursor.getInt(attachStatusIndex);
                messageEntity.msgSendState = cursor.getInt(sendStateIndex);
                messageEntity.msgReadState = cursor.getInt(readStateIndex);
                messageEntity.needTrigger = cursor.getInt(needTriggerIndex);
                messageEntity.ext = cursor.getString(extIndex);
                messageEntity.yxMessageId = cursor.getString(yxMessageIdIndex);
                arrayList.add(messageEntity);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
            AppMethodBeat.o(1731);
        }
    }

    /**
     * Returns the session's newest message, or null if the cursor has no row.
     */
    @Override // app.db.message.MessageDao
    public MessageEntity queryLastMessage(String sessionId) {
        MessageEntity messageEntity;
        AppMethodBeat.i(1732);
        // In SQLite, bare columns selected alongside max() come from the row that holds the
        // maximum, so `*` here describes the newest message. The extra max column is named
        // `max(msgTimestamp)` and so does not collide with the `msgTimestamp` lookup.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select *,max(msgTimestamp) from messages where sessionId = ?", 1);
        if (sessionId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, sessionId);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int msgIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgId");
            int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgTimestamp");
            int senderUidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "senderUid");
            int senderAccIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "senderAccId");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgContent");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgType");
            int attachStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attachStatus");
            int sendStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgSendState");
            int readStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgReadState");
            int needTriggerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needTrigger");
            int extIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ext");
            int yxMessageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "yxMessageId");
            // Being an aggregate, the query returns one row even for an empty session. In that
            // case every column is NULL, so the entity has null strings and zero numbers rather
            // than the method returning null.
            if (cursor.moveToFirst()) {
                messageEntity = new MessageEntity();
                messageEntity.msgId = cursor.getString(msgIdIndex);
                messageEntity.sessionId = cursor.getString(sessionIdIndex);
                messageEntity.msgTimestamp = cursor.getLong(timestampIndex);
                messageEntity.senderUid = cursor.getString(senderUidIndex);
                messageEntity.senderAccId = cursor.getString(senderAccIdIndex);
                messageEntity.msgContent = cursor.getString(contentIndex);
                messageEntity.msgType = cursor.getInt(typeIndex);
                messageEntity.attachStatus = cursor.getInt(attachStatusIndex);
                messageEntity.msgSendState = cursor.getInt(sendStateIndex);
                messageEntity.msgReadState = cursor.getInt(readStateIndex);
                messageEntity.needTrigger = cursor.getInt(needTriggerIndex);
                messageEntity.ext = cursor.getString(extIndex);
                messageEntity.yxMessageId = cursor.getString(yxMessageIdIndex);
            } else {
                messageEntity = null;
            }
            return messageEntity;
        } finally {
            cursor.close();
            query.release();
            AppMethodBeat.o(1732);
        }
    }

    /**
     * Returns the newest message across all sessions whose `sessionType` in the `sessions` table
     * matches. The same max() bare-column rule picks the row.
     */
    @Override // app.db.message.MessageDao
    public MessageEntity getLastMessageByType(int sessionType) {
        MessageEntity messageEntity;
        AppMethodBeat.i(1733);
        // The subquery joins through sessionId, so the `sessions` table must exist in the same
        // database. Messages whose session is absent from it are never considered.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select *,max(msgTimestamp) from messages where sessionId IN (select sessionId from sessions where sessionType = ?)", 1);
        query.bindLong(1, sessionType);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int msgIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgId");
            int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgTimestamp");
            int senderUidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "senderUid");
            int senderAccIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "senderAccId");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgContent");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgType");
            int attachStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attachStatus");
            int sendStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgSendState");
            int readStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgReadState");
            int needTriggerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needTrigger");
            int extIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ext");
            int yxMessageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "yxMessageId");
            if (cursor.moveToFirst()) {
                messageEntity = new MessageEntity();
                messageEntity.msgId = cursor.getString(msgIdIndex);
                messageEntity.sessionId = cursor.getString(sessionIdIndex);
                messageEntity.msgTimestamp = cursor.getLong(timestampIndex);
                messageEntity.senderUid = cursor.getString(senderUidIndex);
                messageEntity.senderAccId = cursor.getString(senderAccIdIndex);
                messageEntity.msgContent = cursor.getString(contentIndex);
                messageEntity.msgType = cursor.getInt(typeIndex);
                messageEntity.attachStatus = cursor.getInt(attachStatusIndex);
                messageEntity.msgSendState = cursor.getInt(sendStateIndex);
                messageEntity.msgReadState = cursor.getInt(readStateIndex);
                messageEntity.needTrigger = cursor.getInt(needTriggerIndex);
                messageEntity.ext = cursor.getString(extIndex);
                messageEntity.yxMessageId = cursor.getString(yxMessageIdIndex);
            } else {
                messageEntity = null;
            }
            return messageEntity;
        } finally {
            cursor.close();
            query.release();
            AppMethodBeat.o(1733);
        }
    }

    /**
     * Returns every message whose `needTrigger` is above 0, meaning rows flagged 1 or 2 by the
     * update statements and not yet reset by countMessagesOf. Rows come back in no specified
     * order.
     */
    @Override // app.db.message.MessageDao
    public List<MessageEntity> getAll() {
        AppMethodBeat.i(1734);
        // A bind count of 0 matches the query having no placeholders.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from messages where needTrigger > 0", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int msgIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgId");
            int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgTimestamp");
            int senderUidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "senderUid");
            int senderAccIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "senderAccId");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgContent");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgType");
            int attachStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attachStatus");
            int sendStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgSendState");
            int readStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgReadState");
            int needTriggerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needTrigger");
            int extIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ext");
            int yxMessageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "yxMessageId");
            ArrayList<MessageEntity> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                MessageEntity messageEntity = new MessageEntity();
                messageEntity.msgId = cursor.getString(msgIdIndex);
                messageEntity.sessionId = cursor.getString(sessionIdIndex);
                messageEntity.msgTimestamp = cursor.getLong(timestampIndex);
                messageEntity.senderUid = cursor.getString(senderUidIndex);
                messageEntity.senderAccId = cursor.getString(senderAccIdIndex);
                messageEntity.msgContent = cursor.getString(contentIndex);
                messageEntity.msgType = cursor.getInt(typeIndex);
                messageEntity.attachStatus = cursor.getInt(attachStatusIndex);
                messageEntity.msgSendState = cursor.getInt(sendStateIndex);
                messageEntity.msgReadState = cursor.getInt(readStateIndex);
                messageEntity.needTrigger = cursor.getInt(needTriggerIndex);
                messageEntity.ext = cursor.getString(extIndex);
                messageEntity.yxMessageId = cursor.getString(yxMessageIdIndex);
                arrayList.add(messageEntity);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
            AppMethodBeat.o(1734);
        }
    }

    /**
     * Returns the newest message in the session at the given send state whose sender differs from
     * senderAccId, or null if none qualifies.
     */
    @Override // app.db.message.MessageDao
    public MessageEntity findByKey(String sessionId, String senderAccId, int sendState) {
        MessageEntity messageEntity;
        AppMethodBeat.i(1735);
        // The != test is never true against NULL. A null senderAccId argument therefore yields no
        // row, and stored rows with a NULL sender are always excluded.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from messages where sessionId = ? and senderAccId != ? and msgSendState = ? order by msgTimestamp desc limit 1", 3);
        if (sessionId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, sessionId);
        }
        if (senderAccId == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, senderAccId);
        }
        query.bindLong(3, sendState);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int msgIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgId");
            int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgTimestamp");
            int senderUidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "senderUid");
            int senderAccIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "senderAccId");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgContent");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgType");
            int attachStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attachStatus");
            int sendStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgSendState");
            int readStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgReadState");
            int needTriggerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needTrigger");
            int extIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ext");
            int yxMessageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "yxMessageId");
            if (cursor.moveToFirst()) {
                messageEntity = new MessageEntity();
                messageEntity.msgId = cursor.getString(msgIdIndex);
                messageEntity.sessionId = cursor.getString(sessionIdIndex);
                messageEntity.msgTimestamp = cursor.getLong(timestampIndex);
                messageEntity.senderUid = cursor.getString(senderUidIndex);
                messageEntity.senderAccId = cursor.getString(senderAccIdIndex);
                messageEntity.msgContent = cursor.getString(contentIndex);
                messageEntity.msgType = cursor.getInt(typeIndex);
                messageEntity.attachStatus = cursor.getInt(attachStatusIndex);
                messageEntity.msgSendState = cursor.getInt(sendStateIndex);
                messageEntity.msgReadState = cursor.getInt(readStateIndex);
                messageEntity.needTrigger = cursor.getInt(needTriggerIndex);
                messageEntity.ext = cursor.getString(extIndex);
                messageEntity.yxMessageId = cursor.getString(yxMessageIdIndex);
            } else {
                messageEntity = null;
            }
            return messageEntity;
        } finally {
            cursor.close();
            query.release();
            AppMethodBeat.o(1735);
        }
    }

    /**
     * Looks up one message by msgId and returns it, or null when no row matches. If several rows
     * shared the id, only the first one the cursor returned would be used.
     */
    @Override // app.db.message.MessageDao
    public MessageEntity queryMessage(String msgId) {
        MessageEntity messageEntity;
        AppMethodBeat.i(1736);
        // A null msgId binds `msgId = NULL`, which matches no row, so the result is null.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from messages where msgId = ?", 1);
        if (msgId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, msgId);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int msgIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgId");
            int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgTimestamp");
            int senderUidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "senderUid");
            int senderAccIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "senderAccId");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgContent");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgType");
            int attachStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attachStatus");
            int sendStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgSendState");
            int readStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgReadState");
            int needTriggerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needTrigger");
            int extIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ext");
            int yxMessageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "yxMessageId");
            // moveToFirst is false on an empty cursor, which is the only path to a null result
            // here.
            if (cursor.moveToFirst()) {
                messageEntity = new MessageEntity();
                messageEntity.msgId = cursor.getString(msgIdIndex);
                messageEntity.sessionId = cursor.getString(sessionIdIndex);
                messageEntity.msgTimestamp = cursor.getLong(timestampIndex);
                messageEntity.senderUid = cursor.getString(senderUidIndex);
                messageEntity.senderAccId = cursor.getString(senderAccIdIndex);
                messageEntity.msgContent = cursor.getString(contentIndex);
                messageEntity.msgType = cursor.getInt(typeIndex);
                messageEntity.attachStatus = cursor.getInt(attachStatusIndex);
                messageEntity.msgSendState = cursor.getInt(sendStateIndex);
                messageEntity.msgReadState = cursor.getInt(readStateIndex);
                messageEntity.needTrigger = cursor.getInt(needTriggerIndex);
                messageEntity.ext = cursor.getString(extIndex);
                messageEntity.yxMessageId = cursor.getString(yxMessageIdIndex);
            } else {
                messageEntity = null;
            }
            return messageEntity;
        } finally {
            cursor.close();
            query.release();
            AppMethodBeat.o(1736);
        }
    }

    /**
     * Returns every message of one type in the session, oldest first, with no row limit. The whole
     * matching set is loaded into memory.
     */
    @Override // app.db.message.MessageDao
    public List<MessageEntity> findPageBySession(String sessionId, int msgType) {
        AppMethodBeat.i(1737);
        // Sorted ascending, unlike the descending paging queries above.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from messages where sessionId = ? and msgType = ? order by msgTimestamp asc", 2);
        if (sessionId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, sessionId);
        }
        query.bindLong(2, msgType);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int msgIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgId");
            int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgTimestamp");
            int senderUidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "senderUid");
            int senderAccIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "senderAccId");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgContent");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgType");
            int attachStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attachStatus");
            int sendStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgSendState");
            int readStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgReadState");
            int needTriggerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needTrigger");
            int extIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ext");
            int yxMessageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "yxMessageId");
            ArrayList<MessageEntity> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                MessageEntity messageEntity = new MessageEntity();
                messageEntity.msgId = cursor.getString(msgIdIndex);
                messageEntity.sessionId = cursor.getString(sessionIdIndex);
                messageEntity.msgTimestamp = cursor.getLong(timestampIndex);
                messageEntity.senderUid = cursor.getString(senderUidIndex);
                messageEntity.senderAccId = cursor.getString(senderAccIdIndex);
                messageEntity.msgContent = cursor.getString(contentIndex);
                messageEntity.msgType = cursor.getInt(typeIndex);
                messageEntity.attachStatus = cursor.getInt(attachStatusIndex);
                messageEntity.msgSendState = cursor.getInt(sendStateIndex);
                messageEntity.msgReadState = cursor.getInt(readStateIndex);
                messageEntity.needTrigger = cursor.getInt(needTriggerIndex);
                messageEntity.ext = cursor.getString(extIndex);
                messageEntity.yxMessageId = cursor.getString(yxMessageIdIndex);
                arrayList.add(messageEntity);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
            AppMethodBeat.o(1737);
        }
    }

    /**
     * Returns the session's messages whose timestamp falls in the closed range from startTime to
     * endTime. For example, start 100 and end 200 include messages at exactly 100 and exactly 200.
     */
    @Override // app.db.message.MessageDao
    public List<MessageEntity> findBetweenTimes(String sessionId, long startTime, long endTime) {
        AppMethodBeat.i(1738);
        // There is no ORDER BY, so row order is whatever SQLite produces. If startTime is greater
        // than endTime, no row can satisfy both bounds and the list is empty.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from messages where sessionId = ? and msgTimestamp >= ? and msgTimestamp <= ?", 3);
        if (sessionId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, sessionId);
        }
        query.bindLong(2, startTime);
        query.bindLong(3, endTime);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int msgIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgId");
            int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgTimestamp");
            int senderUidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "senderUid");
            int senderAccIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "senderAccId");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgContent");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgType");
            int attachStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attachStatus");
            int sendStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgSendState");
            int readStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgReadState");
            int needTriggerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needTrigger");
            int extIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ext");
            int yxMessageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "yxMessageId");
            // The list is presized from the cursor count, as in the other list queries.
            ArrayList<MessageEntity> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                MessageEntity messageEntity = new MessageEntity();
                messageEntity.msgId = cursor.getString(msgIdIndex);
                messageEntity.sessionId = cursor.getString(sessionIdIndex);
                messageEntity.msgTimestamp = cursor.getLong(timestampIndex);
                messageEntity.senderUid = cursor.getString(senderUidIndex);
                messageEntity.senderAccId = cursor.getString(senderAccIdIndex);
                messageEntity.msgContent = cursor.getString(contentIndex);
                messageEntity.msgType = cursor.getInt(typeIndex);
                messageEntity.attachStatus = cursor.getInt(attachStatusIndex);
                messageEntity.msgSendState = cursor.getInt(sendStateIndex);
                messageEntity.msgReadState = cursor.getInt(readStateIndex);
                messageEntity.needTrigger = cursor.getInt(needTriggerIndex);
                messageEntity.ext = cursor.getString(extIndex);
                messageEntity.yxMessageId = cursor.getString(yxMessageIdIndex);
                arrayList.add(messageEntity);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
            AppMethodBeat.o(1738);
        }
    }
}
