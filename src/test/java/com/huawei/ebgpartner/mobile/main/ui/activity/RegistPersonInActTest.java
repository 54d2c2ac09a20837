/*
 * Walks the company-link flow across screens: from the user centre to the personal data form, and
 * from the success screen through company search to the company application. Each test starts the
 * server on the account/company answers and logs in, and tearDown stops it. Each screen is built
 * from the intent the one before it started, found with waitForStarted. The tests check the
 * requests each step sends, in order: the e-mail check before the basic info save, and the e-mail
 * save before the application.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.AccountTestSupport.logIn;
import static com.huawei.ebgpartner.mobile.main.ui.activity.AccountTestSupport.pref;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.serve;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.AccountTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.view.ConfirmDialog;
import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import standin.StandInServer;

/** Link my account to my company: personal data, then a company found by search. */
@RunWith(RobolectricTestRunner.class)
public class RegistPersonInActTest {

    /**
     * Assigned by each test before its login; tearDown stops whatever was started.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void sendsPersonalDataFromTheUserCentre() throws Exception {
        server = serve("account/company");
        logIn("13800000000", "Abc12345!");
        // Written before the centre is built, and with this value the company name opens the
        // personal data form.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginName", Context.MODE_PRIVATE).edit()
                .putString("ISCONNET", "0").commit();
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        centre.findViewById(R.id.tv_company_name).performClick();
        Intent intent = waitForStarted(centre, RegistPersonInAct.class);

        RegistPersonInAct activity = Robolectric.buildActivity(RegistPersonInAct.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.edt_surname)).setText("Zhang");
        ((TextView) activity.findViewById(R.id.edt_name)).setText("San");
        // an empty e-mail and no gender: nothing is sent
        activity.findViewById(R.id.register_next).performClick();
        // last returns null when nothing came in under that key, which shows the form stopped
        // before the e-mail check.
        assertNull(server.last("validEmails"));

        // Choosing llt_male becomes accountInfo.gender=1 in the saved info; the surname and the
        // given name go out as lastName and firstName.
        activity.findViewById(R.id.llt_male).performClick();
        ((TextView) activity.findViewById(R.id.edt_email)).setText("zhang.san@partner.test");
        activity.findViewById(R.id.register_next).performClick();
        // The e-mail check carries its data in the request body, while the basic info save below
        // carries it in the query.
        StandInServer.Request email = waitForRequest(server, "validEmails");
        assertTrue(email.body, email.body.contains("contactVO.emails=zhang.san@partner.test"));
        StandInServer.Request info = waitForRequest(server, "accountInfo_saveBasicInfo");
        assertTrue(info.target, info.target.contains("accountInfo.lastName=Zhang&accountInfo.firstName=San&accountInfo.gender=1"));
        // The typed e-mail is handed on to the success screen, which is where the second test
        // starts.
        Intent success = waitForStarted(activity, RegistSuccessActivity.class);
        assertEquals("zhang.san@partner.test", success.getStringExtra("email"));
    }

    @Test
    public void appliesToTheCompanyFoundBySearch() throws Exception {
        server = serve("account/company");
        logIn("13800000000", "Abc12345!");
        // Starts the success screen the way the form does, with the e-mail extra, so the flow goes
        // on without filling in the form.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RegistSuccessActivity.class)
                .putExtra("email", "zhang.san@partner.test");
        RegistSuccessActivity done = Robolectric.buildActivity(RegistSuccessActivity.class, start).setup().get();
        done.findViewById(R.id.tx_connect).performClick();
        Intent intent = waitForStarted(done, SearchActivity.class);

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((TextView) search.findViewById(R.id.edt_search)).setText("Partner");
        final ListView list = (ListView) search.findViewById(R.id.search_listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait holds until exactly two companies are listed; the click below picks
                // position 1, the second.
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        // Picking a company only asks for confirmation; nothing is sent until the dialog's OK.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog);
        dialog.findViewById(R.id.tv_ok).performClick();

        StandInServer.Request email = waitForRequest(server, "saveRelevanceEmail");
        assertTrue(email.body, email.body.contains("contactVO.emails=zhang.san@partner.test"));
        // The application is sent after the e-mail save, and orgId 1002 is the company picked at
        // position 1.
        StandInServer.Request apply = waitForRequest(server, "applyOrg");
        assertTrue(apply.body, apply.body.contains("orgApply.orgId=1002"));
        Intent centre = waitForStarted(search, UserCenterActivity.class);
        assertTrue(centre.getBooleanExtra("is_connect", false));
        assertEquals("Partner Systems", centre.getStringExtra("company_name"));
        // Linking also stores "one" under one_connect in the login preferences.
        assertEquals("one", pref("one_connect"));
    }
}
