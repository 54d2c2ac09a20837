/*
 * Walks the order screens against a local server that answers from per-key JSON files. Tests start
 * from the main hub or build a list screen directly. They read each findOrderListSimple request
 * body to check the status, page, search and filter fields the list sends, and count the rows in
 * the pull-to-refresh list to see what came back. The count of earlier requests is taken before a
 * step, so each wait can only be met by the request that step causes. Further tests cover region
 * filtering and following for overseas accounts, unfollowing two orders before either answer
 * returns, an empty filter result, and a failed next page being asked for again.
 */
package com.huawei.echannel.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport;
import com.huawei.echannel.App;
import com.huawei.echannel.OrderTestSupport;
import com.huawei.echannel.R;
import com.huawei.echannel.model.OrderInfo;
import com.huawei.echannel.ui.activity.MainActivity;
import com.huawei.echannel.ui.widget.MultifunctionListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * From the module's hub, list orders, search, page, follow one, filter by status and date;
 * overseas accounts filter by region; an empty filter or search result shows the empty view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class OrderMainActivityTest {

    /**
     * Kept in a field so tearDown stops the server the test or openOverseasOrders started, even
     * after a failed assertion.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    private static ListView listOf(View root) {
        // The MultifunctionListView wraps the ListView that actually holds the rows; every row
        // count and row lookup here goes through that inner list.
        return ((MultifunctionListView) root.findViewById(R.id.lay_pulllistview)).getRefreshableView();
    }

    private static void waitForRows(final View root, final int count) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares for equality, not a minimum, so the wait is met only at exactly count
                // rows; this also catches a list that kept its old rows after a new search.
                return OrderTestSupport.rows(listOf(root)) == count;
            }
        });
    }

    @Test
    public void listSearchPageFollowAndFilterOrders() throws Exception {
        server = TestSupport.serve("order/orders");
        OrderTestSupport.signIn("z00123456", false, true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ffi_order_query).performClick();
        // The hub's order button only records an intent; the list screen is built from that intent
        // next, so it sees the same extras.
        Intent query = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(OrderMainActivity.class.getName(), query.getComponent().getClassName());

        final OrderMainActivity activity = Robolectric.buildActivity(OrderMainActivity.class, query).setup().get();
        JSONObject body = OrderTestSupport.msg(TestSupport.waitForRequest(server, "findOrderListSimple"))
                .getJSONObject("body");
        // The first load asks for statuses 70, 80 and 90 together, on page 1.
        assertEquals("70,80,90", body.getString("poStatus"));
        assertEquals("1", body.getString("curPage"));
        View root = activity.getWindow().getDecorView();
        waitForRows(root, 2);
        View row = OrderTestSupport.row(listOf(root), 0);
        assertEquals("Campus network upgrade", ((TextView) row.findViewById(R.id.order_query_item_title)).getText().toString());

        // next page
        int before = TestSupport.count(server, "findOrderListSimple");
        // before is the number of list requests so far, so waiting for before + 1 ignores every
        // earlier request and only the pull-up's request can meet it.
        OrderTestSupport.pullUp(root, activity.findViewById(R.id.lay_pulllistview), listOf(root));
        assertEquals("2", OrderTestSupport.msg(TestSupport.waitForRequest(server, "findOrderListSimple", before + 1))
                .getJSONObject("body").getString("curPage"));
        // Pages add up: two rows from page 1 plus two from page 2 make four.
        waitForRows(root, 4);

        // search
        before = TestSupport.count(server, "findOrderListSimple");
        EditText search = (EditText) activity.findViewById(R.id.order_search_txt);
        search.setText("HW0001");
        // onEditorAction with IME_ACTION_SEARCH acts as pressing search on the keyboard.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        body = OrderTestSupport.msg(TestSupport.waitForRequest(server, "findOrderListSimple", before + 1))
                .getJSONObject("body");
        assertEquals("HW0001", body.getString("fuzzyCondition"));
        // A new search starts again from page 1, and the list drops back to two rows instead of
        // adding them to the four already shown.
        assertEquals("1", body.getString("curPage"));
        waitForRows(root, 2);

        // follow the first order
        row = OrderTestSupport.row(listOf(root), 0);
        row.findViewById(R.id.order_list_item_interest).performClick();
        // The upsertInterestOrder body is a JSON array, not an object: the contract number comes
        // first, then "true" to follow.
        JSONArray follow = OrderTestSupport.msg(TestSupport.waitForRequest(server, "upsertInterestOrder"))
                .getJSONArray("body");
        assertEquals("HW0001", follow.getString(0));
        assertEquals("true", follow.getString(1));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The toast appears only after the follow answer is handled, so it is polled.
                return activity.getString(R.string.order_detail_watch_y).equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // filter: shipping orders submitted in the last week
        activity.findViewById(R.id.btn_right_right).performClick();
        ((CheckBox) activity.findViewById(R.id.cbx_screen_g_order70)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.cbx_screen_send01)).setChecked(true);
        // With status 70 and the first submit-date choice ticked, sending opens the filter result
        // screen instead of reloading this list.
        activity.findViewById(R.id.btn_screen_send).performClick();
        Intent filter = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(FiltrateResultActivity.class.getName(), filter.getComponent().getClassName());
        before = TestSupport.count(server, "findOrderListSimple");
        FiltrateResultActivity result = Robolectric.buildActivity(FiltrateResultActivity.class, filter).setup().get();
        body = OrderTestSupport.msg(TestSupport.waitForRequest(server, "findOrderListSimple", before + 1))
                .getJSONObject("body");
        // Only the ticked status is sent; org.json's getString throws when a key is missing, which
        // is what makes the next check fail if submitDateFrom is absent.
        assertEquals("70", body.getString("poStatus"));
        assertNotNull(body.getString("submitDateFrom"));
        waitForRows(result.getWindow().getDecorView(), 2);

        // a search that finds nothing, after a list with rows, shows the empty view
        TestSupport.answer("findOrderListSimple", "order/orders_empty", "findOrderListSimple.json");
        // The list answer was just replaced with the empty folder's file, so this search returns
        // no rows; the search field still belongs to the order list screen.
        search.setText("NONE");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The empty view must appear even though the list held rows just before.
        TestSupport.waitFor(() -> activity.findViewById(R.id.tv_empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, OrderTestSupport.rows(listOf(root)));
    }

    /** Opens the order list as an overseas account and waits for its two orders. */
    private OrderMainActivity openOverseasOrders() throws Exception {
        // The orders_hwen answers back the overseas list; the field is set here so that tearDown
        // stops this server.
        server = TestSupport.serve("order/orders_hwen");
        OrderTestSupport.signIn("z00123456", false, false);
        OrderMainActivity activity = Robolectric.buildActivity(OrderMainActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderMainActivity.class)).setup().get();
        TestSupport.waitForRequest(server, "findOrderListSimple");
        waitForRows(activity.getWindow().getDecorView(), 2);
        return activity;
    }

    @Test
    public void overseasOrdersAreFilteredByRegion() throws Exception {
        final OrderMainActivity activity = openOverseasOrders();
        View root = activity.getWindow().getDecorView();
        View row = OrderTestSupport.row(listOf(root), 0);
        // Overseas rows carry the contract-number view.
        assertNotNull(row.findViewById(R.id.order_query_contract_no));

        activity.findViewById(R.id.btn_right_right).performClick();
        activity.findViewById(R.id.bt_fragment_filtrate_option_region).performClick();
        // Tapping the region option fetches the regions from the server before offering them.
        TestSupport.waitForRequest(server, "findRegion");
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        // The regions come up in an alert dialog; item 0 is the first region in the findRegion
        // answer, and it is what the request below sends as regionId.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        activity.findViewById(R.id.btn_screen_send).performClick();
        Intent filter = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(FiltrateResultActivity.class.getName(), filter.getComponent().getClassName());
        int before = TestSupport.count(server, "findOrderListSimple");
        // The result screen is only built here; its first list request carries the chosen region.
        Robolectric.buildActivity(FiltrateResultActivity.class, filter).setup();
        JSONObject body = OrderTestSupport.msg(TestSupport.waitForRequest(server, "findOrderListSimple", before + 1))
                .getJSONObject("body");
        assertEquals("R-EU", body.getString("regionId"));
    }

    @Test
    public void anUnfollowedOverseasOrderStaysInTheOrderList() throws Exception {
        final OrderMainActivity activity = openOverseasOrders();
        View root = activity.getWindow().getDecorView();

        // unfollow the second order, which is followed
        OrderTestSupport.row(listOf(root), 1).findViewById(R.id.order_list_item_interest).performClick();
        // Element 1 of the body is "false", the unfollow flag, for the order that was followed.
        assertEquals("false", OrderTestSupport.msg(TestSupport.waitForRequest(server, "upsertInterestOrder"))
                .getJSONArray("body").getString(1));
        TestSupport.waitFor(() -> activity.getString(R.string.order_detail_watch_n).equals(ShadowToast.getTextOfLatestToast()));
        // The order list keeps an unfollowed order, unlike the attention list, so it still holds
        // two rows.
        assertEquals(2, OrderTestSupport.rows(listOf(root)));
    }

    @Test
    public void twoOrdersUnfollowedAtOnceBothLeaveTheAttentionList() throws Exception {
        server = TestSupport.serve("order/attention");
        OrderTestSupport.signIn("partner01", true, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ffi_mine_attention).performClick();
        Intent attention = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(AttentionActivity.class.getName(), attention.getComponent().getClassName());
        AttentionActivity activity = Robolectric.buildActivity(AttentionActivity.class, attention).setup().get();
        View root = activity.getWindow().getDecorView();
        waitForRows(root, 2);

        // unfollow both orders before either answer is back
        OrderTestSupport.row(listOf(root), 0).findViewById(R.id.order_list_item_interest).performClick();
        // Both clicks run back to back without running the main looper, so the second goes out
        // before the first answer is handled.
        OrderTestSupport.row(listOf(root), 1).findViewById(R.id.order_list_item_interest).performClick();
        // Two toasts mean both answers have been handled, and after that neither order may remain
        // in the attention list.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(0, OrderTestSupport.rows(listOf(root)));
    }

    @Test
    public void twoOverseasOrdersUnfollowedAtOnceAreBothUnfollowed() throws Exception {
        server = TestSupport.serve("order/attention");
        OrderTestSupport.signIn("partner01", true, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ffi_mine_attention).performClick();
        Intent attention = Shadows.shadowOf(main).getNextStartedActivity();
        // With the last sign-in argument false, the same hub button opens AttentionHwenActivity
        // instead of AttentionActivity.
        assertEquals(AttentionHwenActivity.class.getName(), attention.getComponent().getClassName());
        AttentionHwenActivity activity = Robolectric.buildActivity(AttentionHwenActivity.class, attention).setup().get();
        ListView list = listOf(activity.getWindow().getDecorView());
        waitForRows(activity.getWindow().getDecorView(), 2);

        // unfollow both orders before either answer is back
        OrderTestSupport.row(list, 0).findViewById(R.id.order_list_item_interest).performClick();
        OrderTestSupport.row(list, 1).findViewById(R.id.order_list_item_interest).performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        // getAdapter includes the header views, so the rows' own positions start after the header
        // count.
        int headers = list.getHeaderViewsCount();
        assertEquals("N", ((OrderInfo) list.getAdapter().getItem(headers)).getInterest());
        // Here both orders stay in the list, but each is marked "N", unfollowed.
        assertEquals("N", ((OrderInfo) list.getAdapter().getItem(headers + 1)).getInterest());
    }

    @Test
    public void emptyFilterResultShowsTheEmptyView() throws Exception {
        server = TestSupport.serve("order/orders_empty");
        OrderTestSupport.signIn("partner01", true, true);
        final FiltrateResultActivity result = Robolectric.buildActivity(FiltrateResultActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FiltrateResultActivity.class)).setup().get();
        // Only the empty answer is served, so the first list request yields nothing and the empty
        // view must show instead of rows.
        TestSupport.waitForRequest(server, "findOrderListSimple");
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.findViewById(R.id.tv_empty_view).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(0, OrderTestSupport.rows(listOf(result.getWindow().getDecorView())));
    }

    @Test
    public void aFailedNextPageIsAskedForAgainByTheNextPullUp() throws Exception {
        server = TestSupport.serve("order/orders");
        OrderTestSupport.signIn("z00123456", false, true);
        OrderMainActivity activity = Robolectric.buildActivity(OrderMainActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderMainActivity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        final MultifunctionListView pull = (MultifunctionListView) activity.findViewById(R.id.lay_pulllistview);
        // Two rows mean page 1 has loaded, so the next pull-up asks for page 2.
        waitForRows(root, 2);

        // Page 2 finds no answer; the next pull-up asks for page 2 again.
        new java.io.File(TestSupport.answers, "findOrderListSimple.json").delete();
        // findOrderListSimple.json was deleted just above, so the page-2 request this pull sends
        // has no answer.
        OrderTestSupport.pullUp(root, pull, pull.getRefreshableView());
        // The counts here are absolute: the first load was request 1, so request 2 is the failed
        // page and request 3 is the retry.
        TestSupport.waitForRequest(server, "findOrderListSimple", 2);
        // Waits for the failed pull to stop refreshing, so the next pull-up starts a new load.
        TestSupport.waitFor(() -> !pull.isRefreshing());
        TestSupport.answer("findOrderListSimple", "order/orders", "findOrderListSimple.json");
        OrderTestSupport.pullUp(root, pull, pull.getRefreshableView());
        assertEquals("2", OrderTestSupport.msg(TestSupport.waitForRequest(server, "findOrderListSimple", 3))
                .getJSONObject("body").getString("curPage"));
        // Four rows confirm that the retried page 2 was added after page 1.
        waitForRows(root, 4);
    }
}
