/*
 * Drives the lead screens under Robolectric against a local server that answers from the "leads"
 * or "errors" answer set, then checks both the requests those screens send and what they show or
 * start next. Each test calls serve first, which starts the server and logs in, and tearDown stops
 * it afterwards, so the server field is the only state the tests share. Screens are chained by
 * taking the intent each one starts from its shadow and building the next activity from it, so a
 * test follows the same path a user's taps would. leadList and openForLead are the two ways in:
 * through the manager's tab, or straight to one screen with a lead extra.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.LeadListEntity;
import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.taptwo.android.widget.ViewFlow;

import standin.StandInServer;

/** Follow sales leads from the opportunity manager: open a lead, reject it, add it to a record. */
@RunWith(RobolectricTestRunner.class)
public class OppoManagerActivityTest {

    /**
     * Assigned by serve at the start of each test and read for the recorded requests; tearDown
     * passes it to TestSupport.stop whether or not serve was reached.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /**
     * Must run before any screen is built, because the screens send their requests during setup.
     * The name picks an answer set under leads/, so "errors" serves leads/errors, and the login as
     * "tester" follows once the server is up.
     */
    private void serve(String name) throws Exception {
        server = TestSupport.serve("leads/" + name);
        LeadsTestSupport.logIn("tester");
    }

    /** Opens the manager as the home menu does and returns its lead page's list once loaded. */
    private ListView leadList(OppoManagerActivity manager) throws Exception {
        // Clicking the first tab is what fills the lead page. The list lives inside the ViewFlow's
        // first page view, not in the activity's own layout, so it is found through item 0 of the
        // flow's adapter.
        manager.findViewById(R.id.lyt_tab_1).performClick();
        ViewFlow flow = (ViewFlow) manager.findViewById(R.id.viewflow);
        final ListView list = (ListView) ((View) flow.getAdapter().getItem(0)).findViewById(R.id.lst_default_list);
        // Loaded means more items than header views: a list holding only its headers counts as
        // empty, so the wait holds until at least one lead row has arrived.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        return list;
    }

    /** Starts SCREEN for the lead with this partner id, handed on as LeadDetailActivity does. */
    private static <T extends Activity> T openForLead(Class<T> screen, String leadPartnerId) {
        // Only leadPartnerId is set, and the later assertions show that this id is what reaches
        // the request.
        LeadListEntity.LeadEntity lead = new LeadListEntity.LeadEntity();
        lead.leadPartnerId = leadPartnerId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("LeadEntity", lead);
        // setup runs create, start and resume, so the screen's views are ready to click when it
        // returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void openALeadAndRejectIt() throws Exception {
        serve("leads");
        OppoManagerActivity manager = Robolectric.buildActivity(OppoManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OppoManagerActivity.class)).setup().get();
        ListView list = leadList(manager);
        // The flag is or-ed over every recorded request, so the test passes if any single list
        // request asks for both open states in one call.
        boolean askedForOpenLeads = false;
        for (StandInServer.Request r : server.requests()) {
            askedForOpenLeads |= r.target.contains("leadPartner/findLeadList")
                    && r.target.contains("leadPartnerStatus=WaitingForAccept,Tracing");
        }
        assertTrue(askedForOpenLeads);

        // The first row after the headers is built straight from the adapter, so the list does not
        // need to have laid it out; passing no recycled view makes a fresh row.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Acme Hospital", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_follow_up_ing).getVisibility());
        row.findViewById(R.id.lyt_root).performClick();
        // The row click only starts the detail screen, so the intent is taken from the shadow and
        // the screen is built from it by hand.
        Intent open = shadowOf(manager).getNextStartedActivity();
        assertEquals(LeadDetailActivity.class.getName(), open.getComponent().getClassName());

