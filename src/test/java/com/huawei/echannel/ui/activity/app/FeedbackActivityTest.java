/*
 * Checks the feedback and about screens against a StandInServer that answers from a fixture set
 * under order/, with the account signed in before each test. The first test reaches both screens
 * from MainActivity's Me page, sends text through the header's first right button, and reads the
 * sendMail request the server received. The second test builds FeedbackActivity directly: it
 * checks that empty text is refused before any request, and that a failing answer keeps the screen
 * open. Each test must call serve before it uses the server, because tearDown stops whatever
 * server that call stored.
 */
package com.huawei.echannel.ui.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport;
import com.huawei.echannel.App;
import com.huawei.echannel.OrderTestSupport;
import com.huawei.echannel.R;
import com.huawei.echannel.ui.activity.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * From the Me page, feedback sent with the account appended; an empty feedback is refused;
 * a server that answers false keeps the screen open; the about screen shows its update link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FeedbackActivityTest {

    /**
     * Stays null until serve runs; tearDown passes it to TestSupport.stop either way.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        OrderTestSupport.signIn("partner01", true, true);
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /**
     * Prefixes the fixture set, so "feedback" becomes "order/feedback" and each test names only
     * the set it needs.
     */
    private void serve(String name) throws Exception {
        server = TestSupport.serve("order/" + name);
    }

    /**
     * Resolves the text from the application's resources, so the assertions compare against
     * whatever the app shows rather than against literals.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void feedbackIsSentAndAboutShown() throws Exception {
        serve("feedback");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                OrderTestSupport.openFromMePage(main, R.id.rl_feedback)).setup().get();
        ((EditText) feedback.findViewById(R.id.et_comment_text)).setText("Please add delivery dates");
        // The counter is read right after setText: the 25-character text leaves it showing 175.
        assertEquals("175", ((TextView) feedback.findViewById(R.id.tv_comment_count)).getText().toString());
        assertTrue(feedback.getHeadView().getRightFirstButton().isShown());
        feedback.getHeadView().getRightFirstButton().performClick();
        // The first element of the body array is the typed text, followed by a dashed separator
        // and "From" plus the signed-in account.
        JSONObject msg = OrderTestSupport.msg(TestSupport.waitForRequest(server, "sendMail"));
        assertEquals("Please add delivery dates----------From partner01", msg.getJSONArray("body").getString(0));
        // The send answers asynchronously, so the test polls until the activity finishes, which
        // marks a successful answer, and only then reads the toast.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return feedback.isFinishing();
            }
        });
        assertEquals(text(R.string.feed_back_send_succeed), ShadowToast.getTextOfLatestToast());

        // Reuses the same MainActivity and opens a different Me-page row, so the about screen is
        // started the way a user reaches it.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                OrderTestSupport.openFromMePage(main, R.id.rl_update)).setup().get();
        assertEquals(text(R.string.about_check_update),
                ((TextView) about.findViewById(R.id.tv_set_about_updata)).getText().toString());
    }

    @Test
    public void emptyFeedbackAndServerRefusal() throws Exception {
        serve("feedback_error");
        final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The send is pressed before any text is entered.
        feedback.getHeadView().getRightFirstButton().performClick();
        assertEquals(text(R.string.feed_back_nodata), ShadowToast.getTextOfLatestToast());
        // The server holds no request, so the empty check runs before any network call.
        assertTrue(server.requests().isEmpty());

        ((EditText) feedback.findViewById(R.id.et_comment_text)).setText("Late delivery");
        feedback.getHeadView().getRightFirstButton().performClick();
        TestSupport.waitForRequest(server, "sendMail");
        // A failed send is signalled only by the send-lost toast, so the test polls for that text
        // instead of waiting a fixed time.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(R.string.feed_back_send_lost).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The screen stays open after a refused answer, unlike the successful send in the first
        // test.
        assertFalse(feedback.isFinishing());
    }
}
