/*
 * Runs HwClassTestActivity, the class test screen, under Robolectric against a server with the
 * college/class-test answers. getCourseList is answered from a file the test picks, so either one
 * test or two are listed. openTest waits for the single test to load into the question list.
 * answer taps an option in a row built by the list's own adapter, and handIn taps submit and
 * returns the latest dialog. Tests check the saveCourseFinish body, the report screen built from
 * the started intent, the prompt about an unanswered question and a hand-in retried after a
 * failure; the server field is set in start and stopped after each test.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import standin.StandInServer;

/** A class test: answer, hand in, see the report; a question left unanswered. */
@RunWith(RobolectricTestRunner.class)
public class HwClassTestActivityTest {

    /**
     * Set in start and stopped by tearDown.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /** An event's "start test" button (CourseDetailListActivity) opens its tests, listed by FILE. */
    private HwClassTestActivity start(String file) throws Exception {
        server = TestSupport.serve("college/class-test");
        TestSupport.logIn("zhang01");
        // The file argument replaces the getCourseList answer. For example, getCourseList-two.json
        // lists two tests instead of one.
        TestSupport.answer("getCourseList", "college/class-test", file);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HwClassTestActivity.class)
                .putExtra("activityId", "a1").putExtra("activityName", "Storage workshop").putExtra("score", "20");
        return Robolectric.buildActivity(HwClassTestActivity.class, intent).setup().get();
    }

    /** A lone test opens at once. */
    private HwClassTestActivity openTest() throws Exception {
        final HwClassTestActivity test = start("getCourseList.json");
        // The question list only gets an adapter once the test content has loaded, and
        // getCourseContent must have asked for t1, the lone test.
        waitFor(() -> ((ListView) test.findViewById(R.id.expand_strick_head_list)).getAdapter() != null);
        assertTrue(server.last("getCourseContent").body.contains("testId=t1"));
        return test;
    }

    /** Taps option `option` of the question in list row `row` (row 0 is a group head). */
    private static void answer(ListView list, int row, int option) {
        ListAdapter rows = list.getAdapter();
        // Row indexes count group heads, so with heads at rows 0 and 2, rows 1 and 3 are the two
        // questions.
        View question = rows.getView(row, null, list);
        ViewGroup options = (ViewGroup) question.findViewById(R.id.lly_contain);
        // option indexes the children of lly_contain, with 0 as the first choice, and the tap
        // lands on that choice's lyt_answer_item.
        options.getChildAt(option).findViewById(R.id.lyt_answer_item).performClick();
    }

    private static Dialog handIn(HwClassTestActivity test) {
        test.findViewById(R.id.btn_submit).performClick();
        // Idling the main looper runs the work the tap posted, so a dialog it raises is showing
        // before it is read; getLatestDialog gives null if none was ever shown.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void answeredTestIsHandedInAndReported() throws Exception {
        HwClassTestActivity test = openTest();
        ListView list = (ListView) test.findViewById(R.id.expand_strick_head_list);
        // True/false questions come first: head, q2, head, q1.
        assertEquals("True", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_classtest))
                .getText().toString());
        // Row 1 is q2 and row 3 is q1, so these two taps answer every question; with these choices
        // the report shows 2 right and 100%.
        answer(list, 1, 0);
        answer(list, 3, 1);
        handIn(test);
        StandInServer.Request sent = waitForRequest(server, "saveCourseFinish");
        assertTrue(sent.body, sent.body.contains("testId=t1"));
        assertTrue(sent.body, sent.body.contains("activityId=a1"));
        assertTrue(sent.body, sent.body.contains("q1") && sent.body.contains("q2"));

        // Peeking leaves the intent in place, so getNextStartedActivity can still take it after
        // the wait.
        waitFor(() -> org.robolectric.Shadows.shadowOf(test).peekNextStartedActivity() != null);
        Intent report = org.robolectric.Shadows.shadowOf(test).getNextStartedActivity();
        assertEquals(HwClassTestResultActivity.class.getName(), report.getComponent().getClassName());
        HwClassTestResultActivity result = Robolectric.buildActivity(HwClassTestResultActivity.class, report)
                .setup().get();
        assertEquals("2", ((TextView) result.findViewById(R.id.tv_right_num)).getText().toString());
        assertEquals("100%", ((TextView) result.findViewById(R.id.tv_persen_right)).getText().toString());
    }

    @Test
    public void twoTestsAreListedToChooseFrom() throws Exception {
        HwClassTestActivity test = start("getCourseList-two.json");
        final ListView tests = (ListView) test.findViewById(R.id.list_data);
        // With two tests, the chooser list list_data is shown and filled instead of the questions;
        // its row 1 is the second test.
        waitFor(() -> tests.getAdapter().getCount() == 2);
        assertTrue(tests.isShown());
        assertEquals("Storage advanced", ((TextView) tests.getAdapter().getView(1, null, tests)
                .findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void anUnansweredQuestionIsAskedAboutBeforeHandingIn() throws Exception {
        HwClassTestActivity test = openTest();
        ListView list = (ListView) test.findViewById(R.id.expand_strick_head_list);
        answer(list, 1, 0);
        // Only row 1 is answered, so the submit tap raises a prompt with buttons (lyt_btns)
        // instead of sending the paper.
        Dialog asked = handIn(test);
        assertTrue(((TextView) asked.findViewById(R.id.tv_default_list_load)).getText().toString()
                .contains("尚未答完"));
        assertEquals(View.VISIBLE, asked.findViewById(R.id.lyt_btns).getVisibility());
        // The 200 ms pause gives a request that should not be sent time to reach the server before
        // its absence is checked.
        Thread.sleep(200);
        assertNull(server.last("saveCourseFinish"));

        // "Hand in" hands the paper in as it is.
        asked.findViewById(R.id.btn_submit).performClick();
        waitForRequest(server, "saveCourseFinish");
    }

    @Test
    public void aFailedHandInIsRetriedFromRefresh() throws Exception {
        HwClassTestActivity test = openTest();
        ListView list = (ListView) test.findViewById(R.id.expand_strick_head_list);
        answer(list, 1, 0);
        answer(list, 3, 1);
        // Deleting the saveCourseFinish answer file makes the first hand-in fail, which brings up
        // the reload button.
        new File(TestSupport.answers, "saveCourseFinish.json").delete();
        handIn(test);
        final View reload = test.findViewById(R.id.btn_default_reload);
        waitFor(reload::isShown);

        // The answer is restored before the retry; the test then waits for saveCourseFinish with a
        // count of 2 and checks that the screen stays open.
        TestSupport.answer("saveCourseFinish", "college/class-test", "saveCourseFinish.json");
        reload.performClick();
        waitForRequest(server, "saveCourseFinish", 2);
        assertFalse(test.isFinishing());
    }
}
