/*
 * Runs the authorization scan flow from the home pop-up through CaptureActivity to
 * QrScanResultActivity, which asks the server to check the scanned code and loads the
 * authorization page into its WebView. setUp pauses the Choreographer and starts the server with
 * the business/qr answers; tearDown stops it. The shadowed WebView reports no page events, so the
 * tests call the screen's WebViewClient callbacks themselves. They then check which of the
 * loading, no-result and page views is shown.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.zxing.CaptureActivity;
import com.huawei.ebgpartner.mobile.main.ui.widget.HomePopupWindow;
import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;


import standin.StandInServer;

/** Scan an authorization code from the home menu and see the check's result. */
@RunWith(RobolectricTestRunner.class)
public class QrScanResultActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Paused before any screen is built; scan explains why frames must not run freely.
        ShadowChoreographer.setPaused(true);
        server = TestSupport.serve("business/qr");
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /**
     * Scans the code from the home menu's scan entry and opens the screen the scanner picks.
     * The checking spinner turns until the page shows, so frames run only as the clock moves on
     * (an idle would otherwise run the spinner's frames for ever).
     */
    private QrScanResultActivity scan(String code) {
        // A plain Activity hosts the pop-up, so the scan entry is reached without building the
        // real home screen.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new HomePopupWindow(home).getContentView().findViewById(R.id.tv_qrcode).performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        // Set after the scan intent is taken but before the capture screen is built, which
        // delivers it during setup.
        CaptureActivity.setNextScanResult(code);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        Intent result = shadowOf(capture).getNextStartedActivity();
        assertEquals(QrScanResultActivity.class.getName(), result.getComponent().getClassName());
        return Robolectric.buildActivity(QrScanResultActivity.class, result).setup().get();
    }

    @Test
    public void aKnownCodeShowsItsAuthorization() throws Exception {
        // Only the part before the comma is looked up: "A-1234567,shelf 3" is recorded under the
        // key A-1234567 and sent as that path.
        QrScanResultActivity result = scan("A-1234567,shelf 3");
        final WebView page = (WebView) result.findViewById(R.id.qsh_web_view);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(server.last("A-1234567").target.endsWith("author/checkAuthor/A-1234567"));
        assertEquals("http://auth.example/author/A-1234567.html", shadowOf(page).getLastLoadedUrl());

        // The page never finishes by itself under the shadow, so onPageFinished is called by hand
        // to make the screen swap the spinner for the page.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        waitFor(() -> page.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, result.findViewById(R.id.lyt_qr_loading).getVisibility());
        assertEquals(View.VISIBLE, result.findViewById(R.id.tv_tips_show).getVisibility());
    }

    @Test
    public void anUnknownCodeIsAskedTwiceThenShowsNoResult() throws Exception {
        final QrScanResultActivity result = scan("B-7654321");
        waitFor(() -> result.findViewById(R.id.lyt_qr_no).getVisibility() == View.VISIBLE);
        // Counted by request key over all recorded requests: an unknown code is asked for exactly
        // twice before the no-result view shows.
        int asked = 0;
        for (StandInServer.Request r : server.requests()) {
            asked += "B-7654321".equals(r.key) ? 1 : 0;
        }
        assertEquals(2, asked);
        // The page view stays hidden when there is no result.
        assertEquals(View.GONE, result.findViewById(R.id.qsh_web_view).getVisibility());
    }

    @Test
    public void aPageThatFailsOnceShowsAfterTheRetry() throws Exception {
        QrScanResultActivity result = scan("A-1234567");
        final WebView page = (WebView) result.findViewById(R.id.qsh_web_view);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        String url = shadowOf(page).getLastLoadedUrl();
        WebViewClient client = shadowOf(page).getWebViewClient();
        // A load that reports an error before finishing must not reveal the page; a second clean
        // started and finished pair then must.
        client.onPageStarted(page, url, null);
        client.onReceivedError(page, WebViewClient.ERROR_CONNECT, "refused", url);
        client.onPageFinished(page, url);

        client.onPageStarted(page, url, null);
        client.onPageFinished(page, url);
        waitFor(() -> page.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, result.findViewById(R.id.lyt_qr_loading).getVisibility());
    }
}
