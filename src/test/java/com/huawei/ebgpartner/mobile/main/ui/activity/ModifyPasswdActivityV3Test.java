/*
 * Covers the forgotten-password flow: openReset starts the login screen, clicks its forget link
 * and builds the reset screen from the recorded intent with a phone number typed. Sending a code
 * must first check the account and only then request an SMS. Submitting the code and new password
 * resets the password and logs in with it. Two failure cases check that an unknown number gets no
 * SMS and that a failed account check hides the loading overlay.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.serve;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static com.huawei.ebgpartner.mobile.main.ui.activity.AccountTestSupport.waitForStarted;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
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
import java.util.concurrent.Callable;

import standin.StandInServer;

/** Reset a forgotten password with the mobile number and an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswdActivityV3Test {

    private StandInServer server;

    @Before
    public void setUp() {
        // Static login state is reset so an earlier test cannot block the login that follows the
        // reset.
        IChannelLoginActivity.loginAble = true;
        IChannelConst.LOGIN_AUTO_TIMES = 0;
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /** Opens the reset screen the way the login screen's "forgot password" does. */
    private ModifyPasswdActivityV3 openReset(String phone) throws Exception {
        IChannelLoginActivity login = Robolectric.buildActivity(IChannelLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IChannelLoginActivity.class)).setup().get();
        login.findViewById(R.id.ichannel_lin_forget).performClick();
        Intent intent = waitForStarted(login, ModifyPasswdActivityV3.class);
        ModifyPasswdActivityV3 activity = Robolectric.buildActivity(ModifyPasswdActivityV3.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.et_phone_code)).setText(phone);
        return activity;
    }

    @Test
    public void resetsThePasswordAndLogsIn() throws Exception {
        server = serve("account/reset");
        ModifyPasswdActivityV3 activity = openReset("13800000000");
        // The account check must carry the typed number, and the SMS request must come only after
        // it.
        activity.findViewById(R.id.tv_send).performClick();
        StandInServer.Request check = waitForRequest(server, "accountValidate");
        assertTrue(check.body, check.body.contains("mobile=13800000000"));
        waitForRequest(server, "sendsms");

        ((TextView) activity.findViewById(R.id.tv_code)).setText("654321");
        ((TextView) activity.findViewById(R.id.pwd_text)).setText("Xyz12345!");
        // Submit must post the reset with the code and the new password, then log in with the
        // number and that password and open the home screen.
        activity.findViewById(R.id.submit_button).performClick();
        StandInServer.Request reset = waitForRequest(server, "passwordReset");
        assertTrue(reset.body, reset.body.contains("verifyCode=654321"));
        assertTrue(reset.body, reset.body.contains("password=Xyz12345!"));
        StandInServer.Request login = waitForRequest(server, "login");
        assertTrue(login.body, login.body.contains("userName=13800000000") && login.body.contains("password=Xyz12345!"));
        waitForStarted(activity, HomeActivity.class);
    }

    @Test
    public void anUnknownNumberGetsNoCode() throws Exception {
        server = serve("account/reset-unknown");
        ModifyPasswdActivityV3 activity = openReset("13900000000");
        activity.findViewById(R.id.tv_send).performClick();
        waitForRequest(server, "accountValidate");
        // Waits for the toast the app shows for this unknown-account answer; by then no sendsms
        // request may have been made.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "该账号不存在！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(server.last("sendsms"));
    }

    @Test
    public void aFailedAccountCheckHidesTheOverlay() throws Exception {
        server = serve("account/reset");
        // Deletes the account check's answer file from the served answers, so that request fails.
        new File(TestSupport.answers, "accountValidate.json").delete();
        ModifyPasswdActivityV3 activity = openReset("13800000000");
        activity.findViewById(R.id.tv_send).performClick();
        waitForRequest(server, "accountValidate");
        // The overlay shown while checking must be hidden again, or the screen would stay blocked
        // after the failure.
        final View overlay = activity.findViewById(R.id.lyt_list_load);
        waitFor(() -> overlay.getVisibility() == View.GONE);
    }
}
