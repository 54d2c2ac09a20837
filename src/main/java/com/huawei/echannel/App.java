/*
 * Sets up process-wide state when the application starts and tears the session down on exit.
 * onCreate does the following in order: it stores the singleton, installs crash capture, fixes the
 * data path and configures the image loader. It then loads configuration and preferences on the
 * main thread, and afterwards reads emoji text on a background thread. Static getters give the
 * rest of the program the instance, the shared Resources, the default image options and an
 * XMPP-closed flag. exit undoes the session (connection, polling, caches, push, database helper
 * and activities) and then returns to the login screen.
 */
package com.huawei.echannel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.baidu.android.pushservice.PushManager;
import com.huawei.echannel.common.AppConfiguration;
import com.huawei.echannel.common.AppPreferences;
import com.huawei.echannel.common.CrashManager;
import com.huawei.echannel.db.CommonDBHelper;
import com.huawei.echannel.ui.activity.LoginActivity;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.Preferences;
import com.huawei.echannel.utils.SysApp;
import com.huawei.echannel.xmpp.FaceConversionUtil;
import com.huawei.echannel.xmpp.XmppConnection;
import com.huawei.mjet.app.MPApplication;
import com.huawei.mjet.utility.LogTools;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

/**
 * the app context
 *
 */
@SuppressLint("SdCardPath")
public class App extends MPApplication {

    /**
     * Assigned in onCreate before any other step, so getInstance returns null only before the
     * application object has been created.
     */
    private static App instance;

    private static boolean isXMPPConnectClosed = false;

    private static DisplayImageOptions options;

    /**
     * The literal is only a starting value; onCreate replaces it with the real data directory plus
     * a trailing separator.
     */
    public String appDataPath = "/data/data/com.huawei.echannel/";

    public static App getInstance() {
        return instance;
    }

    public void onCreate() {
        super.onCreate();
        // Set first so that anything reached from the following initialisation steps can already
        // call getInstance.
        instance = this;
        // 程序崩溃信息捕获
        CrashManager crashManager = CrashManager.getInstance();
        crashManager.init(getApplicationContext());// 注册crashManager
        appDataPath = getApplicationInfo().dataDir + File.separator;
        // Create global configuration and initialize ImageLoader with this
        // configuration
        initImageLoader(this);
        // 加载配置文件,初始化系统属性和展示表情
        AppConfiguration.getInstance().loadConfig(this);
        // AppPreferences reads and writes through Preferences, so this must run before any call to
        // it.
        Preferences.init(this);
        mResources = getResources();
        // 在主线程中执行完loadConfig()后再去初始化
        new Thread(
                new Runnable() {
                    public void run() {
                        // Runs on its own thread once loadConfig has already finished
                        // synchronously above; onCreate does not wait for it to complete.
                        FaceConversionUtil.getInstace().getFileText(App.this);
                    }
                }
        ).start();
    }

    @Override
    protected void initLogConfiguration(Context context) {
        // Fixed tag and a relative log directory for written log files; switchLog then applies the
        // setting for the given context.
        LogTools.setTag("HWParterner");
        LogTools.setAppLogFileDir("HWParterner" + File.separator + "log/");
        LogTools.switchLog(context);
    }

    /**
     * Plain static flag with no synchronisation; it holds whatever the last
     * setXMPPConnectionClosed call wrote.
     */
    public static boolean isXMPPConnectionClosed() {
        return isXMPPConnectClosed;
    }

    public static void setXMPPConnectionClosed(boolean isClosed) {
        isXMPPConnectClosed = isClosed;
    }

    /**
     * Captured in onCreate so static callers can reach Resources without a Context; null until
     * then.
     */
    private static Resources mResources;

    public static Resources getAppResources() {
        return mResources;
    }

    /**
     * Built lazily on the first call; onCreate triggers this through initImageLoader, so later
     * callers get the same shared instance.
     */
    public static DisplayImageOptions getDefaultDisplayImageOptionsInstance() {
        if (options == null) {
            initOption();
        }
        return options;
    }

    /**
     * 初始化显示头像的图片加载配置信息
     */
    private static void initOption() {
        // Empty URIs and failed loads both show the same default chat icon; RGB_565 uses 2 bytes
        // per pixel instead of 4 for ARGB_8888, halving bitmap memory.
        options = new DisplayImageOptions.Builder() //
                .showImageForEmptyUri(R.drawable.chat_default_icon1) // 默认空uri图片
                .showImageOnFail(R.drawable.chat_default_icon1) // 加载失败时显示图片
                .cacheInMemory(true) // 缓存在内存
                .cacheOnDisc(true) // 磁盘缓存
                .bitmapConfig(Bitmap.Config.RGB_565) //
                .build();
    }

    /**
     * initialize the config of os image loader
     *
     * @param context the context of application
     */
    private void initImageLoader(Context context) {
        // Priority is NORM_PRIORITY - 2, i.e. 5 - 2 = 3. Three worker threads with LIFO ordering
        // load the most recently requested images first. Disk files are named by an MD5 of the
        // URI, and only one size per image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .defaultDisplayImageOptions(getDefaultDisplayImageOptionsInstance())
                .denyCacheImageMultipleSizesInMemory()
                .threadPoolSize(3)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        // Initialize ImageLoader with configuration
        ImageLoader.getInstance().init(config);
    }

    /**
     * exit the app
     *
     * @param ctx Context
     */
    public void exit(Context ctx) {
        // 断开XMPP链接
        XmppConnection.getInstance().closeConnection();
        // 取消服务
        AppUtils.stopPollingService(ctx);
        // Both caches are emptied so no cached images carry over into the next session.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
        // 停止百度推送
        PushManager.stopWork(ctx);
        PushManager.unbind(ctx);
        // Drops the shared database helper so the next session does not reuse it.
        CommonDBHelper.setDbHelper(null);
        super.finishAllActivity();

        // Written before LoginActivity is started; the key is prefixed with the current login name
        // through AppPreferences.getKey.
        AppPreferences.setAutoLogin(false);
        Intent intent = new Intent(ctx, LoginActivity.class);
        ctx.startActivity(intent);
        SysApp.getInstance().exit();
        super.finishAllActivity();

    }
}
