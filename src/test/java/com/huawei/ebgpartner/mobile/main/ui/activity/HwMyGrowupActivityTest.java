/*
 * Covers HwMyGrowupActivity, the screen of a user's college roles and attend city, together with
 * HwGrowupDetailActivity for editing a role and SelectCityActivity for picking a city. A child
 * screen started for a result is built from the captured intent and driven. Its result code and
 * intent are then fed back through receiveResult, and the test checks what the roles screen shows
 * next. The helpers chain in order: myRoles loads the two role cards, editMainRole taps the first
 * card's edit icon, detail builds the role screen and waits for its main fragment, and
 * clickBusiness taps a business row there.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** My college roles and attend city, as the study workspace opens them. */
@RunWith(RobolectricTestRunner.class)
public class HwMyGrowupActivityTest {

    /**
     * Set at the start of each test and stopped by tearDown.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void rolesAndCityAreShown() throws Exception {
        server = TestSupport.serve("college/roles");
        TestSupport.logIn("zhang01");
        final HwMyGrowupActivity roles = Robolectric.buildActivity(HwMyGrowupActivity.class).setup().get();

        final TextView city = (TextView) roles.findViewById(R.id.tv_attend_city);
        waitFor(() -> city.getText().toString().contains("Shenzhen"));
        // The lookup sends the logged-in account as userAccount.
        assertTrue(server.last("findUserInfoMobile").body.contains("userAccount=zhang01"));
    }

    @Test
    public void savingRolesSendsThemAndReloadsTheCard() throws Exception {
        server = TestSupport.serve("college/roles-set");
        HwMyGrowupActivity roles = myRoles();
        ShadowActivity.IntentForResult started = editMainRole(roles);
        HwGrowupDetailActivity detail = detail(started);

        // The saved "Storage" comes preselected; add "Servers" under IT and save.
        clickBusiness(detail, 0, 1);
        detail.findViewById(R.id.btn_confirm).performClick();
        waitFor(detail::isFinishing);
        // The saved body must hold the main role, the first product and both businesses joined by
        // a comma, with Storage first.
        String sent = server.last("saveUserInfoMobile").body;
        assertTrue(sent, sent.contains("mainRole=Presales&mainProductFirst=IT&mainBusinessFirst=Storage,Servers"));

        // The lookup answer is swapped before the result is delivered, so the reload that follows
        // reads the saved roles; the card then joins them with a full-width comma.
        TestSupport.answer("findUserInfoMobile", "college/roles-set", "findUserInfoMobile-saved.json");
        shadowOf(roles).receiveResult(started.intent, shadowOf(detail).getResultCode(),
                shadowOf(detail).getResultIntent());
        final ViewGroup cards = (ViewGroup) roles.findViewById(R.id.lly_role_container);
        waitFor(() -> ((TextView) cards.getChildAt(0).findViewById(R.id.tv_role_content)).getText().toString()
                .equals("Storage，Servers"));
    }

    @Test
    public void aServerErrorOnSaveIsToldAndKeepsTheScreen() throws Exception {
        server = TestSupport.serve("college/roles-set");
        // saveUserInfoMobile answers with an error whose message becomes the toast, and the role
        // screen stays open.
        TestSupport.answer("saveUserInfoMobile", "college/roles-set", "saveUserInfoMobile-error.json");
        HwGrowupDetailActivity detail = detail(editMainRole(myRoles()));

        detail.findViewById(R.id.btn_confirm).performClick();
        // Both the request and a toast are awaited, so the toast text is not read before the
        // answer has been handled.
        waitFor(() -> server.last("saveUserInfoMobile") != null && ShadowToast.getLatestToast() != null);
        assertEquals("The user does not exist", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void choosingACitySendsItAndShowsIt() throws Exception {
        server = TestSupport.serve("college/roles-set");
        HwMyGrowupActivity roles = myRoles();
        roles.findViewById(R.id.tv_selectcity).performClick();
        ShadowActivity.IntentForResult started = shadowOf(roles).getNextStartedActivityForResult();
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, started.intent).setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.list_city);
        waitFor(() -> list.getAdapter() != null);

        // Hot cities go to the grid, so the list holds Xi'an and Wuhan.
        list.performItemClick(null, 1, 1);
        // Position 1 of the list is Wuhan, sent as cityCode WH with the user id; once the result
        // comes back, the city view must end with Wuhan.
        picker.findViewById(R.id.tv_confirm).performClick();
        waitFor(picker::isFinishing);
        assertEquals("cityCode=WH&userId=zhang01", server.last("changeCity").body);

        shadowOf(roles).receiveResult(started.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        String city = ((TextView) roles.findViewById(R.id.tv_attend_city)).getText().toString();
        assertTrue(city, city.endsWith("Wuhan"));
    }

    /** My roles, logged in, with both role cards loaded. */
    private HwMyGrowupActivity myRoles() throws Exception {
        TestSupport.logIn("zhang01");
        HwMyGrowupActivity roles = Robolectric.buildActivity(HwMyGrowupActivity.class).setup().get();
        final ViewGroup cards = (ViewGroup) roles.findViewById(R.id.lly_role_container);
        // Waiting for two cards ensures the role lookup finished and both cards exist before one
        // is tapped.
        waitFor(() -> cards.getChildCount() == 2);
        return roles;
    }

    private static ShadowActivity.IntentForResult editMainRole(HwMyGrowupActivity roles) {
        ((ViewGroup) roles.findViewById(R.id.lly_role_container)).getChildAt(0).findViewById(R.id.iv_modify)
                .performClick();
        // The edit icon starts the role screen for a result; the returned record holds the intent
        // used to build that screen and later to deliver its result.
        return shadowOf(roles).getNextStartedActivityForResult();
    }

    /** The role screen as the card's click starts it, with its role lists loaded. */
    private static HwGrowupDetailActivity detail(ShadowActivity.IntentForResult started) throws Exception {
        final HwGrowupDetailActivity detail =
                Robolectric.buildActivity(HwGrowupDetailActivity.class, started.intent).setup().get();
        // The role lists live in the fragment tagged fragment_main, so the wait lasts until that
        // fragment exists and has a view.
        waitFor(() -> {
            Fragment main = detail.getSupportFragmentManager().findFragmentByTag("fragment_main");
            return main != null && main.getView() != null;
        });
        return detail;
    }

    /** Taps a business row of the main role's list, built by the list's own adapter. */
    private static void clickBusiness(HwGrowupDetailActivity detail, int group, int child) {
        ExpandableListView list = (ExpandableListView) detail.getSupportFragmentManager()
                .findFragmentByTag("fragment_main").getView().findViewById(R.id.expand_list_view);
        list.expandGroup(group);
        // The child row is built by the list's adapter instead of looked up on screen, and its
        // first child takes the tap.
        ViewGroup row = (ViewGroup) list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        row.getChildAt(0).performClick();
    }
}
