/*
 * Checks the club agreement screen. On opening, it loads an agreement page from this test's server
 * into its WebView. It refuses to sign until the checkbox is ticked, then posts the signature,
 * finishes and broadcasts a sign-success action. setUp starts the server and logs in as "tester",
 * and tearDown stops it.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;

/** Read the club agreement and sign it; signing without agreeing is refused. */
@RunWith(RobolectricTestRunner.class)
public class AgreementOfRuleActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.serve("points/agreement");
        TestSupport.logIn("tester");
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void readAndSignTheAgreement() throws Exception {
        AgreementOfRuleActivity agreement = Robolectric.buildActivity(AgreementOfRuleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AgreementOfRuleActivity.class)).setup().get();
        final WebView page = (WebView) agreement.findViewById(R.id.webview_rule_content);
        // Not signed yet: the China (country 1) agreement to sign is loaded from the set server.
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The prefix proves the page comes from this test's server; the suffix names the expected
        // agreement file.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl()
                .startsWith(server.url()) && shadowOf(page).getLastLoadedUrl().endsWith("/agreement/CN_N.html"));

        agreement.findViewById(R.id.btn_confirm).performClick();
        // With the box unticked, confirm only shows a toast.
        assertEquals("Please agree to the agreement first", ShadowToast.getTextOfLatestToast());
        // last returns null when no request has matched, which proves that nothing was sent for
        // signing.
        assertNull(server.last("signAAgreementInfo"));

        ((CheckBox) agreement.findViewById(R.id.cb_default)).setChecked(true);
        agreement.findViewById(R.id.btn_confirm).performClick();
        // The body names the signer by the logged-in user id.
        StandInServer.Request signed = waitForRequest(server, "signAAgreementInfo");
        assertTrue(signed.body, signed.body.contains("userId=tester"));
        waitFor(() -> agreement.isFinishing());
        // Only the most recent broadcast is checked, and it must be the sign-success action.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("cn.dns.intent.action.sign.user.info.success", sent.get(sent.size() - 1).getAction());
    }
}
