/*
 * Types a name and password into the order login screen and submits them to a StandInServer, with
 * one answer set per case. An external account must send login and then a queryIndividualInfo
 * business request, and reach MainActivity with its account saved. An internal account must
 * confirm a dialog before the PersonServlet lookup. A refused account gets a toast and goes no
 * further. Every check that follows an answer is polled, since answers are handled off the calling
 * thread.
 */
package com.huawei.echannel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport;
import com.huawei.echannel.App;
import com.huawei.echannel.OrderTestSupport;
import com.huawei.echannel.R;
import com.huawei.echannel.ui.activity.LoginActivity;
import com.huawei.echannel.ui.activity.MainActivity;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.Preferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Logging in to the order module from its login screen (LoginActivity, LoginService) and
 * loading the profile, for external and internal accounts; refused account types stay out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class LoginServiceTest {

    /**
     * Each test serves its own answer set; tearDown stops it.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /**
     * Builds a fresh login screen on each call; the password is always "secret".
     */
    private LoginActivity logIn(String name) {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_order_login_name)).setText(name);
        ((EditText) activity.findViewById(R.id.edt_order_login_pass)).setText("secret");
        activity.findViewById(R.id.btn_order_login).performClick();
        return activity;
    }

    /**
     * On each poll, drains the activity's started intents until one targets MainActivity and drops
     * the others. The one-element array carries the hit out of the anonymous class, which can only
     * capture final locals.
     */
    private Intent waitForMainActivity(final LoginActivity activity) throws Exception {
        final Intent[] started = new Intent[1];
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
                // Draining stops once the hit is found, so intents started after it stay queued.
                while (next != null && started[0] == null) {
                    if (MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                        started[0] = next;
                    }
                    next = Shadows.shadowOf(activity).getNextStartedActivity();
                }
                return started[0] != null;
            }
        });
        return started[0];
    }

    @Test
    public void externalAccountLogsInAndLoadsItsProfile() throws Exception {
        server = TestSupport.serve("order/login_external");
        LoginActivity activity = logIn("partner01");

        StandInServer.Request login = TestSupport.waitForRequest(server, "login");
        // The login request is form-encoded, so the name appears as userName=partner01 in its
        // body.
        assertTrue(login.body.contains("userName=partner01"));
        // msg decodes the msg form field; both its head and its body carry the account.
        JSONObject msg = OrderTestSupport.msg(TestSupport.waitForRequest(server, "queryIndividualInfo"));
        assertEquals("lepusContractService", msg.getJSONObject("head").getString("serviceName"));
        // no account was stored before (fresh install): the one typed in is sent
        assertEquals("partner01", msg.getJSONObject("head").getString("userAccount"));
        assertEquals("partner01", msg.getJSONObject("body").getString("userAccount"));

        assertNotNull(waitForMainActivity(activity));
        // Once MainActivity has started, the account kind, the current account and the region flag
        // are read back from the saved state.
        assertTrue(AppUtils.isUniportalAccount());
        assertEquals("partner01", AppUtils.getCurrentAccount());
        assertTrue(AppPreferences.isLoginInChina());
    }

    @Test
    public void internalAccountChoosesTheOrderCenterAndLoadsThePerson() throws Exception {
        server = TestSupport.serve("order/login_internal");
        final LoginActivity activity = logIn("z00123456");

        final Button[] sure = new Button[1];
        // Polls the shown dialogs and keeps the sure button of a showing dialog that has one;
        // dialogs without it are skipped.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing() && dialog.findViewById(R.id.sure) != null) {
                        sure[0] = (Button) dialog.findViewById(R.id.sure);
                    }
                }
                return sure[0] != null;
            }
        });
        // The PersonServlet request is waited for only after this confirm click.
        sure[0].performClick();

        StandInServer.Request person = TestSupport.waitForRequest(server, "PersonServlet");
        // The employee number travels in the request target as a query parameter, not in the body.
        assertTrue(person.target.contains("empNo=z00123456"));
        assertNotNull(waitForMainActivity(activity));
        // The internal login leaves the uniportal flag false, the reverse of the external case.
        assertFalse(AppUtils.isUniportalAccount());
    }

    @Test
    public void contractorAccountIsRefused() throws Exception {
        server = TestSupport.serve("order/login_refused");
        final LoginActivity activity = logIn("zkf01234");

        // The refusal is checked only after the login request has reached the server.
        TestSupport.waitForRequest(server, "login");
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until any toast has been shown, then checks its exact text below.
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("外协账号不能登陆", ShadowToast.getTextOfLatestToast());
        // last gives null here, as no queryIndividualInfo request arrived, so the profile was
        // never asked for.
        assertNull(server.last("queryIndividualInfo"));
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        // Either nothing was started or something other than MainActivity.
        assertTrue(next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName()));
        // The "isWx" preference stays false after the refusal.
        assertFalse(Preferences.getBoolean("isWx"));
    }
}
