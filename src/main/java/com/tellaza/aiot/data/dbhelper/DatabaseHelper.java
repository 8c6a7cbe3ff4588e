/*
 * Opens the database and lazily builds one shared DaoMaster and DaoSession from the writable
 * database. It hands out the same instances until close clears them, and the next request then
 * reopens everything. All three of these methods synchronize on the helper.
 */
package com.tellaza.aiot.data.dbhelper;

import android.content.Context;

import com.tellaza.aiot.data.greendao.gen.DaoMaster;
import com.tellaza.aiot.data.greendao.gen.DaoSession;

import org.greenrobot.greendao.database.Database;

public class DatabaseHelper extends DaoMaster.OpenHelper {

    private DaoMaster daoMaster;
    private DaoSession daoSession;


    public DatabaseHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onCreate(Database db) {
    }

    @Override
    public synchronized void close() {
        super.close();
        daoMaster = null;
        daoSession = null;
    }

    public synchronized DaoMaster getDaoMaster(){
        if(daoMaster == null){
            daoMaster = new DaoMaster(getWritableDatabase());
        }
        return daoMaster;
    }
    public synchronized DaoSession getDaoSession(){
        if(daoSession==null){
            daoSession = getDaoMaster().newSession();
        }
        return daoSession;
    }


}
