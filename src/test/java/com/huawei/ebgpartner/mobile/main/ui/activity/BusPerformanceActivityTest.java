/*
 * Checks the sales performance screen against either a normal or an error answer set. open starts
 * the server, logs in, syncs the framework clock with the real one, and waits for the second
 * detail area to show, which marks the totals as drawn. The first test reads the totals and
 * applies the filter popup with its defaults. It then checks that the new sum request carries the
 * displayed year and quarter, and opens the per-product list to check its rows and totals. The
 * second test expects zeros when the server answers with an error.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;

/** Sales performance totals, the filter, and the per-product detail list. */
@RunWith(RobolectricTestRunner.class)
public class BusPerformanceActivityTest {

    /**
     * Set in open rather than in setUp because each test chooses its own answer set.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    private BusPerformanceActivity open(String answers) throws Exception {
        server = TestSupport.serve("business/" + answers);
        BusinessTestSupport.logIn("tester");
        // the screen reads the year from the framework's clock, which starts at 1970 here
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        final BusPerformanceActivity performance = Robolectric.buildActivity(BusPerformanceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusPerformanceActivity.class)).setup().get();
        // lyt_detai_view2_2 becoming visible is the signal that results are drawn, and it is shown
        // even for the error answers.
        waitFor(() -> performance.findViewById(R.id.lyt_detai_view2_2).getVisibility() == View.VISIBLE);
        return performance;
    }

    /**
     * Reads the text of the TextView with this id on any activity.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void totalsFilterAndDetail() throws Exception {
        BusPerformanceActivity performance = open("performance");
        assertEquals("120", text(performance, R.id.tv_detail_1_1));
        assertEquals("30", text(performance, R.id.tv_detail_1_2));
        assertEquals("120", text(performance, R.id.tv_detail_2_1));
        assertTrue(server.last("findPerformSum").body.contains("partnerCis=C100"));

        // the filter keeps this year and the quarter shown, and sums them again
        performance.findViewById(R.id.btn_text_right).performClick();
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The year and quarter are read from the titles on screen, so the test does not depend on
        // today's date; for example, "Quarter: Q2" gives 2.
        String year = text(performance, R.id.tv_title_1_1).replace("Year: ", "");
        String quarter = text(performance, R.id.tv_title_1_2).replace("Quarter: Q", "");
        // The detail area is already visible, so the request count is what tells the new sum
        // request apart from the first one.
        int before = server.requests().size();
        sort.getContentView().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> server.requests().size() > before
                && performance.findViewById(R.id.lyt_detai_view2_2).getVisibility() == View.VISIBLE);
        // The filter keeps the shown defaults, so the new request carries exactly those values.
        assertTrue(server.last("findPerformSum").body.contains("performYear=" + year + "&performQuarter=" + quarter));
        assertEquals("Year: " + year, text(performance, R.id.tv_title_2_1));
        // After filtering, only the second view remains, titled with the chosen year.
        assertEquals(View.GONE, performance.findViewById(R.id.lyt_view1).getVisibility());

        performance.findViewById(R.id.lyt_now_y_select).performClick();
        ShadowActivity.IntentForResult list = shadowOf(performance).getNextStartedActivityForResult();
        assertEquals(38, list.requestCode);
        // The started intent carries the filter on to the detail list, whose own request repeats
        // the year and quarter.
        final BusperformanceListActivity detail = Robolectric.buildActivity(BusperformanceListActivity.class,
                list.intent).setup().get();
        waitFor(() -> detail.findViewById(R.id.lyt_quer_detail).getVisibility() == View.VISIBLE);
        assertTrue(server.last("findPerformDetail").body.contains("performYear=" + year + "&performQuarter=" + quarter));
        LinearLayout rows = (LinearLayout) detail.findViewById(R.id.lyt_list_detail);
        // One row per product in the answer.
        assertEquals(2, rows.getChildCount());
        assertEquals("Switches", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_productName)).getText().toString());
        assertEquals("Storage", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_productName)).getText().toString());
        assertEquals("30", text(detail, R.id.tv_total_1));
        assertEquals("120", text(detail, R.id.tv_total_2));
    }

    @Test
    public void aServerErrorShowsZeros() throws Exception {
        BusPerformanceActivity performance = open("performance-error");
        assertEquals("0", text(performance, R.id.tv_detail_1_1));
        assertEquals("0", text(performance, R.id.tv_detail_2_1));
        assertEquals("0", text(performance, R.id.tv_detail_2_2));
    }
}
