/*
 * Runs UserAwardActivity logged in as "tester" against the points/orders answers. The first test
 * opens the fifth tab and checks its order request and first row. It then follows that row's
 * buttons into EmsInfoActivity and UserAwardDetailActivity, building each screen from the intent
 * the awards activity started. The second test saves a "DE" region, repeats the first steps and
 * checks that the row's button sends updateOrder; the region is cleared afterwards. setUp and
 * tearDown give each test its own served copy and clear the server address.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.utils.ParternnerDbUtils;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.taptwo.android.widget.ViewFlow;

import standin.StandInServer;

/** Follow reward orders by status, with the delivery tracking and the order detail. */
@RunWith(RobolectricTestRunner.class)
public class UserAwardActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.serve("points/orders");
        TestSupport.logIn("tester");
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void followAReceivedOrderAndItsDelivery() throws Exception {
        // Built with a plain intent that carries no extras.
        UserAwardActivity awards = Robolectric.buildActivity(UserAwardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserAwardActivity.class)).setup().get();
        // The fifth tab holds the received orders (status "4").
        awards.findViewById(R.id.lyt_my_award_tab_5).performClick();
        // Pages of the ViewFlow are zero-based, so item 4 is the fifth tab's view.
        ViewFlow flow = (ViewFlow) awards.findViewById(R.id.viewflow);
        View receivedTab = (View) flow.getAdapter().getItem(4);
        final ListView list = (ListView) receivedTab.findViewById(R.id.lst_default_list);
        // A bound of 0 waits until at least one row is present.
        ListAdapter rows = waitForRows(list, 0);
        // Any recorded getOrderList request with statue=4 counts, so the check does not depend on
        // which request came last.
        boolean askedForReceived = false;
        for (StandInServer.Request r : server.requests()) {
            askedForReceived |= r.key.equals("getOrderList") && r.target.contains("statue=4");
        }
        assertTrue(askedForReceived);

        // Row 0 is bound straight from the adapter, so clicks on its buttons reach the listeners
        // the adapter attached.
        View row = rows.getView(0, null, list);
        assertEquals("o100", ((TextView) row.findViewById(R.id.tv_order_id)).getText().toString());
        assertEquals("200", ((TextView) row.findViewById(R.id.tv_need_total_score)).getText().toString());

        row.findViewById(R.id.btn_ems_info).performClick();
        // The started intent is taken from the shadow; the order id "o100" travels as the
        // "EmsInfoCode" extra.
        Intent tracking = shadowOf(awards).getNextStartedActivity();
        assertEquals("o100", tracking.getStringExtra("EmsInfoCode"));
        // Built from that intent, the tracking screen receives the same extras.
        EmsInfoActivity ems = Robolectric.buildActivity(EmsInfoActivity.class, tracking).setup().get();
        final ListView steps = (ListView) ems.findViewById(R.id.lst_default_list);
        // The head row (carrier and waybill), then the steps, newest first.
        ListAdapter stepRows = waitForRows(steps, 2);
        assertEquals("EMS", ((TextView) stepRows.getView(0, null, steps)
                .findViewById(R.id.tv_order_company)).getText().toString());
        assertEquals("Left the Shenzhen sorting centre", ((TextView) stepRows.getView(1, null, steps)
                .findViewById(R.id.tv_ems_status)).getText().toString());

        row.findViewById(R.id.lyt_root).performClick();
        // getNextStartedActivity removes each intent it returns, so this one is the detail intent,
        // not the earlier tracking one.
        Intent detailIntent = shadowOf(awards).getNextStartedActivity();
        UserAwardDetailActivity detail = Robolectric.buildActivity(UserAwardDetailActivity.class, detailIntent)
                .setup().get();
        // The status, points and address come from the order shown in the row.
        assertEquals("Received", ((TextView) detail.findViewById(R.id.tv_order_status)).getText().toString());
        assertEquals("Points used: 200", ((TextView) detail.findViewById(R.id.tv_used_score)).getText().toString());
        assertEquals("1 Harbour Road", ((TextView) detail.findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void acceptOnAReceivedOrderConfirmsItOutsideChina() throws Exception {
        ParternnerDbUtils regions = ParternnerDbUtils.getInstance(RuntimeEnvironment.getApplication());
        // The region is stored before the activity starts, so the row is laid out for a region
        // outside China.
        regions.saveRegion(userInfoUtils.getDefaultRegin("DE", "Germany"));
        try {
            acceptTheReceivedOrder();
        } finally {
            // The region is cleared in finally, so a failed acceptance does not leave it set for
            // later tests.
            regions.clearRegion();
        }
    }

    private void acceptTheReceivedOrder() throws Exception {
        UserAwardActivity awards = Robolectric.buildActivity(UserAwardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserAwardActivity.class)).setup().get();
        awards.findViewById(R.id.lyt_my_award_tab_5).performClick();
        View receivedTab = (View) ((ViewFlow) awards.findViewById(R.id.viewflow)).getAdapter().getItem(4);
        ListView list = (ListView) receivedTab.findViewById(R.id.lst_default_list);
        // The first row's btn_cancel_order is labelled "Accept" for this received order.
        TextView accept = (TextView) waitForRows(list, 0).getView(0, null, list).findViewById(R.id.btn_cancel_order);
        assertEquals("Accept", accept.getText().toString());

        accept.performClick();
        String sent = waitForRequest(server, "updateOrder").body;
        // The body must carry both isPay=6 and the order id; the body is used as the failure
        // message.
        assertTrue(sent, sent.contains("isPay=6") && sent.contains("orderId=o100"));
    }
}
