/*
 * Covers two flows. The first opens the business centre and waits for the unread count. It then
 * opens the message list and a message's note detail, then the advice note list, whose row opens
 * the same detail, and finally checks the filter's date rule. The second backdates
 * IChannelConst.TIME_OUT_LOGIN past five minutes, so a business screen closes itself and the
 * centre asks for the password before opening advice notes. firstRow waits for data rows and skips
 * list headers, and pickDate drives the date popup; setUp and tearDown start and stop the server
 * around a login as "tester".
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import standin.StandInServer;

/**
 * The business centre's messages and advice notes, each opening a note's detail; and the
 * business screens' five-minute password rule.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessCenterActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.serve("business/centre");
        BusinessTestSupport.logIn("tester");
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /** Waits for the list to show a row and returns the row at adapter position 1 (after the header). */
    private static View firstRow(final ListView list) throws Exception {
        // Waits until the count exceeds headers plus footers, so at least one data row exists; for
        // example, one header and no footer needs a count of at least 2.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
                + list.getFooterViewsCount());
        // Adapter positions count headers first, so the first data row sits at the position equal
        // to the header count.
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void readAMessageAndOpenTheAdviceNotes() throws Exception {
        BusinessCenterActivity centre = Robolectric.buildActivity(BusinessCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessCenterActivity.class)).setup().get();
        // checkIsContacter is matched by its last segment tester, with the partner C100 in its
        // path.
        assertTrue(waitForRequest(server, "tester").target.contains("businessCenter/checkIsContacter/C100/tester"));
        final TextView count = (TextView) centre.findViewById(R.id.ffi_bus_msg_title).findViewById(R.id.item_title_message);
        // The title shows the unread count taken from the answer.
        waitFor(() -> "New messages(3)".equals(count.getText().toString()));

        // messages: the list, marked read, opens the note's detail
        centre.findViewById(R.id.ffi_bus_msg_title).performClick();
        Intent open = shadowOf(centre).getNextStartedActivity();
        assertEquals(PushNewMessageListDetail.class.getName(), open.getComponent().getClassName());
        PushNewMessageListDetail messages = Robolectric.buildActivity(PushNewMessageListDetail.class, open).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.lst_default_list);
        View row = firstRow(list);
        assertEquals("Metro line 5 switches", ((TextView) row.findViewById(R.id.tv_msg_title)).getText().toString());
        // Opening the list marks its messages read on the server for the logged-in account.
        assertTrue(waitForRequest(server, "updateNotReadStatus").target.contains("loginAccount=tester"));
        // The header count gives the adapter position of the first data row.
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        ShadowActivity.IntentForResult detailIntent = shadowOf(messages).getNextStartedActivityForResult();
        // The detail is identified by row_idx, which the note screen sends as sRowIdx.
        assertEquals("R-1001", detailIntent.intent.getStringExtra("row_idx"));

        final OutAndInGoodsNoteActivity note = Robolectric.buildActivity(OutAndInGoodsNoteActivity.class,
                detailIntent.intent).setup().get();
        // svw_root becomes visible once the detail has loaded.
        waitFor(() -> note.findViewById(R.id.svw_root).getVisibility() == View.VISIBLE);
        assertTrue(server.last("detail").body.contains("sRowIdx=R-1001"));
        assertEquals("Metro line 5 switches", ((TextView) note.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("HW-2024-88", ((TextView) note.findViewById(R.id.tv_base_info_the_hw_order_id_value)).getText().toString());
        assertEquals("North Distribution Ltd", ((TextView) note.findViewById(R.id.tv_total)).getText().toString());
        assertEquals(View.GONE, note.findViewById(R.id.lyt_base_info_the_draft_id).getVisibility());

        // advice notes: the to-do list, whose row opens the same detail
        centre.findViewById(R.id.ffi_bus_advice_note).performClick();
        ShadowActivity.IntentForResult notesIntent = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals(36, notesIntent.requestCode);
        BusAdviceNoteMainActivity notes = Robolectric.buildActivity(BusAdviceNoteMainActivity.class,
                notesIntent.intent).setup().get();
        assertEquals("Advice notes", ((TextView) notes.findViewById(R.id.tv_title)).getText().toString());
        ListView noteList = (ListView) notes.findViewById(R.id.lst_default_list);
        View noteRow = firstRow(noteList);
        assertEquals("Project: Metro line 5 switches", ((TextView) noteRow.findViewById(R.id.tvw_pro_name)).getText().toString());
        assertEquals("Issued: 2024-06-18", ((TextView) noteRow.findViewById(R.id.tvw_publish_data)).getText().toString());
        assertTrue(server.last("getCustomerList").body.contains("sourceType=second"));
        noteList.performItemClick(noteRow, noteList.getHeaderViewsCount(), 0);
        // The to-do row starts the same detail with the same row_idx.
        assertEquals("R-1001", shadowOf(notes).getNextStartedActivityForResult().intent.getStringExtra("row_idx"));

        // the filter refuses a start date after the end date
        View filter = notes.findViewById(R.id.lyt_un_order_filter_main);
        // The start date is 3 years on and the end date 2 years on, so the start falls after the
        // end.
        pickDate(filter.findViewById(R.id.ett_bus_start_time), 3);
        pickDate(filter.findViewById(R.id.ett_bus_end_time), 2);
        filter.findViewById(R.id.btn_confirm).performClick();
        assertEquals("The start date must not be after the end date", ShadowToast.getTextOfLatestToast());
    }

    /** Taps a date field and picks 1 June, this many years on, in the date popup. */
    private static void pickDate(View field, int years) {
        // Tapping the field opens a PopupWindow, and the latest popup is taken to be its date
        // picker.
        field.performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((DatePicker) popup.findViewById(R.id.date_pk)).updateDate(Calendar.getInstance().get(Calendar.YEAR) + years, 5, 1);
        popup.findViewById(R.id.iv_OK).performClick();
    }

    @Test
    public void afterFiveIdleMinutesThePasswordIsAskedAgain() throws Exception {
        // 301 seconds ago is one second past the five-minute limit, so the next business screen
        // treats the login as expired.
        IChannelConst.TIME_OUT_LOGIN = System.currentTimeMillis() - 301 * 1000L;

        // an open business screen closes itself and tells its caller why
        BusPerformanceActivity open = Robolectric.buildActivity(BusPerformanceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusPerformanceActivity.class)).setup().get();
        waitFor(open::isFinishing);
        // The caller learns which screen closed through the Action extra.
        assertEquals("BusPerformanceActivity", shadowOf(open).getResultIntent().getStringExtra("Action"));

        // the business centre opens the advice notes only after the password
        final BusinessCenterActivity centre = Robolectric.buildActivity(BusinessCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessCenterActivity.class)).setup().get();
        // Waits for scrollView1 to show, so the centre has loaded before it is tapped.
        waitFor(() -> centre.findViewById(R.id.scrollView1).getVisibility() == View.VISIBLE);
        centre.findViewById(R.id.ffi_bus_advice_note).performClick();
        // No screen starts while the password is still owed.
        assertNull(shadowOf(centre).getNextStartedActivity());
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_psw)).setText("wrong");
        password.findViewById(R.id.tv_ok).performClick();
        // A wrong password only shows a toast, and the same dialog takes the next attempt.
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        ((EditText) password.findViewById(R.id.et_psw)).setText("secret");
        password.findViewById(R.id.tv_ok).performClick();
        assertEquals(BusAdviceNoteMainActivity.class.getName(),
                shadowOf(centre).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // A correct password resets the login time to now, so it lies within a second of the
        // current time.
        assertTrue(System.currentTimeMillis() - IChannelConst.TIME_OUT_LOGIN < 1000);
    }
}
