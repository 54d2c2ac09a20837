/*
 * Drives the partner college screen under Robolectric against a StandInServer started with the
 * college/home answers. The test logs in first so that the college list request carries the
 * account. Each test starts HwPartnerCollegeActivity with the paramCode extra and waits for its
 * asynchronous loads before reading the views they fill. The server lives in a field so that
 * tearDown can stop it however the test ends. The second test checks that tapping a college still
 * switches the pager after the activity is recreated.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/** The partner college opened from the home menu; its home tab. */
@RunWith(RobolectricTestRunner.class)
public class HwPartnerCollegeActivityTest {

    private StandInServer server;

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void homeTabShowsCollegesCoursesEventsAndSubjects() throws Exception {
        // Serving and login come before the activity is built, because setup() runs the lifecycle
        // that sends the first requests.
        server = TestSupport.serve("college/home");
        TestSupport.logIn("zhang01");
        // The home menu's college cell (MainCategoryListAdapter) passes its paramCode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HwPartnerCollegeActivity.class)
                .putExtra("paramCode", "college");
        final HwPartnerCollegeActivity college = Robolectric.buildActivity(HwPartnerCollegeActivity.class, intent)
                .setup().get();

        // The account logged in above must show up in the body of the college list request.
        StandInServer.Request colleges = waitForRequest(server, "getCollegeList");
        assertTrue(colleges.body, colleges.body.contains("w3Account=zhang01"));
        final GridView subjects = (GridView) college.findViewById(R.id.gv_hot);
        // The grid adapter, the activity request and the event rows finish independently, so all
        // three are polled together before any assertion reads them.
        waitFor(() -> subjects.getAdapter() != null && server.last("getActivityList") != null
                && ((ListView) college.findViewById(R.id.data_list)).getAdapter().getCount() > 0);

        // Colleges flagged "N" stay off the row.
        LinearLayout row = (LinearLayout) college.findViewById(R.id.lyt_main_root);
        // Each child is one college cell, and index 0 is the first college shown.
        assertEquals(3, row.getChildCount());
        assertEquals("General College", ((TextView) row.getChildAt(0)
                .findViewById(R.id.college_type_item_main_title)).getText().toString());
        LinearLayout courses = (LinearLayout) college.findViewById(R.id.lyt_home_course);
        assertEquals(2, courses.getChildCount());
        assertEquals("Storage basics", ((TextView) courses.getChildAt(0).findViewById(R.id.tv_title)).getText()
                .toString());
        ListView events = (ListView) college.findViewById(R.id.data_list);
        // The first open has nothing cached, and the events still show.
        assertTrue(events.isShown());
        // getView with a null convertView builds a fresh row from the adapter, so the title is
        // read without depending on the list's own layout pass.
        View event = events.getAdapter().getView(0, null, events);
        assertEquals("Storage workshop", ((TextView) event.findViewById(R.id.tv_item_title)).getText().toString());
        assertEquals(2, subjects.getAdapter().getCount());
        // The home tab asks for two events only.
        assertTrue(server.last("getActivityList").body.contains("pageSize=2"));

        // A college opens the online tab.
        row.getChildAt(0).performClick();
        // Clicking a college must move the pager from the home page to item 1.
        assertEquals(1, ((ViewPager) college.findViewById(R.id.main_viewpager)).getCurrentItem());
    }

    @Test
    public void aRecreatedCollegeStillSwitchesTabs() throws Exception {
        server = TestSupport.serve("college/home");
        TestSupport.logIn("zhang01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HwPartnerCollegeActivity.class)
                .putExtra("paramCode", "college");
        // setup() runs the full create, start and resume cycle before recreate() destroys and
        // rebuilds the activity.
        ActivityController<HwPartnerCollegeActivity> controller =
                Robolectric.buildActivity(HwPartnerCollegeActivity.class, intent).setup();
        // A rotation: the fragment manager brings the college page back itself.
        final HwPartnerCollegeActivity college = controller.recreate().get();

        final LinearLayout row = (LinearLayout) college.findViewById(R.id.lyt_main_root);
        // After recreation the row fills again asynchronously, so the test waits for its three
        // cells before clicking one.
        waitFor(() -> row.getChildCount() == 3);
        row.getChildAt(0).performClick();
        // The click must reach the pager of the rebuilt activity.
        assertEquals(1, ((ViewPager) college.findViewById(R.id.main_viewpager)).getCurrentItem());
    }
}
