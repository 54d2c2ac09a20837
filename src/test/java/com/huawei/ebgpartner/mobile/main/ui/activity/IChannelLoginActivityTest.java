/*
 * Checks the login screen and the two silent logins against a server serving answer files.
 * openLogin builds the screen with a name and password typed in. Each test clicks submit, then
 * waits for requests by key, for started activities and for the stored NAME and PSW preferences.
 * Static switches on the login and home activities and the auto-login counter outlive a test, so
 * setUp resets them first. The session-ended tests make one answer end the session and then watch
 * the app log in again by itself.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.AccountTestSupport.logIn;
import static com.huawei.ebgpartner.mobile.main.ui.activity.AccountTestSupport.pref;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.serve;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static com.huawei.ebgpartner.mobile.main.ui.activity.AccountTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.view.ConfirmDialog;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** Log in with a name and password, the auto-login from stored credentials, the re-login on code 1000. */
@RunWith(RobolectricTestRunner.class)
public class IChannelLoginActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        // Both loginAble flags are static and one test's login can leave them changed, so each
        // test starts with logging allowed and the auto-login count at zero.
        IChannelLoginActivity.loginAble = true;
        HomeActivity.loginAble = true;
        IChannelConst.LOGIN_AUTO_TIMES = 0;
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    private IChannelLoginActivity openLogin(String name, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IChannelLoginActivity.class);
        intent.putExtra("placard_intent", false);
        // setup() runs create, start and resume, so the input fields exist before the name and
        // password are typed.
        IChannelLoginActivity activity = Robolectric.buildActivity(IChannelLoginActivity.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.name_text)).setText(name);
        ((TextView) activity.findViewById(R.id.pwd_text)).setText(password);
        return activity;
    }

    @Test
    public void logsInWithNameAndPassword() throws Exception {
        server = serve("account/login");
        IChannelLoginActivity activity = openLogin("13800000000", "Abc12345!");
        activity.findViewById(R.id.ichannel_submit_button).performClick();

        StandInServer.Request login = waitForRequest(server, "login");
        assertTrue(login.body, login.body.contains("userName=13800000000"));
        assertTrue(login.body, login.body.contains("password=Abc12345!"));
        // A successful login must open the user centre with loginOpen set and store the typed
        // credentials under NAME and PSW.
        Intent userCenter = waitForStarted(activity, UserCenterActivity.class);
        assertTrue(userCenter.getBooleanExtra("loginOpen", false));
        assertEquals("13800000000", pref("NAME"));
        assertEquals("Abc12345!", pref("PSW"));
        // the profile is fetched for the new user
        waitForRequest(server, "13800000000");
    }

    @Test
    public void emptyWeakAndWrongPasswordsDoNotLogIn() throws Exception {
        server = serve("account/wrong-password");
        // A password of only spaces must be refused with the empty-password toast before any
        // request is made.
        IChannelLoginActivity activity = openLogin("13800000000", "   ");
        activity.findViewById(R.id.ichannel_submit_button).performClick();
        assertEquals(activity.getString(R.string.iChannel_login_passwordnull), ShadowToast.getTextOfLatestToast());

        // a weak password asks to change it first; the change opens the password page
        ((TextView) activity.findViewById(R.id.pwd_text)).setText("abcdefgh");
        activity.findViewById(R.id.ichannel_submit_button).performClick();
        // A letters-only password must raise a ConfirmDialog instead of a request. Confirming it
        // must start the password change screen, and no login request may have been recorded by
        // then.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog);
        dialog.findViewById(R.id.tv_ok).performClick();
        waitForStarted(activity, ModifyPasswdActivityV2.class);
        assertNull(server.last("login"));

        // the server refuses the password: its message is shown and no login is stored
        ((TextView) activity.findViewById(R.id.pwd_text)).setText("Abc12345!");
        activity.findViewById(R.id.ichannel_submit_button).performClick();
        waitForRequest(server, "login");
        // Waits for a showing dialog whose view tree contains the server's refusal text, since
        // that dialog appears only after the answer is handled on the main thread.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog latest = ShadowDialog.getLatestDialog();
                return latest != null && latest.isShowing()
                        && AccountTestSupport.showsText(latest.getWindow().getDecorView(), "The account or password is wrong");
            }
        });
        // After the refusal, logging in must be allowed again and the NAME preference must stay
        // empty, so a failed login stores nothing.
        assertTrue(IChannelLoginActivity.loginAble);
        assertEquals("", pref("NAME"));
    }

    @Test
    public void homeAvatarLogsInWithStoredCredentials() throws Exception {
        server = serve("account/login");
        // Credentials stored beforehand let the home screen's left button log in without the form,
        // and the request must carry the stored name and password.
        logIn("13800000000", "Abc12345!");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_left).performClick();

        StandInServer.Request login = waitForRequest(server, "login");
        assertTrue(login.body, login.body.contains("userName=13800000000"));
        assertTrue(login.body, login.body.contains("password=Abc12345!"));
    }

    @Test
    public void sessionEndedReplyToLoggedInCallLogsInAgain() throws Exception {
        // the home page fetches the stored user's picture; the server says the session has ended
        server = serve("account/login");
        // The request keyed by the user name is answered from the session-ended set, so the
        // picture fetch ends the session while the login itself succeeds.
        TestSupport.answer("13800000000", "account/session-ended", "13800000000.json");
        logIn("13800000000", "Abc12345!");
        Robolectric.buildActivity(HomeActivity.class).setup();

        // The session-ended answer must make the app post a fresh login with the stored
        // credentials.
        StandInServer.Request login = waitForRequest(server, "login");
        assertTrue(login.body, login.body.contains("userName=13800000000"));
        assertTrue(login.body, login.body.contains("password=Abc12345!"));
        // the new session's calls (the profile shares the picture's answer) are answered as usual;
        // the silent re-login ends without opening the user center, and no call follows it
        TestSupport.answer("13800000000", "account/login", "13800000000.json");
        // quiet[0] holds the previous request count, starting at -1 so the first poll never counts
        // as unchanged, and quiet[1] counts polls in a row with no new request. With counts 5, 6,
        // 6 the counter goes 0, 0, 1. The wait ends after ten unchanged polls with the auto-login
        // count at 2, so a loop of further logins keeps it from ending.
        final int[] quiet = {-1, 0};
        waitFor(() -> {
            int n = server.requests().size();
            quiet[1] = n == quiet[0] ? quiet[1] + 1 : 0;
            quiet[0] = n;
            return quiet[1] >= 10 && IChannelConst.LOGIN_AUTO_TIMES == 2;
        });
    }

    @Test
    public void sessionEndedCodeLogsInAgain() throws Exception {
        // The server reads a temporary copy of the login answers, so login.json can be replaced
        // while the test runs.
        File answers = Files.createTempDirectory("relogin").toFile();
        File source = new File(getClass().getResource("/answers/account/login").toURI());
        for (File f : source.listFiles()) {
            Files.copy(f.toPath(), new File(answers, f.getName()).toPath());
        }
        File login = new File(answers, "login.json");
        // The first login is answered with the session-ended reply.
        Files.copy(new File(source.getParentFile(), "session-ended/login.json").toPath(), login.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        server = new StandInServer(answers);
        // This test builds the server itself rather than through serve, so its URL is put into the
        // ebgpartner.server system property here.
        System.setProperty("ebgpartner.server", server.url());

        IChannelLoginActivity activity = openLogin("13800000000", "Abc12345!");
        activity.findViewById(R.id.ichannel_submit_button).performClick();
        // the first answer ends the session; the next one lets the silent re-login through
        long end = System.currentTimeMillis() + 10000;
        while (server.last("login") == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        // Restores the normal login answer so the silent re-login that follows succeeds.
        Files.copy(new File(source, "login.json").toPath(), login.toPath(), StandardCopyOption.REPLACE_EXISTING);

        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int logins = 0;
                for (StandInServer.Request r : server.requests()) {
                    if ("login".equals(r.key)) {
                        logins++;
                    }
                }
                // Passes only when exactly two logins were seen and the name is stored, so a third
                // login keeps the wait from succeeding.
                return logins == 2 && "13800000000".equals(pref("NAME"));
            }
        });
        assertEquals("Abc12345!", pref("PSW"));
    }
}
