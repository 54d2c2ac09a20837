/*
 * Stand-in for the mjet framework's MPPreferences: reads and writes single values in a named
 * SharedPreferences file, by the value's type (String, Long, Integer, Boolean, Float; other
 * values as text).
 */
package com.huawei.mjet.datastorage;

import android.content.Context;
import android.content.SharedPreferences;

public class MPPreferences {

    /** The stored value, or defValue when the key is missing or holds another type. */
    public static Object read(Context context, String file, String key, Object defValue) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        if (key == null || !sp.contains(key)) {
            return defValue;
        }
        Object value = sp.getAll().get(key);
        if (defValue != null && value != null && !defValue.getClass().isInstance(value)) {
            return defValue;
        }
        return value;
    }

    public static void save(Context context, String file, String key, Object value) {
        if (key == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.commit();
    }
}
