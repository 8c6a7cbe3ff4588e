/*
 * A greenDAO DAO that stores DeviceSettings rows in table alarm_set_info, keyed by a text uid
 * taken from the entity's name. createTable and dropTable define the schema. bindValues writes an
 * entity into a statement by 1-based parameter position, and readEntity rebuilds one from a cursor
 * by offset plus 0-based column index. Three orders must line up for data to land in the right
 * columns: the Properties ordinals, the CREATE TABLE column order, and both bind and read
 * sequences. The key is the entity's own name, not a SQLite row id.
 */
package com.tellaza.aiot.data.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tellaza.aiot.data.dbentity.DeviceSettings;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "alarm_set_info".
 */
public class AlarmSetInfoBeanDao extends AbstractDao<DeviceSettings, String> {

    public static final String TABLENAME = "alarm_set_info";

    /**
     * Properties of the entity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set makes uid the entity key. Each ordinal here
         * equals the column's place in createTable and its offset in readEntity.
         */
        public final static Property Uid = new Property(0, String.class, "uid", true, "uid");
        public final static Property ExtDelay = new Property(1, int.class, "extDelay", false, "ext_delay");
        public final static Property EnterDelay = new Property(2, int.class, "enterDelay", false, "enter_delay");
        public final static Property TimeZone = new Property(3, int.class, "timeZone", false, "timezone");
        public final static Property SirenTimer = new Property(4, int.class, "sirenTimer", false, "siren_timer");
        public final static Property EmgSiren = new Property(5, int.class, "emgSiren", false, "emg_siren");
        public final static Property SirenVolume = new Property(6, int.class, "sirenVolume", false, "siren_volume");
        public final static Property RingCount = new Property(7, int.class, "ringCount", false, "ring_count");
        public final static Property KeyTone = new Property(8, int.class, "keyTone", false, "key_tone");
        /**
         * The property names differ from the DeviceSettings accessors: voiceVolume uses
         * get/setVolume, isPassword uses get/setPassword, isNumber uses get/setNumberOnly and uid
         * uses get/setName.
         */
        public final static Property VoiceVolume = new Property(9, int.class, "voiceVolume", false, "voice_volume");
        public final static Property Screensaver = new Property(10, int.class, "screensaver", false, "screensaver");
        public final static Property AcOff = new Property(11, int.class, "acOff", false, "ac_off");
        public final static Property AcOn = new Property(12, int.class, "acOn", false, "ac_on");
        public final static Property KeyLock = new Property(13, int.class, "keyLock", false, "key_lock");
        public final static Property IsPassword = new Property(14, int.class, "isPassword", false, "is_password");
        public final static Property IsNumber = new Property(15, int.class, "isNumber", false, "is_number");
    }


    public AlarmSetInfoBeanDao(DaoConfig config) {
        super(config);
    }

    public AlarmSetInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement has no IF NOT EXISTS clause, so SQLite raises an
        // error if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // uid is a TEXT primary key and every other column is NOT NULL, so a plain insert with a
        // uid already present fails on the unique constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"alarm_set_info\" (" +
                "\"uid\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: uid
                "\"ext_delay\" INTEGER NOT NULL ," + // 1: extDelay
                "\"enter_delay\" INTEGER NOT NULL ," + // 2: enterDelay
                "\"timezone\" INTEGER NOT NULL ," + // 3: timeZone
                "\"siren_timer\" INTEGER NOT NULL ," + // 4: sirenTimer
                "\"emg_siren\" INTEGER NOT NULL ," + // 5: emgSiren
                "\"siren_volume\" INTEGER NOT NULL ," + // 6: sirenVolume
                "\"ring_count\" INTEGER NOT NULL ," + // 7: ringCount
                "\"key_tone\" INTEGER NOT NULL ," + // 8: keyTone
                "\"voice_volume\" INTEGER NOT NULL ," + // 9: voiceVolume
                "\"screensaver\" INTEGER NOT NULL ," + // 10: screensaver
                "\"ac_off\" INTEGER NOT NULL ," + // 11: acOff
                "\"ac_on\" INTEGER NOT NULL ," + // 12: acOn
                "\"key_lock\" INTEGER NOT NULL ," + // 13: keyLock
                "\"is_password\" INTEGER NOT NULL ," + // 14: isPassword
                "\"is_number\" INTEGER NOT NULL );"); // 15: isNumber
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"alarm_set_info\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceSettings entity) {
        // Clears bindings first because statements are reused. Otherwise a null name, which is
        // left unbound, would keep the uid bound for the previous entity.
        stmt.clearBindings();

        // A null name leaves parameter 1 as NULL, and the uid column is NOT NULL, so such an
        // insert fails.
        String uid = entity.getName();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
        // Bind positions are ordinal plus one: extDelay has ordinal 1 and binds at position 2, and
        // isNumber has ordinal 15 and binds at 16.
        stmt.bindLong(2, entity.getExtDelay());
        stmt.bindLong(3, entity.getEnterDelay());
        stmt.bindLong(4, entity.getTimeZone());
        stmt.bindLong(5, entity.getSirenTimer());
        stmt.bindLong(6, entity.getEmgSiren());
        stmt.bindLong(7, entity.getSirenVolume());
        stmt.bindLong(8, entity.getRingCount());
        stmt.bindLong(9, entity.getKeyTone());
        stmt.bindLong(10, entity.getVolume());
        stmt.bindLong(11, entity.getScreensaver());
        stmt.bindLong(12, entity.getAcOff());
        stmt.bindLong(13, entity.getAcOn());
        stmt.bindLong(14, entity.getKeyLock());
        stmt.bindLong(15, entity.getPassword());
        stmt.bindLong(16, entity.getNumberOnly());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceSettings entity) {
        // Same mapping as the DatabaseStatement overload, for the raw Android statement; any
        // column change has to be made in both.
        stmt.clearBindings();

        String uid = entity.getName();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
        stmt.bindLong(2, entity.getExtDelay());
        stmt.bindLong(3, entity.getEnterDelay());
        stmt.bindLong(4, entity.getTimeZone());
        stmt.bindLong(5, entity.getSirenTimer());
        stmt.bindLong(6, entity.getEmgSiren());
        stmt.bindLong(7, entity.getSirenVolume());
        stmt.bindLong(8, entity.getRingCount());
        stmt.bindLong(9, entity.getKeyTone());
        stmt.bindLong(10, entity.getVolume());
        stmt.bindLong(11, entity.getScreensaver());
        stmt.bindLong(12, entity.getAcOff());
        stmt.bindLong(13, entity.getAcOn());
        stmt.bindLong(14, entity.getKeyLock());
        stmt.bindLong(15, entity.getPassword());
        stmt.bindLong(16, entity.getNumberOnly());
    }

    @Override
    protected final String updateKeyAfterInsert(DeviceSettings entity, long rowId) {
        // Not using rowId, because TEXT is not an integer type.
        return entity.getName();
    }

    @Override
    public String getKey(DeviceSettings entity) {
        if (entity != null) {
            return entity.getName();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceSettings entity) {
        // Non-null name means the entity has a key. The entity itself must not be null here,
        // because getName is called on it directly.
        return entity.getName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public DeviceSettings readEntity(Cursor cursor, int offset) {
        // Builds a fresh DeviceSettings and fills it through the three-argument overload, so the
        // column mapping lives in one place.
        DeviceSettings entity = new DeviceSettings();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceSettings entity, int offset) {
        // offset is where this table's columns begin in the cursor, so column i is read at
        // offset+i. Only uid is null-checked; the rest are NOT NULL ints.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setExtDelay(cursor.getInt(offset + 1));
        entity.setEnterDelay(cursor.getInt(offset + 2));
        entity.setTimeZone(cursor.getInt(offset + 3));
        entity.setSirenTimer(cursor.getInt(offset + 4));
        entity.setEmgSiren(cursor.getInt(offset + 5));
        entity.setSirenVolume(cursor.getInt(offset + 6));
        entity.setRingCount(cursor.getInt(offset + 7));
        entity.setKeyTone(cursor.getInt(offset + 8));
        entity.setVolume(cursor.getInt(offset + 9));
        entity.setScreensaver(cursor.getInt(offset + 10));
        entity.setAcOff(cursor.getInt(offset + 11));
        entity.setAcOn(cursor.getInt(offset + 12));
        entity.setKeyLock(cursor.getInt(offset + 13));
        entity.setPassword(cursor.getInt(offset + 14));
        entity.setNumberOnly(cursor.getInt(offset + 15));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset+0, returning null for SQL NULL, without building an
        // entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

}
