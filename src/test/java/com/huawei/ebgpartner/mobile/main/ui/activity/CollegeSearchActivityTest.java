package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.CollegeIITestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;

/** J33: the college search box: hot words, a search over courses and events, the history kept. */
@RunWith(RobolectricTestRunner.class)
public class CollegeSearchActivityTest {

    private StandInServer server;

    private CollegeSearchActivity search;

    @Before
    public void setUp() throws Exception {
        server = CollegeIITestSupport.serve("search");
        CollegeIITestSupport.logIn("zhang01");
        search = Robolectric.buildActivity(CollegeSearchActivity.class).setup().get();
        waitFor(() -> search.findViewById(R.id.tv_hot_title).getVisibility() == View.VISIBLE);
    }

    @After
    public void tearDown() {
        CollegeIITestSupport.stop(server);
    }

    @Test
    public void searchFindsCoursesAndEventsAndKeepsHistory() throws Exception {
        assertTrue(server.last("findTopSearchInfoList").body.contains("userId=zhang01"));
        ((EditText) search.findViewById(com.huawei.echannel.R.id.et_search)).setText(" 5G ");
        search.findViewById(R.id.tv_right).performClick();

        final View courses = search.findViewById(R.id.detail_01);
        final View events = search.findViewById(R.id.detail_02);
        waitFor(() -> courses.getVisibility() == View.VISIBLE && events.getVisibility() == View.VISIBLE);
        assertTrue(server.last("findCourseByTopSearch").body.contains("courseName=5G"));
        assertTrue(server.last("findActivityByTopSearch").target.contains("activityName=5G"));
        LinearLayout courseRows = (LinearLayout) courses.findViewById(R.id.lyt_main);
        assertEquals(2, courseRows.getChildCount());
        assertEquals("5G basics", ((TextView) courseRows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, ((LinearLayout) events.findViewById(R.id.lyt_main)).getChildCount());
        waitFor(() -> server.last("saveOrUpdateTopSearchInfo") != null);
        assertTrue(server.last("saveOrUpdateTopSearchInfo").body.contains("searchName=5G"));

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
}
