/*
 * Static logging helper that filters messages by one global level, then sends them to the console
 * and, for warnings, to dated text files in a directory on external storage. The v, d, i, w and e
 * overloads fall back to the shared default tag and funnel into one three-argument method per
 * level, and log picks that method from a LogLevel. Debug, info and error go straight to
 * android.util.Log with a timestamp. Verbose and warning go through consoleLog, which prefixes the
 * caller's class, method and line, and through writeFile. delFile prunes the directory, keeping
 * only the names built by getDateBeforeFileName.
 */
package com.huawei.android.common.log;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LogUtils {
    /**
     * Constants are declared from least to most verbose, so ordinals run from 0 for NONE to 5 for
     * VERBOSE, and the level checks rely on that order.
     */
    public static enum LogLevel {
        NONE,
        ERROR,
        WARNING,
        INFO,
        DEBUG,
        VERBOSE;

        /**
         * Returns true when this level's ordinal is at least pLogLevel's, meaning this setting
         * admits messages of that level. With the setting at INFO, INFO.isSameOrLessThan(DEBUG)
         * compares 3 with 4 and returns false, so debug is dropped, and NONE admits nothing.
         */
        public boolean isSameOrLessThan(LogLevel pLogLevel) {
            return compareTo(pLogLevel) >= 0;
        }
    }

    /**
     * These are the type codes consoleLog switches on alongside the literal 'd', 'i' and 'v'.
     */
    private static final char ERROR = 'e';
    private static final char WARN = 'w';

    /**
     * Formats the day part of every log file name, while myLogSdf below stamps each entry, and
     * both instances are shared by all callers.
     */
    private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Built once at class load, this is where writeFile creates files and delFile deletes them.
     */
    private static String LogPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "huawei";
    /**
     * Read by getDateBeforeFileName: the _w and _e files of today and the previous two days are
     * kept.
     */
    private static int SDCARD_LOG_FILE_SAVE_DAYS = 3;
    private static String MYLOGFILEName = "Log.txt";
    private static SimpleDateFormat myLogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static String sTag;
    private static LogLevel sLogLevel;

    /**
     * Calls written as Log.x inside LogUtils resolve to this nested class rather than
     * android.util.Log, and its methods have empty bodies.
     */
    static class Log {
        public static void d(String pTag, String pMessage) {
        }

        public static void i(String pTag, String pMessage) {
        }

        public static void w(String pTag, String pMessage) {
        }

        public static void e(String pTag, String pMessage) {
        }

        public static void e(String pTag, String pMessage, Throwable pThrowable) {
        }

        public static void v(String pTag, String pMessage) {
        }
    }

    private LogUtils() {
    }

    public static void init() {
    }

    public static String getTag() {
        return sTag;
    }

    public static void setTag(String pTag) {
        sTag = pTag;
    }

    public static LogLevel getDebugLevel() {
        return sLogLevel;
    }

    /**
     * Null is rejected because every level method dereferences sLogLevel, and a null there would
     * throw inside their try blocks and be swallowed, silencing all logging.
     */
    public static void setLogLevel(LogLevel pLogLevel) {
        if (pLogLevel == null) {
            throw new IllegalArgumentException("pLogLevel must not be null!");
        }
        sLogLevel = pLogLevel;
    }

    private static String generateTag(StackTraceElement caller) {
        String contentPre = "%s.%s(L:%d)";
        String callerClazzName = caller.getClassName();
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
        return String.format(contentPre, new Object[]{callerClazzName, caller.getMethodName(), Integer.valueOf(caller.getLineNumber())});
    }

    /**
     * The threshold is still applied inside each target method, so passing a level here cannot
     * bypass sLogLevel, and a null level matches no branch and logs nothing.
     */
    public static void log(LogLevel pLogLevel, String pTag, String pMessage, Throwable pThrowable) {
        if (pLogLevel != LogLevel.NONE) {
            if (pLogLevel == LogLevel.VERBOSE) {
                v(pTag, pMessage, pThrowable);
            } else if (pLogLevel == LogLevel.INFO) {
                i(pTag, pMessage, pThrowable);
            } else if (pLogLevel == LogLevel.DEBUG) {
                d(pTag, pMessage, pThrowable);
            } else if (pLogLevel == LogLevel.WARNING) {
                w(pTag, pMessage, pThrowable);
            } else if (pLogLevel == LogLevel.ERROR) {
                e(pTag, pMessage, pThrowable);
            }
        }
    }

    public static void v(String pMessage) {
        v(sTag, pMessage, null);
    }

    public static void v(String pMessage, Throwable pThrowable) {
        v(sTag, pMessage, pThrowable);
    }

    public static void v(String pTag, String pMessage) {
        v(pTag, pMessage, null);
    }

    /**
     * Passes only when sLogLevel is VERBOSE. A throwable's message replaces pMessage, and because
     * writeFile ignores type "v", verbose output never reaches a file.
     */
    public static void v(String pTag, String pMessage, Throwable pThrowable) {
        try {
            if (sLogLevel.isSameOrLessThan(LogLevel.VERBOSE)) {
                if (pThrowable == null) {
                    consoleLog('v', pTag, pMessage);
                    writeFile("v", pTag, pMessage);
                } else {
                    consoleLog('v', pTag, pThrowable.getMessage());
                    writeFile("v", pTag, pThrowable.getMessage());
                }
            }
        } catch (Exception e) {
        }
    }

    public static void d(String pMessage) {
        d(sTag, pMessage, null);
    }

    public static void d(String pMessage, Throwable pThrowable) {
        d(sTag, pMessage, pThrowable);
    }

    public static void d(String pTag, String pMessage) {
        d(pTag, pMessage, null);
    }

    /**
     * Writes at info priority with a "yyyy-MM-dd HH:mm:ss:" prefix, ignores pThrowable and writes
     * no file, as the info method below also does.
     */
    public static void d(String pTag, String pMessage, Throwable pThrowable) {
        try {
            if (sLogLevel.isSameOrLessThan(LogLevel.DEBUG)) {
                android.util.Log.i(pTag, myLogSdf.format(new Date()) + ":" + pMessage);
            }
        } catch (Exception e) {
        }
    }

    public static void i(String pMessage) {
        i(sTag, pMessage, null);
    }

    public static void i(String pMessage, Throwable pThrowable) {
        i(sTag, pMessage, pThrowable);
    }

    public static void i(String pTag, String pMessage) {
        i(pTag, pMessage, null);
    }

    public static void i(String pTag, String pMessage, Throwable pThrowable) {
        try {
            if (sLogLevel.isSameOrLessThan(LogLevel.INFO)) {
                android.util.Log.i(pTag, myLogSdf.format(new Date()) + ":" + pMessage);
            }
        } catch (Exception e) {
        }
    }

    public static void w(String pMessage) {
        w(sTag, pMessage, null);
    }

    /**
     * Resolves to w(String, Throwable), so sTag is passed as both tag and message, and the message
     * is then replaced by the throwable's message.
     */
    public static void w(Throwable pThrowable) {
        w(sTag, pThrowable);
    }

    public static void w(String pMessage, Throwable pThrowable) {
        w(sTag, pMessage, pThrowable);
    }

    public static void w(String pTag, String pMessage) {
        w(pTag, pMessage, null);
    }

    /**
     * With a throwable only its getMessage text is logged, with no stack trace, and the same text
     * goes to the console and to the day's _w file.
     */
    public static void w(String pTag, String pMessage, Throwable pThrowable) {
        try {
            if (sLogLevel.isSameOrLessThan(LogLevel.WARNING)) {
                if (pThrowable == null) {
                    consoleLog(WARN, pTag, pMessage);
                    writeFile("w", pTag, pMessage);
                } else {
                    consoleLog(WARN, pTag, pThrowable.getMessage());
                    writeFile("w", pTag, pThrowable.getMessage());
                }
            }
        } catch (Exception e) {
        }
    }

    public static void e(String pMessage) {
        e(sTag, pMessage, null);
    }

    public static void e(Throwable pThrowable) {
        e(sTag, pThrowable);
    }

    public static void e(String pMessage, Throwable pThrowable) {
        e(sTag, pMessage, pThrowable);
    }

    public static void e(String pTag, String pMessage) {
        e(pTag, pMessage, null);
    }

    public static void e(String pTag, String pMessage, Throwable pThrowable) {
        try {
            if (sLogLevel.isSameOrLessThan(LogLevel.ERROR)) {
                // Appends a space and the throwable's message, or an empty string when pThrowable
                // is null, and writes no file.
                android.util.Log.i(pTag, new StringBuilder().append(myLogSdf.format(new Date())).append(":").append(pMessage).append(" ").append(pThrowable != null ? pThrowable.getMessage() : "").toString());
            }
        } catch (Exception e) {
        }
    }

    private static void writeFileE(String tag, Throwable pThrowable) {
        Date nowtime = new Date();
        String needWriteFiel = logfile.format(nowtime);
        String needWriteMessage = myLogSdf.format(nowtime) + "   " + tag;
        File dir = new File(LogPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(LogPath, needWriteFiel + MYLOGFILEName);
        PrintStream ps = null;
        try {
            ps = new PrintStream(new FileOutputStream(file, true));
            ps.print(needWriteMessage);
            pThrowable.printStackTrace(ps);
            ps.flush();
            if (ps != null) {
                ps.close();
            }
        } catch (Exception e) {
            if (ps != null) {
                ps.close();
            }
        } catch (Throwable th) {
            if (ps != null) {
                ps.close();
            }
            throw th;
        }
    }

    private static void consoleLog(char type, String tag, String text) {
        if (text != null) {
            try {
                // If the prefix can't be built, for example because the stack is too shallow for
                // the fixed frame index, the exception is swallowed and the text is logged without
                // it.
                text = new StringBuilder().append("[").append(generateTag(getCallerStackTraceElement())).append("]").append(text).toString();
            } catch (Exception e) {
            }
            // Split long messages into chunks of 2048 characters
            for (int offset = 0; offset < text.length(); offset += 2048) {
                // Each chunk ends at the smaller of offset + 2048 and the length, so 5000
                // characters go out as 0–2048, 2048–4096 and 4096–5000.
                switch (type) {
                    case 'd':
                        Log.d(tag, text.substring(offset, text.length() > offset + 2048 ? offset + 2048 : text.length()));
                        break;
                    case ERROR:
                        Log.e(tag, text.substring(offset, text.length() > offset + 2048 ? offset + 2048 : text.length()));
                        break;
                    case 'i':
                        Log.i(tag, text.substring(offset, text.length() > offset + 2048 ? offset + 2048 : text.length()));
                        break;
                    case 'v':
                        Log.v(tag, text.substring(offset, text.length() > offset + 2048 ? offset + 2048 : text.length()));
                        break;
                    case WARN:
                        Log.w(tag, text.substring(offset, text.length() > offset + 2048 ? offset + 2048 : text.length()));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Only types "w" and "e" are written. Each line goes to a per-day file named like
     * yyyy-MM-dd_wLog.txt and holds the timestamp, type, tag and text separated by four spaces,
     * appended in UTF-8.
     */
    private static void writeFile(String mylogtype, String tag, String text) {
        if ("w".equals(mylogtype) || "e".equals(mylogtype)) {
            Date nowtime = new Date();
            String needWriteFiel = logfile.format(nowtime) + '_' + mylogtype;
            String needWriteMessage = myLogSdf.format(nowtime) + "    " + mylogtype + "    " + tag + "    ";
            File dir = new File(LogPath);
            // If the directory can't be created, opening the file throws IOException, which the
            // catch below handles.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(LogPath, needWriteFiel + MYLOGFILEName);
            BufferedWriter bufWriter = null;
            FileOutputStream outStream = null;
            try {
                outStream = new FileOutputStream(file, true);
                bufWriter = new BufferedWriter(new OutputStreamWriter(outStream, "UTF-8"));
                bufWriter.write(needWriteMessage);
                bufWriter.write(text);
                bufWriter.newLine();
                bufWriter.flush();
            } catch (IOException e) {
                Log.e(tag, null, e);
            } finally {
                // Each close has its own try, so a failure closing the writer still lets the
                // stream close.
                if (bufWriter != null) {
                    try {
                        bufWriter.close();
                    } catch (IOException e) {
                    }
                }
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Deletes every entry in LogPath whose name is not in the keep list, including files of older
     * dates and any unrelated file in that directory. If the list is null, the first contains call
     * throws and the catch ends the pass.
     */
    public static void delFile() {
        try {
            List<String> fileNames = getDateBeforeFileName();
            File dir = new File(LogPath);
            if (dir != null && dir.isDirectory() && dir.length() >= 1) {
                for (File file : dir.listFiles()) {
                    if (!fileNames.contains(file.getName())) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * With three save days the list holds seven names: today's plain, _w and _e files plus the _w
     * and _e files for one and two days back. Any exception yields null instead.
     */
    private static List<String> getDateBeforeFileName() {
        List<String> list = null;
        try {
            Date nowtime = new Date();
            list = new ArrayList<>();
            // Today's kept names are the unsuffixed file and the _w and _e files.
            String currName = logfile.format(nowtime) + MYLOGFILEName;
            list.add(currName);
            list.add(logfile.format(nowtime) + "_w" + MYLOGFILEName);
            list.add(logfile.format(nowtime) + "_e" + MYLOGFILEName);
            for (int i = 1; i < SDCARD_LOG_FILE_SAVE_DAYS; i++) {
                Calendar now = Calendar.getInstance();
                now.setTime(nowtime);
                // Subtracting days here rolls correctly across month and year boundaries.
                now.add(Calendar.DATE, -i);
                list.add(logfile.format(now.getTime()) + "_w" + MYLOGFILEName);
                list.add(logfile.format(now.getTime()) + "_e" + MYLOGFILEName);
            }
        } catch (Exception e) {
            list = null;
        }
        return list;
    }

    // Returns the stack frame of the code that called the public logging method.
    public static StackTraceElement getCallerStackTraceElement() {
        Thread.currentThread().getStackTrace();
        // The frame is picked by a fixed depth, so the reported caller depends on how many wrapper
        // calls sit above it. w(String) adds one more frame than calling w(String, String,
        // Throwable) directly, so the two report different frames.
        return Thread.currentThread().getStackTrace()[6];
    }

    static {
        // By default the tag is "LogUtils" and the level is VERBOSE, so every message passes the
        // threshold until setLogLevel changes it.
        sTag = LogUtils.class.getSimpleName();
        sLogLevel = LogLevel.VERBOSE;
    }
}
