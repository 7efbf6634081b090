package com.elralix.imdb.db;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.velvatra.environment.EnvironmentService;

import app.db.message.MessageDao;
import app.db.message.SessionDao;

/** The Room database of IM messages and sessions (schema in DataBase_Impl), one per process. */
public abstract class DataBase extends RoomDatabase {
    private static final String DATABASE_NAME = "tg_im.db";
    private static DataBase instance;

    /** Opens the database on first use; null while the app context is not set yet. */
    public static synchronized DataBase getInstance() {
        if (instance == null && EnvironmentService.getInstance().getContext() != null) {
            instance = Room.databaseBuilder(EnvironmentService.getInstance().getContext(), DataBase.class, DATABASE_NAME)
                    .fallbackToDestructiveMigration().build();
        }
        return instance;
    }

    public abstract SessionDao getSessionDao();

    public abstract MessageDao getMessageDao();
}
