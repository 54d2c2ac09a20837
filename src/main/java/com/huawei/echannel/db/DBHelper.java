/*
 * Creates and holds one process-wide MPDbManager for a database file named after the current
 * account, stored in the app's databases directory. init always builds a new manager,
 * getManager(Context) builds one only when none exists, and getManager() returns whatever is held,
 * possibly null.
 */
package com.huawei.echannel.db;

import android.content.Context;

import com.huawei.echannel.utils.AppUtils;
import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.DaoConfig;
import com.huawei.mjet.datastorage.db.upgrade.AbsDbUpgrade;
import com.huawei.mjet.utility.LogTools;

import java.io.File;

/**
 * 消息缓存数据库帮助类
 */
public class DBHelper {

    private static MPDbManager manager;

    public static void init(Context context) {
        String dbPath = context.getApplicationInfo().dataDir + File.separator + "databases";
        // For an account "abc" the file is "abc_echannel.db"; the cached manager keeps the first
        // account's file until init runs again.
        String dbName = AppUtils.getCurrentAccount() + "_echannel.db";
        int dbVersion = 1;
        manager = MPDbManager.create(context, dbPath, dbName, dbVersion, new DbUpgrade());
        manager.configAllowTransaction(true);
        manager.configDebug(true);
        LogTools.i("数据库路径：" + dbPath + File.separator + dbName);
    }

    public static MPDbManager getManager(Context context) {
        if (manager == null) {
            DBHelper.init(context);
        }
        return manager;
    }

    public static MPDbManager getManager() {
        return manager;
    }

    /**
     * 数据库版本升级
     */
    private static class DbUpgrade extends AbsDbUpgrade {
        @Override
        public void onUpgrade(MPDbManager db, int oldVersion, int newVersion, DaoConfig daoConfig) {
            // The base upgrade runs with 5 as the target version in place of the newVersion it
            // receives.
            super.onUpgrade(db, oldVersion, 5, daoConfig);
        }

        @Override
        public void upgradeFail() {
            LogTools.i("数据库更新失败");
        }

        @Override
        public void upgradeNeedless() {
            LogTools.i("数据库无需更新");
        }

        @Override
        public void upgradeSuccess() {
            LogTools.i("数据库更新成功");
        }
    }
}
