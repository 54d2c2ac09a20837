/*
 * Stores each value as a Java-serialized object in its own file under an "ACache" folder of the
 * app cache dir, named by the decimal hash code of the key. put writes with ObjectOutputStream and
 * getAsObject reads back with ObjectInputStream. String values go through the same path, and
 * getAsString returns null when the stored object is not a String. Errors never propagate: both
 * sides log and yield nothing.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 简单的文件缓存：每个键一个文件，存字符串或可序列化对象，放在应用缓存目录下
 */
public class ACache {

    private static final String TAG = "ACache";

    private final File cacheDir;

    /**
     * mkdirs runs in every constructor, so later writes find the folder; each get(Context) call
     * builds a new instance.
     */
    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        put(key, (Serializable) value);
    }

    /**
     * 写入失败只记日志，不抛出
     */
    public void put(String key, Serializable value) {
        // The file name is the key's hash code as decimal text, so key "a" is stored in a file
        // named "97".
        File file = new File(cacheDir, String.valueOf(key.hashCode()));
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(value);
        } catch (Exception e) {
            Log.w(TAG, "put " + key + ": " + e);
            // Removes the partly written file so a later getAsObject does not read a truncated
            // stream.
            file.delete();
        } finally {
            StreamUtil.close(out);
        }
    }

    /**
     * 没有缓存或读取失败时返回null
     */
    public Object getAsObject(String key) {
        File file = new File(cacheDir, String.valueOf(key.hashCode()));
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            Log.w(TAG, "get " + key + ": " + e);
            return null;
        } finally {
            StreamUtil.close(in);
        }
    }

    public String getAsString(String key) {
        Object value = getAsObject(key);
        return value instanceof String ? (String) value : null;
    }
}
