/*
 * Hands out one process-wide set of DAOs, all built on the single DbHelper so every table goes
 * through one SQLiteOpenHelper. The manager is created once, and its constructor eagerly builds
 * three DAOs while the login log DAO waits for its first getter call.
 */
package app.db2;

import gy.runtime.GyRuntimeInfo;

public class DaoManager {

    private static DaoManager instance;

    private DbHelper dbHelper;

    private RunTimeDao recordDao;
    private HttpKeyDao httpKeyDao;
    private KeyValueDao keyValueDao;
    private LoginLogDao loginLogDao;

    private DaoManager() {
        initDaos();
    }

    /**
     * The inner null check stops two threads that both passed the outer check from each building a
     * manager.
     */
    public static DaoManager getInstance() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fills fields through the same lazy getters callers use; loginLogDao stays null until
     * getLoginLogDao runs.
     */
    private void initDaos() {
        recordDao = getRecordDao();
        httpKeyDao = getHttpKeyDao();
        keyValueDao = getKeyValueDao();
    }

    /**
     * DbHelper keeps its own singleton, so this cached reference is the same helper any other
     * caller of DbHelper.getInstance receives.
     */
    private DbHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = DbHelper.getInstance(GyRuntimeInfo.getAppContext());
        }
        return dbHelper;
    }

    public RunTimeDao getRecordDao() {
        if (recordDao == null) {
            recordDao = new RunTimeDao(getDbHelper());
        }
        return recordDao;
    }

    public HttpKeyDao getHttpKeyDao() {
        if (httpKeyDao == null) {
            httpKeyDao = new HttpKeyDao(getDbHelper());
        }
        return httpKeyDao;
    }

    public KeyValueDao getKeyValueDao() {
        if (keyValueDao == null) {
            keyValueDao = new KeyValueDao(getDbHelper());
        }
        return keyValueDao;
    }

    public LoginLogDao getLoginLogDao() {
        if (loginLogDao == null) {
            loginLogDao = new LoginLogDao(getDbHelper());
        }
        return loginLogDao;
    }
}
