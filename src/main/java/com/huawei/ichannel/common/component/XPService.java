/*
 * Android service that, when created, starts a repeating wake-up alarm, builds a binder over the
 * resource manager taken from the application context, listens for connectivity broadcasts and
 * makes sure the no-media marker file exists. Clients that bind get a ServiceStub whose download
 * methods forward straight to that resource manager. The connectivity receiver is registered in
 * onCreate and unregistered in onDestroy, so those two calls must stay paired to avoid leaking the
 * receiver or unregistering it twice.
 */
package com.huawei.ichannel.common.component;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;

import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity;
import com.huawei.ebgpartner.mobile.main.utils.XPFilePathUtils;
import com.huawei.ichannel.common.download.XPDownloadCallback;
import com.huawei.ichannel.common.download.XPFastDowloadCallback;
import com.huawei.ichannel.common.resource.XPResourceManager;
import com.huawei.ichannel.common.resource.XPResourceManagerImpl;
import com.huawei.ichannel.common.service.IXPService;

/**
 * Background service that exposes the download operations through a binder
 * and listens for connectivity changes.
 */
public class XPService extends Service {
    public static final String ACTION = "com.huawei.ichannel.common.component.service";

    private ServiceStub mIBinder;

    /**
     * Reacts only to CONNECTIVITY_ACTION broadcasts; for each one it checks the mobile network
     * first, then Wi-Fi.
     */
    private final BroadcastReceiver mNetWorkListener = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager mConnMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // getSystemService can return null, in which case the broadcast is ignored.
                if (null != mConnMgr) {
                    judgeGPRSNetworkConnect(mConnMgr);
                    judgeWIFINetworkConnect(mConnMgr);
                }
            }
        };

        private void judgeGPRSNetworkConnect(ConnectivityManager mConnMgr) {
            judgeNetworkConnect(mConnMgr, ConnectivityManager.TYPE_MOBILE, "GPRS", false);
        }

        private void judgeWIFINetworkConnect(ConnectivityManager mConnMgr) {
            judgeNetworkConnect(mConnMgr, ConnectivityManager.TYPE_WIFI, "WIFI", true);
        }

        // Looks up the network of the given type and reads its state; a null NetworkInfo, which is
        // what the device returns when it lacks that network type, is skipped.
        private void judgeNetworkConnect(ConnectivityManager mConnMgr, int networkType, String networkName, boolean isWIFI) {
            NetworkInfo network = mConnMgr.getNetworkInfo(networkType);
            if (null != network) {
                NetworkInfo.State state = network.getState();
                if (NetworkInfo.State.CONNECTED == state) {

                } else if (NetworkInfo.State.DISCONNECTED == state) {

                }
            }

        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // mIBinder is created in onCreate, which Android runs before any onBind, so a bound client
        // never receives null.
        return mIBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // A delay of 0 sets a repeating alarm whose first trigger is the current time; when it
        // fires, AlarmReceiver replaces it with a daily one.
        scheduleAlermReceiver(this, 0);

        Context context = getApplicationContext();
        // The application context is used so the resource manager does not hold on to this service
        // instance.
        mIBinder = new ServiceStub(XPResourceManagerImpl.getXPResourceManager(context));

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        iFilter.addDataScheme("file");

        // 监听网络的接收器
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetWorkListener, netFilter);
        XPFilePathUtils.createNoMediaFileIfMiss();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mNetWorkListener);
        super.onDestroy();
    }

    /**
     * Cancels any alarm for AlarmReceiver before setting a new one, and FLAG_CANCEL_CURRENT also
     * replaces the previous PendingIntent, so only one schedule exists at a time. RTC_WAKEUP means
     * the alarm wakes the device, and the first trigger is always the current time.
     */
    private static void scheduleAlermReceiver(Context context, long delay) {
        AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(pi);
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), delay, pi);
    }

    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; each firing cancels and re-arms the
            // alarm from now with that interval.
            scheduleAlermReceiver(context, 24 * 60 * 60 * 1000);
        }
    }

    /**
     * A plain Binder, not an AIDL stub: a client in the same process can cast the IBinder from
     * onBind to this class and call it directly. Each method returns the resource manager's result
     * unchanged.
     */
    public class ServiceStub extends Binder implements IXPService {
        private final XPResourceManager mXPResourceManager;

        ServiceStub(XPResourceManager XPResourceManager) {
            mXPResourceManager = XPResourceManager;
        }

        @Override
        public void downloadSingleThread(String downloadUrl, String saveDir, String fileName, XPDownloadCallback callBack) {
            mXPResourceManager.downloadSingleThread(downloadUrl, saveDir, fileName, callBack);
        }

        @Override
        public int dowloadMobileNECVIntroImg(ConsultingListEntity.ConsultingEntity item, XPFastDowloadCallback callBack) {
            return mXPResourceManager.dowloadMobileNECVIntroImg(item, callBack);
        }

        @Override
        public int dowloadMobileNECVFile(ConsultingListEntity.ConsultingEntity item, XPDownloadCallback callBack, String flag) {
            return mXPResourceManager.dowloadMobileNECVFile(item, callBack, flag);
        }
    }

}
