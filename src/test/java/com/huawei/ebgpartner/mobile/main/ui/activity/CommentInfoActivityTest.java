/*
 * Opens an article's comment list with the ids an article passes, runs it against a local server,
 * and checks replies, refused sends and a send made before login. openComments builds the activity
 * with source id a1 and type n1, and these return as objectid=a1 and objecttype=n1 in the saved
 * comment. Each test picks its own answer set, and tearDown stops that server, so a test must not
 * leave a request in flight when it ends.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** An article's comments with their replies; reply to a comment; what a send refuses. */
@RunWith(RobolectricTestRunner.class)
public class CommentInfoActivityTest {

    private StandInServer server;

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /** The article's comment icon opens this list (NewsHtml5Activity). */
    private CommentInfoActivity openComments() {
        // The keys are spelled as they stand; soureId carries the article id a1 that appears in
        // the later requests.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentInfoActivity.class)
                .putExtra("soureId", "a1").putExtra("sourceType", "n1");
        return Robolectric.buildActivity(CommentInfoActivity.class, intent).setup().get();
    }

    @Test
    public void commentsShowTheirRepliesAndAReplyIsSent() throws Exception {
        server = TestSupport.serve("content/comments");
        TestSupport.logIn("zhang01");
        CommentInfoActivity comments = openComments();
        ListView list = (ListView) comments.findViewById(R.id.lst_default_list);
        // The header slot, then the two comments.
        ListAdapter rows = waitForRows(list, 2);
        // Row 0 shows the total comment count from the answer, which is 2.
        assertEquals("2", ((TextView) rows.getView(0, null, list).findViewById(R.id.tv_comment_count)).getText()
                .toString());
        View first = rows.getView(1, null, list);
        assertEquals("zhang01", ((TextView) first.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("Very useful, thanks", ((TextView) first.findViewById(R.id.tv_summary)).getText().toString());
        LinearLayout replies = (LinearLayout) first.findViewById(R.id.lyt_root_reply);
        assertEquals(2, replies.getChildCount());
        View adminReply = replies.getChildAt(0);
        assertEquals("Administrator", ((TextView) adminReply.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("Glad it helps", ((TextView) adminReply.findViewById(R.id.tv_admin_summary)).getText()
                .toString());

        // Tapping reply on the first comment points the input at it: the hint changes, and the
        // reply goes out with parentId=c1.
        first.findViewById(R.id.lyt_do_reply).performClick();
        EditText input = (EditText) comments.findViewById(R.id.ichannal_discuss_input_et);
        assertEquals(comments.getString(R.string.do_reply_hint), input.getHint().toString());
        input.setText("Thanks!");
        comments.findViewById(R.id.ichannal_discuss_send_btn).performClick();
        // A reply posts to /replyPro/reply instead of saveComment and carries the user id from the
        // login.
        StandInServer.Request reply = waitForRequest(server, "reply");
        assertTrue(reply.target, reply.target.endsWith("/replyPro/reply"));
        assertTrue(reply.body, reply.body.contains("parentId=c1"));
        assertTrue(reply.body, reply.body.contains("content=Thanks!"));
        assertTrue(reply.body, reply.body.contains("userId=zhang01"));
        waitFor(() -> "Reply sent".equals(ShadowToast.getTextOfLatestToast()));
        // The list is read again so the new reply shows under its comment.
        waitForRequest(server, "a1", 2);
    }

    @Test
    public void anEmptyCommentIsNotSentAndARefusedOneIsReported() throws Exception {
        server = TestSupport.serve("content/comments-refused");
        TestSupport.logIn("zhang01");
        CommentInfoActivity comments = openComments();
        waitForRows((ListView) comments.findViewById(R.id.lst_default_list), 2);

        View send = comments.findViewById(R.id.ichannal_discuss_send_btn);
        send.performClick();
        // Runs pending main-thread work, so any send the tap queued would have started before the
        // checks.
        ShadowLooper.idleMainLooper();
        assertNull(server.last("saveComment"));
        // With the input empty, the send button is not clickable and no comment is posted.
        assertTrue(!send.isClickable());

        ((EditText) comments.findViewById(R.id.ichannal_discuss_input_et)).setText("Hello");
        send.performClick();
        StandInServer.Request sent = waitForRequest(server, "saveComment");
        // The comment carries the sourceType extra as objecttype.
        assertTrue(sent.body, sent.body.contains("objecttype=n1"));
        // The server answers with status 1: the comment was not taken.
        waitFor(() -> comments.getString(R.string.restapi_network_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCommentWrittenBeforeLoggingInGoesToTheItemAfterTheLogin() throws Exception {
        // No login is stored here, so the send is held behind the login prompt.
        server = TestSupport.serve("content/comments");
        CommentInfoActivity comments = openComments();
        final ListView list = (ListView) comments.findViewById(R.id.lst_default_list);
        // The row object is kept so the final wait can tell when the list has been replaced.
        final Object firstComment = waitForRows(list, 2).getItem(1);
        ((EditText) comments.findViewById(R.id.ichannal_discuss_input_et)).setText("Hello");
        comments.findViewById(R.id.ichannal_discuss_send_btn).performClick();
        // Confirming the dialog starts the login screen; its intent is kept so the result can be
        // delivered below.
        ShadowDialog.getLatestDialog().findViewById(R.id.logout_confirm).performClick();
        Intent login = shadowOf(comments).getNextStartedActivity();
        // The login is stored before the result arrives, so the resumed send finds a logged-in
        // user and posts the held text.
        TestSupport.logIn("zhang01");
        shadowOf(comments).receiveResult(login, Activity.RESULT_OK, null);
        StandInServer.Request sent = waitForRequest(server, "saveComment");
        assertTrue(sent.body, sent.body.contains("objectid=a1"));
        // the saved comment is followed by a fresh read of the list, which replaces its rows; it
        // lands before the server stops, so no answer reaches the next test
        waitFor(() -> TestSupport.rows(list).getItem(1) != firstComment);
    }
}
