/*
 * Stand-in for the mjet framework's LogsendService: the service that would upload saved crash
 * reports. There is no log server here, so it only logs that it ran and stops.
 */
package com.huawei.mjet.core.crash;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.mjet.utility.LogTools;

public class LogsendService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogTools.i("LogsendService", "crash reports kept on the device (no log server)");
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
