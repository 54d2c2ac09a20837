/*
 * Signs in an internal account in China, turns polling on through AppUtils.handlePushService and
 * follows the scheduled alarm. The alarm's saved intent starts PushService, which sends
 * queryNewsPush to the StandInServer answering from "order/push". The one message answered must
 * become one unread message in CommonDBHelper for that account. It must also become one
 * notification whose content intent opens OrderDetailActivity for its contract. Turning polling
 * off must then leave no alarm.
 */
package com.huawei.echannel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport;
import com.huawei.echannel.App;
import com.huawei.echannel.OrderTestSupport;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.db.CommonDBHelper;
import com.huawei.echannel.ui.activity.order.OrderDetailActivity;
import com.huawei.echannel.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Order messages polled by PushService are stored, notified and open their order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PushServiceTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Serves the push answers; signIn then stores p00000001 as a non-uniportal account in
        // China.
        server = TestSupport.serve("order/push");
        OrderTestSupport.signIn("p00000001", false, true);
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void polledMessageIsStoredNotifiedAndOpensItsOrder() throws Exception {
        final App app = (App) RuntimeEnvironment.getApplication();
        // MainActivity turns polling on when not all notifications are closed
        AppUtils.handlePushService(app, false);
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Reading the alarm from the shadow does not fire it; the service only runs when it is
        // started by hand below.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm repeats with POLLING_INTERVAL as its interval.
        assertEquals(Constants.POLLING_INTERVAL, alarm.getIntervalMs());
        // The intent saved in the alarm's PendingIntent is the one the alarm would deliver, so
        // starting the service with it matches a real alarm.
        Intent poll = Shadows.shadowOf(alarm.operation).getSavedIntent();

        // the alarm starts the service
        Robolectric.buildService(PushService.class, poll).create().startCommand(0, 1);
        // Only checks that the request's msg field contains "equipmentnumber", not its value.
        assertTrue(OrderTestSupport.msg(TestSupport.waitForRequest(server, "queryNewsPush")).toString()
                .contains("equipmentnumber"));
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted after the answer comes back, so the count is polled until it
        // is exactly 1.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Shadows.shadowOf(notifications).size() == 1;
            }
        });
        // stored as an unread message of this account (the count MainActivity shows)
        assertEquals(1, CommonDBHelper.getInstance(app).queryMessageCount("p00000001"));

        // The notification's text comes from the answer, and its content intent's saved intent is
        // what a tap would start.
        Notification notification = Shadows.shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Batch 1 shipped", Shadows.shadowOf(notification).getContentText().toString());
        Intent open = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("HW0001", open.getStringExtra("hwContractNO"));

        // closing all notifications stops polling
        AppUtils.handlePushService(app, true);
        // Once every notification is closed, no alarm is left scheduled.
        assertEquals(null, alarms.getNextScheduledAlarm());
    }
}