        LeadDetailActivity detail = Robolectric.buildActivity(LeadDetailActivity.class, open).setup().get();
        assertEquals("Li Lei", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_reject).getVisibility());
        detail.findViewById(R.id.btn_reject).performClick();
        Intent rejectIntent = shadowOf(detail).getNextStartedActivity();

        RejectActivity reject = Robolectric.buildActivity(RejectActivity.class, rejectIntent).setup().get();
        // Reason button rb_02 and the typed text reach the request as rejectReason=2 and
        // rejectDsc=elsewhere, after leadPartnerId=LP1 of the lead that was opened.
        reject.findViewById(R.id.rb_02).performClick();
        ((EditText) reject.findViewById(R.id.et_desc)).setText("elsewhere");
        reject.findViewById(R.id.btn_confirm).performClick();
        StandInServer.Request sent = waitForRequest(server, "leadRejected");
        // The three parameters are matched as one adjacent run in this order, so a change to how
        // the query is built must keep that order.
        assertTrue(sent.target, sent.target.contains("leadPartnerId=LP1&rejectDsc=elsewhere&rejectReason=2"));
        // The screen finishes only after the answer arrives, so the wait must come before the
        // result code is read.
        waitFor(reject::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reject).getResultCode());
    }

    @Test
    public void addALeadToAnExistingRecord() throws Exception {
        serve("leads");
        LeadListEntity.LeadEntity lead = new LeadListEntity.LeadEntity();
        lead.leadPartnerId = "LP1";
        // A status is set here, unlike in openForLead, so this screen gets a lead that is being
        // traced.
        lead.leadPartnerStatus = "Tracing";
        Intent goTo = new Intent(RuntimeEnvironment.getApplication(), GotoMatterOfRecordActivity.class);
        goTo.putExtra("LeadEntity", lead);
        GotoMatterOfRecordActivity choose = Robolectric.buildActivity(GotoMatterOfRecordActivity.class, goTo)
                .setup().get();
        // The search entry starts the record search with the lead carried on, which the dealId
        // request below shows by its leadPartnerId=LP1.
        choose.findViewById(R.id.lyt_search_matter_of_record).performClick();
        Intent searchIntent = shadowOf(choose).getNextStartedActivity();

        SearchMatterOfRecordActivity search = Robolectric.buildActivity(SearchMatterOfRecordActivity.class,
                searchIntent).setup().get();
        final ListView records = (ListView) search.findViewById(R.id.lst_default_list);
        waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() > records.getHeaderViewsCount());
        // The request the server recorded under the key "1" must be the record search.
        assertTrue(server.last("1").target.contains("leadHeader/findNativeDeal"));
        View row = records.getAdapter().getView(records.getHeaderViewsCount(), null, records);
        assertEquals("Acme phase two", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.findViewById(R.id.lyt_root).performClick();
        // Choosing a row only marks it; the right-hand title button sends the choice.
        search.findViewById(R.id.btn_text_right).performClick();

        StandInServer.Request sent = waitForRequest(server, "leadToNativeDeal");
        // dealId=D7 comes from the chosen record and leadPartnerId=LP1 from the lead passed in at
        // the start.
        assertTrue(sent.target, sent.target.contains("leadToNativeDeal?dealId=D7&leadPartnerId=LP1"));
        // The toast and the next screen follow the answer, so the wait uses peek, which leaves the
        // started intent in place for the get below.
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.lead_to_matter_of_record_success_hint),
                ShadowToast.getTextOfLatestToast());
        assertEquals(MatterOfRecordDetailActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRejectTheServerRefusesKeepsTheScreenOpen() throws Exception {
        // The "errors" answer set makes the server refuse the rejection.
        serve("errors");
        RejectActivity reject = openForLead(RejectActivity.class, "LP2");
        reject.findViewById(R.id.rb_06).performClick();
        reject.findViewById(R.id.btn_confirm).performClick();
        // rb_06 gives rejectReason=6, and with no description typed nothing sits between the id
        // and the reason.
        assertTrue(waitForRequest(server, "leadRejected").target.contains("leadPartnerId=LP2&rejectReason=6"));
        waitFor(() -> reject.getString(R.string.restapi_network_error).equals(ShadowToast.getTextOfLatestToast()));
        // Checked after the error toast, so the failure path has fully run and has still left the
        // screen open.
        assertFalse(reject.isFinishing());
    }

    @Test
    public void typedDescriptionsReachTheServerWhole() throws Exception {
        serve("leads");
        RubbishActivity rubbish = openForLead(RubbishActivity.class, "LP1");
        rubbish.findViewById(R.id.rb_03).performClick();
        ((EditText) rubbish.findViewById(R.id.et_desc)).setText("5G+cloud bid");
        rubbish.findViewById(R.id.btn_confirm).performClick();
        // the server decodes the query, so a "+" sent as typed would arrive as a space
        StandInServer.Request sent = waitForRequest(server, "leadCanceled");
        // The expected text is the decoded query, so a "+" here proves the screen encoded the plus
        // before sending; the space is matched as a space.
        assertTrue(sent.target, sent.target.contains("leadPartnerId=LP1&description=5G+cloud bid&invalidReason=3"));

        // The same typed text goes through the reject screen, with rb_02 again giving
        // rejectReason=2.
        RejectActivity reject = openForLead(RejectActivity.class, "LP1");
        reject.findViewById(R.id.rb_02).performClick();
        ((EditText) reject.findViewById(R.id.et_desc)).setText("5G+cloud bid");
        reject.findViewById(R.id.btn_confirm).performClick();
        sent = waitForRequest(server, "leadRejected");
        assertTrue(sent.target, sent.target.contains("leadPartnerId=LP1&rejectDsc=5G+cloud bid&rejectReason=2"));
    }

    @Test
    public void aUserWithoutSubmitRightsCannotSubmitARecordFromALead() throws Exception {
        serve("leads");
        // Written before any screen is built so the form reads it during setup; the test expects
        // this user type to deny submitting.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginName", android.content.Context.MODE_PRIVATE)
                .edit().putString("loginUserType", "3").commit();
        LeadListEntity.LeadEntity lead = new LeadListEntity.LeadEntity();
        lead.leadPartnerId = "LP1";
        Intent goTo = new Intent(RuntimeEnvironment.getApplication(), GotoMatterOfRecordActivity.class);
        goTo.putExtra("LeadEntity", lead);
        GotoMatterOfRecordActivity choose = Robolectric.buildActivity(GotoMatterOfRecordActivity.class, goTo)
                .setup().get();
        choose.findViewById(R.id.btn_add_matter_of_record).performClick();
        AddMatterOfRecordFromLeadGoToMatterOfRecordActivity form = Robolectric.buildActivity(
                AddMatterOfRecordFromLeadGoToMatterOfRecordActivity.class, shadowOf(choose).getNextStartedActivity())
                .setup().get();
        // Both submit buttons stay on screen but are left unclickable.
        assertFalse(form.findViewById(R.id.btn_confirm).isClickable());
        assertFalse(form.findViewById(R.id.btn_text_right).isClickable());
    }
}
