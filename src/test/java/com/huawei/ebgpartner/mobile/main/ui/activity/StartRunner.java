/*
 * Helps start-up tests run the app the way a fresh process would: it owns the StandInServer,
 * points the app at it through a system property, builds the launcher activity from the package's
 * launch intent and follows it to HomeActivity. Because the app keeps an Application context and
 * its database managers in statics, launchHome and finish reset them by reflection so each test
 * starts clean. The static helpers poll for conditions and started activities with a named timeout
 * failure, walk the view tree for shown texts and loaded images, and render a window to a PNG
 * file.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.service.XPAApplication;
import com.huawei.ebgpartner.mobile.main.util.Enviroment;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.ParternnerDBHelper;
import com.huawei.ebgpartner.mobile.main.utils.ParternnerDbUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Runs the app as the launcher does, against the stand-in server with one folder of answers
 * (src/test/resources/answers/start/FOLDER), and reads what the screens show.
 */
final class StartRunner {

    /**
     * Only used for the throwaway server in pointAtNoServer.
     */
    private static final String ANSWERS = "src/test/resources/answers/start/";

    /**
     * Package-visible so tests can read the requests the server received.
     */
    StandInServer server;

    /** Starts the stand-in server on an answers folder and points the app at it. */
    StandInServer startServer(String folder) throws Exception {
        // Any earlier server is stopped first, so starting a second folder does not leave the
        // first one running.
        stopServer();
        server = TestSupport.serve("start/" + folder);
        return server;
    }

    /** Points the app at an address where nothing listens (a server started and stopped). */
    void pointAtNoServer() throws IOException {
        // The server is started only to get a free address and stopped at once, so the app's
        // requests to that URL find nothing listening.
        StandInServer gone = new StandInServer(new File(ANSWERS));
        String url = gone.url();
        gone.stop();
        System.setProperty(Enviroment.SERVER_PROPERTY, url);
    }

    void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Ends a test: stops the server, clears the setting, and forgets the process-wide state the
     * app keeps in statics (one Application and one database per process on a device; here each
     * test has its own).
     */
    void finish() throws Exception {
        stopServer();
        // The address setting is cleared so the next test does not inherit it.
        System.clearProperty(Enviroment.SERVER_PROPERTY);
        forgetStatics();
    }

    private static void forgetStatics() throws Exception {
        setStatic(XPAApplication.class, "context", null);
        setStatic(ParternnerDbUtils.class, "instance", null);
        setStatic(ParternnerDbUtils.class, "manager", null);
        setStatic(ParternnerDBHelper.class, "manager", null);
        IChannelConst.LANGUAGE_CHANGE = false;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField reaches private statics; setting with a null target works because the
        // fields are static.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The launcher intent starts the launcher activity, which goes on to HomeActivity. */
    HomeActivity launchHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As in a new process: the statics name this test's application and no open database.
        forgetStatics();
        setStatic(XPAApplication.class, "context", app);
        // The launch intent comes from the package manifest, so the test follows whatever activity
        // the manifest marks as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity welcome = Robolectric.buildActivity(launcher, launch).setup().get();
        // The launcher activity may start HomeActivity after background work, so the started
        // intent is polled for rather than read once.
        Intent next = nextStarted(welcome);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    /** The next activity the given one starts, waiting for it. */
    static Intent nextStarted(final Activity from) {
        // An array slot lets the anonymous supplier hand back the intent it found.
        final Intent[] started = new Intent[1];
        waitUntil("an activity started by " + from.getClass().getSimpleName(), new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Runs the main looper and lets background work finish until the condition holds (10 s). */
    static void waitUntil(String what, BooleanSupplier condition) {
        try {
            TestSupport.waitFor(condition::getAsBoolean);
        } catch (Exception | AssertionError e) {
            fail("timed out waiting for " + what);
        }
    }

    /** Texts of the shown TextViews with this id under the view, in layout order. */
    static List<String> shownTexts(View root, int id) {
        List<String> texts = new ArrayList<String>();
        collect(root, id, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        // isShown also requires every ancestor to be visible, so texts in hidden panels are left
        // out.
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, texts);
            }
        }
    }

    /** How many shown ImageViews with this id under the view hold a loaded bitmap. */
    static int shownImages(View view, int id) {
        int count = 0;
        if (view.getId() == id && view instanceof ImageView && view.isShown()
                && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            count++;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                count += shownImages(group.getChildAt(i), id);
            }
        }
        return count;
    }

    /** Lays the activity's window out at w x h pixels and writes it to a PNG file. */
    static void writePng(Activity activity, int w, int h, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force the decor view to the given size regardless of what its content asks
        // for.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File(path);
        // The parent folders are created first so the file can be written into a fresh output
        // tree.
        out.getParentFile().mkdirs();
        OutputStream os = new FileOutputStream(out);
        // The stream is closed in finally so a failing compress does not leave the file open.
        try {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        } finally {
            os.close();
        }
    }
}
