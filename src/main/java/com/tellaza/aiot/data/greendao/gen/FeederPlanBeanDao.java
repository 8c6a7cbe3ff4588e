/*
 * Maps FeederPlanBean objects to a table keyed by their text uid, with the list of plan items
 * stored as one string in the plans column. bindValues converts the list through the bean's
 * converter and writes uid and plans into slots 1 and 2; readEntity reverses both steps from a
 * cursor. Because the key lives in the entity, nothing is copied back after an insert, and
 * readKey, getKey and hasKey all work from that uid.
 */
package com.tellaza.aiot.data.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tellaza.aiot.data.bean.FeederPlanBean;
import com.tellaza.aiot.data.bean.FeederPlanItemBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class FeederPlanBeanDao extends AbstractDao<FeederPlanBean, String> {

    public static final String TABLENAME = "FEEDER_PLAN_BEAN";

    /**
     * A single converter is used both when writing plan lists as text and when reading them back.
     */
    private final FeederPlanBean.PlansConvert plansConverter = new FeederPlanBean.PlansConvert();

    public FeederPlanBeanDao(DaoConfig config) {
        super(config);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // uid is both PRIMARY KEY and NOT NULL, so each uid identifies exactly one row and a bean
        // without a uid cannot be inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"FEEDER_PLAN_BEAN\" (" +
                "\"uid\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: uid
                "\"plans\" TEXT);"); // 1: plans
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FEEDER_PLAN_BEAN\"";
        db.execSQL(sql);
    }

    public FeederPlanBeanDao(DaoConfig config, DaoSession session) {
        super(config, session);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FeederPlanBean entity) {
        // Bindings are cleared so that a skipped null field does not reuse the value bound for the
        // previous bean.
        stmt.clearBindings();
 
        String uid = entity.getUid();
        // A null uid leaves slot 1 NULL, which the NOT NULL key column rejects on insert.
        if (uid != null) {
            stmt.bindString(1, uid);
        }
 
        List<FeederPlanItemBean> plans = entity.getPlans();
        // A null plan list is stored as NULL and read back as a null list. A non-null list is
        // stored only in its converted string form.
        if (plans != null) {
            stmt.bindString(2, plansConverter.convertToDatabaseValue(plans));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FeederPlanBean entity) {
        stmt.clearBindings();
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
 
        List<FeederPlanItemBean> plans = entity.getPlans();
        if (plans != null) {
            stmt.bindString(2, plansConverter.convertToDatabaseValue(plans));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the column at the offset, which is the uid column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public FeederPlanBean readEntity(Cursor cursor, int offset) {
        FeederPlanBean entity = new FeederPlanBean();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FeederPlanBean entity, int offset) {
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // The stored string is converted back into plan items only when the column is not NULL.
        entity.setPlans(cursor.isNull(offset + 1) ? null : plansConverter.convertToEntityProperty(cursor.getString(offset + 1)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(FeederPlanBean entity, long rowId) {
        // Returns the uid and ignores rowId, since the key is the text uid rather than SQLite's
        // row id.
        return entity.getUid();
    }
    
    @Override
    public String getKey(FeederPlanBean entity) {
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FeederPlanBean entity) {
        // A bean counts as keyed only when its uid is set.
        return entity.getUid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Properties of entity FeederPlanBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Uid is marked as the primary key. Plans is typed String because its column holds the
         * converted text.
         */
        public final static Property Uid = new Property(0, String.class, "uid", true, "uid");
        public final static Property Plans = new Property(1, String.class, "plans", false, "plans");
    }

}
