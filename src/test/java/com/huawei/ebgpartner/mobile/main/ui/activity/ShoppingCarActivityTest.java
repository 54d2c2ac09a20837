/*
 * Drives the points cart screen under Robolectric against a StandInServer fed from a points
 * answers folder, checking both what the screens show and the request bodies the app sends. Each
 * test starts its own server and keeps it in the field so tearDown can stop it, after setUp has
 * logged in. The main test chains two screens: the intent the cart starts is reused to build the
 * order screen, and the server is swapped to the order folder in between. The other tests cover
 * the too-few-points toast, the total when one item has no price, and reloading a failed page.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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

import standin.StandInServer;

/** The cart, its quantities, and a reward order to the default delivery address. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCarActivityTest {

    /**
     * Set by each test rather than in setUp, because each test picks its own answers folder;
     * tearDown stops whichever server was started last.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        TestSupport.logIn("tester");
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void changeTheQuantityAndOrderToTheDefaultAddress() throws Exception {
        server = TestSupport.serve("points/cart");
        ShoppingCarActivity cart = Robolectric.buildActivity(ShoppingCarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoppingCarActivity.class)).setup().get();
        final ListView list = (ListView) cart.findViewById(R.id.lst_default_list);
        // getView with a null convertView inflates a fresh row bound to item 0, so clicks on it
        // act on that item even though the row is not attached to the list.
        final View row = waitForRows(list, 0).getView(0, null, list);
        // Checking the row first puts the item into the total and into the exchange.
        row.findViewById(R.id.iv_checked).performClick();
        row.findViewById(R.id.btn_plus).performClick();
        // The plus click sends updateShoppingCar with goodsId=g1 and count=1, while the count
        // shown in the row afterwards reads 3.
        StandInServer.Request plus = waitForRequest(server, "updateShoppingCar");
        assertTrue(plus.body, plus.body.contains("goodsId=g1") && plus.body.contains("count=1"));
        // The shown count changes only once the server's answer is handled, so the test polls for
        // it; with a count of 3 the title then reads Total: 300.
        waitFor(() -> "3".equals(((TextView) row.findViewById(R.id.tv_count)).getText().toString()));
        assertEquals("Total: 300",
                ((TextView) cart.findViewById(R.id.tv_total_score_title)).getText().toString());

        cart.findViewById(R.id.btn_exchange_right_now).performClick();
        // The recorded intent is passed on unchanged, so the order screen gets whatever extras the
        // cart put into it.
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(CreateUserAwardActivity.class.getName(), next.getComponent().getClassName());

        // The cart server is stopped before the order folder is served; reassigning the field
        // means tearDown stops the new server.
        server.stop();
        server = TestSupport.serve("points/order");
        CreateUserAwardActivity order = Robolectric.buildActivity(CreateUserAwardActivity.class, next).setup().get();
        final View data = order.findViewById(R.id.lyt_data);
        // lyt_data turns visible once the order screen's data has arrived, so the address and
        // total are read only after that.
        waitFor(() -> data.getVisibility() == View.VISIBLE);
        assertEquals("1 Harbour Road", ((TextView) order.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("300", ((TextView) order.findViewById(R.id.tv_total_score)).getText().toString());

        order.findViewById(R.id.btn_exchange).performClick();
        // Child 1 of the dialog's ll_btn row is clicked as the confirming button; the addOrder
        // request follows it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((ViewGroup) confirm.findViewById(R.id.ll_btn)).getChildAt(1).performClick();
        StandInServer.Request created = waitForRequest(server, "addOrder");
        assertTrue(created.body, created.body.contains("addressId=a1") && created.body.contains("isPay=1"));
        // The goods travel as JSON inside the form body, with both the id and the count 3 as
        // quoted strings.
        assertTrue(created.body, created.body.contains("\"id\":\"g1\"") && created.body.contains("\"count\":\"3\""));
        // The order screen closes itself after the order succeeds; only then are the toast and the
        // next screen checked.
        waitFor(() -> order.isFinishing());
        assertEquals("Exchange successful", ShadowToast.getTextOfLatestToast());
        assertEquals(UserAwardActivity.class.getName(),
                shadowOf(order).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tooFewPointsStopTheExchange() throws Exception {
        server = TestSupport.serve("points/poor");
        ShoppingCarActivity cart = Robolectric.buildActivity(ShoppingCarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoppingCarActivity.class)).setup().get();
        final ListView list = (ListView) cart.findViewById(R.id.lst_default_list);
        waitForRows(list, 0).getView(0, null, list).findViewById(R.id.iv_checked).performClick();
        cart.findViewById(R.id.btn_exchange_right_now).performClick();

        // Nothing is awaited here, so the toast must be shown during the click itself.
        assertEquals("You do not have enough points", ShadowToast.getTextOfLatestToast());
        // No screen is started when the points fall short.
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void anUnpricedItemLeavesTheCheckedOnesInTheTotal() throws Exception {
        server = TestSupport.serve("points/cart-unpriced");
        ShoppingCarActivity cart = Robolectric.buildActivity(ShoppingCarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoppingCarActivity.class)).setup().get();
        final ListView list = (ListView) cart.findViewById(R.id.lst_default_list);
        // waitForRows(list, 1) waits for at least two rows; only row 1 is checked, and the title
        // must still read Total: 200 although the folder holds an unpriced item.
        waitForRows(list, 1).getView(1, null, list).findViewById(R.id.iv_checked).performClick();
        assertEquals("Total: 200",
                ((TextView) cart.findViewById(R.id.tv_total_score_title)).getText().toString());
    }

    @Test
    public void aFailedCartPageIsAskedForAgainByTheReloadButton() throws Exception {
        server = TestSupport.serve("points/cart-pages");
        ShoppingCarActivity cart = Robolectric.buildActivity(ShoppingCarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoppingCarActivity.class)).setup().get();
        ListView list = (ListView) cart.findViewById(R.id.lst_default_list);
        // Index 9 means the first page has filled at least ten rows before the next page is asked
        // for.
        ListAdapter rows = waitForRows(list, 9);

        // Page 2 finds no answer; the footer's reload button then asks for page 2 again.
        View reload = TestSupport.reloadAfterFailedNextPage(list, rows, 10);
        // The page-2 answer is registered before the click, so the repeated request finds it.
        TestSupport.answer("2", "points/cart-pages", "page2.json");
        reload.performClick();
        // Waits for the second request matching "2": the first one failed, this one is the retry.
        waitForRequest(server, "2", 2);
        // Row index 10 is the first row of page 2, which appears only once the retry succeeds.
        waitForRows(list, 10);
    }
}
