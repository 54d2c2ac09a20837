/*
 * Drives the dealer map under Robolectric against a local StandInServer that answers from the
 * business/map set, with a fixed test location. Each test opens the map the way the home menu
 * does. That first fires a search around the location, which finds nothing. Tests then swap
 * answers in with TestSupport.answer before typing a name, and check the search box, the result
 * list, the dealer popup and the detail page against the requests the server recorded. setUp and
 * tearDown pair the server with the test location, so no test sees another test's state.
 */
package com.huawei.ebgpartner.mobile.main.map;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.huawei.ebgpartner.mobile.main.ui.activity.MapDealerDetailActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport;
import com.huawei.ebgpartner.mobile.main.ui.widget.HomePopupWindow;
import com.huawei.ichannel.mobile.main.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The dealer map at a set location: search dealers by name and open one. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.serve("business/map");
        // Latitude, longitude, city and area code that the location service reports while this
        // test runs.
        LocationManagerProxy.setTestLocation(22.543096, 114.057865, "Shenzhen", "0755");
    }

    @After
    public void tearDown() {
        LocationManagerProxy.clearTestLocation();
        TestSupport.stop(server);
    }

    /** Opens the map from the home menu's map entry; around the set location no dealer is found. */
    private MapActivity openMap() throws Exception {
        // A bare activity serves as the popup's context and as the starter whose started intent is
        // read back.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new HomePopupWindow(home).getContentView().findViewById(R.id.tv_query).performClick();
        // The map is built from the intent the menu entry started, so it gets the same extras.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        // The first search around the location goes out with an empty keyword.
        assertTrue(waitForRequest(server, "polygon").target.contains("keywords=&"));
        // The default answers hold no dealers, so this toast marks the end of the first search;
        // later steps rely on it having finished.
        waitFor(() -> "No dealers here".equals(ShadowToast.getTextOfLatestToast()));
        return map;
    }

    /** Types a name in the title bar's search box and presses enter. */
    private void search(MapActivity map, String name) {
        // The right-hand title icon turns the title into the search box.
        map.findViewById(R.id.map_iv_right).performClick();
        EditText box = (EditText) map.findViewById(R.id.map_etv_title);
        box.setText(name);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void searchADealerAndOpenIt() throws Exception {
        MapActivity map = openMap();
        // From here on, polygon searches are answered from dealers.json instead of the default
        // set.
        TestSupport.answer("polygon", "business/map", "dealers.json");
        search(map, "North");
        final ListView results = (ListView) map.findViewById(R.id.search_result_lv);
        // The adapter count includes footer rows, so results have arrived only once it holds more
        // than the footers.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > results.getFooterViewsCount());
        assertTrue(server.last("polygon").target.contains("keywords=North"));
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("North Distribution Ltd", ((TextView) row.findViewById(R.id.dealer_name)).getText().toString());

        // picking the result puts it on the map; the list button lists it, and its row opens it
        results.performItemClick(row, 0, 0);
        // Picking a result hides the search result panel.
        assertEquals(View.GONE, map.findViewById(R.id.map_search_result_rl).getVisibility());
        map.findViewById(R.id.list_meun_icon).performClick();
        // The dealer list opens in a popup window, so it is found through the application's
        // shadow, not the activity.
        ListView dealers = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.map_dealer_lv);
        dealers.performItemClick(dealers.getAdapter().getView(0, null, dealers), 0, 0);
        Intent open = shadowOf(map).getNextStartedActivity();
        assertEquals(MapDealerDetailActivity.class.getName(), open.getComponent().getClassName());
        // The chosen dealer's address reaches the detail page as an intent extra.
        assertEquals("1 Fuhua Road, Shenzhen", open.getStringExtra("address"));

        final MapDealerDetailActivity dealer = Robolectric.buildActivity(MapDealerDetailActivity.class, open)
                .setup().get();
        final TextView products = (TextView) dealer.findViewById(R.id.map_dealer_productName_tv);
        waitFor(() -> products.getText().length() > 0);
        // The detail page asks for the partner's data by dealer name, sent in the request body.
        assertTrue(server.last("getPartnerInfo").body.contains("channelName=North Distribution Ltd"));
        assertEquals("Authorized products: Switches, Routers", products.getText().toString());
        assertEquals("Programme: Gold partner",
                ((TextView) dealer.findViewById(R.id.map_dealer_approve_tv)).getText().toString());
        assertEquals("North Distribution Ltd", ((TextView) dealer.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aDownwardDragScrollsAPartlyHiddenFirstResultBackIntoView() throws Exception {
        MapActivity map = openMap();
        // This answer holds enough dealers for the result list to scroll.
        TestSupport.answer("polygon", "business/map", "dealers-many.json");
        search(map, "Dealer");
        final ListView results = (ListView) map.findViewById(R.id.search_result_lv);
        // 21 adapter entries and more than one laid-out child mean the list is both filled and
        // drawn before it is moved.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 21
                && results.getChildCount() > 1);
        // The list is scrolled so that its first row is partly hidden.
        results.setSelectionFromTop(0, -20);
        // setSelectionFromTop only takes effect at the next layout, so the test waits for the
        // first row's top to reach -20.
        waitFor(() -> results.getChildAt(0).getTop() == -20);

        // One timestamp anchors the whole gesture. The moves are stamped 110 to 200 ms after it,
        // so the list sees a steady 100 px downward drag.
        long t = SystemClock.uptimeMillis();
        results.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 110; y <= 200; y += 10) {
            results.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        results.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, 100, 200, 0));
        // The first row must end fully at the top, not merely closer to it.
        assertEquals(0, results.getFirstVisiblePosition());
        assertEquals(0, results.getChildAt(0).getTop());
    }

    @Test
    public void anEmptySearchSaysNothingFound() throws Exception {
        MapActivity map = openMap();
        search(map, "Nobody");
        // the list built from the search around the fix can still come in after the name is typed
        assertTrue(waitForRequest(server, "polygon", 2).target.contains("keywords=Nobody"));
        final TextView none = (TextView) map.findViewById(R.id.map_search_result_tv);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("Nothing found", none.getText().toString());
    }

    @Test
    public void aFixWithAShortCoordinateStillSearchesAround() throws Exception {
        // This replaces setUp's location for this test only; the checks inside openMap are the
        // assertions.
        LocationManagerProxy.setTestLocation(22.5, 114.25, "Shenzhen", "0755");
        openMap();
    }

    @Test
    public void anEmptySearchAfterAFailedMapSearchSaysNothingFound() throws Exception {
        // Without polygon.json, the first search around the location fails.
        new File(TestSupport.answers, "polygon.json").delete();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new HomePopupWindow(home).getContentView().findViewById(R.id.tv_query).performClick();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        waitForRequest(server, "polygon");
        // the failed search around the fix ends before the name search is typed
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Joining the named search thread, then idling the main looper, lets the failure and
            // its posted UI work finish before the name search starts.
            if ("amap-search".equals(t.getName())) {
                t.join();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The default answer is restored, so the name search gets an empty result.
        TestSupport.answer("polygon", "business/map", "polygon.json");
        search(map, "Nobody");
        final TextView none = (TextView) map.findViewById(R.id.map_search_result_tv);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("Nothing found", none.getText().toString());
    }
}
