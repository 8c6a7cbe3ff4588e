/*
 * Stores DailyHistory objects as rows of a keyless two-column table. The date text goes in the uid
 * column, and the history item list, turned into one string by the entity's converter, goes in the
 * history column. bindValues and readEntity move these two values in column order and convert the
 * list in each direction. The DAO's key type is Void, so every key method returns null or false
 * and inserted rows are never linked back to their objects.
 */
package com.tellaza.aiot.data.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tellaza.aiot.data.dbentity.DailyHistory;
import com.tellaza.aiot.data.dbentity.FeedingHistoryItem;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class FeederAllHistoryBeanDao extends AbstractDao<DailyHistory, Void> {

    public static final String TABLENAME = "FEEDER_ALL_HISTORY_BEAN";

    /**
     * One converter instance serves both directions: list to text when binding, and text to list
     * when reading.
     */
    private final DailyHistory.HistoryListConverter listConverter = new DailyHistory.HistoryListConverter();

    public FeederAllHistoryBeanDao(DaoConfig config) {
        super(config);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No primary key column is declared. uid is UNIQUE but nullable, and SQLite allows several
        // rows to hold NULL there.
        db.execSQL("CREATE TABLE " + constraint + "\"FEEDER_ALL_HISTORY_BEAN\" (" +
                "\"uid\" TEXT UNIQUE ," + // 0: uid
                "\"history\" TEXT);"); // 1: list
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FEEDER_ALL_HISTORY_BEAN\"";
        db.execSQL(sql);
    }

    public FeederAllHistoryBeanDao(DaoConfig config, DaoSession session) {
        super(config, session);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DailyHistory entity) {
        // Bindings are cleared so that a null field on this entity does not keep the value bound
        // for a previous entity on the reused statement.
        stmt.clearBindings();
 
        // The entity's date goes into slot 1, the uid column; a null date leaves that column NULL.
        String uid = entity.getDate();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
 
        List<FeedingHistoryItem> list = entity.getHistoryItems();
        // A null list leaves the history column NULL, and readEntity turns that back into a null
        // list rather than an empty one.
        if (list != null) {
            stmt.bindString(2, listConverter.convertToDatabaseValue(list));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DailyHistory entity) {
        stmt.clearBindings();
 
        String uid = entity.getDate();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
 
        List<FeedingHistoryItem> list = entity.getHistoryItems();
        if (list != null) {
            stmt.bindString(2, listConverter.convertToDatabaseValue(list));
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so nothing is read and the key is always null.
        return null;
    }    

    @Override
    public DailyHistory readEntity(Cursor cursor, int offset) {
        DailyHistory entity = new DailyHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DailyHistory entity, int offset) {
        entity.setDate(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHistoryItems(cursor.isNull(offset + 1) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 1)));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(DailyHistory entity, long rowId) {
        return null;
    }
    
    @Override
    public Void getKey(DailyHistory entity) {
        return null;
    }

    @Override
    public boolean hasKey(DailyHistory entity) {
        // Always returns false: no DailyHistory reports a key, whatever its fields hold.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Properties of entity DailyHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * List is declared with String.class because the history column stores the converted text,
         * not the list object.
         */
        public final static Property Uid = new Property(0, String.class, "uid", false, "uid");
        public final static Property List = new Property(1, String.class, "list", false, "history");
    }

}
