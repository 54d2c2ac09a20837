/*
 * Stand-in for the mjet framework's MPApplication: the Application base. It keeps the one
 * instance (getInstance), tracks the live activities, finishes them all (finishAllActivity,
 * exit) and sets up logging (initLogConfiguration).
 */
package com.huawei.mjet.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.huawei.mjet.utility.LogTools;

import java.util.ArrayList;
import java.util.List;

public class MPApplication extends Application {

    private static MPApplication instance;

    private final List<Activity> activities = new ArrayList<Activity>();

    public MPApplication() {
        instance = this;
    }

    public static MPApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (activities) {
                    activities.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (activities) {
                    activities.remove(activity);
                }
            }
        });
        initLogConfiguration(this);
    }

    protected void initLogConfiguration(Context context) {
        LogTools.setTag(context.getPackageName());
        LogTools.switchLog(context);
    }

    /** Finishes every live activity of the app. */
    public void finishAllActivity() {
        List<Activity> live;
        synchronized (activities) {
            live = new ArrayList<Activity>(activities);
        }
        for (Activity activity : live) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Leaves the app: all activities are finished. */
    public void exit() {
        finishAllActivity();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogTools.i("MPApplication", "low memory");
    }
}
