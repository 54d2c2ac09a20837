/*
 * Walks an order's detail screen and the screens it starts, against StandInServer fixtures. A test
 * builds each target activity from the intent the previous screen started, checked through the
 * started helper. It waits for each screen's request and for its adapter or views to fill before
 * it clicks further. The long test follows the order detail to batch, logistics, shortages,
 * finance and the coordinator call. The others check that the coordinator lookups for a 30-stage
 * batch settle after the screen closes, and that the overseas detail opens the overseas batch
 * screen.
 */
package com.huawei.echannel.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport;
import com.huawei.echannel.App;
import com.huawei.echannel.OrderTestSupport;
import com.huawei.echannel.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * An order's detail with its shipments, a shipment's logistics tracking, its shortages, the
 * finance status, and calling the coordinator.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class OrderDetailActivityTest {

    /**
     * Assigned by each test from its fixture set; tearDown stops it.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /**
     * Takes the next intent the activity started and asserts one exists. A null expected skips the
     * class check, which the implicit call intent needs.
     */
    private static Intent started(android.app.Activity activity, Class<?> expected) {
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        if (expected != null) {
            assertEquals(expected.getName(), next.getComponent().getClassName());
        }
        return next;
    }

    @Test
    public void detailBatchesLogisticsShortagesFinanceAndCall() throws Exception {
        server = TestSupport.serve("order/detail");
        OrderTestSupport.signIn("z00123456", false, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("hwContractNO", "HW0001");
        intent.putExtra("name", "Campus network upgrade");
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();

        // The detail request carries the contract number from the intent extra.
        assertEquals("HW0001", OrderTestSupport.msg(TestSupport.waitForRequest(server, "findOrderDetail"))
                .getJSONObject("body").getString("hwContractNo"));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Campus network upgrade".equals(
                        ((TextView) detail.findViewById(R.id.tv_contractName)).getText().toString());
            }
        });
        // The coordinator lookup also runs on load, so the test waits for it before laying out and
        // searching the views.
        TestSupport.waitForRequest(server, "PersonServlet");
        // Lays out the window so the rows built from the answers have been measured before the
        // test searches and clicks them.
        OrderTestSupport.layout(detail.getWindow().getDecorView());
        View root = detail.getWindow().getDecorView();

        // the shipment opens its batch detail
        String batchTitle = detail.getString(R.string.cargo_batch_title1) + "1" + detail.getString(R.string.cargo_batch_title2);
        View batchRow = (View) OrderTestSupport.findByText(root, batchTitle).getParent();
        // The title text has no listener itself, so the loop climbs to the nearest clickable
        // ancestor.
        while (!batchRow.hasOnClickListeners()) {
            batchRow = (View) batchRow.getParent();
        }
        batchRow.performClick();
        Intent batchIntent = started(detail, CargoBatchActivity.class);
        CargoBatchActivity batch = Robolectric.buildActivity(CargoBatchActivity.class, batchIntent).setup().get();
        // The batch screen asks for the status of batch 1.
        assertEquals("1", OrderTestSupport.msg(TestSupport.waitForRequest(server, "findDispatchPerformanceStatus"))
                .getJSONObject("body").getString("batchNo"));
        final ExpandableListView stages = (ExpandableListView) batch.findViewById(R.id.ofcb_listview_content);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stages.getExpandableListAdapter() != null;
            }
        });
        // Child 0 of group 1 is built straight from the adapter, so its logistics button can be
        // clicked without scrolling.
        View stage = stages.getExpandableListAdapter().getChildView(1, 0, true, null, stages);
        stage.findViewById(R.id.bt_detail_logistics).performClick();
        Intent trackIntent = started(batch, LogisticTrackingActivity.class);
        // The logistics screen receives the shipment group id from the stage.
        assertEquals("FS-1", trackIntent.getStringExtra("shipmentBatchGather"));
        final LogisticTrackingActivity tracking = Robolectric.buildActivity(LogisticTrackingActivity.class, trackIntent)
                .setup().get();
        TestSupport.waitForRequest(server, "findOrderLogisticsDetail");
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((LinearLayout) tracking.findViewById(R.id.lay_follow_list)).getChildCount() > 0;
            }
        });
        assertEquals("Li Si", ((TextView) tracking.findViewById(R.id.tv_linkMan)).getText().toString());

        // the shipment's shortages
        ((View) OrderTestSupport.findByText(root, batchTitle).getParent()).findViewById(R.id.order_detail_item_btn)
                .performClick();
        Intent oweIntent = started(detail, OweListActivity.class);
        final OweListActivity owe = Robolectric.buildActivity(OweListActivity.class, oweIntent).setup().get();
        TestSupport.waitForRequest(server, "queryResellerOwesMaterial");
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) owe.findViewById(R.id.lv_shortage_detail)).getAdapter().getCount() == 1;
            }
        });

        // the finance status
        View payment = OrderTestSupport.findByText(root, "Partly paid");
        // As with the batch row, the payment text is not clickable, so the loop climbs to the
        // clickable ancestor.
        while (!payment.hasOnClickListeners()) {
            payment = (View) payment.getParent();
        }
        payment.performClick();
        Intent financeIntent = started(detail, FinanceDetailActivity.class);
        final FinanceDetailActivity finance = Robolectric.buildActivity(FinanceDetailActivity.class, financeIntent)
                .setup().get();
        TestSupport.waitForRequest(server, "findOrderFinanceStatus");
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ExpandableListView) finance.findViewById(R.id.fd_listview_content))
                        .getExpandableListAdapter().getGroupCount() == 2;
            }
        });
        // The second finance group holds two entries.
        assertEquals(2, ((ExpandableListView) finance.findViewById(R.id.fd_listview_content))
                .getExpandableListAdapter().getChildrenCount(1));

        // call the coordinator from the "more" menu
        detail.findViewById(R.id.btn_right_right).performClick();
        PopupWindow more = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.lay_popu_num).performClick();
        // The call entry opens a confirmation dialog, and its call button is found by its text in
        // that dialog's window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        OrderTestSupport.findByText(dialog.getWindow().getDecorView(), detail.getString(R.string.order_detail_call))
                .performClick();
        // The call intent is implicit, so only its action and number are checked.
        Intent call = started(detail, null);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());
    }

    @Test
    public void aStageFarDownTheBatchShowsItsCoordinator() throws Exception {
        server = TestSupport.serve("order/batch");
        OrderTestSupport.signIn("z00123456", false, true);
        // a batch of 30 stages, as the order detail opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CargoBatchActivity.class);
        intent.putExtra("contractId", "C-1");
        intent.putExtra("hwContractNo", "HW0001");
        intent.putExtra("batchNo", "1");
        intent.putExtra("country", "China");
        ActivityController<CargoBatchActivity> opened = Robolectric.buildActivity(CargoBatchActivity.class, intent).setup();
        CargoBatchActivity batch = opened.get();
        final ExpandableListView stages = (ExpandableListView) batch.findViewById(R.id.ofcb_listview_content);
        TestSupport.waitFor(() -> stages.getExpandableListAdapter() != null);
        View root = batch.getWindow().getDecorView();
        OrderTestSupport.layout(root);

        // scroll down to stage 25 and open it, at the top of the screen: its coordinator is asked for
        stages.expandGroup(25);
        stages.setSelectedGroup(25);
        OrderTestSupport.layout(root);
        TestSupport.waitFor(() -> {
            for (StandInServer.Request request : server.requests()) {
                if (request.target.contains("PersonServlet?empNo=00025&")) {
                    return true;
                }
            }
            return false;
        });
        // every answer lays the list out again and asks for the rows whose coordinator is not yet
        // known (the served person is always the same one): close the screen, and let the requests
        // already sent reach the server before it stops
        opened.pause().stop().destroy();
        // last[0] holds the previous PersonServlet count and last[1] the number of polls in a row
        // without change. For counts 3,3,3,3,3,3, last[1] runs 0,1,2,3,4,5 and the wait ends on
        // the sixth poll.
        final int[] last = {-1, 0};
        TestSupport.waitFor(() -> {
            int sent = TestSupport.count(server, "PersonServlet");
            last[1] = sent == last[0] ? last[1] + 1 : 0;
            last[0] = sent;
            return last[1] >= 5;
        });
    }

    @Test
    public void overseasDetailShowsTheOrderAndItsShipments() throws Exception {
        server = TestSupport.serve("order/detail");
        // Signs in with the last flag false, and the detail is built as HWOrderDetailActivity
        // rather than OrderDetailActivity.
        OrderTestSupport.signIn("z00123456", false, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HWOrderDetailActivity.class);
        intent.putExtra("hwContractNO", "HW0001");
        final HWOrderDetailActivity detail = Robolectric.buildActivity(HWOrderDetailActivity.class, intent)
                .setup().get();
        TestSupport.waitForRequest(server, "findOrderDetail");
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Campus network upgrade".equals(
                        ((TextView) detail.findViewById(R.id.tv_contractName)).getText().toString());
            }
        });
        OrderTestSupport.layout(detail.getWindow().getDecorView());
        String batchTitle = detail.getString(R.string.cargo_batch_title1) + "1" + detail.getString(R.string.cargo_batch_title2);
        View batchRow = (View) OrderTestSupport.findByText(detail.getWindow().getDecorView(), batchTitle).getParent();
        while (!batchRow.hasOnClickListeners()) {
            batchRow = (View) batchRow.getParent();
        }
        batchRow.performClick();
        // The batch row on this detail starts CargoBatchHwenActivity; only the intent's class is
        // checked.
        started(detail, CargoBatchHwenActivity.class);
    }
}
