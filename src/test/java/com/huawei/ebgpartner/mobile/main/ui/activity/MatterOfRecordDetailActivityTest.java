/*
 * Tests the project record flows of the opportunity manager through Robolectric against a test
 * server serving a "leads/..." answer set chosen by each test. Each test starts at the manager
 * through openManager, which also starts the server and logs in. Records are reached through
 * recordList and openFirstRecord, and each next activity is built from the intent the previous one
 * started. Results such as an appeal or a resubmission are handed back with receiveResult, because
 * separately built activities do not deliver them to each other. Several tests swap a served
 * answer midway with TestSupport.answer so a popup offers another dealer or the contact list, then
 * check the dealer rows the form sends.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.Calendar;

import standin.StandInServer;

/** Follow project records from the opportunity manager: open a failed one and appeal, open and delete a draft. */
@RunWith(RobolectricTestRunner.class)
public class MatterOfRecordDetailActivityTest {

    /**
     * Assigned in openManager, which every test reaches; tearDown stops it.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /** Opens the manager on its record page (its first page shown) and returns the loaded list. */
    private ListView recordList(OppoManagerActivity manager) throws Exception {
        // Item 1 of the ViewFlow adapter is the record page's view, and its list is looked up
        // inside it.
        final ListView list = (ListView) ((View) ((org.taptwo.android.widget.ViewFlow) manager
                .findViewById(R.id.viewflow)).getAdapter().getItem(1)).findViewById(R.id.lst_default_list);
        // Waits until the list holds more rows than headers, so at least one record has loaded.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        return list;
    }

