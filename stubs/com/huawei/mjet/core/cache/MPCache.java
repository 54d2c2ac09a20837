/*
 * Stand-in for the mjet framework's MPCache: keeps Serializable objects as files under the app's
 * private files directory (mjet_cache/<key>).
 */
package com.huawei.mjet.core.cache;

import android.content.Context;

import com.huawei.mjet.utility.LogTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class MPCache {

    private static final String LOG_TAG = "MPCache";

    private static File fileOf(String key, Context context) {
        File dir = new File(context.getFilesDir(), "mjet_cache");
        dir.mkdirs();
        return new File(dir, key.replace('/', '_'));
    }

    /** Saves the object under the key; a null object removes the entry. */
    public static synchronized void saveCache(Object object, String key, Context context) {
        File file = fileOf(key, context);
        if (object == null) {
            file.delete();
            return;
        }
        if (!(object instanceof Serializable)) {
            LogTools.e(LOG_TAG, "[Method:saveCache] not Serializable: " + object.getClass().getName());
            return;
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(object);
        } catch (IOException e) {
            LogTools.e(LOG_TAG, "[Method:saveCache] " + key, e);
        } finally {
            close(out);
        }
    }

    /** The object saved under the key, or null. */
    public static synchronized Object readCache(String key, Context context) {
        File file = fileOf(key, context);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            LogTools.e(LOG_TAG, "[Method:readCache] " + key, e);
            return null;
        } finally {
            close(in);
        }
    }

    /** Same as readCache. */
    public static Object readObject(String key, Context context) {
        return readCache(key, context);
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
