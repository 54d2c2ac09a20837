/*
 * Opens an article the way a news row does and checks its comment flow against the content/article
 * answers. The web view must load the detail URL, and the comment count must arrive from the
 * getComment request. Sending a comment must post it with the article id, type n1 and user, then
 * start the comment list screen for that article.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Read an article, see its comment count and comment on it. */
@RunWith(RobolectricTestRunner.class)
public class NewsHtml5ActivityTest {

    /**
     * The detail URL the article must hand to its web view.
     */
    private static final String PAGE = "https://apps.example/prmmobilemanage/public/news/a1.html";

    private StandInServer server;

    /**
     * Each test gets a fresh server and a stored login, and tearDown stops the server.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.serve("content/article");
        TestSupport.logIn("zhang01");
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void articleShowsItsCommentCountAndSendsAComment() throws Exception {
        // The extras a news row passes (ConsultingInfoAdapter.onItemClick).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsHtml5Activity.class)
                .putExtra("showPlacard", true).putExtra("cataloguename", "News")
                .putExtra("docTitle", "Partner news 1").putExtra("id", "a1")
                .putExtra("detailsUrl", PAGE).putExtra("conUrl", "");
        final NewsHtml5Activity article = Robolectric.buildActivity(NewsHtml5Activity.class, intent).setup().get();
        WebView web = (WebView) article.findViewById(R.id.ichannal_product_details_web);
        // Robolectric's web view only records loaded URLs, so the last one shows the article was
        // opened.
        waitFor(() -> PAGE.equals(shadowOf(web).getLastLoadedUrl()));

        final TextView count = (TextView) article.findViewById(R.id.ichannal_discuss_number_tv);
        // The count comes from the comments answer and is set only after that request is handled.
        waitFor(() -> "2".equals(count.getText().toString()));
        assertTrue(waitForRequest(server, "a1").target.endsWith("/commentPro/getComment/n1/a1"));

        ((EditText) article.findViewById(R.id.ichannal_discuss_input_et)).setText("Nice article");
        article.findViewById(R.id.ichannal_discuss_send_btn).performClick();
        StandInServer.Request sent = waitForRequest(server, "saveComment");
        assertEquals("POST", sent.method);
        assertTrue(sent.body, sent.body.contains("objectid=a1"));
        assertTrue(sent.body, sent.body.contains("objecttype=n1"));
        assertTrue(sent.body, sent.body.contains("content=Nice article"));
        assertTrue(sent.body, sent.body.contains("userid=zhang01"));

        // The sent comment is shown in the article's comment list.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(article).getNextStartedActivity()) != null);
        assertEquals(CommentInfoActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("a1", next[0].getStringExtra("soureId"));
        assertEquals("n1", next[0].getStringExtra("sourceType"));
    }
}
