// Stand-in for the EBookDroid reader's Application class (org.ebookdroid, not served): the
// Application base between the app's XPAApplication and the order module's App. It keeps the
// application context in the static field the app reads everywhere.
package org.ebookdroid;

import android.content.Context;

import com.huawei.echannel.App;

public class EBookDroidApp extends App {
    /** The application context; set when the application is created. */
    public static Context context;

    @Override
    public void onCreate() {
        context = getApplicationContext() != null ? getApplicationContext() : this;
        super.onCreate();
    }
}
