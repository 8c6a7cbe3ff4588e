/*
 * Stores FeedingHistoryItem objects in the feeder_plan4day table as a text label, seven integer
 * columns and the plan item list converted to one string. bindValues writes the fields into slots
 * 1 to 9 in column order, and readEntity reads them back from a cursor offset, converting the plan
 * list in each direction. The key type is Void, so rows are never identified by key: every key
 * method returns null or false, and the row id from an insert is dropped.
 */
package com.tellaza.aiot.data.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tellaza.aiot.data.dbentity.FeedingHistoryItem;
import com.tellaza.aiot.data.bean.FeederPlanItemBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class FeederPlanForDayBeanDao extends AbstractDao<FeedingHistoryItem, Void> {

    public static final String TABLENAME = "feeder_plan4day";

    /**
     * One converter instance turns the plan list into text when binding and back into items when
     * reading.
     */
    private final FeedingHistoryItem.PlanListConverter plansConverter = new FeedingHistoryItem.PlanListConverter();

    public FeederPlanForDayBeanDao(DaoConfig config) {
        super(config);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // UID is the only nullable column besides plans, and its UNIQUE constraint still allows
        // several rows with NULL. The seven integer columns are NOT NULL and always receive a
        // value from bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"feeder_plan4day\" (" +
                "\"UID\" TEXT UNIQUE ," + // 0: uid
                "\"TIME\" INTEGER NOT NULL ," + // 1: time
                "\"TOTAL\" INTEGER NOT NULL ," + // 2: total
                "\"COUNT\" INTEGER NOT NULL ," + // 3: count
                "\"plan_count\" INTEGER NOT NULL ," + // 4: planCount
                "\"executed_count\" INTEGER NOT NULL ," + // 5: executedCount
                "\"free\" INTEGER NOT NULL ," + // 6: free
                "\"add_count\" INTEGER NOT NULL ," + // 7: addCount
                "\"plans\" TEXT);"); // 8: plans
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"feeder_plan4day\"";
        db.execSQL(sql);
    }

    public FeederPlanForDayBeanDao(DaoConfig config, DaoSession session) {
        super(config, session);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FeedingHistoryItem entity) {
        // Bindings are cleared so that a null label or plan list does not leave the previous
        // item's value in slot 1 or 9.
        stmt.clearBindings();
 
        // The item's label is written to the UID column; a null label leaves that column NULL.
        String uid = entity.getLabel();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
        // Slots 2 to 8 are bound unconditionally, so every one of these fields is stored, zero
        // included. Each slot is the column position plus one; for example, plan_count at position
        // 4 uses slot 5.
        stmt.bindLong(2, entity.getTimestamp());
        stmt.bindLong(3, entity.getTotal());
        stmt.bindLong(4, entity.getCount());
        stmt.bindLong(5, entity.getPlanCount());
        // The executed value goes into the executed_count column.
        stmt.bindLong(6, entity.getExecuted());
        stmt.bindLong(7, entity.getFree());
        stmt.bindLong(8, entity.getAddCount());
 
        List<FeederPlanItemBean> plans = entity.getPlans();
        // A null plan list leaves the plans column NULL, and readEntity later restores it as a
        // null list.
        if (plans != null) {
            stmt.bindString(9, plansConverter.convertToDatabaseValue(plans));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FeedingHistoryItem entity) {
        stmt.clearBindings();
 
        String uid = entity.getLabel();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
        stmt.bindLong(2, entity.getTimestamp());
        stmt.bindLong(3, entity.getTotal());
        stmt.bindLong(4, entity.getCount());
        stmt.bindLong(5, entity.getPlanCount());
        stmt.bindLong(6, entity.getExecuted());
        stmt.bindLong(7, entity.getFree());
        stmt.bindLong(8, entity.getAddCount());
 
        List<FeederPlanItemBean> plans = entity.getPlans();
        if (plans != null) {
            stmt.bindString(9, plansConverter.convertToDatabaseValue(plans));
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so no key is read.
        return null;
    }    

    @Override
    public FeedingHistoryItem readEntity(Cursor cursor, int offset) {
        FeedingHistoryItem entity = new FeedingHistoryItem();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FeedingHistoryItem entity, int offset) {
        entity.setLabel(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // TIME is read as a long, and the six counters after it are read with getInt, matching the
        // long and int types declared in Properties.
        entity.setTimestamp(cursor.getLong(offset + 1));
        entity.setTotal(cursor.getInt(offset + 2));
        entity.setCount(cursor.getInt(offset + 3));
        entity.setPlanCount(cursor.getInt(offset + 4));
        entity.setExecuted(cursor.getInt(offset + 5));
        entity.setFree(cursor.getInt(offset + 6));
        entity.setAddCount(cursor.getInt(offset + 7));
        // The plans text is converted back into items only when the column is not NULL.
        entity.setPlans(cursor.isNull(offset + 8) ? null : plansConverter.convertToEntityProperty(cursor.getString(offset + 8)));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(FeedingHistoryItem entity, long rowId) {
        return null;
    }
    
    @Override
    public Void getKey(FeedingHistoryItem entity) {
        return null;
    }

    @Override
    public boolean hasKey(FeedingHistoryItem entity) {
        // Always returns false, so no FeedingHistoryItem reports a key regardless of its label.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Properties of entity FeedingHistoryItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Positions 0 to 8 match the offsets readEntity uses, and Uid names the column the label
         * is written to. Plans is typed String because its column holds converted text.
         */
        public final static Property Uid = new Property(0, String.class, "uid", false, "UID");
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
        public final static Property Total = new Property(2, int.class, "total", false, "TOTAL");
        public final static Property Count = new Property(3, int.class, "count", false, "COUNT");
        /**
         * The column names mix styles: plan_count, executed_count, free and add_count are lower
         * case, while UID, TIME, TOTAL and COUNT are upper case. These constants carry the exact
         * names to use in queries.
         */
        public final static Property PlanCount = new Property(4, int.class, "planCount", false, "plan_count");
        public final static Property ExecutedCount = new Property(5, int.class, "executedCount", false, "executed_count");
        public final static Property Free = new Property(6, int.class, "free", false, "free");
        public final static Property AddCount = new Property(7, int.class, "addCount", false, "add_count");
        public final static Property Plans = new Property(8, String.class, "plans", false, "plans");
    }

}
