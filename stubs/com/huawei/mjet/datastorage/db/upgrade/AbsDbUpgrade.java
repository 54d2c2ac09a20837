/*
 * Stand-in for the mjet framework's AbsDbUpgrade: called when a database is opened with a newer
 * version. Tables gain missing columns by themselves when used, so upgrading only records the new
 * version; the outcome is reported to upgradeSuccess/upgradeFail/upgradeNeedless.
 */
package com.huawei.mjet.datastorage.db.upgrade;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.DaoConfig;

public abstract class AbsDbUpgrade {

    public void onUpgrade(MPDbManager db, int oldVersion, int newVersion, DaoConfig daoConfig) {
        if (oldVersion >= newVersion) {
            upgradeNeedless();
            return;
        }
        try {
            db.getDatabase().setVersion(newVersion);
            upgradeSuccess();
        } catch (RuntimeException e) {
            upgradeFail();
        }
    }

    public abstract void upgradeSuccess();

    public abstract void upgradeFail();

    public abstract void upgradeNeedless();
}
