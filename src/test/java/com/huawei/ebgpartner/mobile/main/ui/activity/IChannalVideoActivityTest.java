/*
 * Drives the media centre through Robolectric against a test server loaded with the
 * "content/videos" answers. The main test opens the video list and reads the class filter from its
 * popup window. It then picks a class with columns, opens a column's first video and follows the
 * page's script bridge to the player, checking requests and intents at each step. Two smaller
 * tests check that a classify fragment recreated by its host asks for its class again, and that
 * the video page's login call reaches its WebView on the main thread. The helpers requested and
 * findInWindows read the request log and the window manager's views without waiting.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.huawei.ebgpartner.mobile.main.ui.widget.IChannalClassifyFragment;
import com.huawei.ebgpartner.mobile.main.utils.IChannelVideoObject;
import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import standin.StandInServer;

/** Media centre videos, all of them or by class and column; open one and play it. */
@RunWith(RobolectricTestRunner.class)
public class IChannalVideoActivityTest {

    /**
     * Started before each test and stopped after it; requested reads its request log.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.serve("content/videos");
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void browseVideosByClassAndPlayOne() throws Exception {
        // The home menu's media centre cell (MainCategoryListAdapter).
        Intent start = new Intent(RuntimeEnvironment.getApplication(), IChannalVideoActivity.class)
                .putExtra("tagId", "media");
        IChannalVideoActivity videos = Robolectric.buildActivity(IChannalVideoActivity.class, start).setup().get();
        // First all videos (one page, class 104).
        assertTrue(waitForRequest(server, "1").target.endsWith("/mobileRest/findMediaList/104/10/1"));
        ListView all = (ListView) videos.findViewById(R.id.lst_default_list);
        waitForRows(all, 0);

        // The filter button asks for the classes and offers them ("All" first).
        videos.findViewById(R.id.btn_right).performClick();
        // The class list request names the current class, 104.
        assertTrue(waitForRequest(server, "104").target.endsWith("/mobileRest/findTag/104"));
        // The class list is shown in a popup window, outside the activity's view tree, so it is
        // looked up among the window manager's views.
        final ShadowWindowManagerImpl windows = Shadow.extract(videos.getSystemService(Context.WINDOW_SERVICE));
        final ListView[] classes = new ListView[1];
        // Polls until the popup exists and holds its three rows; the one-element array keeps the
        // list the lambda found.
        waitFor(() -> (classes[0] = findInWindows(windows.getViews(), R.id.ichannal_sreen_lv)) != null
                && classes[0].getAdapter().getCount() == 3);
        assertEquals("All", ((TextView) classes[0].getAdapter().getView(0, null, classes[0])
                .findViewById(R.id.ichannal_video_sreen_item_tv)).getText().toString());

        // A class with columns gets a tab and a page per column.
        classes[0].performItemClick(classes[0].getAdapter().getView(1, null, classes[0]), 1, 1);
        ShadowLooper.idleMainLooper();
        // The column header shows, and the strip and pager each hold two entries for the chosen
        // class's columns.
        assertEquals(View.VISIBLE, videos.findViewById(R.id.ichannal_column_heand_ic).getVisibility());
        LinearLayout strip = (LinearLayout) videos.findViewById(R.id.mRadioGroup_content);
        assertEquals(2, strip.getChildCount());
        assertEquals("Data center", ((TextView) strip.getChildAt(1)).getText().toString());
        assertEquals(2, ((ViewPager) videos.findViewById(R.id.mViewPager)).getAdapter().getCount());
        // Both column pages must request their videos under class 104 with tag ids 301 and 302;
        // requested scans the whole log, so the two may arrive in either order.
        waitFor(() -> requested("/mobileRest/findMediaListByTagID/104/301/10/1")
                && requested("/mobileRest/findMediaListByTagID/104/302/10/1"));

        ListView column = (ListView) videos.findViewById(R.id.lst_default_list);
        ListAdapter rows = waitForRows(column, 0);
        View row = rows.getView(0, null, column);
        assertEquals("Campus network in three minutes",
                ((TextView) row.findViewById(R.id.video_description_tv)).getText().toString());
        // The row's play button, not the row itself, opens the video page.
        row.findViewById(R.id.video_play_btn).performClick();
        Intent open = shadowOf(videos).getNextStartedActivity();
        assertEquals(IChannalVideoDetailsActivity.class.getName(), open.getComponent().getClassName());

        // The video page plays through its script bridge.
        IChannalVideoDetailsActivity details = Robolectric.buildActivity(IChannalVideoDetailsActivity.class, open)
                .setup().get();
        WebView web = (WebView) details.findViewById(R.id.ichannal_product_details_web);
        assertEquals("https://apps.example/prmmobilemanage/public/media/v1.html", shadowOf(web).getLastLoadedUrl());
        // The bridge registered under the name imagelistner is called directly, the way the page's
        // script would call it.
        Object bridge = shadowOf(web).getJavascriptInterface("imagelistner");
        assertNotNull(bridge);
        ((IChannalVideoDetailsActivity.JavascriptInterface) bridge).openMedia("https://apps.example/media/v1.mp4");
        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        // The player must be handed the exact media address the bridge received.
        assertEquals("https://apps.example/media/v1.mp4",
                shadowOf((VideoView) player.findViewById(R.id.video_playing_vv)).getVideoURIString());
    }

    @Test
    public void aRecreatedClassifyPageLoadsItsClassAgain() throws Exception {
        // A bare FragmentActivity hosts the fragment, so only the fragment's own loading is under
        // test.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new IChannalClassifyFragment("104")).commit();
        assertTrue(waitForRequest(server, "1").target.endsWith("/mobileRest/findMediaList/104/10/1"));
        // A rotation: the fragment manager brings the page back itself.
        host.recreate();
        // The second matching request after recreate shows the rebuilt fragment still asks for
        // class 104.
        assertTrue(waitForRequest(server, "1", 2).target.endsWith("/mobileRest/findMediaList/104/10/1"));
    }

    /**
     * Checks once, without waiting, whether any request so far ends with the given path; it is
     * meant to be polled inside waitFor.
     */
    private boolean requested(String end) {
        for (StandInServer.Request r : server.requests()) {
            if (r.target.endsWith(end)) {
                return true;
            }
        }
        return false;
    }

