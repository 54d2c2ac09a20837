/*
 * Registers the app with WeChat once and keeps the resulting API object in a static field that all
 * callers share. Registration runs either when the service is created or on the first getApi call,
 * whichever comes first.
 */
package com.huawei.ebgpartner.mobile.main.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.ebgpartner.mobile.main.utils.XPWeiXinConst;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 多媒体消息推送服务：启动时把应用注册到微信，并持有分享用的微信接口
 */
public class WeChatService extends Service {

    /** 微信接口，注册一次后由分享弹窗共用 */
    private static IWXAPI api;

    /**
     * Returns the registered WeChat API. When the service has not run yet, the app context
     * registers it here, so sharing works right after start.
     */
    public static IWXAPI getApi() {
        if (api == null) {
            regToWx(XPAApplication.getAppContext());
        }
        return api;
    }

    /**
     * Synchronized with a second null check, so two racing callers create and register only one
     * API object.
     */
    private static synchronized void regToWx(Context context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, XPWeiXinConst.APP_ID, true);
            api.registerApp(XPWeiXinConst.APP_ID);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        regToWx(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to restart the service if its process is killed; onCreate
        // then registers again, because the static field starts out null in a new process.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
