/*
 * The greenDAO master for schema version 9. It registers six DAO classes and can create or drop
 * all their tables. A DaoMaster wraps one Database and hands out DaoSession objects built from its
 * shared daoConfigMap. OpenHelper creates every table on a fresh database. DevOpenHelper handles
 * any version change by dropping and recreating all six tables, which discards their data.
 */
package com.tellaza.aiot.data.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 9): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This version goes to the open helpers. Raising it triggers onUpgrade on existing databases,
     * and with DevOpenHelper that wipes every table.
     */
    public static final int SCHEMA_VERSION = 9;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        FeederPlanBeanDao.createTable(db, ifNotExists);
        AlarmSetInfoBeanDao.createTable(db, ifNotExists);
        AlarmStatusBeanDao.createTable(db, ifNotExists);
        DeviceSetBeanDao.createTable(db, ifNotExists);
        FeederAllHistoryBeanDao.createTable(db, ifNotExists);
        FeederPlanForDayBeanDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        FeederPlanBeanDao.dropTable(db, ifExists);
        AlarmSetInfoBeanDao.dropTable(db, ifExists);
        AlarmStatusBeanDao.dropTable(db, ifExists);
        DeviceSetBeanDao.dropTable(db, ifExists);
        FeederAllHistoryBeanDao.dropTable(db, ifExists);
        FeederPlanForDayBeanDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all tables on upgrade!
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Builds a new DevOpenHelper and opens a writable database on each call, then returns a
        // session with session-scoped identity.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android SQLiteDatabase in greenDAO's StandardDatabase so the other
        // constructor can be used.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets a DaoConfig in daoConfigMap, which newSession hands to
        // DaoSession.
        registerDaoClass(FeederPlanBeanDao.class);
        registerDaoClass(AlarmSetInfoBeanDao.class);
        registerDaoClass(AlarmStatusBeanDao.class);
        registerDaoClass(DeviceSetBeanDao.class);
        registerDaoClass(FeederAllHistoryBeanDao.class);
        registerDaoClass(FeederPlanForDayBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The Session identity scope caches entities per session, so loading the same key twice in
        // one session returns the same object; newSession(type) lets the caller choose another
        // scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false for ifNotExists because onCreate runs only on a brand-new database,
            // where no table exists yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passes true so a table missing from the old version does not abort the drop;
            // onCreate then rebuilds every table empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