    private static ListView findInWindows(List<View> views, int id) {
        // Windows are searched from last to first so that the most recently added one, such as a
        // popup, is tried before the activity's own; a match is cast to ListView, and null comes
        // back when no window holds the id.
        for (int i = views.size() - 1; i >= 0; i--) {
            View found = views.get(i).findViewById(id);
            if (found != null) {
                return (ListView) found;
            }
        }
        return null;
    }

    @Test
    public void theVideoPageIsToldTheLoginNameOnTheUiThread() throws Exception {
        TestSupport.logIn("zhang01");
        // The platform's WebView refuses calls off its UI thread; this one notes where it was called.
        final String[] loaded = new String[1];
        final Thread[] loadedOn = new Thread[1];
        // The subclass records the address and the calling thread of loadUrl before passing the
        // call on; array elements hold them because the anonymous class can only use effectively
        // final locals.
        WebView page = new WebView(RuntimeEnvironment.getApplication()) {
            @Override
            public void loadUrl(String url) {
                loadedOn[0] = Thread.currentThread();
                loaded[0] = url;
                super.loadUrl(url);
            }
        };
        new IChannelVideoObject(RuntimeEnvironment.getApplication(), page, null).isUserLogin();
        // The load is polled for, so it may happen after isUserLogin has returned.
        waitFor(() -> loaded[0] != null);
        // The script call must carry the name logged in at the start and run on the main looper's
        // thread.
        assertEquals("javascript:isUserLogin('zhang01')", loaded[0]);
        assertEquals(Looper.getMainLooper().getThread(), loadedOn[0]);
    }
}
