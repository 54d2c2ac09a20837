/*
 * Drives StudySpaceFragmentActivity under Robolectric, starting one activity per tab with the
 * "openBy" extra, against a StandInServer that answers from a copied college/ folder. Each test
 * serves a folder and stores the login name before any activity starts, because the requests are
 * checked for userId=zhang01. The open helper starts a tab and polls the main looper until a row
 * with the expected name exists and binds. Assertions then read the last request the server
 * recorded under each key. tearDown stops the server and clears its address after every test.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.CollegeEventListEntity;
import com.huawei.ebgpartner.mobile.main.model.ExcellentEntity;
import com.huawei.ebgpartner.mobile.main.model.LearningNoteBean;
import com.huawei.ebgpartner.mobile.main.model.StudyTaskBean;
import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.Function;

import standin.StandInServer;

/** The study workspace opened on each of its tabs, the way HwPartnerStudyWorkspaceFragment does. */
@RunWith(RobolectricTestRunner.class)
public class StudySpaceFragmentActivityTest {

    /**
     * Assigned by each test through TestSupport.serve; it stays null if a test fails before that,
     * and TestSupport.stop accepts null.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void taskTabListsAssignedSubjects() throws Exception {
        server = TestSupport.serve("college/study");
        // The name goes into shared preferences before start, so the first list request already
        // carries it.
        TestSupport.logIn("zhang01");

        // The function returns null for any item that is not a task result, such as header or
        // footer entries, so only a StudyTaskBean row named "5G sales path" can match.
        open("Task", o -> o instanceof StudyTaskBean.Result.ResultBean
                ? ((StudyTaskBean.Result.ResultBean) o).getSubjectName() : null, "5G sales path");
        // last returns the newest request under the key, which is the one this tab just made.
        assertTrue(server.last("getassSubject").body.contains("userId=zhang01"));
    }

    @Test
    public void otherTabsLoadTheirLists() throws Exception {
        server = TestSupport.serve("college/study");
        TestSupport.logIn("zhang01");

        // Each open starts a fresh activity on the same server, so the server.last check after
        // each call reads the request of the tab just opened.
        open("OnLine", o -> o instanceof LearningNoteBean.Result.PagedResultBean.ResultBean
                ? ((LearningNoteBean.Result.PagedResultBean.ResultBean) o).getCourseName() : null, "Campus Wi-Fi notes");
        assertTrue(server.last("getLearningNote").body.contains("userId=zhang01"));
        open("Face", o -> o instanceof CollegeEventListEntity.CollegeEvent
                ? ((CollegeEventListEntity.CollegeEvent) o).activityName : null, "Partner day Xi'an");
        // The query string and the body are joined, so the two contains checks hold wherever the
        // parameters were sent.
        String events = server.last("getMyActivityList").target + server.last("getMyActivityList").body;
        assertTrue(events, events.contains("activityListType=2") && events.contains("userAccount=zhang01"));
        open("subJect", o -> o instanceof ExcellentEntity.Result.ResultBean
                ? ((ExcellentEntity.Result.ResultBean) o).getSubjectName() : null, "Data centre path");
        assertTrue(server.last("getmyAssSubject").body.contains("userId=zhang01"));

        // The download tab loads no list in this test; only its title is compared with the
        // study_download string.
        StudySpaceFragmentActivity downloads = start("download");
        assertEquals(downloads.getString(R.string.study_download),
                ((TextView) downloads.findViewById(com.huawei.mjet.R.id.tv_title)).getText().toString());
    }

    /**
     * setup() runs the activity through create, start and resume and returns the live instance
     * without waiting for any load.
     */
    private StudySpaceFragmentActivity start(String openBy) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudySpaceFragmentActivity.class)
                .putExtra("openBy", openBy);
        return Robolectric.buildActivity(StudySpaceFragmentActivity.class, intent).setup().get();
    }

    /** Opens the tab and waits until its list holds, and binds, a row of the given name. */
    private void open(String openBy, final Function<Object, String> name, final String expected) throws Exception {
        final StudySpaceFragmentActivity space = start(openBy);
        waitFor(() -> {
            ListView list = (ListView) space.findViewById(R.id.lst_default_list);
            // The guards keep polling while the list is not inflated or has no adapter yet; the
            // condition returns false and waitFor tries again.
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (expected.equals(name.apply(list.getAdapter().getItem(i)))) {
                    // Binding the row runs the adapter's view code as well; a match whose view is
                    // null leaves the condition false.
                    return list.getAdapter().getView(i, null, list) != null; // the row binds
                }
            }
            return false;
        });
    }

    @Test
    public void aSingleTaskIsListed() throws Exception {
        server = TestSupport.serve("college/study-tasks");
        TestSupport.logIn("zhang01");
        // The answer is replaced before the activity starts, so page 1 holds just the single "Only
        // task path" row.
        TestSupport.answer("getassSubject", "college/study-tasks", "one.json");

        open("Task", o -> o instanceof StudyTaskBean.Result.ResultBean
                ? ((StudyTaskBean.Result.ResultBean) o).getSubjectName() : null, "Only task path");
    }

    @Test
    public void aFailedTaskPageIsAskedForAgain() throws Exception {
        server = TestSupport.serve("college/study-tasks");
        TestSupport.logIn("zhang01");
        StudySpaceFragmentActivity space = start("Task");
        ListView list = (ListView) space.findViewById(R.id.lst_default_list);
        // Waits for more than 9 rows, that is at least 10 from page 1.
        ListAdapter rows = waitForRows(list, 9);

        // Page 2 finds no answer: it is retried once at once, then the footer offers a reload.
        new File(TestSupport.answers, "getassSubject.json").delete();
        // With first 0, visible 11 and total 11, onScroll reports that the end of the list is
        // visible, which makes the adapter ask for page 2.
        View reload = TestSupport.reloadAfterFailedNextPage(list, rows, 11);
        // Three requests: page 1, the failed page 2 and its immediate retry.
        assertEquals(3, TestSupport.count(server, "getassSubject"));
        assertTrue(server.last("getassSubject").body.contains("curPage=2"));

        // The answer is restored before the click, so the fourth request, again for curPage=2,
        // succeeds and the list grows past 19 rows, to at least 20.
        TestSupport.answer("getassSubject", "college/study-tasks", "getassSubject.json");
        reload.performClick();
        assertTrue(waitForRequest(server, "getassSubject", 4).body.contains("curPage=2"));
        waitForRows(list, 19);
    }
}
