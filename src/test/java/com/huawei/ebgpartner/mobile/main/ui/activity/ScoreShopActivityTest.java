/*
 * Browses the points shop: the list screen loads the rewards, a reward row opens
 * AwardDetailActivity, and that screen loads the user's points and sends the add-to-cart request.
 * setUp starts the server on the points/shop answers and logs in as tester first, and the cart
 * request carries that user as userId. tearDown stops the server.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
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

import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Browse the points shop, open a reward and put it in the cart. */
@RunWith(RobolectricTestRunner.class)
public class ScoreShopActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.serve("points/shop");
        TestSupport.logIn("tester");
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void browseTheShopOpenARewardAndAddItToTheCart() throws Exception {
        // The home menu's elite club cell starts the shop with the cell's code as "tagId".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreShopActivity.class)
                .putExtra("tagId", "club");
        ScoreShopActivity shop = Robolectric.buildActivity(ScoreShopActivity.class, intent).setup().get();
        final ListView list = (ListView) shop.findViewById(R.id.lst_default_list);
        // The shop's rows: the banner row, then the rewards.
        ListAdapter rows = waitForRows(list, 1);
        // Adapter index 1 is the first reward, after the banner at 0, which is why waitForRows
        // waits for index 1.
        View row = rows.getView(1, null, list);
        assertEquals("Travel Mug", ((TextView) row.findViewById(R.id.tv_goods_name)).getText().toString());
        assertEquals("100 points", ((TextView) row.findViewById(R.id.tv_need_score)).getText().toString());

        // The click position adds the header views to that adapter index, so with no headers the
        // reward is at 1.
        int rewardPosition = list.getHeaderViewsCount() + 1;
        list.performItemClick(row, rewardPosition, rewardPosition);
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(AwardDetailActivity.class.getName(), next.getComponent().getClassName());

        AwardDetailActivity detail = Robolectric.buildActivity(AwardDetailActivity.class, next).setup().get();
        // Read straight after setup with no wait, unlike the points below, which arrive with a
        // later answer.
        assertEquals("Travel Mug", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        final TextView myPoints = (TextView) detail.findViewById(R.id.tv_text_right);
        // The right-hand title text shows the user's points once their answer comes in.
        waitFor(() -> "500".equals(myPoints.getText().toString()));

        detail.findViewById(R.id.btn_add_to_shop_car).performClick();
        StandInServer.Request added = waitForRequest(server, "addToShoppingCar");
        // The cart request carries the reward's goodsId g1 and the logged-in user.
        assertTrue(added.body, added.body.contains("goodsId=g1"));
        assertTrue(added.body, added.body.contains("userId=tester"));
        // The success toast shows only after the cart answer, so the test waits for it.
        waitFor(() -> "Added successfully".equals(ShadowToast.getTextOfLatestToast()));
    }
}
