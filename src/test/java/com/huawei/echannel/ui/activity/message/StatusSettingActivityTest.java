/*
 * Checks the notification settings screen. It opens the screen from MainActivity's Me page, waits
 * for the queryConditionRenewal answer to build one row per message type, and turns one type on.
 * The test then reads the upInsertConditionRenewal request to confirm that the full list of open
 * types is sent.
 */
package com.huawei.echannel.ui.activity.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;

import com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport;
import com.huawei.echannel.App;
import com.huawei.echannel.OrderTestSupport;
import com.huawei.echannel.R;
import com.huawei.echannel.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The notification settings screen, opened from the Me page, shows the message types and
 * sends a change.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class StatusSettingActivityTest {

    /**
     * Started in setUp from the order/push fixture set and stopped in tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.serve("order/push");
        OrderTestSupport.signIn("p00000001", false, true);
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void switchingATypeOnSendsTheOpenTypes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Returns the intent the Me-page row started; the assertion proves the row leads to the
        // settings screen.
        Intent intent = OrderTestSupport.openFromMePage(main, R.id.rl_message_type_setting);
        assertEquals(StatusSettingActivity.class.getName(), intent.getComponent().getClassName());

        StatusSettingActivity settings = Robolectric.buildActivity(StatusSettingActivity.class, intent).setup().get();
        // The type rows are built only from this answer, so the test waits for the request and
        // then for the rows themselves.
        TestSupport.waitForRequest(server, "queryConditionRenewal");
        final LinearLayout container = (LinearLayout) settings.findViewById(R.id.layout_status_container);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until a label with the type's text exists in the container, which marks
                // that the answer has been applied.
                return OrderTestSupport.findByText(container, "Arrival") != null;
            }
        });
        // The switch is a sibling of the label, so the search climbs one level to the row and
        // finds the button from there.
        android.view.View row = (android.view.View) OrderTestSupport.findByText(container, "Arrival").getParent();
        row.findViewById(R.id.btn_switch).performClick();

        // The type field is a comma-separated list of every open type, so switching one on sends
        // "1,2" and not just the changed type.
        assertEquals("1,2", OrderTestSupport.msg(TestSupport.waitForRequest(server, "upInsertConditionRenewal"))
                .getJSONObject("body").getString("type"));
    }
}
