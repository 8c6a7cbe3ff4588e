/*
 * Holds one DAO per stored entity type and ties all of them to a single database handle. The
 * constructor copies each DAO's configuration from the shared map, gives the copy its own identity
 * scope, builds the DAO on that copy and registers it under an entity class, so session-level
 * calls that take an entity or a class can route to it. Callers then fetch a DAO through its
 * getter, and clear() drops the cached entities in all six scopes.
 */
package com.tellaza.aiot.data.greendao.gen;

import com.tellaza.aiot.data.bean.FeederPlanBean;
import com.tellaza.aiot.data.dbentity.DailyHistory;
import com.tellaza.aiot.data.dbentity.DeviceSettings;
import com.tellaza.aiot.data.dbentity.DeviceStatus;
import com.tellaza.aiot.data.dbentity.FeedingHistoryItem;
import com.tellaza.aiot.data.dbentity.NoteRecord;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the shared configurations. Each one carries the identity
     * scope its DAO caches entities in, which is what lets clear() reach every cache.
     */
    private final DaoConfig feederPlanBeanDaoConfig;
    private final DaoConfig alarmSetInfoBeanDaoConfig;
    private final DaoConfig alarmStatusBeanDaoConfig;
    private final DaoConfig deviceSetBeanDaoConfig;
    private final DaoConfig feederAllHistoryBeanDaoConfig;
    private final DaoConfig feederPlanForDayBeanDaoConfig;

    private final FeederPlanBeanDao feederPlanBeanDao;
    private final AlarmSetInfoBeanDao alarmSetInfoBeanDao;
    private final AlarmStatusBeanDao alarmStatusBeanDao;
    private final DeviceSetBeanDao deviceSetBeanDao;
    private final FeederAllHistoryBeanDao feederAllHistoryBeanDao;
    private final FeederPlanForDayBeanDao feederPlanForDayBeanDao;

    /**
     * The map must hold an entry for each of the six DAO classes. If one is missing, get returns
     * null and the clone call throws NullPointerException. The same scope type is applied to all
     * six configs.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each config is cloned before its identity scope is set, so the scope belongs to this
        // session's copy and not to the map's shared entry.
        feederPlanBeanDaoConfig = daoConfigMap.get(FeederPlanBeanDao.class).clone();
        feederPlanBeanDaoConfig.initIdentityScope(type);

        alarmSetInfoBeanDaoConfig = daoConfigMap.get(AlarmSetInfoBeanDao.class).clone();
        alarmSetInfoBeanDaoConfig.initIdentityScope(type);

        alarmStatusBeanDaoConfig = daoConfigMap.get(AlarmStatusBeanDao.class).clone();
        alarmStatusBeanDaoConfig.initIdentityScope(type);

        deviceSetBeanDaoConfig = daoConfigMap.get(DeviceSetBeanDao.class).clone();
        deviceSetBeanDaoConfig.initIdentityScope(type);

        feederAllHistoryBeanDaoConfig = daoConfigMap.get(FeederAllHistoryBeanDao.class).clone();
        feederAllHistoryBeanDaoConfig.initIdentityScope(type);

        feederPlanForDayBeanDaoConfig = daoConfigMap.get(FeederPlanForDayBeanDao.class).clone();
        feederPlanForDayBeanDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config exists, because each DAO takes its config and
        // this session when it is constructed.
        feederPlanBeanDao = new FeederPlanBeanDao(feederPlanBeanDaoConfig, this);
        alarmSetInfoBeanDao = new AlarmSetInfoBeanDao(alarmSetInfoBeanDaoConfig, this);
        alarmStatusBeanDao = new AlarmStatusBeanDao(alarmStatusBeanDaoConfig, this);
        deviceSetBeanDao = new DeviceSetBeanDao(deviceSetBeanDaoConfig, this);
        feederAllHistoryBeanDao = new FeederAllHistoryBeanDao(feederAllHistoryBeanDaoConfig, this);
        feederPlanForDayBeanDao = new FeederPlanForDayBeanDao(feederPlanForDayBeanDaoConfig, this);

        // Registration keys each DAO by the entity class it reads and writes. For example,
        // NoteRecord objects go to deviceSetBeanDao, so session methods given an entity find its
        // DAO by class.
        registerDao(FeederPlanBean.class, feederPlanBeanDao);
        registerDao(DeviceSettings.class, alarmSetInfoBeanDao);
        registerDao(DeviceStatus.class, alarmStatusBeanDao);
        registerDao(NoteRecord.class, deviceSetBeanDao);
        registerDao(DailyHistory.class, feederAllHistoryBeanDao);
        registerDao(FeedingHistoryItem.class, feederPlanForDayBeanDao);
    }
    
    /**
     * Empties the cached entities of all six DAOs. Objects loaded afterwards are read again from
     * the database instead of being returned from the cache.
     */
    public void clear() {
        feederPlanBeanDaoConfig.clearIdentityScope();
        alarmSetInfoBeanDaoConfig.clearIdentityScope();
        alarmStatusBeanDaoConfig.clearIdentityScope();
        deviceSetBeanDaoConfig.clearIdentityScope();
        feederAllHistoryBeanDaoConfig.clearIdentityScope();
        feederPlanForDayBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the one DAO instance built in the constructor; no new DAO is made per
     * call.
     */
    public AlarmSetInfoBeanDao getAlarmSetInfoBeanDao() {
        return alarmSetInfoBeanDao;
    }

    public AlarmStatusBeanDao getAlarmStatusBeanDao() {
        return alarmStatusBeanDao;
    }

    public DeviceSetBeanDao getDeviceSetBeanDao() {
        return deviceSetBeanDao;
    }

    public FeederAllHistoryBeanDao getFeederAllHistoryBeanDao() {
        return feederAllHistoryBeanDao;
    }

    public FeederPlanBeanDao getFeederPlanBeanDao() {
        return feederPlanBeanDao;
    }

    public FeederPlanForDayBeanDao getFeederPlanForDayBeanDao() {
        return feederPlanForDayBeanDao;
    }

}
