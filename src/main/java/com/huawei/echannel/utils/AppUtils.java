/*
 * Static helpers shared across the app: toasts that may be posted from any thread, account
 * classification and the cached isUniportal flag, locale and foreground checks, the per-account
 * avatar file in internal storage, cache clearing, logout, and starting or stopping the chat
 * connection and the alarm-driven polling service. Every avatar path is built as getImageDir plus
 * account name plus extension, so the saved file, the read path and the display URI agree. Start
 * and stop of polling build the same PendingIntent, which is how stopPollingService finds the
 * alarm that startPollingService set.
 */
package com.huawei.echannel.utils;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.echannel.App;
import com.huawei.echannel.common.AppPreferences;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.xmpp.XmppConnection;
import com.huawei.mjet.utility.LogTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 应用公共工具类
 */
public abstract class AppUtils {

    private static final String TAG = AppUtils.class.getSimpleName();

    /** 当前登陆账号是否为外部(uniportal)账号 */
    private static final String IS_UNIPORTAL_ACCOUNT = "is_uniportal_account";

    /** 内部(w3)账号: 一个字母(外协为三个字母)加工号, 如 z00123456, zwx123456 */
    private static final Pattern W3_ACCOUNT = Pattern.compile("^[a-zA-Z]([a-zA-Z]{2})?\\d{5,8}$");

    /**
     * Captures the trailing digits after any run of letters; getAccountEmpNo uses it, so
     * "zwx123456" yields "123456".
     */
    private static final Pattern W3_EMP_NO = Pattern.compile("^[a-zA-Z]+(\\d+)$");

    /**
     * In-memory copy of the flag kept in Preferences. Null means not loaded yet, so the first
     * isUniportalAccount call reads storage and later calls use memory.
     */
    private static Boolean isUniportal;

    /************************************************* 提示 *************************************************/

    public static void toast(Context context, int resId) {
        if (context != null) {
            // The context is checked first because the string lookup needs it; an empty resolved
            // string is then dropped by the three-argument overload.
            toast(context, context.getString(resId));
        }
    }

    public static void toast(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void toast(final Context context, final String msg, final int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // 后台线程(如请求结果解析)中也可能提示, 统一交给主线程
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread the toast is shown at once.
            Toast.makeText(context, msg, duration).show();
        } else {
            // Off the main thread, a new Handler on the main looper queues the toast, because
            // Toast.makeText needs a thread with a looper. The captured context must stay usable
            // until the post runs.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
        }
    }

    /**
     * 调试提示, 只在调试模式下显示
     */
    public static void test_toast(Context context, String msg) {
        // Gated by Constants.IS_DEBUG, so when that is false this does nothing.
        if (Constants.IS_DEBUG) {
            toast(context, msg);
        }
    }

    /************************************************* 账号 *************************************************/

    /**
     * 当前登陆账号是否为外部(uniportal)账号, 登陆成功时由 setUniprotal 设置
     */
    public static boolean isUniportalAccount() {
        if (isUniportal == null) {
            // A missing key reads as false.
            isUniportal = Preferences.getBoolean(IS_UNIPORTAL_ACCOUNT, false);
        }
        return isUniportal;
    }

    public static void setUniprotal(boolean isUniport) {
        // Memory and storage are written together so the cache matches Preferences within this
        // process.
        isUniportal = isUniport;
        Preferences.put(IS_UNIPORTAL_ACCOUNT, isUniport);
    }

    /**
     * 根据账号规则判断是否为外部(uniportal)账号: 不是 w3 账号格式的都是外部账号
     */
    public static boolean checkUniportalAccount(String account) {
        // Null or empty input counts as not external.
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        // After trimming, W3_ACCOUNT accepts one letter or three letters followed by 5 to 8
        // digits. "z00123456" matches and gives false, "abc.def" fails and gives true, and "z1234"
        // (only 4 digits) also gives true.
        return !W3_ACCOUNT.matcher(account.trim()).matches();
    }

    public static String getCurrentAccount() {
        return AppPreferences.getLoginName();
    }

    public static String getCurrentAccountPass() {
        return AppPreferences.getLoginPass();
    }

    /**
     * w3 账号转工号: z00123456 -> 00123456; 其它格式原样返回
     */
    public static String getAccountEmpNo(String account) {
        if (TextUtils.isEmpty(account)) {
            return account;
        }
        // Matcher is fully qualified because only Pattern is imported.
        java.util.regex.Matcher m = W3_EMP_NO.matcher(account.trim());
        if (m.matches()) {
            // "z00123456" gives "00123456", keeping the leading zeros because the result is text.
            return m.group(1);
        }
        // Input that is not letters followed by digits, such as "abc_1", comes back trimmed but
        // otherwise unchanged.
        return account.trim();
    }

    public static String getSystemLanguage(Context context) {
        Locale locale = null;
        // Falls back to the JVM default locale when there is no context, no resources or no
        // configuration locale.
        if (context != null && context.getResources() != null) {
            locale = context.getResources().getConfiguration().locale;
        }
        if (locale == null) {
            locale = Locale.getDefault();
        }
        // Returns only the language code, such as "zh" for a zh_CN locale, without the region.
        return locale.getLanguage();
    }

