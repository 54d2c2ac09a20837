/*
 * Exercises SubjectCommentActivity opened on subject S1: listing comments, sending one, refusing
 * an empty one, showing the empty layout and reloading a failed page. setUp serves
 * college/subject, stores the login name, starts one activity and waits until its first
 * subjectComments request is recorded. Tests that need other answers overwrite the answer file and
 * start a second activity through open(), on the same server. tearDown stops the server after each
 * test.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.huawei.ebgpartner.mobile.main.model.SubjectCommentEntity;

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

import standin.StandInServer;

/** The comment list of a subject read; adding a comment, and an empty one refused. */
@RunWith(RobolectricTestRunner.class)
public class SubjectCommentActivityTest {

    private StandInServer server;

    /**
     * Built in setUp and used by the tests that keep the default answers.
     */
    private SubjectCommentActivity comments;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.serve("college/subject");
        TestSupport.logIn("zhang01");
        // SubJectDetailActivity opens the comment list with the subject id as "courseId".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectCommentActivity.class)
                .putExtra("courseId", "S1");
        comments = Robolectric.buildActivity(SubjectCommentActivity.class, intent).setup().get();
        // Only the request is awaited here, not the rows; tests that need rows wait for them
        // themselves.
        waitFor(() -> server.last("subjectComments") != null);
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void commentsAreListedAndOneIsSent() throws Exception {
        // The id passed as the "courseId" extra reaches the server as subjectId.
        assertTrue(server.last("subjectComments").body.contains("subjectId=S1"));
        final ListView list = (ListView) comments.findViewById(R.id.lst_default_list);
        waitFor(() -> {
            // Only comment entities are checked; items of other types, such as header or footer
            // entries, are skipped until the "Very useful" row is found and binds.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof SubjectCommentEntity.ResultBean.ResultBean1
                        && "Very useful".equals(((SubjectCommentEntity.ResultBean.ResultBean1) item).getContent())) {
                    return list.getAdapter().getView(i, null, list) != null; // the row binds
                }
            }
            return false;
        });
        ((EditText) comments.findViewById(R.id.ichannal_discuss_input_et)).setText("Great subject");
        // The click sends the text just typed; the body is checked below for both the id and the
        // content.
        comments.findViewById(R.id.ichannal_discuss_send_btn).performClick();

        waitFor(() -> server.last("subjectAddcomments") != null);
        String body = server.last("subjectAddcomments").body;
        assertTrue(body, body.contains("subjectId=S1") && body.contains("content=Great subject"));
        // The success toast is shown after the answer is handled, so it is polled for rather than
        // read at once.
        waitFor(() -> comments.getString(R.string.send_comment_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyCommentIsNotSent() throws Exception {
        comments.findViewById(R.id.ichannal_discuss_send_btn).performClick();
        // The pause gives a worker thread time to send a request if one was started; no request
        // with the key may then be recorded.
        Thread.sleep(200);

        assertNull(server.last("subjectAddcomments"));
        // Nothing was typed, so the input is still empty.
        assertEquals("", ((EditText) comments.findViewById(R.id.ichannal_discuss_input_et)).getText().toString());
    }

    @Test
    public void aSubjectWithoutCommentsShowsTheEmptyLayout() throws Exception {
        // The setUp activity has already loaded, so only the activity started by open() reads this
        // empty answer.
        TestSupport.answer("subjectComments", "college/subject-empty", "subjectComments.json");
        final SubjectCommentActivity empty = open();
        waitFor(() -> empty.findViewById(R.id.lyt_default_list_empty).getVisibility() == View.VISIBLE);
        // With no comments, the empty layout replaces the list.
        assertEquals(View.GONE, empty.findViewById(R.id.lst_default_list).getVisibility());
    }

    @Test
    public void aFailedCommentPageIsAskedForAgainByTheReloadButton() throws Exception {
        TestSupport.answer("subjectComments", "college/subject-pages", "subjectComments.json");
        SubjectCommentActivity paged = open();
        ListView list = (ListView) paged.findViewById(R.id.lst_default_list);
        // Page 1 of this answer gives more than 10 rows.
        ListAdapter rows = TestSupport.waitForRows(list, 10);

        // Page 2 finds no answer; the footer's reload button then asks for page 2 again.
        new File(TestSupport.answers, "subjectComments.json").delete();
        // Reporting 11 rows as shown and total makes the adapter ask for page 2, which fails
        // because its answer file is gone.
        View reload = TestSupport.reloadAfterFailedNextPage(list, rows, 11);
        // page2.json is put in place before the click, so the reload gets an answer.
        TestSupport.answer("subjectComments", "college/subject-pages", "page2.json");
        reload.performClick();
        // The count includes the request from the setUp activity, because both activities share
        // one server; the fourth or later request must still ask for page 2.
        String body = TestSupport.waitForRequest(server, "subjectComments", 4).body;
        assertTrue(body, body.contains("curPage=2"));
        // More than 12 rows means the page 2 rows were added after the first 10.
        TestSupport.waitForRows(list, 12);
    }

    /**
     * Starts another activity with the same extra and returns without waiting for its load.
     */
    private SubjectCommentActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectCommentActivity.class)
                .putExtra("courseId", "S1");
        return Robolectric.buildActivity(SubjectCommentActivity.class, intent).setup().get();
    }
}
