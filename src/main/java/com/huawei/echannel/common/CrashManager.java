/*
 * Process-wide singleton. init stores the application context and creates one CrashHandler with
 * this object as its listener. The listener methods write each crash message to a new file under
 * files/crash and report how many entries that folder holds. Until init runs, both listener
 * methods return early because context is null. isSendCrash does not depend on init and reads a
 * flag from the echannel_prefs preferences.
 */
package com.huawei.echannel.common;

import android.content.Context;

import com.huawei.mjet.core.crash.ICrashHandlerListener;
import com.huawei.mjet.utility.LogTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 程序崩溃信息管理: 注册全局异常捕获(CrashHandler), 并把崩溃信息保存到应用目录下的 crash 文件夹
 */
public class CrashManager implements ICrashHandlerListener {

    private static final String TAG = CrashManager.class.getSimpleName();

    private static final String CRASH_DIR = "crash";

    private static CrashManager instance;

    private Context context;

    private CrashHandler crashHandler;

    private CrashManager() {
    }

    public static synchronized CrashManager getInstance() {
        if (instance == null) {
            instance = new CrashManager();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context lives as long as the process, so the static singleton keeps no
        // Activity alive.
        this.context = context.getApplicationContext();
        // Repeated init calls keep the first handler, so only one is ever created.
        if (crashHandler == null) {
            crashHandler = new CrashHandler(this.context, this);
        }
    }

    /**
     * 是否上传崩溃日志, 由设置项 key 决定(默认不上传)
     */
    public boolean isSendCrash(Context context, String key) {
        return context.getSharedPreferences("echannel_prefs", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    private File getCrashDir() {
        File dir = new File(context.getFilesDir(), CRASH_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    @Override
    public void onSaveMsg(String msg) {
        if (context == null || msg == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            // Writes one file per message, named crash_ followed by the current millisecond time
            // and .log.
            out = new FileOutputStream(new File(getCrashDir(), "crash_" + System.currentTimeMillis() + ".log"));
            out.write(msg.getBytes("UTF-8"));
        } catch (IOException e) {
            LogTools.e(TAG, "保存崩溃信息出错", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogTools.e(TAG, "关闭崩溃信息文件出错", e);
                }
            }
        }
    }

    @Override
    public long onCountMsg() {
        if (context == null) {
            return 0;
        }
        String[] files = getCrashDir().list();
        // Counts every entry in the folder, not only .log files; list returns null on an I/O
        // error, which is counted as 0.
        return files == null ? 0 : files.length;
    }
}
