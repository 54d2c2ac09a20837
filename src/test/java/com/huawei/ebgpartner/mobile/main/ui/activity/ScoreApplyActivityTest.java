/*
 * Follows a points application from the list screen to its detail and on to the resubmit form,
 * checking the request that loads each screen and what each shows. setUp starts the server on the
 * points/apply answers and logs in as tester before any screen is built, because the list sends
 * the account when it is set up. tearDown stops the server.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import standin.StandInServer;

/** Follow my points applications and their approval; a rejected one can be sent again. */
@RunWith(RobolectricTestRunner.class)
public class ScoreApplyActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.serve("points/apply");
        TestSupport.logIn("tester");
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void followARejectedApplication() throws Exception {
        ScoreApplyActivity applications = Robolectric.buildActivity(ScoreApplyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreApplyActivity.class)).setup().get();
        final ListView list = (ListView) applications.findViewById(R.id.lst_default_list);
        // Waits until adapter index 0 holds the first application and returns the adapter that row
        // is built from.
        ListAdapter rows = waitForRows(list, 0);
        // The list request carries the logged-in account in its body.
        assertTrue(server.last("getDeclarationList").body.contains("w3Account=tester"));

        View row = rows.getView(0, null, list);
        assertEquals("Sales Contribution", ((TextView) row.findViewById(R.id.tv_case_type)).getText().toString());
        assertEquals("Rejected", ((TextView) row.findViewById(R.id.tv_pros)).getText().toString());
        assertEquals("PO No.", ((TextView) row.findViewById(R.id.tv_no)).getText().toString());
        assertEquals("PO-2017-001", ((TextView) row.findViewById(R.id.tv_no_main)).getText().toString());
        // 42 is the application's id, which the detail request sends as declareId=42.
        assertEquals("42", ((TextView) row.findViewById(R.id.tv_id_main)).getText().toString());

        // The click position counts the header views, unlike the adapter index used by getView, so
        // the first application sits at the header count plus 0.
        int position = list.getHeaderViewsCount();
        list.performItemClick(row, position, position);
        Intent detailIntent = shadowOf(applications).getNextStartedActivity();
        ScoreApplyDetailActivity detail = Robolectric.buildActivity(ScoreApplyDetailActivity.class, detailIntent)
                .setup().get();
        final View content = detail.findViewById(R.id.root_view);
        // The detail body stays hidden until its answer arrives, so its visibility marks the load
        // as done.
        waitFor(() -> content.getVisibility() == View.VISIBLE);
        assertTrue(server.last("getApproveDeclaration").body.contains("declareId=42"));
        // The PO number and the amount, then the pictures grid.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.detail_root)).getChildCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_pic_title).getVisibility());
        // The approver's step, then the submission.
        ViewGroup steps = (ViewGroup) detail.findViewById(R.id.detail_root2);
        assertEquals(2, steps.getChildCount());
        // The first step holds the approver's reason for rejecting.
        assertEquals("The PO number cannot be read",
                ((TextView) steps.getChildAt(0).findViewById(R.id.tv_item_desc)).getText().toString());

        // On a rejected application the confirm button resends it by starting the add-or-modify
        // form with the application under "bean".
        detail.findViewById(R.id.btn_confirm).performClick();
        Intent again = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddOrModifyApplyForPointsActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(again.hasExtra("bean"));
    }
}
