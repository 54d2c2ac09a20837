package com.huawei.echannel.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public final class Preferences
{   
    
    /**
     * Shared preferences file name
     */
    public final static String SHAREDNAME = "echannel_prefs";
    /**
     * Null until init runs; every accessor uses it directly, so calling any of them first throws
     * NullPointerException.
     */
    private static SharedPreferences prefs;
    
    
    private Preferences()
    {

    }
    
    public static void init(Application app)
    {
        prefs = app.getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
    }
    

    /**
     * Get the value of the preference
     * 
     * @param name value name
     * @param defaultValue default value
     * @return preference value
     */
    public static String getValue(final String name, final String defaultValue)
    {
        return prefs.getString(name, defaultValue);
    }
    
    /**
     * Get the value of the preference
     * 
     * @param name value name
     * @return preference value
     */
    public static String getValue(final String name)
    {
        return prefs.getString(name, "");
    }
    
    /**
     * Get preference object
     * 
     * @return SharedPreferences object
     */
    public static SharedPreferences getPreferences()
    {
        return prefs;
    }
    
    /**
     * get boolean value from preferences
     * 
     * @param key value name
     * @return value
     */
    public static boolean getBoolean(final String key)
    {
        return prefs.getBoolean(key, false);
    }
    
    /**
     * 
     * get boolean value from preferences
     * 
     * @param key value name
     * @param value default value
     * @return
     */
    public static boolean getBoolean(final String key, final boolean value)
    {
        return prefs.getBoolean(key, value);
    }
    
    /**
     * 
     * get int from preferences
     * 
     * @param key value name
     * @return value
     */
    public static int getInt(final String key)
    {
        return prefs.getInt(key, 0);
    }
    
    /**
     * 
     * get int from preferences
     * 
     * @param key value name
     * @param def default value
     * @return
     */
    public static int getInt(final String key, final int def)
    {
        return prefs.getInt(key, def);
    }
    
    /**
     * 
     * set value
     * 
     * @param name name
     * @param value value
     */
    public static void put(final String name, final Object value)
    {
        // A null value writes nothing and leaves any existing key in place. Only exact String,
        // Integer, Long and Boolean are stored; any other type commits an empty edit.
        if (value != null)
        {
            SharedPreferences.Editor e = prefs.edit();
            if (value.getClass() == String.class)
            {
                e.putString(name, (String)value);
            }
            if (value.getClass() == Integer.class)
            {
                e.putInt(name, (Integer)value);
            }
            if (value.getClass() == Long.class)
            {
                // A key stored as Long must be read through getPreferences().getLong; getInt on it
                // throws ClassCastException.
                e.putLong(name, (Long)value);
            }
            if (value.getClass() == Boolean.class)
            {
                e.putBoolean(name, (Boolean)value);
            }
            // commit writes to storage synchronously on the calling thread before returning.
            e.commit();
        }
    }
    
    /**
     * 
     * delete a key
     * 
     * @param name name
     */
    public static void delete(final String name)
    {
        SharedPreferences.Editor e = prefs.edit();
        e.remove(name);
        e.commit();
    }
}
