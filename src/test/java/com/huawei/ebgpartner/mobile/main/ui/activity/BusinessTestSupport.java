package com.huawei.ebgpartner.mobile.main.ui.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Shared steps of the business, map, scan and bookshelf tests: a stand-in server on a copy of one
 * answer folder under answers/business (so a test can change an answer between steps), a
 * logged-in partner, and waiting for the screens' threads.
 */
public final class BusinessTestSupport {

    /** The folder the running server answers from. */
    public static File answers;

    private BusinessTestSupport() {
    }

    /** Serves a copy of answers/business/NAME and points the app at it. */
    public static StandInServer serve(String name) throws Exception {
        File source = new File(BusinessTestSupport.class.getResource("/answers/business/" + name).toURI());
        answers = Files.createTempDirectory("business-answers").toFile();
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

    /** From now on the server answers requests with this key from answers/business/NAME/FILE. */
    public static void answer(String key, String name, String file) throws Exception {
        File source = new File(BusinessTestSupport.class.getResource("/answers/business/" + name + "/" + file).toURI());
        Files.copy(source.toPath(), new File(answers, key + ".json").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Stores a partner's login the way the login service does: name, password, company number and
     * dealer level, and the time of the login the business screens count their timeout from.
     */
    public static void logIn(String name) {
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginName", Context.MODE_PRIVATE).edit()
                .putString("NAME", name).putString("PSW", "secret").putString("CISNUMBER", "C100")
                .putString("user_lev", "two").commit();
        IChannelConst.TIME_OUT_LOGIN = System.currentTimeMillis();
        IChannelConst.TIME_OUT_SHOW_CLICK = true;
    }

    /**
     * Runs the main looper, 50 ms of its clock at a time, until the condition holds; fails after
     * ten seconds. (A screen's endless spinner would keep an unbounded idle running for ever.)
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

    /** Waits until the server has been sent a request with this key and returns the last one. */
    public static StandInServer.Request waitForRequest(final StandInServer server, final String key)
            throws Exception {
        waitFor(() -> server.last(key) != null);
        return server.last(key);
    }
}
