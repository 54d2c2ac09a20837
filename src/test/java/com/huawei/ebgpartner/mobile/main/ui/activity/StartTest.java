/*
 * Checks the whole start path: the launcher intent reaches HomeActivity, which must show the
 * server's menu cells and news, and the home screen is then rendered to a PNG. Each test gets a
 * StartRunner whose server serves the home answers folder and whose finish stops it and resets the
 * app's statics. The native graphics mode and the fixed 360x640 mdpi qualifiers let the drawn
 * window hold real bitmaps at the pixel size passed to writePng.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.ebgpartner.mobile.main.service.XPAApplication;
import com.huawei.ichannel.mobile.main.R;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The start: the launcher intent reaches the home page, which shows the stand-in server's menu
 * cells and news; the home screen is written to target/screenshots/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartTest {

    /**
     * A fresh runner per test instance, so no server or state carries over between tests.
     */
    private final StartRunner runner = new StartRunner();

    @Before
    public void setUp() throws Exception {
        runner.startServer("home");
    }

    @After
    public void tearDown() throws Exception {
        runner.finish();
    }

    @Test
    public void launcherReachesHomeWithServerMenuAndNews() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's application class must be the one the test environment creates.
        assertTrue(app instanceof XPAApplication);

        final HomeActivity home = runner.launchHome();
        final android.view.View root = home.getWindow().getDecorView();
        // Menu cells and news arrive from separate server answers, so each is awaited on its own.
        StartRunner.waitUntil("the menu cells", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return StartRunner.shownTexts(root, R.id.tvw_main).contains("Elite Club");
            }
        });
        StartRunner.waitUntil("the news rows", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return StartRunner.shownTexts(root, R.id.tv_item_title)
                        .contains("Quarterly partner results are out");
            }
        });

        // Cells the version filter keeps, in the server's order; the points shop shows as the
        // elite club, and the cell for version 3.9 is left out.
        List<String> cells = StartRunner.shownTexts(root, R.id.tvw_main);
        // The list reflects the shown cells in layout order, so both the filter and the server's
        // order are checked at once.
        assertEquals(Arrays.asList("News", "Marketing", "Channel Policy", "Products", "Training",
                "Cases", "Business Center", "Elite Club"), cells);
        // last("1") is the latest request matching "1"; its target must be the home page info
        // call.
        StandInServer.Request homeCall = runner.server.last("1");
        assertNotNull(homeCall);
        assertTrue(homeCall.target, homeCall.target.contains("/mobileKnowledge/getHomePageInfoNew/"));

        // The picture waits for the menu icons the server serves.
        StartRunner.waitUntil("the menu icons", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Eight loaded icons, one for each of the eight cells asserted above, before the
                // screen is drawn.
                return StartRunner.shownImages(root, R.id.ivw_main) == 8;
            }
        });
        // Drawn at the same 360x640 size the qualifiers give the window.
        StartRunner.writePng(home, 360, 640, "target/screenshots/home.png");
    }
}
