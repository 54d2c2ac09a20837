/*
 * Holds one static MPDbManager for the local parternner.db database in the app's databases folder.
 * The manager is created at schema version 1, with DbUpgrade handling upgrades.
 * getManager(Context) creates it on first use, while getManager() returns null until init or
 * getManager(Context) has run.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.content.Context;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.DaoConfig;
import com.huawei.mjet.datastorage.db.upgrade.AbsDbUpgrade;
import com.huawei.mjet.utility.LogTools;

import java.io.File;

public class ParternnerDBHelper {

    private static MPDbManager manager;


    /**
     * Each call replaces the stored manager, so calling init again creates a new one.
     */
    public static void init(Context context){
        manager = MPDbManager.create(context,
                context.getApplicationInfo().dataDir + File.separator + "databases",
                "parternner.db",
                1,
                new DbUpgrade());

        manager.configAllowTransaction(true);
        manager.configDebug(true);

    }

    public static MPDbManager getManager(Context context){
        if(manager == null){
            init(context);
        }
        return manager;
    }

    public static MPDbManager getManager(){
        return manager;
    }

    /**
     * The outcome hooks below only log the result of an upgrade.
     */
    private static class DbUpgrade extends AbsDbUpgrade{

        @Override
        public void onUpgrade(MPDbManager db, final int oldVersion, int newVersion, DaoConfig daoConfig) {
            // 目标版本固定为 3, 忽略传入的 newVersion
            super.onUpgrade(db, oldVersion, 3, daoConfig);
        }

        @Override
        public void upgradeSuccess() {
            LogTools.i("数据库更新成功");
        }

        @Override
        public void upgradeFail() {
            LogTools.i("数据库更新失败");
        }

        @Override
        public void upgradeNeedless() {
            LogTools.i("数据库无需更新");
        }
    }
}
