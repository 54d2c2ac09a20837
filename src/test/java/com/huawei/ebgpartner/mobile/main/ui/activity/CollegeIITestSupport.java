package com.huawei.ebgpartner.mobile.main.ui.activity;

import static org.junit.Assert.fail;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Shared steps of the college II tests (search, study workspace, subjects, roles, solution plans):
 * a stand-in server on one answer folder under answers/collegeII, a logged-in user, and waiting
 * for the screens' worker threads.
 */
final class CollegeIITestSupport {

    private CollegeIITestSupport() {
    }

    /** Serves answers/collegeII/NAME and points the app at it. */
    static StandInServer serve(String name) throws Exception {
        File dir = new File(CollegeIITestSupport.class.getResource("/answers/collegeII/" + name).toURI());
        StandInServer server = new StandInServer(dir);
        System.setProperty("ebgpartner.server", server.url());
        return server;
    }

    static void stop(StandInServer server) {
        System.clearProperty("ebgpartner.server");
        if (server != null) {
            server.stop();
        }
    }

    /** Stores the login name where the app keeps it after a login. */
    static void logIn(String name) {
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginName", Context.MODE_PRIVATE).edit()
                .putString("NAME", name).commit();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }
}
