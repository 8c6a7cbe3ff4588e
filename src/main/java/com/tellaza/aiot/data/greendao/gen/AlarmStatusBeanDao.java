/*
 * A greenDAO DAO that stores DeviceStatus rows in table ALARM_STATUS_BEAN. The key is an
 * autoincrement Long held in the entity's recordId, and the entity's label is stored in a unique
 * uid column. bindValues and readEntity walk the columns in the same order as Properties and
 * createTable. After an insert, updateKeyAfterInsert writes the new row id back into the entity,
 * so later updates and deletes on that object can find its row.
 */
package com.tellaza.aiot.data.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tellaza.aiot.data.dbentity.DeviceStatus;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ALARM_STATUS_BEAN".
 */
public class AlarmStatusBeanDao extends AbstractDao<DeviceStatus, Long> {

    public static final String TABLENAME = "ALARM_STATUS_BEAN";

    /**
     * Properties of the entity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is ordinal 0 and is stored in "_id", the primary key, while uid is an ordinary column
         * whose uniqueness is enforced only by the table constraint.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "uid");
        public final static Property NetType = new Property(2, int.class, "netType", false, "netType");
        public final static Property Signal = new Property(3, int.class, "signal", false, "signal");
        public final static Property Battery = new Property(4, int.class, "battery", false, "battery");
        public final static Property Status = new Property(5, int.class, "status", false, "status");
        public final static Property Siren = new Property(6, int.class, "siren", false, "siren");
    }


    public AlarmStatusBeanDao(DaoConfig config) {
        super(config);
    }

    public AlarmStatusBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The uid column is UNIQUE NOT NULL, so a second status with the same label fails on a
        // plain insert.
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM_STATUS_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"uid\" TEXT NOT NULL UNIQUE ," + // 1: uid
                "\"netType\" INTEGER NOT NULL ," + // 2: netType
                "\"signal\" INTEGER NOT NULL ," + // 3: signal
                "\"battery\" INTEGER NOT NULL ," + // 4: battery
                "\"status\" INTEGER NOT NULL ," + // 5: status
                "\"siren\" INTEGER NOT NULL );"); // 6: siren
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM_STATUS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceStatus entity) {
        stmt.clearBindings();

        // A null recordId leaves parameter 1 unbound, so SQLite assigns the next autoincrement id.
        // A set recordId is written explicitly.
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The label is bound without the null check used for the id, so callers must set it; the
        // column is NOT NULL as well.
        stmt.bindString(2, entity.getLabel());
        stmt.bindLong(3, entity.getNetType());
        stmt.bindLong(4, entity.getSignal());
        stmt.bindLong(5, entity.getBattery());
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getSiren());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceStatus entity) {
        stmt.clearBindings();

        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getLabel());
        stmt.bindLong(3, entity.getNetType());
        stmt.bindLong(4, entity.getSignal());
        stmt.bindLong(5, entity.getBattery());
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getSiren());
    }

    @Override
    protected final Long updateKeyAfterInsert(DeviceStatus entity, long rowId) {
        // Stores the new row id in the entity. For example, the first insert into an empty table
        // gets 1, and recordId becomes 1, so hasKey then returns true.
        entity.setRecordId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DeviceStatus entity) {
        if (entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceStatus entity) {
        // A null recordId marks an entity that has not been inserted yet.
        return entity.getRecordId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public DeviceStatus readEntity(Cursor cursor, int offset) {
        DeviceStatus entity = new DeviceStatus();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceStatus entity, int offset) {
        // Only the key is null-checked; the label and the ints come from NOT NULL columns and are
        // read directly at offset+1 to offset+6.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLabel(cursor.getString(offset + 1));
        entity.setNetType(cursor.getInt(offset + 2));
        entity.setSignal(cursor.getInt(offset + 3));
        entity.setBattery(cursor.getInt(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setSiren(cursor.getInt(offset + 6));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the _id column at offset+0, returning null for SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
