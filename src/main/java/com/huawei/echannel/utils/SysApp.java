/*
 * Keeps a list of open activities so that exit can finish them together. addActivity drops entries
 * that are finishing before it appends the new one.
 */
package com.huawei.echannel.utils;

import android.app.Activity;
import android.util.Log;

import com.huawei.mjet.app.MPApplication;

import java.util.ArrayList;
import java.util.List;

public class SysApp  extends MPApplication
{
    private static SysApp instance;
    
    private static final String TAG = "SysApp";
 
    List<Activity> mylist = new ArrayList<Activity>();
    
    /**
     * Returns the stored instance, creating one with new when none is set. Nothing in this class
     * assigns instance any other way.
     */
    public static SysApp getInstance()
    {
        if (instance == null)
        {
            instance = new SysApp();
        }
        return instance;
    }
 
    /**
     * Finished activities are dropped from this list whenever another is added.
     */
    public void addActivity(Activity activity)
    {
        for (int i = mylist.size() - 1; i >= 0; i--)
        {
            if (mylist.get(i).isFinishing())
            {
                mylist.remove(i);
            }
        }
        mylist.add(activity);
    }
 
    // 退出函数
    @Override
    public void exit()
    {
        try
        {
            for (Activity activity : mylist)
            {
                activity.finish();
            }
        }
        catch (Exception e)
        {
            // An exception thrown while finishing stops the loop, leaving later activities
            // unfinished, and only its message is logged.
            Log.i(TAG,e.getMessage() );
        }
    }
    
    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
    }
 
}
