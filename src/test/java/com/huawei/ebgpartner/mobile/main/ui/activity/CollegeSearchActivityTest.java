/*
 * Drives the college search screens against a local server that answers from the "college/search"
 * set, logged in as zhang01. setUp waits for the hot-word title, so every test starts only after
 * the hot words have loaded. Each test types into the search box, taps the search button, and
 * checks the requests the server saw and the views that follow. The filter test follows the search
 * into the course results screen, and from there through the type menu into the event results
 * screen, building each started activity from its intent.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.SearchHistory;
import com.huawei.ebgpartner.mobile.main.utils.ParternnerDbUtils;
import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import standin.StandInServer;

/** The college search box: hot words, a search over courses and events, the history kept, the filters. */
@RunWith(RobolectricTestRunner.class)
public class CollegeSearchActivityTest {

    private StandInServer server;

    private CollegeSearchActivity search;

    @Before
    public void setUp() throws Exception {
        // The server has to be running before the activity is built, because the hot words are
        // requested during setup.
        server = TestSupport.serve("college/search");
        TestSupport.logIn("zhang01");
        search = Robolectric.buildActivity(CollegeSearchActivity.class).setup().get();
        waitFor(() -> search.findViewById(R.id.tv_hot_title).getVisibility() == View.VISIBLE);
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void searchFindsCoursesAndEventsAndKeepsHistory() throws Exception {
        // The hot-word request carries the user id stored by the login in setUp.
        assertTrue(server.last("findTopSearchInfoList").body.contains("userId=zhang01"));
        ViewGroup hotWords = (ViewGroup) search.findViewById(R.id.multiple_textView);
        assertEquals(2, hotWords.getChildCount()); // the empty name is left out, long ones cut to five
        assertEquals("Wi-Fi", ((TextView) hotWords.getChildAt(1)).getText().toString());
        ((EditText) search.findViewById(com.huawei.echannel.R.id.et_search)).setText(" 5G ");
        // The box holds " 5G " with spaces, yet both searches below carry 5G alone, so the keyword
        // is trimmed before it is sent.
        search.findViewById(R.id.tv_right).performClick();

        final View courses = search.findViewById(R.id.detail_01);
        final View events = search.findViewById(R.id.detail_02);
        waitFor(() -> courses.getVisibility() == View.VISIBLE && events.getVisibility() == View.VISIBLE);
        // The course search sends its keyword in the request body and the event search sends it in
        // the request target, so the two asserts look in different places.
        assertTrue(server.last("findCourseByTopSearch").body.contains("courseName=5G"));
        assertTrue(server.last("findActivityByTopSearch").target.contains("activityName=5G"));
        LinearLayout courseRows = (LinearLayout) courses.findViewById(R.id.lyt_main);
        assertEquals(2, courseRows.getChildCount());
        assertEquals("5G basics", ((TextView) courseRows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, ((LinearLayout) events.findViewById(R.id.lyt_main)).getChildCount());
        // The history save is awaited on its own, because it can arrive after both result panels
        // are already showing.
        waitFor(() -> server.last("saveOrUpdateTopSearchInfo") != null);
        assertTrue(server.last("saveOrUpdateTopSearchInfo").body.contains("searchName=5G"));

        // ParternnerDbUtils keeps the local history under the "college" key, and the search just
        // made is its first entry.
        List<SearchHistory> history = ParternnerDbUtils.getInstance(search).querySearchHistory("college");
        assertEquals("5G", history.get(0).getHwsearchContent());
    }

    @Test
    public void emptySearchIsRefusedWithoutARequest() throws Exception {
        search.findViewById(R.id.tv_right).performClick();

        assertEquals("输入不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("findCourseByTopSearch"));
        assertNull(server.last("findActivityByTopSearch"));
    }

    @Test
    public void filtersNarrowTheCourseAndEventSearches() throws Exception {
        search.findViewById(R.id.lyt_type).performClick();
        // Picking tv_k in the type menu sends the search away from this screen: the search tap
        // below starts CollegeUniversitySearchMainActivity, which is built from the started
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_k).performClick();
        ((EditText) search.findViewById(com.huawei.echannel.R.id.et_search)).setText("5G");
        search.findViewById(R.id.tv_right).performClick();
        final CollegeUniversitySearchMainActivity courses = Robolectric.buildActivity(
                CollegeUniversitySearchMainActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        final GridView structures = (GridView) courses.findViewById(R.id.sort_type1).findViewById(R.id.gv_list);
        // The structure grid gets its adapter once its options have loaded, and the first course
        // request must also be in before any filter is picked.
        waitFor(() -> structures.getAdapter() != null && server.last("findCourseByTopSearch") != null);
        assertTrue(server.last("findCourseByTopSearch").body.contains("courseName=5G"));

        pick((GridView) courses.findViewById(R.id.sort_type2).findViewById(R.id.gv_list), 1); // 视频
        // A type pick on its own sends a new course request, and position 1 gives typeCode=01.
        waitFor(() -> server.last("findCourseByTopSearch").body.contains("typeCode=01"));
        pick(structures, 0);
        courses.findViewById(R.id.sort_type1).findViewById(R.id.logout_confirm).performClick();
        // The structure pick goes out with the panel's confirm button, and that request still
        // carries the type chosen earlier, so typeCode=01 and the tag appear together.
        waitFor(() -> server.last("findCourseByTopSearch").body.contains("typeCode=01&tagName=[\"Sales College\"]"));

        // The type menu's face-to-face entry moves the search to the events.
        courses.findViewById(R.id.lyt_type).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_h).performClick();
        Intent toEvents = shadowOf(courses).getNextStartedActivity();
        assertEquals(CollegeSearchEventActivity.class.getName(), toEvents.getComponent().getClassName());
        final CollegeSearchEventActivity events = Robolectric.buildActivity(CollegeSearchEventActivity.class, toEvents).setup().get();
        // The city list (answer zh_CN, the last segment of getCityList/zh_CN/zh_CN) feeds every filter request.
        waitFor(() -> ((GridView) events.findViewById(R.id.sort_type1).findViewById(R.id.gv_list)).getAdapter() != null);
        pick((GridView) events.findViewById(R.id.sort_type3).findViewById(R.id.gv_list), 0); // 培训赋能
        events.findViewById(R.id.sort_type3).findViewById(R.id.logout_confirm).performClick();
        // The event request carries the type at position 0 as activityTypeCode=01 and keeps the
        // keyword 5G from the course search.
        waitFor(() -> server.last("findActivityByTopSearch").target.contains("activityTypeCode=01&activityName=5G"));
    }

    /**
     * Builds the item's view through the adapter, since performItemClick needs a view, and passes
     * the position as the row id as well.
     */
    private static void pick(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void aFailedSearchShowsTheEmptyPageWithoutTheLoader() throws Exception {
        // The server has no answer for either search, so both fail.
        new File(TestSupport.answers, "findCourseByTopSearch.json").delete();
        new File(TestSupport.answers, "findActivityByTopSearch.json").delete();
        ((EditText) search.findViewById(com.huawei.echannel.R.id.et_search)).setText("5G");
        search.findViewById(R.id.tv_right).performClick();
        // When both searches fail, the empty panel appears and the loading panel is hidden.
        waitFor(() -> search.findViewById(R.id.lyt_empt).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.lyt_list_load).getVisibility());
    }
}
