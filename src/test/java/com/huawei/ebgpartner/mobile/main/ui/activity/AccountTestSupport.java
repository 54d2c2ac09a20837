package com.huawei.ebgpartner.mobile.main.ui.activity;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Shared steps of the account tests: a stand-in server on one answer folder under
 * answers/account, a stored login, and waiting for the screens' worker threads.
 */
final class AccountTestSupport {

    private AccountTestSupport() {
    }

    /** Serves answers/account/NAME and points the app at it. */
    static StandInServer serve(String name) throws Exception {
        File dir = new File(AccountTestSupport.class.getResource("/answers/account/" + name).toURI());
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

    /** Stores a login the way the login service does. */
    static void logIn(String name, String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginName", Context.MODE_PRIVATE).edit()
                .putString("NAME", name).putString("PSW", password).commit();
    }

    static String pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("LoginName", Context.MODE_PRIVATE)
                .getString(key, "");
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

    /** Waits until the server has been sent a request with this key and returns the last one. */
    static StandInServer.Request waitForRequest(final StandInServer server, final String key) throws Exception {
        try {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return server.last(key) != null;
                }
            });
        } catch (AssertionError e) {
            fail("no request " + key + " among " + server.requests());
        }
        return server.last(key);
    }

    /** Whether a TextView under root shows text containing this. */
    static boolean showsText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits until the activity has started an activity of this class and returns its intent. */
    static Intent waitForStarted(final Activity activity, final Class<?> target) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next;
                while ((next = Shadows.shadowOf(activity).getNextStartedActivity()) != null) {
                    if (next.getComponent() != null && target.getName().equals(next.getComponent().getClassName())) {
                        found[0] = next;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }
}
