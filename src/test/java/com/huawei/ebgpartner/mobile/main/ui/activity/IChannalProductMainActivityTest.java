/*
 * Walks the product browser through Robolectric against a test server loaded with the
 * "content/products" answers, with a user logged in before each test. The main test follows one
 * path through the app. It goes from the grouped category list to the tab screen of a group's
 * categories, then to its product list, a product page and a posted comment. Each next activity is
 * built from the intent the previous one started. The other two tests build the tab screen from
 * hand-made category lists. They check that a category with an empty type id still gets its tab
 * and page, and that a recreated screen asks for its category's products again.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.CategoryListEntity.CategoryEntity.FirstTagEntity.SecondTagEntity;
import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import standin.StandInServer;

/**
 * Product information by group and category tab, a product's page and a comment on it.
 * The answer "1.json" serves both findProductType/1 and findProductList/.../1 (both requests end
 * in "1"); each parser reads only its own object.
 */
@RunWith(RobolectricTestRunner.class)
public class IChannalProductMainActivityTest {

    /**
     * Started before each test and stopped after it.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.serve("content/products");
        TestSupport.logIn("zhang01");
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void browseProductsByCategoryAndCommentOnOne() throws Exception {
        // The home menu's product cell (MainCategoryListAdapter.dealProductInfo).
        Intent start = new Intent(RuntimeEnvironment.getApplication(), IChannalProductMainActivity.class)
                .putExtra("tagId", "products");
        IChannalProductMainActivity main = Robolectric.buildActivity(IChannalProductMainActivity.class, start)
                .setup().get();
        final ExpandableListView groups = (ExpandableListView) main.findViewById(R.id.product_lv);
        // The group list fills only after the product type reply arrives, so the test polls for
        // the two groups the answers hold.
        waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 2);
        // The request behind the groups must be the product type query ending in /1.
        assertTrue(server.last("1").target.endsWith("/mobileRest/findProductType/1"));
        ExpandableListAdapter tree = groups.getExpandableListAdapter();
        View group = tree.getGroupView(0, false, null, groups);
        assertEquals("Switches", ((TextView) group.findViewById(R.id.section_title_tv)).getText().toString());

        groups.expandGroup(0);
        // Child 1 of group 0 is the group's second category, so the tab screen has to select a tab
        // other than the first.
        View child = tree.getChildView(0, 1, false, null, groups);
        assertEquals("Data center switches", ((TextView) child.findViewById(R.id.item_title_tv)).getText().toString());
        child.findViewById(R.id.item_title_rl).performClick();
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, so each
        // started intent is read once.
        Intent tabs = shadowOf(main).getNextStartedActivity();
        assertEquals(IChannalProductMsgActivity.class.getName(), tabs.getComponent().getClassName());

        // One tab and one list page per category of the group; the tapped one is selected.
        IChannalProductMsgActivity msg = Robolectric.buildActivity(IChannalProductMsgActivity.class, tabs)
                .setup().windowFocusChanged(true).get();
        // Focus is given and the main looper idled so that posted work building the tab strip has
        // run before the strip is read.
        ShadowLooper.idleMainLooper();
        LinearLayout strip = (LinearLayout) msg.findViewById(R.id.mRadioGroup_content);
        // Two tabs for the group's two categories, with tab 1 selected because child 1 was tapped.
        assertEquals(2, strip.getChildCount());
        assertEquals("Data center switches", ((TextView) strip.getChildAt(1)).getText().toString());
        assertTrue(strip.getChildAt(1).isSelected());
        // The second request matching "1" is the selected category's product list, whose path also
        // ends in 1.
        assertTrue(waitForRequest(server, "1", 2).target.contains("/mobileRest/findProductList/"));

        final ListView products = (ListView) msg.findViewById(R.id.lst_default_list);
        ListAdapter rows = waitForRows(products, 1);
        View row = rows.getView(0, null, products);
        assertEquals("S5700 campus switch", ((TextView) row.findViewById(R.id.product_title_tv)).getText().toString());
        // ListView positions count header views while adapter rows do not, so the first product is
        // clicked at the header count.
        int position = products.getHeaderViewsCount();
        products.performItemClick(row, position, position);
        Intent open = shadowOf(msg).getNextStartedActivity();
        assertEquals(IChannalProductDetailsActivity.class.getName(), open.getComponent().getClassName());

        final IChannalProductDetailsActivity details = Robolectric.buildActivity(IChannalProductDetailsActivity.class,
                open).setup().get();
        WebView web = (WebView) details.findViewById(R.id.ichannal_product_details_web);
        // The product page loads the HTML address given in the served product data.
        assertEquals("https://apps.example/prmmobilemanage/public/product/p1.html", shadowOf(web).getLastLoadedUrl());
        final TextView count = (TextView) details.findViewById(R.id.ichannal_discuss_number_tv);
        // The comment count is filled in from a later reply, so it is polled until it shows 1.
        waitFor(() -> "1".equals(count.getText().toString()));

        ((EditText) details.findViewById(R.id.ichannal_discuss_input_et)).setText("Does it stack?");
        details.findViewById(R.id.ichannal_discuss_send_btn).performClick();
        StandInServer.Request sent = waitForRequest(server, "saveComment");
        // objectid and objecttype both carry p1, the product's id.
        assertTrue(sent.body, sent.body.contains("objectid=p1"));
        assertTrue(sent.body, sent.body.contains("objecttype=p1"));
        assertTrue(sent.body, sent.body.contains("content=Does it stack?"));
        // The poll keeps the intent it finds because getNextStartedActivity consumes it; a
        // one-element array is used since the lambda cannot assign a local variable.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(details).getNextStartedActivity()) != null);
        assertEquals(CommentInfoActivity.class.getName(), next[0].getComponent().getClassName());
        // The comment list is opened with the product id as its sourceType.
        assertEquals("p1", next[0].getStringExtra("sourceType"));
    }

    @Test
    public void aCategoryWithoutATypeIdGetsAnEmptyPage() throws Exception {
        ArrayList<SecondTagEntity> tags = new ArrayList<SecondTagEntity>();
        // The first category gets an empty typeId and the second t2; their names are "Switches "
        // followed by the id.
        for (String id : new String[] {"", "t2"}) {
            SecondTagEntity tag = new SecondTagEntity();
            tag.typeName = "Switches " + id;
            tag.typeId = id;
            tags.add(tag);
        }
        // childPosition 1 with isChildPosition true opens the screen with the second category, t2,
        // chosen.
        Intent tabs = new Intent(RuntimeEnvironment.getApplication(), IChannalProductMsgActivity.class)
                .putExtra("dataList", tags).putExtra("childPosition", 1).putExtra("isChildPosition", true);
        IChannalProductMsgActivity msg = Robolectric.buildActivity(IChannalProductMsgActivity.class, tabs)
                .setup().windowFocusChanged(true).get();
        ShadowLooper.idleMainLooper();
        // Both categories get a tab and a pager page, the one with the empty id included.
        assertEquals(2, ((LinearLayout) msg.findViewById(R.id.mRadioGroup_content)).getChildCount());
        assertEquals(2, ((ViewPager) msg.findViewById(R.id.mViewPager)).getAdapter().getCount());
    }

    @Test
    public void aRecreatedCategoryPageLoadsItsCategoryAgain() throws Exception {
        ArrayList<SecondTagEntity> tags = new ArrayList<SecondTagEntity>();
        SecondTagEntity tag = new SecondTagEntity();
        tag.typeName = "Switches";
        // With a single category t7, every product list request this screen makes must name t7.
        tag.typeId = "t7";
        tags.add(tag);
        Intent tabs = new Intent(RuntimeEnvironment.getApplication(), IChannalProductMsgActivity.class)
                .putExtra("dataList", tags);
        ActivityController<IChannalProductMsgActivity> controller =
                Robolectric.buildActivity(IChannalProductMsgActivity.class, tabs).setup();
        assertTrue(waitForRequest(server, "1").target.contains("/mobileRest/findProductList/t7/"));
        // A rotation: the fragment manager brings the category page back itself.
        controller.recreate();
        // The second matching request must name t7 again, so the recreated page kept its category.
        assertTrue(waitForRequest(server, "1", 2).target.contains("/mobileRest/findProductList/t7/"));
    }
}