    private OppoManagerActivity openManager(String answers) throws Exception {
        // The answer set lives under leads/, so "records" serves leads/records.
        server = TestSupport.serve("leads/" + answers);
        LeadsTestSupport.logIn("tester");
        return Robolectric.buildActivity(OppoManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OppoManagerActivity.class)).setup().get();
    }

    /** Taps the first record of the manager's record page and returns the intent it starts. */
    private Intent openFirstRecord(String answers) throws Exception {
        OppoManagerActivity manager = openManager(answers);
        ListView list = recordList(manager);
        // The first record sits just after the header views; its lyt_root is the part of the row
        // that takes the tap.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.lyt_root).performClick();
        return shadowOf(manager).getNextStartedActivity();
    }

    /** Starts the record detail and waits until its record has been shown. */
    private static MatterOfRecordDetailActivity openDetail(Intent open) throws Exception {
        final MatterOfRecordDetailActivity detail = Robolectric.buildActivity(MatterOfRecordDetailActivity.class, open)
                .setup().get();
        // Once lyt_desc is visible the record has been shown, so callers can read its fields at
        // once.
        waitFor(() -> detail.findViewById(R.id.lyt_desc).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Taps a field that opens a popup list, waits for its one row and picks it. */
    private static void pickTheOnlyRow(View field) throws Exception {
        field.performClick();
        // The popup is the latest one the application opened, and its list is filled by a request,
        // so the test waits for its single row.
        final ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lst_default_list);
        waitFor(() -> TestSupport.rows(rows) != null && TestSupport.rows(rows).getCount() == 1);
        rows.performItemClick(null, 1, 0);
    }

    @Test
    public void openAFailedRecordAndAppeal() throws Exception {
        OppoManagerActivity manager = openManager("records");
        ListView list = recordList(manager);
        boolean askedForAllStatuses = false;
        for (StandInServer.Request r : server.requests()) {
            // The flag collects over every request with |=, so one findInfoHeaderList call
            // carrying a dealStatus parameter anywhere in the log is enough.
            askedForAllStatuses |= r.target.contains("leadHeader/findInfoHeaderList") && r.target.contains("dealStatus=");
        }
        assertTrue(askedForAllStatuses);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Acme campus network", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The failed record shows its reject marker in the list, and its detail shows the modify
        // button.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_reject).getVisibility());
        row.findViewById(R.id.lyt_root).performClick();
        Intent open = shadowOf(manager).getNextStartedActivity();
        assertEquals(MatterOfRecordDetailActivity.class.getName(), open.getComponent().getClassName());

        MatterOfRecordDetailActivity detail = openDetail(open);
        // The detail loads the record by its deal id, D5.
        assertTrue(server.last("findLeadInfoByDealId").target.contains("dealId=D5"));
        assertEquals("Acme Hospital", ((TextView) detail.findViewById(R.id.tv_custom_name)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lyt_modify).getVisibility());
        detail.findViewById(R.id.lyt_appeal).performClick();
        Intent appealIntent = shadowOf(detail).getNextStartedActivity();

        AppealActivity appeal = Robolectric.buildActivity(AppealActivity.class, appealIntent).setup().get();
        ((EditText) appeal.findViewById(R.id.et_desc)).setText("The customer signed with us");
        appeal.findViewById(R.id.btn_confirm).performClick();
        // The body is form-encoded, so it is decoded before the typed text is searched for.
        String sent = URLDecoder.decode(waitForRequest(server, "submitComplain").body, "UTF-8");
        assertTrue(sent, sent.contains("complaintDesc=The customer signed with us") && sent.contains("dealId=D5"));
        waitFor(appeal::isFinishing);
        // receiveResult hands RESULT_OK back to the detail for the intent it started, after which
        // the grey appeal view must show.
        shadowOf(detail).receiveResult(appealIntent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lyt_appeal_gray).getVisibility());
    }

    @Test
    public void editAndResubmitAFailedRecord() throws Exception {
        // Uses the same records answers as the appeal test, so the first record is D5 here too.
        MatterOfRecordDetailActivity detail = openDetail(openFirstRecord("records"));
        detail.findViewById(R.id.lyt_modify).performClick();
        Intent modifyIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.class.getName(),
                modifyIntent.getComponent().getClassName());

        AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity modify = Robolectric.buildActivity(
                AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.class, modifyIntent).setup().get();
        // The form makes a request matching TESTER on start; the test waits for it and calls
        // settle before typing.
        waitForRequest(server, "TESTER");
        LeadsTestSupport.settle();
        ((EditText) modify.findViewById(R.id.et_project_desc)).setText("Campus network, second offer");
        modify.findViewById(R.id.btn_confirm).performClick();
        String sent = URLDecoder.decode(waitForRequest(server, "updateDealInfoHeader").body, "UTF-8");
        assertTrue(sent, sent.contains("D5") && sent.contains("Campus network, second offer"));
        waitFor(modify::isFinishing);
        // The form reports RESULT_OK, and once the detail receives that result it finishes too.
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        shadowOf(detail).receiveResult(modifyIntent, Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aNewDealerOnAFailedRecordIsSentWithItsChosenContact() throws Exception {
        MatterOfRecordDetailActivity detail = openDetail(openFirstRecord("dealers"));
        detail.findViewById(R.id.lyt_modify).performClick();
        AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity modify = Robolectric.buildActivity(
                AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        waitForRequest(server, "TESTER");
        LeadsTestSupport.settle();

        pickTheOnlyRow(modify.findViewById(R.id.lyt_dealer_name));
        assertEquals("South Dealer Ltd", ((TextView) modify.findViewById(R.id.tv_dealer_name)).getText().toString());

        // From here requests matching "1" are answered from contacts.json, so the contact popup
        // offers its one contact.
        TestSupport.answer("1", "leads/dealers", "contacts.json");
        pickTheOnlyRow(modify.findViewById(R.id.lyt_link_man));
        assertEquals("Zhao", ((TextView) modify.findViewById(R.id.tv_link_name)).getText().toString());

        modify.findViewById(R.id.btn_confirm).performClick();
        String sent = URLDecoder.decode(waitForRequest(server, "updateDealInfoHeader").body, "UTF-8");
        // Only the text after insertDealDistributorData is searched, so C2 and U2 must be among
        // the inserted dealer rows; if the marker is missing, indexOf gives -1 and substring
        // throws.
        String inserted = sent.substring(sent.indexOf("insertDealDistributorData"));
        assertTrue(sent, inserted.contains("\"companyId\": \"C2\"") && inserted.contains("\"userId\": \"U2\""));
    }

    @Test
    public void openADraftFromTheList() throws Exception {
        Intent open = openFirstRecord("drafts");
        assertEquals(AddMatterOfRecordFromWaitingForRegisterActivity.class.getName(), open.getComponent().getClassName());
        Activity draft = Robolectric.buildActivity(AddMatterOfRecordFromWaitingForRegisterActivity.class, open).setup().get();
        // The draft's stored date is shown zero-padded, unlike the date the picker writes in the
        // next test.
        assertEquals("2030-06-30", ((TextView) draft.findViewById(R.id.tv_r_day)).getText().toString());
    }

    @Test
    public void aDraftTakesANewSigningDate() throws Exception {
        Activity draft = Robolectric.buildActivity(AddMatterOfRecordFromWaitingForRegisterActivity.class,
                openFirstRecord("drafts")).setup().get();
        LeadsTestSupport.settle();
        draft.findViewById(R.id.lyt_r_day).performClick();
        View datePopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A date a year from now is in the future on any day the test runs.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.YEAR, 1);
        ((DatePicker) datePopup.findViewById(R.id.date_pk)).updateDate(next.get(Calendar.YEAR), 5, 30);
        datePopup.findViewById(R.id.iv_OK).performClick();
        assertEquals(next.get(Calendar.YEAR) + "-6-30", ((TextView) draft.findViewById(R.id.tv_r_day)).getText().toString());
    }

    @Test
    public void deleteADraftFromTheList() throws Exception {
        OppoManagerActivity manager = openManager("drafts");
        ListView list = recordList(manager);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_draft).getVisibility());
        row.findViewById(R.id.btn_red_delete).performClick();
        // Deleting sends the draft's id, D3, in the path.
        assertTrue(waitForRequest(server, "D3").target.contains("leadHeader/deleteDealInfoHeader/D3"));
        // The empty view sits beside the list in its parent page and must show once the only draft
        // is gone.
        final View page = (View) list.getParent();
        waitFor(() -> page.findViewById(R.id.lyt_default_list_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aDraftSavedWithoutANameSavesOnceNamed() throws Exception {
        Activity draft = Robolectric.buildActivity(AddMatterOfRecordFromWaitingForRegisterActivity.class,
                openFirstRecord("drafts")).setup().get();
        LeadsTestSupport.settle();
        ((EditText) draft.findViewById(R.id.et_project_name)).setText("");
        draft.findViewById(R.id.btn_text_right).performClick();
        // The empty name must be refused with the project name message before the save goes out.
        assertEquals(draft.getString(R.string.project_name_no_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) draft.findViewById(R.id.et_project_name)).setText("Acme campus network");
        draft.findViewById(R.id.btn_text_right).performClick();
        String sent = URLDecoder.decode(waitForRequest(server, "updateDealDraft").body, "UTF-8");
        assertTrue(sent, sent.contains("Acme campus network"));
    }

    @Test
    public void recordWithAnUnpricedAndATenMillionProductShowsItsTotal() throws Exception {
        MatterOfRecordDetailActivity detail = openDetail(openFirstRecord("prices"));
        // The total shows as the plain whole number 12000000, with no decimals or separators.
        assertEquals("12000000", ((TextView) detail.findViewById(R.id.tv_product_hint)).getText().toString());
    }

    /** Opens the first record's detail, taps the given button and waits for the form it starts. */
    private <T extends Activity> T openForm(String answers, int button, Class<T> form) throws Exception {
        // Shared path for the edit forms: open the first record, tap the given button, build the
        // form it starts, then wait for its TESTER request and settle.
        MatterOfRecordDetailActivity detail = openDetail(openFirstRecord(answers));
        detail.findViewById(button).performClick();
        T opened = Robolectric.buildActivity(form, shadowOf(detail).getNextStartedActivity()).setup().get();
        waitForRequest(server, "TESTER");
        LeadsTestSupport.settle();
        return opened;
    }

    private AddMatterOfRecordFromOpenStatusRefrushButtonActivity refreshTheOpenRecord() throws Exception {
        return openForm("open", R.id.btn_refresh, AddMatterOfRecordFromOpenStatusRefrushButtonActivity.class);
    }

    /** Taps the form's city row, picks the popup's first city and waits for the row to show it. */
    private static void pickTheFirstCity(Activity form) throws Exception {
        form.findViewById(R.id.lyt_province_or_city).performClick();
        ListView cities = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_city);
        cities.performItemClick(cities.getChildAt(0), 0, 0);
        final TextView city = (TextView) form.findViewById(R.id.tv_province_or_city);
        // The expected text is the first entry's province and city joined by a slash; it is polled
        // until the row shows it.
        waitFor(() -> "安徽省/合肥市".equals(city.getText().toString()));
    }

    /** Picks South Dealer (C2), then the record's own North Dealer (C1) again. */
    private static void pickAnotherDealerThenTheOwnOne(Activity form) throws Exception {
        // The first pick is answered by the set's default dealer answer, which gives C2.
        pickTheOnlyRow(form.findViewById(R.id.lyt_dealer_name));
        final android.widget.PopupWindow southPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Waits for this popup to close so that getLatestPopupWindow in the next pick returns the
        // new popup, not this one.
        waitFor(() -> !southPopup.isShowing());
        // The dealer request now answers with the record's own dealer, so the second pick chooses
        // C1.
        TestSupport.answer("disCompanyNoProLineName", "leads/dealers", "northDealer.json");
        pickTheOnlyRow(form.findViewById(R.id.lyt_dealer_name));
    }

    private static void pickTheOnlyContact(Activity form) throws Exception {
        // The contact list answer must be in place before the contact field is tapped.
        TestSupport.answer("1", "leads/dealers", "contacts.json");
        pickTheOnlyRow(form.findViewById(R.id.lyt_link_man));
    }

    /** The dealer rows that the given request sent hold only the own dealer C1, not removed. */
    private void assertOnlyTheOwnDealerIsSent(String service) throws Exception {
        String sent = URLDecoder.decode(waitForRequest(server, service).body, "UTF-8");
        // The span from the dealDistributorData key to insertDealDistributorData holds the dealer
        // rows sent; if either marker is missing, indexOf gives -1 and substring throws.
        String dealers = sent.substring(sent.indexOf("\"dealDistributorData\""), sent.indexOf("insertDealDistributorData"));
        // C1 must be in the span, with no C2 row and no -1 anywhere in it.
        assertTrue(sent, dealers.contains("\"companyId\": \"C1\"") && !dealers.contains("C2") && !dealers.contains("-1"));
    }

    @Test
    public void anOpenRecordWithAWholeTenMillionTotalIsSentWithItsValue() throws Exception {
        AddMatterOfRecordFromOpenStatusRefrushButtonActivity open = refreshTheOpenRecord();
        open.findViewById(R.id.btn_confirm).performClick();
        // Submitting the open record's form unchanged sends both values as the whole string
        // 12000000.
        String sent = URLDecoder.decode(waitForRequest(server, "refreshSubmitDealInfo").body, "UTF-8");
        assertTrue(sent, sent.contains("\"dealValue\":\"12000000\"") && sent.contains("\"equipmentValue\":\"12000000\""));
    }

    @Test
    public void anOpenRecordTakesANewCityFromTheCityPopup() throws Exception {
        pickTheFirstCity(refreshTheOpenRecord());
    }

    @Test
    public void aRecordWaitingForConfirmationTakesANewCityFromTheCityPopup() throws Exception {
        // The form for records waiting for confirmation offers the same city popup.
        pickTheFirstCity(openForm("confirm", R.id.btn_refresh, AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity.class));
    }

    @Test
    public void aFailedRecordsOwnDealerPickedAgainAfterAnotherIsSentAlone() throws Exception {
        // Picking C2 and then C1 again must leave only C1 in the rows the failed-record form
        // sends.
        Activity modify = openForm("dealers", R.id.lyt_modify, AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.class);
        pickAnotherDealerThenTheOwnOne(modify);
        assertEquals("North Dealer Ltd", ((TextView) modify.findViewById(R.id.tv_dealer_name)).getText().toString());
        pickTheOnlyContact(modify);
        modify.findViewById(R.id.btn_confirm).performClick();
        assertOnlyTheOwnDealerIsSent("updateDealInfoHeader");
    }

    @Test
    public void aWaitingRecordsOwnDealerPickedAgainAfterAnotherIsSentAlone() throws Exception {
        // The same check for the waiting-for-confirmation form, served from the confirmations
        // answers.
        Activity refresh = openForm("confirmations", R.id.btn_refresh, AddMatterOfRecordFromWaitingForConfirmationStatusRefrushButtonActivity.class);
        pickAnotherDealerThenTheOwnOne(refresh);
        assertEquals("North Dealer Ltd", ((TextView) refresh.findViewById(R.id.tv_dealer_name)).getText().toString());
        pickTheOnlyContact(refresh);
        refresh.findViewById(R.id.btn_confirm).performClick();
        assertOnlyTheOwnDealerIsSent("updateDealInfoHeader");
    }

    @Test
    public void aDraftsOwnDealerPickedAgainAfterAnotherIsSavedAlone() throws Exception {
        Activity draft = Robolectric.buildActivity(AddMatterOfRecordFromWaitingForRegisterActivity.class,
                openFirstRecord("draftdealers")).setup().get();
        LeadsTestSupport.settle();
        pickAnotherDealerThenTheOwnOne(draft);
        assertEquals("North Dealer Ltd", ((TextView) draft.findViewById(R.id.tv_dealer_name)).getText().toString());
        pickTheOnlyContact(draft);
        // A draft saves through updateDealDraft rather than updateDealInfoHeader.
        draft.findViewById(R.id.btn_text_right).performClick();
        assertOnlyTheOwnDealerIsSent("updateDealDraft");
    }

    @Test
    public void aDraftKeepsItsOwnDealerAfterPickingItThenAnotherThenItAgain() throws Exception {
        Activity draft = Robolectric.buildActivity(AddMatterOfRecordFromWaitingForRegisterActivity.class,
                openFirstRecord("draftdealers")).setup().get();
        LeadsTestSupport.settle();

        // Picks the own dealer, then the default answer's dealer, then the own dealer again,
        // waiting after each pick for its popup to close so the next pick reads a new one.
        for (String dealer : new String[] {"northDealer.json", "disCompanyNoProLineName.json", "northDealer.json"}) {
            TestSupport.answer("disCompanyNoProLineName", "leads/dealers", dealer);
            pickTheOnlyRow(draft.findViewById(R.id.lyt_dealer_name));
            final android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            waitFor(() -> !popup.isShowing());
        }
        pickTheOnlyContact(draft);
        draft.findViewById(R.id.btn_text_right).performClick();
        assertOnlyTheOwnDealerIsSent("updateDealDraft");
    }

    @Test
    public void anOpenRecordsOwnDealerPickedAgainAfterAnotherIsSentAlone() throws Exception {
        // An open record submits through refreshSubmitDealInfo.
        AddMatterOfRecordFromOpenStatusRefrushButtonActivity open = refreshTheOpenRecord();
        pickAnotherDealerThenTheOwnOne(open);
        pickTheOnlyContact(open);
        open.findViewById(R.id.btn_confirm).performClick();
        assertOnlyTheOwnDealerIsSent("refreshSubmitDealInfo");
    }

    @Test
    public void aFailedRecordTakesANewCityFromTheCityPopup() throws Exception {
        // The failed-record edit form gets the same city popup check.
        pickTheFirstCity(openForm("dealers", R.id.lyt_modify, AddMatterOfRecordFromRegistrationFailedStatusModifyButtonActivity.class));
    }
}
