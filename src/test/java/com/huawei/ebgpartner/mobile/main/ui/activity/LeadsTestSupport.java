package com.huawei.ebgpartner.mobile.main.ui.activity;

import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * Shared steps of the leads and project-registration tests: a stand-in server on one answer
 * folder under answers/leads, a logged-in partner user, and waiting for the screens' threads.
 */
final class LeadsTestSupport {

    private LeadsTestSupport() {
    }

    /** Serves answers/leads/NAME and points the app at it. */
    static StandInServer serve(String name) throws Exception {
        File dir = new File(LeadsTestSupport.class.getResource("/answers/leads/" + name).toURI());
        StandInServer server = new StandInServer(dir);
        System.setProperty("ebgpartner.server", server.url());
        return server;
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
        prefs.commit();
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds. The looper clock
     * moves on with each poll, so the screens' delayed messages come due as on a device.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the server has been sent a request with this key and returns the last one. */
    static StandInServer.Request waitForRequest(final StandInServer server, final String key) throws Exception {
        waitFor(() -> server.last(key) != null);
        return server.last(key);
    }

    /** Lets the main looper run the handlers of requests already answered. */
    static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
