package com.huawei.ebgpartner.mobile.main.ui.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.huawei.ebgpartner.mobile.main.ui.page.AbstractDataLoaderHandler;
import com.huawei.ichannel.mobile.main.R;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Steps shared by the tests of every part: a stand-in server on a copy of one answer folder under
 * answers/ (so a test can change an answer between steps), a logged-in user, and waiting for the
 * screens' worker threads.
 */
public final class TestSupport {

    /** The folder the running server answers from. */
    public static File answers;

    private TestSupport() {
    }

    /** Serves a copy of answers/FOLDER (e.g. "content/news") and points the app at it. */
    public static StandInServer serve(String folder) throws Exception {
        File source = new File(TestSupport.class.getResource("/answers/" + folder).toURI());
        answers = Files.createTempDirectory("answers").toFile();
        for (File f : source.listFiles()) {
            Files.copy(f.toPath(), new File(answers, f.getName()).toPath());
        }
        StandInServer server = new StandInServer(answers);
        System.setProperty("ebgpartner.server", server.url());
        return server;
    }

    public static void stop(StandInServer server) {
        System.clearProperty("ebgpartner.server");
        if (server != null) {
            server.stop();
        }
    }

    /** From now on the server answers requests with this key from answers/FOLDER/FILE. */
    public static void answer(String key, String folder, String file) throws Exception {
        File source = new File(TestSupport.class.getResource("/answers/" + folder + "/" + file).toURI());
        Files.copy(source.toPath(), new File(answers, key + ".json").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Stores the login name where the app keeps it after a login. */
    public static void logIn(String name) {
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginName", Context.MODE_PRIVATE).edit()
                .putString("NAME", name).commit();
    }

    /**
     * Runs the main looper, 50 ms of its clock at a time, until the condition holds; fails after
     * ten seconds. The clock moves on with each poll, so delayed messages come due as on a device.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Runs a call the way the WebView runs a page's bridge calls, on its own thread, then runs the
     * main looper; returns what the call threw, or null.
     */
    public static Throwable onBridgeThread(final Callable<Void> call) throws InterruptedException {
        final Throwable[] failure = new Throwable[1];
        Thread bridgeThread = new Thread(() -> {
            try {
                call.call();
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        bridgeThread.start();
        bridgeThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        return failure[0];
    }

    /** Waits until the server has been sent this many requests with this key; returns the last. */
    public static StandInServer.Request waitForRequest(final StandInServer server, final String key, final int count)
            throws Exception {
        try {
            waitFor(() -> count(server, key) >= count);
        } catch (AssertionError e) {
            fail("no request " + key + " among " + server.requests());
        }
        return server.last(key);
    }

    /** How many requests with this key the server has been sent. */
    public static int count(StandInServer server, String key) {
        int n = 0;
        for (StandInServer.Request request : server.requests()) {
            if (request.key.equals(key)) {
                n++;
            }
        }
        return n;
    }

    public static StandInServer.Request waitForRequest(StandInServer server, String key) throws Exception {
        return waitForRequest(server, key, 1);
    }

    /** The list's own rows, without its header and footer views (null before an adapter is set). */
    public static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter()
                : adapter;
    }

    /** Waits until the list holds more than this many rows of its own and returns them. */
    public static ListAdapter waitForRows(final ListView list, final int moreThan) throws Exception {
        waitFor(() -> rows(list) != null && rows(list).getCount() > moreThan);
        return rows(list);
    }

    /**
     * Scrolls to the list's end so its adapter asks for the next page, and returns the footer's
     * reload button once the failed page has offered it.
     */
    public static View reloadAfterFailedNextPage(ListView list, ListAdapter rows, int shown) throws Exception {
        ((AbsListView.OnScrollListener) rows).onScroll(list, 0, shown, shown);
        final View reload = ((AbstractDataLoaderHandler.DataLoadedCallback<?>) rows).getReloadingView()
                .findViewById(R.id.btn_reloading);
        waitFor(reload::hasOnClickListeners);
        return reload;
    }
}
