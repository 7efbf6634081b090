/*
 * Gives callers one shared entry point to the Room database. execute queues a DbRunnable to run
 * inside a transaction on the single "im-db" worker thread, and the DAO getters pass straight
 * through to DataBase. execute and both DAO getters first check that DataBase.getInstance() is
 * non-null.
 */
package com.elralix.imdb.db;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.accountservice.AccountService;

import app.db.message.MessageDao;
import app.db.message.SessionDao;

import app.util.AccountUtil;
import app.util.ImLog;

public class DataBaseUtil {

    private final static String TAG = "DataBaseUtil";

    /** The database executor: one worker runs every DbRunnable in turn (Room refuses the main thread). */
    private static final java.util.concurrent.ExecutorService EXECUTOR =
            java.util.concurrent.Executors.newSingleThreadExecutor(r -> new Thread(r, "im-db"));

    private DataBaseUtil() {
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialization runs this block once even under concurrent calls.
     */
    private static class SingletonHolder {
        private static DataBaseUtil instance;

        static {
            AppMethodBeat.i(52);
            instance = new DataBaseUtil();
            AppMethodBeat.o(52);
        }
    }

    public static DataBaseUtil getInstance() {
        AppMethodBeat.i(55);
        DataBaseUtil instance = SingletonHolder.instance;
        AppMethodBeat.o(55);
        return instance;
    }

    /**
     * Does nothing when the database is missing, the runnable is null or no user is logged in;
     * otherwise runs the runnable in a transaction on the database executor. Exceptions are logged,
     * not rethrown.
     */
    public void execute(DbRunnable runnable) {
        AppMethodBeat.i(56);
        // These guards are read on the calling thread when the task is submitted; a task turned
        // away here is dropped without a log line and is never queued later.
        if (DataBase.getInstance() == null || runnable == null || !AccountService.getInstance().isLogin()) {
            AppMethodBeat.o(56);
            return;
        }
        EXECUTOR.execute(() -> {
            try {
                // DataBase.getInstance() is read again when the task runs, not reused from the
                // check above. DbRunnable.run catches its own task's exceptions, so this catch
                // sees failures from the transaction handling around it.
                DataBase.getInstance().runInTransaction(runnable);
            } catch (Exception e) {
                ImLog.log(TAG, "executor runnable error " + e.getMessage());
            }
        });
        AppMethodBeat.o(56);
    }

    /**
     * Returns null when the database instance is absent, so callers must check; unlike execute,
     * login state is not checked here.
     */
    public SessionDao getSessionDao() {
        AppMethodBeat.i(57);
        if (DataBase.getInstance() == null) {
            logNullInstance("getSessionDao");
            AppMethodBeat.o(57);
            return null;
        }
        SessionDao s = DataBase.getInstance().getSessionDao();
        AppMethodBeat.o(57);
        return s;
    }

    public MessageDao getMessageDao() {
        AppMethodBeat.i(59);
        if (DataBase.getInstance() == null) {
            logNullInstance("getMessageDao");
            AppMethodBeat.o(59);
            return null;
        }
        MessageDao t = DataBase.getInstance().getMessageDao();
        AppMethodBeat.o(59);
        return t;
    }

    /**
     * Logs the caller's name with login state and account id, to show why the database instance
     * was absent.
     */
    private void logNullInstance(String methodName) {
        AppMethodBeat.i(61);
        ImLog.log(TAG, "instance is null" + methodName + " , login: " + AccountService.getInstance().isLogin()
                + " , accid " + AccountUtil.getAccId());
        AppMethodBeat.o(61);
    }
}
