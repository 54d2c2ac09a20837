/*
 * Runs the delivery address list and the add form against a local server, logged in as tester. The
 * list test adds an address through the form that the list starts, expects the form to finish with
 * RESULT_OK, then long-presses the first row and deletes it. The second test fills in everything
 * except the address and expects a toast and no request.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Delivery addresses: list, add and delete; an empty address field is refused. */
@RunWith(RobolectricTestRunner.class)
public class ConsigneeAddressActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.serve("points/address");
        TestSupport.logIn("tester");
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void addAndDeleteAnAddress() throws Exception {
        // My rewards opens the address list with "ForResult" false.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsigneeAddressActivity.class)
                .putExtra("ForResult", false);
        ConsigneeAddressActivity addresses = Robolectric.buildActivity(ConsigneeAddressActivity.class, intent)
                .setup().get();
        final ListView list = (ListView) addresses.findViewById(R.id.lst_default_list);
        // Index 0 means the list has at least one address row.
        ListAdapter rows = waitForRows(list, 0);
        View row = rows.getView(0, null, list);
        assertEquals("1 Harbour Road", ((TextView) row.findViewById(R.id.tv_address)).getText().toString());

        // The right title button opens the add form, and the form is built from the started
        // intent.
        addresses.findViewById(R.id.btn_text_right).performClick();
        Intent addIntent = shadowOf(addresses).getNextStartedActivity();
        AddConsigneeAddressActivity add = Robolectric.buildActivity(AddConsigneeAddressActivity.class, addIntent)
                .setup().get();
        ((EditText) add.findViewById(R.id.et_consignee)).setText("Han Meimei");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000000");
        ((EditText) add.findViewById(R.id.et_address)).setText("2 River Street");
        add.findViewById(R.id.btn_save).performClick();
        StandInServer.Request added = waitForRequest(server, "addConsigneeAddress");
        assertTrue(added.body, added.body.contains("consignee=Han Meimei") && added.body.contains("address=2 River Street"));
        // After the save, the form finishes itself and returns RESULT_OK to the list.
        waitFor(() -> add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // Back on the list, the long-pressed row shows its delete button.
        ShadowLooper.idleMainLooper();
        // The child index is the adapter position of row 0 (the header count) minus the first
        // visible position; with one header and no scrolling, that is child 1.
        list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition())
                .findViewById(R.id.lyt_root).performLongClick();
        // The row is built again from the adapter so it can be read in its long-pressed state.
        View editable = rows.getView(0, null, list);
        View delete = editable.findViewById(R.id.btn_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // The delete request is the one matched by a1.
        waitForRequest(server, "a1");
        waitFor(() -> "Deleted".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEmptyAddressFieldIsRefused() throws Exception {
        AddConsigneeAddressActivity add = Robolectric.buildActivity(AddConsigneeAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddConsigneeAddressActivity.class)).setup().get();
        ((EditText) add.findViewById(R.id.et_consignee)).setText("Han Meimei");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000000");
        // The address is the only one of the three fields left empty.
        add.findViewById(R.id.btn_save).performClick();

        assertEquals("Detailed address is required", ShadowToast.getTextOfLatestToast());
        // The pause gives any request the tap might have started time to reach the server before
        // the check that none did.
        Thread.sleep(200);
        assertNull(server.last("addConsigneeAddress"));
    }
}