    /************************************************* 判断 *************************************************/

    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty, unlike TextUtils.isEmpty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 应用是否在前台
     */
    public static boolean isTopActivity(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Looks only at the most recent task and compares its top activity's package with
        // packageName; an empty list or a null topActivity gives false.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName top = tasks.get(0).topActivity;
            return top != null && packageName.equals(top.getPackageName());
        }
        return false;
    }

    /************************************************* 头像 *************************************************/

    private static String getImageDir(Context context) {
        // The directory lives under the app's internal files dir and is created on demand; the
        // trailing separator lets callers append a file name directly.
        File dir = new File(context.getApplicationContext().getFilesDir(), Constants.PATH_IMAGE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static void saveHeadPortrait(Bitmap bitmap, Context context) {
        // Uses the logged-in account name as the file name.
        saveHeadPortrait(bitmap, getCurrentAccount(), context);
    }

    /**
     * 保存账号头像到本地
     */
    public static void saveHeadPortrait(Bitmap bitmap, String account, Context context) {
        // Nothing is written unless there is a bitmap, a context and an account name.
        if (bitmap == null || context == null || TextUtils.isEmpty(account)) {
            return;
        }
        FileOutputStream out = null;
        try {
            // The file name is account + Constants.IMAGE_EXTENSION_NAME, the same name
            // getImageDownloadPath and getImageDisplayPath build, so they point at the image saved
            // here; an existing file is overwritten.
            out = new FileOutputStream(getImageDir(context) + account + Constants.IMAGE_EXTENSION_NAME);
            // Always encoded as PNG, whatever IMAGE_EXTENSION_NAME says.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            LogTools.e(TAG, "保存头像失败", e);
        } finally {
            // Closed in finally so the file handle is released even when compress or flush fails.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogTools.e(TAG, "关闭头像文件出错", e);
                }
            }
        }
    }

    /**
     * 当前账号头像的本地文件路径
     */
    public static String getImageDownloadPath(Context context) {
        // Plain filesystem path, for use with file APIs.
        return getImageDir(context) + getCurrentAccount() + Constants.IMAGE_EXTENSION_NAME;
    }

    /**
     * 当前账号头像的显示地址(ImageLoader使用)
     */
    public static String getImageDisplayPath(Context context) {
        return getImageDisplayPath(context, getCurrentAccount());
    }

    public static String getImageDisplayPath(Context context, String account) {
        return "file://" + getImageDir(context) + account + Constants.IMAGE_EXTENSION_NAME;
    }

    public static void clearImageCache() {
        // Drops only in-memory bitmaps; the disc cache and saved avatars stay.
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * 清空缓存: 图片缓存和本地头像
     */
    public static void clearCache(Context context) {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
        // Deletes every entry in the avatar directory; delete results are ignored, and a non-empty
        // subdirectory is not removed.
        File[] files = new File(getImageDir(context)).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /************************************************* 退出 *************************************************/

    public static void exit(Context context) {
        App.getInstance().exit(context);
    }

    /**
     * 注销后回到登陆页面: 断开聊天, 停止轮询, 不再自动登陆
     */
    public static void logout_Login(Context context) {
        // Chat is closed first, then the polling alarm and service are stopped. The stored
        // password is then blanked and auto-login turned off so the next launch shows the login
        // page. The stored login name is not touched.
        XmppConnection.getInstance().closeConnection();
        stopPollingService(context);
        AppPreferences.saveLoginPass("");
        AppPreferences.setAutoLogin(false);
        EchannelResourceContants.clear();
    }

    /************************************************* 服务 *************************************************/

    /**
     * 开启XMPP连接(聊天)
     */
    public static void startXMPPServer(Context context) {
        // Uses the application context and the stored account name and password, and runs on the
        // caller's thread; openConnection returns false at once if either credential is empty.
        XmppConnection.getInstance().openConnection(context.getApplicationContext(),
                getCurrentAccount(), getCurrentAccountPass());
    }

    /**
     * 按设置开启或停止消息轮询
     *
     * @param isCloseAll 是否屏蔽所有消息
     */
    public static void handlePushService(Context context, boolean isCloseAll) {
        // true stops polling; false schedules it again, replacing any earlier alarm.
        if (isCloseAll) {
            stopPollingService(context);
        } else {
            startPollingService(context);
        }
    }

    private static PendingIntent getPollingIntent(Context context) {
        // Request code 0 and an equal Intent are used every time, so start and stop resolve to the
        // same PendingIntent. FLAG_UPDATE_CURRENT reuses the existing one, and FLAG_IMMUTABLE
        // stops its Intent from being altered by whoever fires it.
        return PendingIntent.getService(context, 0, getPushServiceIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static void startPollingService(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager != null) {
            // With ELAPSED_REALTIME the first run is now and later runs come every
            // Constants.POLLING_INTERVAL ms. This alarm type does not wake the device, so runs due
            // during sleep wait until it wakes.
            manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
                    Constants.POLLING_INTERVAL, getPollingIntent(context));
        }
    }

    public static void stopPollingService(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager != null) {
            // Cancels the alarm set by startPollingService, matched through the equal
            // PendingIntent.
            manager.cancel(getPollingIntent(context));
        }
        // Also stops an instance that is already running, since cancelling the alarm only prevents
        // future starts.
        context.stopService(getPushServiceIntent(context));
    }

    /**
     * 消息轮询服务(PushService)的启动意图
     */
    private static Intent getPushServiceIntent(Context context) {
        Intent intent = new Intent(Constants.ACTION_PUSH_SERVICE);
        // setPackage limits the action to this app's own service.
        intent.setPackage(context.getPackageName());
        return intent;
    }
}
