/*
 * Robolectric tests drive the solution-plan screens against a local server that answers each
 * request from the canned "college/plans" responses. Each test logs in, builds the list activity
 * and polls with waitFor until the asynchronous list load has shown a company row. It then clicks
 * views directly, or inflates rows with getView, and builds the next activity from the intent the
 * shadow recorded. TestSupport.answer swaps the canned response for one request method before an
 * action, so the next call returns a filtered, empty or failed result. Tests check the body of the
 * last request recorded for a method and the toast or visibility that follows.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.ProgrammeListBean;
import com.huawei.ebgpartner.mobile.main.ui.adapter.SolutionPlanInfoAdapter;
import com.huawei.ebgpartner.mobile.main.ui.view.SentMailBoxDialog;
import com.huawei.ebgpartner.mobile.main.ui.widget.SolutionSortDialog;
import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The solution plans opened from the home menu's solution cell: list, filter, detail, mail. */
@RunWith(RobolectricTestRunner.class)
public class SolutionPlanActivityTest {

    /**
     * Each test sets this, through openPlans or directly, before it builds an activity, so every
     * test talks to its own server.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so a server a test started does not
        // outlive it.
        TestSupport.stop(server);
    }

    /** The home menu's solution cell starts the screen with a plain intent. */
    private SolutionPlanActivity openPlans() throws Exception {
        // Serving and logging in come before the build because setup() runs the activity
        // lifecycle, and the requests the screen then sends need the server and a session.
        server = TestSupport.serve("college/plans");
        TestSupport.logIn("zhang01");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SolutionPlanActivity.class);
        // setup() takes the activity through create, start and resume; the list arrives later, so
        // callers wait with waitForCompany.
        return Robolectric.buildActivity(SolutionPlanActivity.class, start).setup().get();
    }

    /** Waits for a company row in the plan list and returns its position. */
    private int waitForCompany(SolutionPlanActivity plans, final String company) throws Exception {
        final ListView list = (ListView) plans.findViewById(R.id.lst_default_list);
        // A one-element array lets the lambda hand back the position, since lambdas capture only
        // effectively final locals; it stays -1 unless a matching row is found.
        final int[] found = {-1};
        waitFor(() -> {
            ListAdapter rows = list.getAdapter();
            // The adapter is null until the first response is bound; the loop then simply reports
            // not found and waitFor polls again.
            for (int i = 0; rows != null && i < rows.getCount(); i++) {
                Object item = rows.getItem(i);
                // Rows whose item is not a plan bean, such as the search row, fail the instanceof
                // check and are skipped.
                if (item instanceof ProgrammeListBean.ResultBean
                        && company.equals(((ProgrammeListBean.ResultBean) item).getCompanyName())) {
                    // The first match wins; with a header at 0, the search row at 1 and the
                    // company at 2, this returns 2.
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Opens the first company's plan from the list, by the intent the row builds. */
    private SolutionPlanDetailActivity openDetail() throws Exception {
        SolutionPlanActivity plans = openPlans();
        ListView list = (ListView) plans.findViewById(R.id.lst_default_list);
        // getView with a null convertView inflates a fresh row bound to that item, so the click
        // reaches the row's own listener without the list laying it out.
        View row = list.getAdapter().getView(waitForCompany(plans, "Acme Tech"), null, list);
        row.findViewById(R.id.lyt_detail).performClick();
        // Robolectric does not start the next activity; the shadow only records its intent, and
        // building from that intent keeps the plan id extra the row set.
        Intent next = shadowOf(plans).getNextStartedActivity();
        assertEquals(SolutionPlanDetailActivity.class.getName(), next.getComponent().getClassName());
        final SolutionPlanDetailActivity detail =
                Robolectric.buildActivity(SolutionPlanDetailActivity.class, next).setup().get();
        // The detail loads asynchronously, so both the visible root and the inflated file name are
        // awaited before a test reads them.
        waitFor(() -> detail.findViewById(R.id.lyt_detail_root).getVisibility() == View.VISIBLE
                && detail.findViewById(R.id.tvw_study) != null);
        return detail;
    }

    /**
     * ExpandableListView.getAdapter returns the flattened adapter, so flatPosition counts group
     * rows and expanded child rows together; it is passed as both position and id.
     */
    private static void clickChild(Dialog dialog, int listId, int flatPosition) {
        ExpandableListView list = (ExpandableListView) dialog.findViewById(listId);
        View child = list.getAdapter().getView(flatPosition, null, list);
        list.performItemClick(child, flatPosition, flatPosition);
    }

    @Test
    public void filterSendsTheChosenConditionAndShowsTheFilteredList() throws Exception {
        final SolutionPlanActivity plans = openPlans();
        waitForCompany(plans, "Acme Tech");
        // The filter button opens the dialog once the conditions (getScreenCondition) are in.
        waitFor(() -> {
            plans.findViewById(R.id.btn_right).performClick();
            return ShadowDialog.getLatestDialog() instanceof SolutionSortDialog;
        });
        Dialog sort = ShadowDialog.getLatestDialog();
        clickChild(sort, R.id.ex_lv_main, 2); // Campus / Storage
        sort.findViewById(R.id.root_type2).performClick();
        clickChild(sort, R.id.ex_lv_child_02, 1); // Education
        // Each pane's own OK confirms its choice and writes the chosen name into the pane's hint,
        // which the next line checks.
        sort.findViewById(R.id.tv_ok_02).performClick();
        assertEquals("(Education)", ((TextView) sort.findViewById(R.id.tv_hit_type2)).getText().toString());
        sort.findViewById(R.id.root_type3).performClick();
        clickChild(sort, R.id.ex_lv_child_03, 2); // South
        sort.findViewById(R.id.tv_ok_03).performClick();

        // The answer is swapped before the dialog's final OK, so the reload that OK triggers
        // returns the filtered list with a different company.
        TestSupport.answer("getProgrammeList", "college/plans", "getProgrammeList-filtered.json");
        sort.findViewById(R.id.tv_ok).performClick();
        assertFalse(sort.isShowing());
        waitForCompany(plans, "Beta Networks");
        // The body is also the assertion message, so a failure shows exactly what was sent.
        String sent = server.last("getProgrammeList").body;
        // T1 and C2 come from the campus/storage pick, I1 from the industry pane and G2 from the
        // region pane; "searchName=&" shows an empty search value followed by another parameter.
        assertTrue(sent, sent.contains("programmeId=T1") && sent.contains("cooperateProductId=C2")
                && sent.contains("professionId=I1") && sent.contains("regionId=G2") && sent.contains("searchName=&"));
    }

    @Test
    public void tappingTheSearchRowOpensTheSearch() throws Exception {
        SolutionPlanActivity plans = openPlans();
        ListView list = (ListView) plans.findViewById(R.id.lst_default_list);
        waitForCompany(plans, "Acme Tech");
        // Row 1 of the plan list is the search row.
        TestSupport.rows(list).getView(1, null, list).performClick();
        // Search mode shows the search root and hides the list root in the same activity.
        assertEquals(View.VISIBLE, plans.findViewById(R.id.lyt_s_root).getVisibility());
        assertEquals(View.GONE, plans.findViewById(R.id.lyt_l_root).getVisibility());
    }

    @Test
    public void openingAPlanShowsItsDetail() throws Exception {
        SolutionPlanDetailActivity detail = openDetail();
        // proId P1 is the plan id the row put into the intent, carried through to the detail
        // request.
        assertTrue(server.last("getProgrammeDetail").body.contains("proId=P1"));
        assertEquals("Acme Tech", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Campus network for schools", ((TextView) detail.findViewById(R.id.tv_cm_name)).getText().toString());
        // The third tab shows the sales regions (SolutionDetailType3Adapter).
        ((ViewGroup) detail.findViewById(R.id.lyt_tab_root)).getChildAt(2).performClick();
        ListView regions = (ListView) detail.findViewById(R.id.lis_main);
        View region = regions.getAdapter().getView(0, null, regions);
        assertEquals("North", ((TextView) region.findViewById(R.id.tv_local)).getText().toString());
        // The expected type text is the college_type_hint5 format filled with the region's
        // delivery type.
        assertEquals(detail.getString(R.string.college_type_hint5, "On site"),
                ((TextView) region.findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void aFailedDetailEndsTheLoadingWithAnError() throws Exception {
        SolutionPlanActivity plans = openPlans();
        ListView list = (ListView) plans.findViewById(R.id.lst_default_list);
        View row = list.getAdapter().getView(waitForCompany(plans, "Acme Tech"), null, list);
        row.findViewById(R.id.lyt_detail).performClick();
        // The failed answer is set after the row click but before the build, because the detail
        // request is sent while the detail activity is set up.
        TestSupport.answer("getProgrammeDetail", "college/plans", "getProgrammeDetail-failed.json");
        final SolutionPlanDetailActivity detail = Robolectric.buildActivity(SolutionPlanDetailActivity.class,
                shadowOf(plans).getNextStartedActivity()).setup().get();
        // Hiding the loading view marks the end of the failed load; the toast must then hold the
        // network error text.
        waitFor(() -> detail.findViewById(R.id.lyt_default_list_load).getVisibility() == View.GONE);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.restapi_network_error),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendingByMailSendsTheTypedAddress() throws Exception {
        SolutionPlanDetailActivity detail = openDetail();
        TextView file = (TextView) detail.findViewById(R.id.tvw_study);
        assertEquals("Brochure.pdf", file.getText().toString());
        ((View) file.getParent()).performClick();
        final Dialog mail = ShadowDialog.getLatestDialog();
        assertTrue(mail instanceof SentMailBoxDialog);
        ((EditText) mail.findViewById(R.id.ett_mailbox)).setText("li.lei@example.com");
        mail.findViewById(R.id.tvw_ok).performClick();
        // Sending is asynchronous and the dialog closes once the request is done, so the test
        // waits before reading the server.
        waitFor(() -> !mail.isShowing());
        String sent = server.last("sentMail").body;
        // pcURL carries the file value D7 from the detail response along with the typed address.
        assertTrue(sent, sent.contains("userEmail=li.lei@example.com") && sent.contains("pcURL=D7"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sent_mailbox_suss),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anInvalidAddressIsNotSent() throws Exception {
        SolutionPlanDetailActivity detail = openDetail();
        ((View) detail.findViewById(R.id.tvw_study).getParent()).performClick();
        Dialog mail = ShadowDialog.getLatestDialog();
        ((EditText) mail.findViewById(R.id.ett_mailbox)).setText("li.lei@");
        mail.findViewById(R.id.tvw_ok).performClick();
        // A malformed address keeps the dialog open, and last returns null because no sentMail
        // request was recorded.
        assertTrue(mail.isShowing());
        assertNull(server.last("sentMail"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mailbox_format_error),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCompanysPlansAreFilteredInItsPanelAndOpened() throws Exception {
        SolutionPlanActivity plans = openPlans();
        ListView list = (ListView) plans.findViewById(R.id.lst_default_list);
        // lyt_title opens the company's plan panel, while lyt_detail in the same row opens the
        // plan detail.
        list.getAdapter().getView(waitForCompany(plans, "Acme Tech"), null, list).findViewById(R.id.lyt_title).performClick();
        final SolutionPlanCmActivity company = Robolectric.buildActivity(SolutionPlanCmActivity.class,
                shadowOf(plans).getNextStartedActivity()).setup().get();
        final ListView plansOfCompany = (ListView) company.findViewById(R.id.lst_default_list);
        final ExpandableListView types = (ExpandableListView) company.findViewById(R.id.ex_lv_main);
        // Four plans and the type list are both awaited, since the panel loads plans and
        // conditions in separate requests.
        waitFor(() -> plansOfCompany.getAdapter().getCount() == 4 && types.getAdapter() != null);
        company.findViewById(R.id.btn_right).performClick();
        // In this panel the filter is an inline pane, not a dialog.
        assertEquals(View.VISIBLE, company.findViewById(R.id.lyt_ss_root).getVisibility());
        // Flat position 1 is the first child under the first expanded group.
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1); // Campus / Wi-Fi

        // Swapped before OK so the filtered reload returns three plans instead of four.
        TestSupport.answer("getPlanByCompany", "college/plans", "getPlanByCompany-filtered.json");
        company.findViewById(R.id.tv_ok).performClick();
        assertEquals(View.GONE, company.findViewById(R.id.lyt_ss_root).getVisibility());
        // Both the request and the rebound count of 3 are awaited, because either can lag the
        // other.
        waitFor(() -> server.last("getPlanByCompany") != null && plansOfCompany.getAdapter().getCount() == 3);
        String sent = server.last("getPlanByCompany").body;
        // companyId M1 ties the filtered request to the company that opened the panel.
        assertTrue(sent, sent.contains("programmeId=T1") && sent.contains("cooperateProductId=C1") && sent.contains("companyId=M1"));
        View row = plansOfCompany.getAdapter().getView(2, null, plansOfCompany);
        assertEquals("Data centre", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        plansOfCompany.performItemClick(row, 2, 2);
        // Clicking the third row starts the plan with its own id R3.
        assertEquals("R3", shadowOf(company).getNextStartedActivity().getStringExtra("ParProId"));
    }

    @Test
    public void aCompanyPanelWithoutRegionsConfirmsItsRegionPage() throws Exception {
        SolutionPlanActivity plans = openPlans();
        // Set after the list screen is up, so the response without regions is used by the company
        // panel's condition request.
        TestSupport.answer("getScreenCondition", "college/plans-no-region", "getScreenCondition.json");
        ListView list = (ListView) plans.findViewById(R.id.lst_default_list);
        list.getAdapter().getView(waitForCompany(plans, "Acme Tech"), null, list).findViewById(R.id.lyt_title).performClick();
        final SolutionPlanCmActivity company = Robolectric.buildActivity(SolutionPlanCmActivity.class,
                shadowOf(plans).getNextStartedActivity()).setup().get();
        final ExpandableListView types = (ExpandableListView) company.findViewById(R.id.ex_lv_main);
        waitFor(() -> types.getAdapter() != null);
        company.findViewById(R.id.btn_right).performClick();
        company.findViewById(R.id.root_type3).performClick();
        // Confirming a region pane that offers no regions returns to the main filter view and
        // leaves the region hint hidden.
        company.findViewById(R.id.tv_ok_03).performClick();
        assertEquals(View.VISIBLE, company.findViewById(R.id.root).getVisibility());
        assertEquals(View.GONE, company.findViewById(R.id.tv_hit_type3).getVisibility());
    }

    @Test
    public void aCompanyRowBoundToTheRecycledNoPlansRowOpensThePlan() throws Exception {
        server = TestSupport.serve("college/plans");
        TestSupport.logIn("zhang01");
        // The empty answer makes the list show a no-data row at position 2, behind the two leading
        // rows.
        TestSupport.answer("getProgrammeList", "college/plans", "getProgrammeList-empty.json");
        SolutionPlanActivity plans = Robolectric.buildActivity(SolutionPlanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SolutionPlanActivity.class)).setup().get();
        final ListView list = (ListView) plans.findViewById(R.id.lst_default_list);
        waitFor(() -> TestSupport.rows(list) != null && TestSupport.rows(list).getCount() > 2
                && ((ProgrammeListBean.ResultBean) TestSupport.rows(list).getItem(2)).isNoData());
        // The no-data row's view is kept so it can be offered back as a recycled convertView.
        View noPlans = TestSupport.rows(list).getView(2, null, list);

        TestSupport.answer("getProgrammeList", "college/plans", "getProgrammeList.json");
        ((SolutionPlanInfoAdapter) TestSupport.rows(list)).onRefresh();
        // Passing the no-data view as convertView checks that a recycled no-data row is rebound as
        // a company row with a working detail click.
        View row = list.getAdapter().getView(waitForCompany(plans, "Acme Tech"), noPlans, list);
        row.findViewById(R.id.lyt_detail).performClick();
        assertEquals("P1", shadowOf(plans).getNextStartedActivity().getStringExtra("ParProId"));
    }

    @Test
    public void withNoIndustriesTheIndustryPaneStillConfirms() throws Exception {
        server = TestSupport.serve("college/plans");
        // The answer goes in before the build because the conditions are requested while the
        // screen starts.
        TestSupport.answer("getScreenCondition", "college/plans", "getScreenCondition-no-industry.json");
        TestSupport.logIn("zhang01");
        final SolutionPlanActivity plans = Robolectric.buildActivity(SolutionPlanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SolutionPlanActivity.class)).setup().get();
        waitForCompany(plans, "Acme Tech");
        waitFor(() -> {
            plans.findViewById(R.id.btn_right).performClick();
            return ShadowDialog.getLatestDialog() instanceof SolutionSortDialog;
        });
        Dialog sort = ShadowDialog.getLatestDialog();
        sort.findViewById(R.id.root_type2).performClick();
        sort.findViewById(R.id.tv_ok_02).performClick();
        // With no industries to pick, confirming leaves the hint hidden and still returns to the
        // dialog's main view.
        assertEquals(View.GONE, sort.findViewById(R.id.tv_hit_type2).getVisibility());
        assertEquals(View.VISIBLE, sort.findViewById(R.id.root).getVisibility());
    }
}
