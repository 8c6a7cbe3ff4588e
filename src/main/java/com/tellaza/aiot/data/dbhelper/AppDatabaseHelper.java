/*
 * Opens the app database under a fixed name and sets up its tables. A fresh database gets six DAO
 * tables. Any version change drops every generated table and creates them again, which discards
 * stored data.
 */
package com.tellaza.aiot.data.dbhelper;

import android.content.Context;

import com.tellaza.aiot.data.greendao.gen.AlarmSetInfoBeanDao;
import com.tellaza.aiot.data.greendao.gen.AlarmStatusBeanDao;
import com.tellaza.aiot.data.greendao.gen.DaoMaster;
import com.tellaza.aiot.data.greendao.gen.DeviceSetBeanDao;
import com.tellaza.aiot.data.greendao.gen.FeederAllHistoryBeanDao;
import com.tellaza.aiot.data.greendao.gen.FeederPlanBeanDao;
import com.tellaza.aiot.data.greendao.gen.FeederPlanForDayBeanDao;
import com.tellaza.aiot.inject.AppInjector;

import org.greenrobot.greendao.database.Database;

public class AppDatabaseHelper extends DatabaseHelper {

    public AppDatabaseHelper() {
        // Takes the context from the injected app component, so that component must exist before
        // this constructor runs.
        this(AppInjector.component.context(),"smart4u_db");
    }

    public AppDatabaseHelper(Context context, String name) {
        super(context, name);
    }

    private void recreateTables(Database db) {
        DaoMaster.dropAllTables(db,true);
        DaoMaster.createAllTables(db,false);
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
        // Each createTable call passes true, so a table that already exists is left in place
        // instead of raising an error.
        DeviceSetBeanDao.createTable(db,true);
        AlarmStatusBeanDao.createTable(db,true);
        AlarmSetInfoBeanDao.createTable(db,true);
        FeederPlanForDayBeanDao.createTable(db,true);
        FeederAllHistoryBeanDao.createTable(db,true);
        FeederPlanBeanDao.createTable(db,true);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // Drops and recreates all generated tables on every upgrade, whatever oldVersion and
        // newVersion are.
        recreateTables(db);
    }
}
