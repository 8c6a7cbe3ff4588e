/*
 * Maps NoteRecord objects to rows of a three-column table keyed by an auto-incremented integer id.
 * bindValues writes the record id, title and content into statement slots 1 to 3, in the order
 * createTable declares the columns, and readEntity reads them back from a cursor at a given
 * offset. After an insert, the generated row id is copied into the record, and hasKey and getKey
 * then report it.
 */
package com.tellaza.aiot.data.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tellaza.aiot.data.dbentity.NoteRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DeviceSetBeanDao extends AbstractDao<NoteRecord, Long> {

    public static final String TABLENAME = "DEVICE_SET_BEAN";

    public DeviceSetBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
     * against an existing table does nothing instead of failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_SET_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" TEXT NOT NULL UNIQUE ," + // 1: uid
                "\"JSON_STR\" TEXT);"); // 2: jsonStr
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_SET_BEAN\"";
        db.execSQL(sql);
    }

    public DeviceSetBeanDao(DaoConfig config, DaoSession session) {
        super(config, session);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NoteRecord entity) {
        // Bindings are cleared first because the statement can be reused. Without this, a value
        // left in slot 1 or 3 by an earlier entity would be written when this entity's id or
        // content is null.
        stmt.clearBindings();
 
        Long id = entity.getRecordId();
        // A null id leaves slot 1 unbound, which is NULL, so SQLite assigns the next id to the
        // AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The title is bound without a null check because the UID column is NOT NULL UNIQUE. The
        // title must be present and must differ from the title of every stored row.
        stmt.bindString(2, entity.getTitle());
 
        String jsonStr = entity.getContent();
        if (jsonStr != null) {
            stmt.bindString(3, jsonStr);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement form, for when the base class passes a
     * raw Android statement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NoteRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getTitle());
 
        String jsonStr = entity.getContent();
        if (jsonStr != null) {
            stmt.bindString(3, jsonStr);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the offset itself. For example, offset 0 reads column 0 and offset 3
        // reads column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NoteRecord readEntity(Cursor cursor, int offset) {
        NoteRecord entity = new NoteRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NoteRecord entity, int offset) {
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // No null check is needed here, since the column is declared NOT NULL.
        entity.setTitle(cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NoteRecord entity, long rowId) {
        // Writes the row id SQLite generated back into the record, so a newly inserted record has
        // a key afterwards.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NoteRecord entity) {
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NoteRecord entity) {
        // Returns true only once an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getRecordId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Properties of entity NoteRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Positions 0 to 2 match the offsets readEntity uses. Id is flagged as the primary key and
         * maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property JsonStr = new Property(2, String.class, "jsonStr", false, "JSON_STR");
    }

}
