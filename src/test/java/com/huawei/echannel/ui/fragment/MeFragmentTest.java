/*
 * Checks the Me page reached from MainActivity's hub. setUp serves the order/me fixtures, signs
 * in, builds MainActivity and clicks the my-information cell, so every test starts on pager item
 * 1. The notification tests first wait for queryAutoInterestStatus and for the only-focus switch
 * to turn on, so the switches show the server's state before any click. Each switch click sends
 * autoupdateInterestOrderReseller with the open items as element 0 of a JSON array, and a success
 * toast and a stored preference confirm it. The language test follows the restart from
 * MainActivity through WelcomeActivity to LoginActivity.
 */
package com.huawei.echannel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport;
import com.huawei.echannel.App;
import com.huawei.echannel.OrderTestSupport;
import com.huawei.echannel.R;
import com.huawei.echannel.common.AppPreferences;
import com.huawei.echannel.ui.activity.LoginActivity;
import com.huawei.echannel.ui.activity.MainActivity;
import com.huawei.echannel.ui.activity.WelcomeActivity;
import com.huawei.echannel.ui.activity.app.FeedbackActivity;

import org.junit.After;
import org.junit.Before;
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
 * The hub's "my information" cell opens the Me page (page 1 of MainActivity), whose rows
 * start their screens and whose notification switches are sent to the server; back returns to
 * the hub. A new language restarts the module through its welcome screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MeFragmentTest {

    private StandInServer server;

    /**
     * Built fresh in setUp for every test and shared by the helpers below.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.serve("order/me");
        OrderTestSupport.signIn("partner01", true, true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The hub cell switches MainActivity's pager to the Me page instead of starting another
        // activity.
        main.findViewById(R.id.ffi_mine_information).performClick();
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void hubOpensTheMePageAndBackReturns() throws Exception {
        final ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main);
        // The Me page is page 1 of vp_main, and the name view fills in only after the server
        // answers.
        assertEquals(1, pager.getCurrentItem());
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Pat Partner".equals(((TextView) main.findViewById(R.id.tv_me_name)).getText().toString());
            }
        });

        // The feedback row starts FeedbackActivity, which is checked from the recorded intent.
        main.findViewById(R.id.rl_feedback).performClick();
        Intent feedback = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());

        // Back on the Me page returns the pager to the hub at item 0 and does not finish
        // MainActivity.
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.isFinishing());
    }

    @Test
    public void switchingQuietAtNightSendsTheOpenItems() throws Exception {
        TestSupport.waitForRequest(server, "queryAutoInterestStatus");
        final CompoundButton onlyFocus = (CompoundButton) main.findViewById(R.id.btn_only_notify_focus);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return onlyFocus.isChecked();
            }
        });
        // Loading the status and setting the switches from it sends no update: the count is still
        // 0, so only the click below sends one.
        assertEquals(0, TestSupport.count(server, "autoupdateInterestOrderReseller"));

        main.findViewById(R.id.btn_night_model).performClick();
        // With only-focus already on, turning night mode on sends "1,3" as the open items.
        assertEquals("1,3", OrderTestSupport.msg(TestSupport.waitForRequest(server,
                "autoupdateInterestOrderReseller")).getJSONArray("body").getString(0));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.getString(R.string.home_me_setting_succeed).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The night-mode preference is stored once the server accepts the update.
        assertTrue(AppPreferences.isGetNightModelSetting());
    }

    @Test
    public void closingAllNotificationsIsStored() throws Exception {
        TestSupport.waitForRequest(server, "queryAutoInterestStatus");
        waitForOnlyFocusOn();

        main.findViewById(R.id.btn_close_all_notify).performClick();
        // Closing all notifications sends "0" as the open items, and the close-all preference is
        // stored after the success toast.
        assertEquals("0", OrderTestSupport.msg(TestSupport.waitForRequest(server,
                "autoupdateInterestOrderReseller")).getJSONArray("body").getString(0));
        waitForToast(R.string.home_me_setting_succeed);
        assertTrue(AppPreferences.isGetCloseAllNotifySetting());
    }

    @Test
    public void refusedCloseAllIsUndoneAndLaterSwitchesAreSent() throws Exception {
        TestSupport.waitForRequest(server, "queryAutoInterestStatus");
        waitForOnlyFocusOn();
        // From here on, updates are answered from order/me_refused.
        TestSupport.answer("autoupdateInterestOrderReseller", "order/me_refused", "autoupdateInterestOrderReseller.json");

        CompoundButton closeAll = (CompoundButton) main.findViewById(R.id.btn_close_all_notify);
        closeAll.performClick();
        TestSupport.waitForRequest(server, "autoupdateInterestOrderReseller");
        waitForToast(R.string.home_me_setting_error);
        // A refused update shows the error toast and turns the switch back off, so the page does
        // not keep a state the server rejected.
        assertFalse(closeAll.isChecked());

        // With the normal answer back, a later night-mode click must still send "1,3" as the
        // second update request, unchanged by the refused close-all.
        TestSupport.answer("autoupdateInterestOrderReseller", "order/me", "autoupdateInterestOrderReseller.json");
        main.findViewById(R.id.btn_night_model).performClick();
        assertEquals("1,3", OrderTestSupport.msg(TestSupport.waitForRequest(server,
                "autoupdateInterestOrderReseller", 2)).getJSONArray("body").getString(0));
    }

    @Test
    public void choosingEnglishRestartsThroughTheWelcomeScreenToTheLogin() throws Exception {
        // langEnvironment is sent once on start. Choosing English sends a second one, carrying
        // "en" in the message head rather than the body.
        TestSupport.waitForRequest(server, "langEnvironment");
        main.findViewById(R.id.rl_language_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.english_ly).performClick();
        assertEquals("en", OrderTestSupport.msg(TestSupport.waitForRequest(server, "langEnvironment", 2))
                .getJSONObject("head").getString("lang"));
        // The restart is started after the language answer, so the test waits for a recorded
        // intent before taking it.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Shadows.shadowOf(main).peekNextStartedActivity() != null;
            }
        });
        Intent welcome = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());

        // Auto-login is turned off before WelcomeActivity is built, so it goes to LoginActivity
        // and finishes itself.
        AppPreferences.setAutoLogin(false);
        final WelcomeActivity screen = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Shadows.shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        Intent login = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /**
     * Blocks until the loaded notification status has turned the only-focus switch on.
     */
    private void waitForOnlyFocusOn() throws Exception {
        final CompoundButton onlyFocus = (CompoundButton) main.findViewById(R.id.btn_only_notify_focus);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return onlyFocus.isChecked();
            }
        });
    }

    /**
     * Compares only the latest toast with the string resource, so it passes once that text is the
     * most recent toast.
     */
    private void waitForToast(final int text) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.getString(text).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
