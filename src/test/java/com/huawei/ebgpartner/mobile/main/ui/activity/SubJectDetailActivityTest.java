/*
 * Opens SubJectDetailActivity for subject "S1" against answer folders under college/ and checks
 * the title, the count, the course grid, the hot comments and the follow button. The open helper
 * serves the folder, stores the login name, starts the activity and waits for three things: the
 * title is shown, and both the comments request and the course-list request have reached the
 * server. Tests therefore begin after all of the page's loads were sent. The follow tests click
 * one button and read the outcome from its selected state and the latest toast.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** A subject opened from the study lists, its courses and top comments read, followed. */
@RunWith(RobolectricTestRunner.class)
public class SubJectDetailActivityTest {

    private StandInServer server;

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /**
     * answers names a folder under college/, for example "subject" or "subject-error".
     */
    private SubJectDetailActivity open(String answers) throws Exception {
        server = TestSupport.serve("college/" + answers);
        TestSupport.logIn("zhang01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubJectDetailActivity.class)
                .putExtra("subjectId", "S1");
        final SubJectDetailActivity subject = Robolectric.buildActivity(SubJectDetailActivity.class, intent).setup().get();
        // Waiting on the title alone would not ensure that the comments and course requests were
        // sent, so the condition needs all three.
        waitFor(() -> "5G sales path".equals(((TextView) subject.findViewById(R.id.sub_title)).getText().toString())
                && server.last("subjectComments") != null && server.last("subjectCourseList") != null);
        return subject;
    }

    @Test
    public void subjectShowsCoursesAndFollows() throws Exception {
        final SubJectDetailActivity subject = open("subject");
        assertTrue(server.last("getSubjectDetil").body.contains("subjectId=S1"));
        // The "7" comes from the subject detail answer.
        assertEquals("7", ((TextView) subject.findViewById(R.id.sub_get)).getText().toString());
        final GridView courses = (GridView) subject.findViewById(R.id.gv_list);
        // The adapter is set once the course list arrives, so the test polls until it exists and
        // holds exactly one course.
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getCount() == 1);
        final LinearLayout hot = (LinearLayout) subject.findViewById(R.id.llt_hot_comment_content);
        // The hot comment container gets one child view per comment, so a single child means one
        // comment was drawn.
        waitFor(() -> hot.getChildCount() == 1);
        assertEquals("Very useful", ((TextView) hot.getChildAt(0).findViewById(R.id.tv_summary)).getText().toString());

        subject.findViewById(R.id.ichannal_discuss_get_iv).performClick();
        // The button becomes selected only after the follow answer has been handled, so the test
        // waits for that before checking the request.
        waitFor(() -> subject.findViewById(R.id.ichannal_discuss_get_iv).isSelected());
        assertTrue(server.last("subjectAddOrCancel").body.contains("subjectId=S1"));
        // The toast text is compared exactly as the app shows it.
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followRefusedByTheServerShowsItsMessage() throws Exception {
        // In this folder the follow request is refused with a message; the server's own text
        // reaches the toast, and the button stays unselected.
        final SubJectDetailActivity subject = open("subject-error");

        subject.findViewById(R.id.ichannal_discuss_get_iv).performClick();
        waitFor(() -> "Subject closed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!subject.findViewById(R.id.ichannal_discuss_get_iv).isSelected());
    }

    @Test
    public void aSubjectThatFailsToLoadStillShowsItsComments() throws Exception {
        server = TestSupport.serve("college/subject-missing");
        TestSupport.logIn("zhang01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubJectDetailActivity.class)
                .putExtra("subjectId", "S1");
        // Offline, the failed detail is not retried through a new login; the page is drawn without it.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The network is cleared before setup, so the activity already starts offline.
        final SubJectDetailActivity subject = Robolectric.buildActivity(SubJectDetailActivity.class, intent).setup().get();
        final LinearLayout hot = (LinearLayout) subject.findViewById(R.id.llt_hot_comment_content);
        // The comments still load on their own, which shows that the missing detail does not block
        // them.
        waitFor(() -> hot.getChildCount() == 1);
        assertEquals("Very useful", ((TextView) hot.getChildAt(0).findViewById(R.id.tv_summary)).getText().toString());
        // Without the detail, the discussion count view is expected to stay hidden.
        assertEquals(View.GONE, subject.findViewById(R.id.ichannal_discuss_number_tv).getVisibility());
    }
}
