/*
 * Walks the product drill-down under Robolectric against a local server. Tapping a type on
 * ProductTypeActivity starts ProductLineActivity with that productType, and tapping a line starts
 * ProductSearchActivity with that productLine; each screen sends queryProduct, and the test reads
 * the last request body. A name typed in the type screen's header search box starts
 * ProductNameActivity, which queries by productName, and the term is kept in the search history
 * read back through CommonDBHelper. setUp signs in before every test, and each test picks its
 * fixture folder through serve.
 */
package com.huawei.echannel.ui.activity.product;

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
import com.huawei.echannel.db.CommonDBHelper;
import com.huawei.echannel.model.SearchHistoryInfo;
import com.huawei.echannel.ui.widget.MultifunctionListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Products by type, then line, then the line's products; a name search keeps its history,
 * which can be cleared; an empty search shows the empty view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ProductSearchTest {

    /**
     * Set by serve in each test and stopped in tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // Runs before each test, so every activity is built with a signed-in partner account.
        OrderTestSupport.signIn("partner01", true, true);
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /**
     * Fixture folders live under order/, so serve("product") answers from order/product.
     */
    private void serve(String name) throws Exception {
        server = TestSupport.serve("order/" + name);
    }

    /**
     * All product screens extend BaseProductQueryActivity and use the same pull-list id, so one
     * helper reads rows from any of them.
     */
    private static ListView list(BaseProductQueryActivity activity) {
        return ((MultifunctionListView) activity.findViewById(R.id.lay_pulllistview)).getRefreshableView();
    }

    /**
     * Waits for an exact row count on the given screen's inner list.
     */
    private static void waitRows(final BaseProductQueryActivity activity, final int rows) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OrderTestSupport.rows(list(activity)) == rows;
            }
        });
    }

    /**
     * Robolectric hands back the next intent the activity started and consumes it, so each click's
     * intent can be read only once.
     */
    private static Intent next(BaseProductQueryActivity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void searchByTypeLineAndNameWithHistory() throws Exception {
        serve("product");
        Intent start = new Intent();
        // Started by class name string, which gives the same component as the class literal.
        start.setClassName(RuntimeEnvironment.getApplication(), "com.huawei.echannel.ui.activity.product.ProductTypeActivity");
        ProductTypeActivity types = Robolectric.buildActivity(ProductTypeActivity.class, start).setup().get();
        waitRows(types, 2);
        // The type screen's header shows its right first button.
        assertTrue(types.getHeadView().getRightFirstButton().isShown());
        View first = OrderTestSupport.row(list(types), 0);
        assertEquals("Switches", ((TextView) first.findViewById(R.id.tv_dataquery_productName)).getText().toString());
        first.findViewById(R.id.ly_product_item).performClick();

        ProductLineActivity lines = Robolectric.buildActivity(ProductLineActivity.class, next(types)).setup().get();
        waitRows(lines, 3);
        // server.last reads the latest queryProduct without waiting. That is enough here because
        // waitRows has already shown the answer came back, so the request was sent.
        JSONObject body = OrderTestSupport.msg(server.last("queryProduct")).getJSONObject("body");
        assertEquals("Switches", body.getString("productType"));
        // Row 1 of the lines list is the line whose name must arrive as productLine on the next
        // screen.
        OrderTestSupport.row(list(lines), 1).findViewById(R.id.ly_product_item).performClick();

        ProductSearchActivity products = Robolectric.buildActivity(ProductSearchActivity.class, next(lines)).setup().get();
        waitRows(products, 3);
        body = OrderTestSupport.msg(server.last("queryProduct")).getJSONObject("body");
        assertEquals("Data centre", body.getString("productLine"));

        // a name typed on the type screen is kept as history and searched on the name screen
        int before = TestSupport.count(server, "queryProduct");
        // The search box belongs to the type screen's header, which is still usable after the
        // later screens were built. The count taken first lets the wait pick out the name query.
        EditText search = types.getHeadView().getSearchEditText();
        search.setText("S5700");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search from the type screen starts ProductNameActivity instead of filtering the types.
        Intent byName = next(types);
        assertEquals(ProductNameActivity.class.getName(), byName.getComponent().getClassName());
        ProductNameActivity names = Robolectric.buildActivity(ProductNameActivity.class, byName).setup().get();
        body = OrderTestSupport.msg(TestSupport.waitForRequest(server, "queryProduct", before + 1)).getJSONObject("body");
        assertEquals("S5700", body.getString("productName"));
        // History is read under the key "2", and index 0 must hold the term just searched.
        List<SearchHistoryInfo> history = CommonDBHelper.getInstance(names).querySearchHistory("2");
        assertEquals("S5700", history.get(0).getSearchContent());

        // the last history row clears the history
        ListView historyList = (ListView) names.findViewById(R.id.search_history);
        // The clear entry is the history list's last adapter row, at count - 1. performItemClick
        // passes that value as both position and id, with no view.
        int clear = historyList.getAdapter().getCount() - 1;
        historyList.performItemClick(null, clear, clear);
        List<SearchHistoryInfo> cleared = CommonDBHelper.getInstance(names).querySearchHistory("2");
        // Cleared history may come back as null or as an empty list, and both are accepted.
        assertTrue(cleared == null || cleared.isEmpty());
    }

    @Test
    public void emptySearchShowsTheEmptyView() throws Exception {
        serve("product_empty");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductNameActivity.class);
        // Opens the name screen directly in search mode with an empty productName.
        intent.putExtra("isSearch", true);
        intent.putExtra("productName", "");
        final ProductNameActivity names = Robolectric.buildActivity(ProductNameActivity.class, intent).setup().get();
        TestSupport.waitForRequest(server, "queryProduct");
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // On this screen an empty result hides the list itself (GONE), unlike the order
                // screens, which show tv_empty_view.
                return list(names).getVisibility() == View.GONE;
            }
        });
        assertEquals(0, OrderTestSupport.rows(list(names)));
        // An empty term leaves nothing in history "2", which may read as null or as empty.
        assertTrue(CommonDBHelper.getInstance(names).querySearchHistory("2") == null
                || CommonDBHelper.getInstance(names).querySearchHistory("2").isEmpty());
    }
}
