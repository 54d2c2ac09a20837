/*
 * Stand-in for the mjet framework's DaoConfig: where a database lives and which version it has.
 */
package com.huawei.mjet.datastorage.db;

import android.content.Context;

public class DaoConfig {

    private final Context context;
    private final String dbDir;
    private final String dbName;
    private final int dbVersion;

    public DaoConfig(Context context, String dbDir, String dbName, int dbVersion) {
        this.context = context;
        this.dbDir = dbDir;
        this.dbName = dbName;
        this.dbVersion = dbVersion;
    }

    public Context getContext() {
        return context;
    }

    public String getDbDir() {
        return dbDir;
    }

    public String getDbName() {
        return dbName;
    }

    public int getDbVersion() {
        return dbVersion;
    }
}
