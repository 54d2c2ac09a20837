package com.huawei.ebgpartner.mobile.main.ui.activity;

import static org.junit.Assert.fail;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Shared steps of the college tests (home, online courses, face-to-face events, class test): a
 * stand-in server on one answer folder under answers/collegeI, a logged-in user, and waiting for
 * the screens' worker threads.
 */
final class CollegeTestSupport {

    private CollegeTestSupport() {
    }

    /** Serves answers/collegeI/NAME and points the app at it. */
    static StandInServer serve(String name) throws Exception {
        File dir = new File(CollegeTestSupport.class.getResource("/answers/collegeI/" + name).toURI());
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

    /** Waits until the server has been sent a request with this key; returns the last one. */
    static StandInServer.Request waitForRequest(final StandInServer server, final String key) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.last(key) != null;
            }
        });
        return server.last(key);
    }
}
