/*
 * Covers the draft tab of OrderMainActivity and DraftCheckActivity against the order/drafts
 * fixtures, with an internal account signed in. The tests load the first page with findDraftList,
 * follow drafts through upsertInterestDraft, open a draft's approval detail, and load the next
 * page by pulling up. TestSupport.answer swaps the findDraftList reply mid-test to produce an
 * empty search. Each test starts its own server, and tearDown stops it.
 */
package com.huawei.echannel.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport;
import com.huawei.echannel.App;
import com.huawei.echannel.OrderTestSupport;
import com.huawei.echannel.R;
import com.huawei.echannel.model.DraftInfo;
import com.huawei.echannel.ui.widget.MultifunctionListView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Quotation drafts in the order query (internal accounts): list them, follow one and open its
 * approval detail; a search that finds none shows the empty view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DraftCheckActivityTest {

    /**
     * Assigned at the start of each test; tearDown stops it afterwards.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void listFollowAndOpenADraftsApproval() throws Exception {
        server = TestSupport.serve("order/drafts");
        OrderTestSupport.signIn("z00123456", false, true);
        final OrderMainActivity activity = Robolectric.buildActivity(OrderMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderMainActivity.class)).setup().get();
        // Selecting the draft tab triggers the first findDraftList request.
        activity.findViewById(R.id.rb_order_query_draft).performClick();

        // The first load asks for page 1.
        assertEquals("1", OrderTestSupport.msg(TestSupport.waitForRequest(server, "findDraftList"))
                .getJSONObject("body").getString("curPage"));
        final ListView list = ((MultifunctionListView) activity.findViewById(R.id.lay_pulllistview)).getRefreshableView();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fixture's first page holds two drafts.
                return OrderTestSupport.rows(list) == 2;
            }
        });
        View row = OrderTestSupport.row(list, 0);
        assertEquals("Data centre refresh", ((TextView) row.findViewById(R.id.order_query_item_title)).getText().toString());

        // follow it
        row.findViewById(R.id.order_list_item_interest).performClick();
        // The follow request's body is an array: the draft id, then "true" for following.
        JSONArray follow = OrderTestSupport.msg(TestSupport.waitForRequest(server, "upsertInterestDraft"))
                .getJSONArray("body");
        assertEquals("D-1001", follow.getString(0));
        assertEquals("true", follow.getString(1));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Success is shown only as the follow toast, so the test polls for it.
                return activity.getString(R.string.order_detail_watch_y).equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // its approval detail
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent check = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(DraftCheckActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("D-1001", check.getStringExtra("draftId"));
        final DraftCheckActivity detail = Robolectric.buildActivity(DraftCheckActivity.class, check).setup().get();
        // Waits for any request whose target holds the draft id; the path check shows the approval
        // profile is fetched by id.
        StandInServer.Request profile = TestSupport.waitForRequest(server, "D-1001");
        assertTrue(profile.target.contains("findProfile4Visi/D-1001"));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both lists are looked up on every poll and have no adapter until the answer
                // arrives, so null is checked before counting.
                ListView reviews = (ListView) detail.findViewById(R.id.check_list);
                ListView roles = (ListView) detail.findViewById(R.id.role_list);
                return reviews.getAdapter() != null && reviews.getAdapter().getCount() == 2
                        && roles.getAdapter() != null && roles.getAdapter().getCount() == 1;
            }
        });

        // a search that finds no draft (an empty page) shows the empty view
        TestSupport.answer("findDraftList", "order/orders_empty", "findOrderListSimple.json");
        EditText search = (EditText) activity.findViewById(R.id.order_search_txt);
        search.setText("QT0000");
        // The search runs on the keyboard's search action, not on a button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> activity.findViewById(R.id.tv_empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, OrderTestSupport.rows(list));
    }

    @Test
    public void followingTwoDraftsAtOnceChangesEachOne() throws Exception {
        server = TestSupport.serve("order/drafts");
        OrderTestSupport.signIn("z00123456", false, true);
        OrderMainActivity activity = Robolectric.buildActivity(OrderMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderMainActivity.class)).setup().get();
        activity.findViewById(R.id.rb_order_query_draft).performClick();
        TestSupport.waitForRequest(server, "findDraftList");
        final ListView list = ((MultifunctionListView) activity.findViewById(R.id.lay_pulllistview)).getRefreshableView();
        TestSupport.waitFor(() -> OrderTestSupport.rows(list) == 2);

        // follow the first draft and unfollow the second before either answer is back
        OrderTestSupport.row(list, 0).findViewById(R.id.order_list_item_interest).performClick();
        OrderTestSupport.row(list, 1).findViewById(R.id.order_list_item_interest).performClick();
        // One toast per answer, so two toasts mean both answers have been applied.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        // getItem positions count the list's headers, so the first draft sits at headers and the
        // second at headers + 1.
        int headers = list.getHeaderViewsCount();
        // Row 0 was followed and row 1 unfollowed, so each must keep the result of its own
        // request.
        assertEquals("Y", ((DraftInfo) list.getAdapter().getItem(headers)).getInterest());
        assertEquals("N", ((DraftInfo) list.getAdapter().getItem(headers + 1)).getInterest());
    }

    @Test
    public void aResubmittedApprovalShowsItsNewestRoundAsPending() throws Exception {
        server = TestSupport.serve("order/drafts");
        OrderTestSupport.signIn("z00123456", false, true);
        // as the draft list opens it: two rounds of the same role, both still without a result
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DraftCheckActivity.class);
        intent.putExtra("draftId", "D-1002");
        intent.putExtra("commitTime", "2024-03-01");
        final DraftCheckActivity detail = Robolectric.buildActivity(DraftCheckActivity.class, intent).setup().get();
        TestSupport.waitForRequest(server, "D-1002");
        final ListView roles = (ListView) detail.findViewById(R.id.role_list);
        // The role list gets one row for each round of the same role, so two rounds give two rows.
        TestSupport.waitFor(() -> roles.getAdapter() != null && roles.getAdapter().getCount() == 2);
        // Row 0, the older round, shows a different result from row 1; row 1 is the newest round
        // and shows the pending result.
        assertEquals("决策已取消", ((TextView) roles.getAdapter().getView(0, null, roles)
                .findViewById(R.id.tv_check_result)).getText().toString());
        assertEquals("决策中", ((TextView) roles.getAdapter().getView(1, null, roles)
                .findViewById(R.id.tv_check_result)).getText().toString());
    }
    @Test
    public void aSearchAfterTheNextPageReplacesTheDrafts() throws Exception {
        server = TestSupport.serve("order/drafts");
        OrderTestSupport.signIn("z00123456", false, true);
        final OrderMainActivity activity = Robolectric.buildActivity(OrderMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderMainActivity.class)).setup().get();
        activity.findViewById(R.id.rb_order_query_draft).performClick();
        TestSupport.waitForRequest(server, "findDraftList");
        MultifunctionListView pull = (MultifunctionListView) activity.findViewById(R.id.lay_pulllistview);
        final ListView list = pull.getRefreshableView();
        TestSupport.waitFor(() -> OrderTestSupport.rows(list) == 2);

        // the next page, then a search: the search's first page replaces the rows
        OrderTestSupport.pullUp(activity.getWindow().getDecorView(), pull, list);
        // The second findDraftList request asks for page 2.
        assertEquals("2", OrderTestSupport.msg(TestSupport.waitForRequest(server, "findDraftList", 2))
                .getJSONObject("body").getString("curPage"));
        // Page 2 is appended, giving four rows.
        TestSupport.waitFor(() -> OrderTestSupport.rows(list) == 4);
        EditText search = (EditText) activity.findViewById(R.id.order_search_txt);
        search.setText("QT2024");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search always starts again from page 1, whatever page was loaded before.
        assertEquals("1", OrderTestSupport.msg(TestSupport.waitForRequest(server, "findDraftList", 3))
                .getJSONObject("body").getString("curPage"));
        // Waits for the refresh to end and the count to leave 4; exactly 2 rows means the search
        // page replaced the list, where appending would have given 6.
        TestSupport.waitFor(() -> !pull.isRefreshing() && OrderTestSupport.rows(list) != 4);
        assertEquals(2, OrderTestSupport.rows(list));
    }
}
