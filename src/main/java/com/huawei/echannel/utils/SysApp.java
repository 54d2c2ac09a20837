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
    
    public static SysApp getInstance()
    {
        if (instance == null)
        {
            instance = new SysApp();
        }
        return instance;
    }
 
    /**
     * Activities stay in this list; exit() finishes them but never removes them.
     */
    public void addActivity(Activity activity)
    {
        mylist.add(activity);
    }
 
    // 退出函数
    @Override
    public void exit()
    {
        // An exception from one finish() ends the loop, so later activities stay unfinished.
        try
        {
            for (Activity activity : mylist)
            {
                activity.finish();
            }
        }
        catch (Exception e)
        {
            Log.i(TAG,e.getMessage() );
        }
    }
    
    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
    }
 
}
