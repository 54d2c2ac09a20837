/*
 * Walks the second and third registration screens. HwRegistActivityTips2 collects a name and email
 * and gets a company by starting SearchActivityV2, and HwRegistActivityTips3 gets a city and roles
 * from two more started activities. Robolectric does not route the result of one built activity to
 * another, so each test passes results back by hand through ShadowActivity.receiveResult, using
 * the result codes each screen expects. Each submit is checked by the requests it sends to the
 * StandInServer and by the next activity it starts.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.serve;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static com.huawei.ebgpartner.mobile.main.ui.activity.AccountTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.RoleSubmitEntity;
import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import standin.StandInServer;

/** Registering, second and third steps: personal data with a company found by search, then city and roles. */
@RunWith(RobolectricTestRunner.class)
public class HwRegistActivityTips2Test {

    private StandInServer server;

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void sendsPersonalDataAndJoinsTheChosenCompany() throws Exception {
        server = serve("account/company");
        HwRegistActivityTips2 activity = Robolectric.buildActivity(HwRegistActivityTips2.class,
                new Intent(RuntimeEnvironment.getApplication(), HwRegistActivityTips2.class)).setup().get();
        ((TextView) activity.findViewById(R.id.et_x)).setText("Zhang");
        ((TextView) activity.findViewById(R.id.et_n)).setText("San");
        ((TextView) activity.findViewById(R.id.et_email)).setText("zhang.san@partner.test");

        // the company is picked on the search screen
        activity.findViewById(R.id.tv_cm).performClick();
        Intent searchIntent = waitForStarted(activity, SearchActivityV2.class);
        // The search screen is started with openBy set to RGS.
        assertEquals("RGS", searchIntent.getStringExtra("openBy"));
        final SearchActivityV2 search = Robolectric.buildActivity(SearchActivityV2.class, searchIntent).setup().get();
        ((TextView) search.findViewById(R.id.edt_search)).setText("Partner");
        StandInServer.Request find = waitForRequest(server, "searchOrgInfo");
        assertTrue(find.body, find.body.contains("orgSearch.name=Partner"));
        final ListView list = (ListView) search.findViewById(R.id.search_listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        // Clicking row 0 makes the search screen set result code 99 with the chosen company, which
        // the test then hands to the registration screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowActivity shadowSearch = Shadows.shadowOf(search);
        assertEquals(99, shadowSearch.getResultCode());
        Shadows.shadowOf(activity).receiveResult(searchIntent, 99, shadowSearch.getResultIntent());
        // tv_cm now shows the name of the first search hit.
        assertEquals("Partner Co", ((TextView) activity.findViewById(R.id.tv_cm)).getText().toString());

        // Submit leads to the email check, the basic info save and the company application, and
        // each is awaited in turn.
        activity.findViewById(R.id.submit_button).performClick();
        StandInServer.Request email = waitForRequest(server, "validEmails");
        assertTrue(email.body, email.body.contains("contactVO.emails=zhang.san@partner.test"));
        StandInServer.Request info = waitForRequest(server, "accountInfo_saveBasicInfo");
        // The names travel in the query string of the request target, not in the body.
        assertTrue(info.target, info.target.contains("accountInfo.lastName=Zhang&accountInfo.firstName=San&accountInfo.gender=1"));
        StandInServer.Request apply = waitForRequest(server, "applyOrg");
        // orgId must be the id of the company picked from the list.
        assertTrue(apply.body, apply.body.contains("orgApply.orgId=1001"));
        waitForStarted(activity, HwRegistActivityTips3.class);
    }

    @Test
    public void cityAndRolesLeadHome() throws Exception {
        server = serve("account/company");
        HwRegistActivityTips3 activity = Robolectric.buildActivity(HwRegistActivityTips3.class,
                new Intent(RuntimeEnvironment.getApplication(), HwRegistActivityTips3.class)).setup().get();
        activity.findViewById(R.id.tv_city).performClick();
        Intent cityIntent = waitForStarted(activity, SelectCityActivity.class);
        // The city comes back with result code 18 in the select_city extra.
        Shadows.shadowOf(activity).receiveResult(cityIntent, 18, new Intent().putExtra("select_city", "Shenzhen"));
        assertEquals("Shenzhen", ((TextView) activity.findViewById(R.id.tv_city)).getText().toString());

        activity.findViewById(R.id.tv_main).performClick();
        Intent roleIntent = waitForStarted(activity, HwGrowupDetailActivity.class);
        // The main role button starts the role screen with position 0.
        assertEquals(0, roleIntent.getIntExtra("position", -1));
        RoleSubmitEntity roles = new RoleSubmitEntity();
        roles.submitMain.mainRole = "Sales";
        // Roles travel as a RoleSubmitEntity under the key Roes.
        Shadows.shadowOf(activity).receiveResult(roleIntent, 19, new Intent().putExtra("Roes", roles));
        assertEquals("Sales", ((TextView) activity.findViewById(R.id.tv_main)).getText().toString());
        // Only mainRole was set, so tv_simp keeps its default text.
        assertEquals("副角色", ((TextView) activity.findViewById(R.id.tv_simp)).getText().toString());

        activity.findViewById(R.id.submit_button).performClick();
        // With a city and roles set, submit ends on HomeActivity.
        waitForStarted(activity, HomeActivity.class);
    }
}
