/*
 * Writes a partner's login into the "LoginName" preferences and sets the static login time and
 * flag on IChannelConst. A screen a test opens afterwards then reads a current, logged-in partner.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Context;

import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;

import org.robolectric.RuntimeEnvironment;

/** The logged-in partner of the business, map, scan and bookshelf tests. */
public final class BusinessTestSupport {

    private BusinessTestSupport() {
    }

    /**
     * Stores a partner's login the way the login service does: name, password, company number and
     * dealer level, and the time of the login the business screens count their timeout from.
     */
    public static void logIn(String name) {
        // commit() writes synchronously, so the values are stored before the caller builds an
        // activity that reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginName", Context.MODE_PRIVATE).edit()
                .putString("NAME", name).putString("PSW", "secret").putString("CISNUMBER", "C100")
                .putString("user_lev", "two").commit();
        IChannelConst.TIME_OUT_LOGIN = System.currentTimeMillis();
        IChannelConst.TIME_OUT_SHOW_CLICK = true;
    }
}
