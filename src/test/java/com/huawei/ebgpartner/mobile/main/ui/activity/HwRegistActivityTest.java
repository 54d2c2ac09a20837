/*
 * Drives the first registration step through Robolectric against a test server that answers from
 * the "account/register" answer sets. Each form test opens the registration form the way the login
 * screen does, fills it and taps its buttons. It then checks the requests the server saw and the
 * toasts or activities that followed. Each test sets the server field and tearDown stops it. setUp
 * puts the login activity's static flags to known values first, so every test starts from the same
 * login state. The last test drives a separate web registration page through its script bridge
 * instead of the form.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.serve;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static com.huawei.ebgpartner.mobile.main.ui.activity.AccountTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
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

/** Registering, first step: register with a mobile number, an SMS code and a password. */
@RunWith(RobolectricTestRunner.class)
public class HwRegistActivityTest {

    /**
     * Set by each test with its own answers and stopped in tearDown; it stays null until a test
     * calls serve.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // These flags are static, so they are set to known values here before any test builds the
        // login screen.
        IChannelLoginActivity.loginAble = true;
        IChannelConst.LOGIN_AUTO_TIMES = 0;
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /** Opens registration the way the login screen does and fills the form. */
    private HwRegistActivity openRegister(String phone, String password, String code) throws Exception {
        // Starting from the real login screen means the registration activity is built from the
        // very intent the register button starts, with whatever extras the login screen puts in
        // it.
        Intent loginIntent = new Intent(RuntimeEnvironment.getApplication(), IChannelLoginActivity.class);
        IChannelLoginActivity login = Robolectric.buildActivity(IChannelLoginActivity.class, loginIntent).setup().get();
        login.findViewById(R.id.ichannel_register_button).performClick();
        Intent intent = waitForStarted(login, HwRegistActivity.class);
        HwRegistActivity activity = Robolectric.buildActivity(HwRegistActivity.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.name_text)).setText(phone);
        ((TextView) activity.findViewById(R.id.pwd_text)).setText(password);
        ((TextView) activity.findViewById(R.id.et_sms_code)).setText(code);
        return activity;
    }

    @Test
    public void registersAndLogsIn() throws Exception {
        server = serve("account/register");
        HwRegistActivity activity = openRegister("13800000000", "Abc12345!", "");
        // The send button is tapped while the code field is still empty; the SMS request must
        // carry the typed number and the +86 country code.
        activity.findViewById(R.id.tv_send).performClick();
        StandInServer.Request sms = waitForRequest(server, "sendsms");
        assertTrue(sms.body, sms.body.contains("mobile=13800000000") && sms.body.contains("countryCode=+86"));

        ((TextView) activity.findViewById(R.id.et_sms_code)).setText("123456");
        activity.findViewById(R.id.v_all_check).performClick();
        activity.findViewById(R.id.ichannel_submit_button).performClick();

        // The create request must carry all three values from the form, the SMS code being the one
        // typed after the code was sent.
        StandInServer.Request create = waitForRequest(server, "accountCreate");
        assertTrue(create.body, create.body.contains("mobile=13800000000"));
        assertTrue(create.body, create.body.contains("password=Abc12345!"));
        assertTrue(create.body, create.body.contains("smsCode=123456"));
        // a +86 number goes on to the personal data step, logged in with the new account
        waitForStarted(activity, HwRegistActivityTips2.class);
        // The login that follows uses the new number as user name and the same password, and an
        // initSsoUser request comes after it.
        StandInServer.Request login = waitForRequest(server, "login");
        assertTrue(login.body, login.body.contains("userName=13800000000") && login.body.contains("password=Abc12345!"));
        waitForRequest(server, "initSsoUser");
    }

    @Test
    public void checksTheFormAndShowsTheServersRefusal() throws Exception {
        server = serve("account/register-refused");
        final HwRegistActivity activity = openRegister("13800000000", "Abc12345!", "");
        activity.findViewById(R.id.v_all_check).performClick();
        // With the code field empty, submit stops at the code check before any password rule is
        // tried.
        activity.findViewById(R.id.ichannel_submit_button).performClick();
        assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.et_sms_code)).setText("123456");
        // Each password breaks one rule and the toast must name that rule: "Abc123!" has 7
        // characters, "Abc 12345!" holds a space, "Abc12345678901234567!" has 21 characters,
        // "abcdefgh!" has no digit and "Abc123456" has no special character.
        String[][] rules = {
            {"Abc123!", activity.getString(R.string.password_lenth_no_can_small_eight)},
            {"Abc 12345!", activity.getString(R.string.password_no_has_empty_char)},
            {"Abc12345678901234567!", activity.getString(R.string.password_lenth_no_can_max_sexty)},
            {"abcdefgh!", activity.getString(R.string.password_one_number_and_one_char)},
            {"Abc123456", activity.getString(R.string.password_one_special_char)},
        };
        for (String[] rule : rules) {
            ((TextView) activity.findViewById(R.id.pwd_text)).setText(rule[0]);
            activity.findViewById(R.id.ichannel_submit_button).performClick();
            assertEquals(rule[0], rule[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused forms may have reached the server.
        assertNull(server.last("accountCreate"));

        ((TextView) activity.findViewById(R.id.pwd_text)).setText("Abc12345!");
        // With a valid password the request goes out and the register-refused answers reject it;
        // waitFor polls until the toast shows the server's message.
        activity.findViewById(R.id.ichannel_submit_button).performClick();
        waitForRequest(server, "accountCreate");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "This number is already registered".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A refused registration must not go on to log in.
        assertNull(server.last("login"));
    }

    @Test
    public void aFailedRegistrationHidesTheOverlay() throws Exception {
        server = serve("account/register");
        // Deleting the accountCreate answer leaves that request without its prepared reply, which
        // is the failed registration this test drives.
        new File(TestSupport.answers, "accountCreate.json").delete();
        HwRegistActivity activity = openRegister("13800000000", "Abc12345!", "123456");
        activity.findViewById(R.id.v_all_check).performClick();
        activity.findViewById(R.id.ichannel_submit_button).performClick();
        waitForRequest(server, "accountCreate");
        // The loading overlay must be gone once the failed call has returned, so the form can be
        // used again.
        final View overlay = activity.findViewById(R.id.lyt_list_load);
        waitFor(() -> overlay.getVisibility() == View.GONE);
    }

    @Test
    public void theRegistrationPageCallbackLeadsToTheLogin() throws Exception {
        server = serve("account/register");
        // RegistActivity is built directly, with no extras, to reach the bridge its WebView
        // registers under the name RegisterCallback.
        RegistActivity page = Robolectric.buildActivity(RegistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegistActivity.class)).setup().get();
        WebView web = (WebView) page.findViewById(R.id.ichannal_product_details_web);
        final RegistActivity.JavascriptInterface bridge =
                (RegistActivity.JavascriptInterface) shadowOf(web).getJavascriptInterface("RegisterCallback");
        // The page calls the bridge on the WebView's own thread, not the UI thread.
        assertNull(TestSupport.onBridgeThread(() -> {
            // The JSON is a successful registration reply: result Success and a user id.
            bridge.registerComplete("{\"result\":\"Success\",\"userid\":\"zhang01\"}");
            return null;
        }));
        // The callback must show the log-in-first message, start the login screen and finish the
        // registration page.
        assertEquals(page.getString(R.string.tips_message_login_first), ShadowToast.getTextOfLatestToast());
        assertEquals(IChannelLoginActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
