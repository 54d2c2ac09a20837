/*
 * Shared steps for the leads tests: a login written straight into preferences, and a short loop
 * that lets answered requests finish on the main thread.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Steps of the leads and project-registration tests: a logged-in partner user, and letting the
 * screens' answered requests run.
 */
final class LeadsTestSupport {

    private LeadsTestSupport() {
    }

    /**
     * Stores the login the way the login screen does ("LoginName" preferences): the name, a
     * partner linked to its company, and a second-tier dealer level.
     */
    static void logIn(String name) {
        SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("LoginName", Context.MODE_PRIVATE).edit();
        prefs.putString("NAME", name);
        prefs.putString("OutsideUSerCnName", "Tester");
        prefs.putString("CompanyName", "South Partner Ltd");
        prefs.putString("user_lev", "two");
        // commit() writes synchronously, so the values are stored before any activity is built.
        prefs.commit();
    }

    /** Lets the main looper run the handlers of requests already answered. */
    static void settle() throws Exception {
        // Ten rounds of idling with 20 ms pauses give worker threads about 200 ms to post results
        // and let the looper run what they posted.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
