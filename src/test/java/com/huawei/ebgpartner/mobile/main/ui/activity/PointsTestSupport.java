package com.huawei.ebgpartner.mobile.main.ui.activity;

import static org.junit.Assert.fail;

import android.content.Context;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Shared steps of the points club tests: a stand-in server on one answer folder under
 * answers/points, a logged-in user, and waiting for the screens' worker threads.
 */
final class PointsTestSupport {

    private PointsTestSupport() {
    }

    /** Serves answers/points/NAME and points the app at it. */
    static StandInServer serve(String name) throws Exception {
        File dir = new File(PointsTestSupport.class.getResource("/answers/points/" + name).toURI());
        StandInServer server = new StandInServer(dir);
        System.setProperty("ebgpartner.server", server.url());
        return server;
    }

    static void logIn(String name) {
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginName", Context.MODE_PRIVATE).edit()
                .putString("NAME", name).commit();
    }

    /** The list's own rows, without its header and footer views (empty before an adapter is set). */
    static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter()
                : adapter;
    }

    /** Waits until the list holds more than this many rows of its own and returns them. */
    static ListAdapter waitForRows(final ListView list, final int moreThan) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) != null && rows(list).getCount() > moreThan;
            }
        });
        return rows(list);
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
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.last(key) != null;
            }
        });
        return server.last(key);
    }
}
