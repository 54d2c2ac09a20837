/*
 * Drives the feedback screen end to end under Robolectric. A stored login opens the user centre,
 * and its contact row starts the feedback activity, which is then built from the captured intent.
 * A blank entry must be refused locally with a toast and no saveOpinion request. Real text must be
 * counted, posted with the user id and cleared once answered, and then the screen must finish.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.AccountTestSupport.logIn;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.serve;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static com.huawei.ebgpartner.mobile.main.ui.activity.AccountTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.StandInServer;

/** Send feedback from the user centre. */
@RunWith(RobolectricTestRunner.class)
public class IChannelContactActivityTest {

    private StandInServer server;

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void sendsFeedbackAndCloses() throws Exception {
        // The server is kept in the field so tearDown stops it even when an assertion below fails.
        server = serve("account/feedback");
        logIn("zhangsan01", "Abc12345!");
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        centre.findViewById(R.id.lyt_contact_huawei).performClick();
        // Robolectric only records the started intent, so the feedback screen is built here from
        // that intent.
        Intent intent = waitForStarted(centre, IChannelContactActivity.class);
        final IChannelContactActivity activity = Robolectric.buildActivity(IChannelContactActivity.class, intent).setup().get();

        // blank feedback is not sent
        ((TextView) activity.findViewById(R.id.ichannel_contact_input_text)).setText("   ");
        activity.findViewById(R.id.ichannel_submit_button).performClick();
        assertEquals(activity.getString(R.string.iChannel_input_null), ShadowToast.getTextOfLatestToast());
        // No request keyed saveOpinion may have reached the server, which shows the blank text was
        // stopped before sending.
        assertNull(server.last("saveOpinion"));

        ((TextView) activity.findViewById(R.id.ichannel_contact_input_text)).setText("The course list loads slowly");
        // The counter shows the typed length: the sentence has 28 characters, spaces included.
        assertEquals("28", ((TextView) activity.findViewById(R.id.ichannel_input_count)).getText().toString());
        activity.findViewById(R.id.ichannel_submit_button).performClick();
        StandInServer.Request sent = waitForRequest(server, "saveOpinion");
        assertTrue(sent.body, sent.body.contains("content=The course list loads slowly"));
        assertTrue(sent.body, sent.body.contains("userid=zhangsan01"));
        // The input is cleared once the server's answer has been handled, so its emptiness marks
        // the end of the round trip.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) activity.findViewById(R.id.ichannel_contact_input_text)).getText().length() == 0;
            }
        });
        // Advances the main looper by three seconds so that work posted with a delay up to then
        // runs before the finishing check.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }
}
