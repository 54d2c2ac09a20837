/*
 * Opens the college share link as a VIEW intent aimed at the welcome screen and follows the chain
 * of started activities through the application's shadow, under a zh-rCN configuration. Logged
 * out, the login screen must start with the "sharOpen" flag. A login submitted there against the
 * "account/login" answers must then start the college home with the link's id and type. When a
 * login name is saved, the college home starts directly. The started helper polls, because the
 * hand-offs between screens go through requests and posted work.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.activity.HwCollegeHomeAcitvity;
import com.huawei.ebgpartner.mobile.main.ui.activity.IChannelLoginActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport;
import com.huawei.ebgpartner.mobile.main.ui.activity.WelcomeActivity;
import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * Open a shared college link; logged out it goes through the login screen first. Links are
 * followed in the China region, the one a Chinese device starts in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ShareOpenAppTest {

    /**
     * The query values id=42 and type=1 are what the college intent must carry as the "id" and
     * "type" string extras.
     */
    private static final String LINK = "openhwparterner://com.huawei.ichannel.mobile.main?id=42&type=1";

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // loginAble is static, so it keeps its value across tests in the same process; it is set
        // to true before each one.
        IChannelLoginActivity.loginAble = true;
        // The login answers are served in every test, although only the logged-out test submits a
        // login.
        server = TestSupport.serve("account/login");
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    private static WelcomeActivity openLink() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK));
        // setClass aims the VIEW intent straight at WelcomeActivity and keeps the link URI as its
        // data, as if the system had resolved it.
        link.setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        return Robolectric.buildActivity(WelcomeActivity.class, link).setup().get();
    }

    /** The next started activity of this class, waiting for worker threads up to ten seconds. */
    private static Intent started(Class<?> target) throws Exception {
        // A ten-second deadline. Each pass runs the main looper, drains every started intent and
        // then sleeps 20 ms, so work on other threads can post back.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Intent next;
            // Reads the application's shadow rather than one activity's, since any screen in the
            // chain may start the target. Intents of other classes are dropped as they are
            // drained, so a later call never sees them.
            while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (target.getName().equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            Thread.sleep(20);
        }
        // fail throws AssertionError, so the null below is never returned.
        fail("not started: " + target.getSimpleName());
        return null;
    }

    @Test
    public void loggedOutTheLinkOpensTheCollegeAfterLogin() throws Exception {
        openLink();
        Intent loginIntent = started(IChannelLoginActivity.class);
        // The extra defaults to false in this call, so an intent without "sharOpen" fails the
        // check.
        assertTrue(loginIntent.getBooleanExtra("sharOpen", false));

        // Built from the very intent the welcome screen started, so its extras, the flag among
        // them, reach the login screen.
        IChannelLoginActivity login = Robolectric.buildActivity(IChannelLoginActivity.class, loginIntent).setup().get();
        ((TextView) login.findViewById(R.id.name_text)).setText("13800000000");
        ((TextView) login.findViewById(R.id.pwd_text)).setText("Abc12345!");
        login.findViewById(R.id.ichannel_submit_button).performClick();
        // The college home is waited for across the login request to the StandInServer.
        Intent college = started(HwCollegeHomeAcitvity.class);
        assertEquals("42", college.getStringExtra("id"));
        assertEquals("1", college.getStringExtra("type"));
    }

    @Test
    public void loggedInTheLinkOpensTheCollege() throws Exception {
        // Stores a login name under "NAME" in the "LoginName" preferences; commit writes
        // synchronously, so the welcome screen sees it when the link opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginName", Context.MODE_PRIVATE).edit()
                .putString("NAME", "13800000000").commit();
        openLink();
        Intent college = started(HwCollegeHomeAcitvity.class);
        assertEquals("42", college.getStringExtra("id"));
        // On this path the flag is carried by the college intent itself.
        assertTrue(college.getBooleanExtra("sharOpen", false));
    }
}
