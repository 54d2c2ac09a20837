/*
 * Checks where HwCollegeHomeAcitvity sends a logged-in user: it looks the user up with
 * findUserInfoMobile, starts the next screen and finishes. enter serves the named answer set,
 * opens the entrance with paramCode college, waits for it to finish and returns the intent it
 * started. A user with roles goes to HwPartnerCollegeActivity with the same paramCode; a user
 * without roles goes to HwGrowupDetailActivity with the city taken from the answers.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/** The college entrance (reached from a shared link): where a user's roles send them. */
@RunWith(RobolectricTestRunner.class)
public class HwCollegeHomeAcitvityTest {

    private StandInServer server;

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    private Intent enter(String answers) throws Exception {
        server = TestSupport.serve("college/" + answers);
        TestSupport.logIn("zhang01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HwCollegeHomeAcitvity.class)
                .putExtra("paramCode", "college");
        final ActivityController<HwCollegeHomeAcitvity> entrance = Robolectric
                .buildActivity(HwCollegeHomeAcitvity.class, intent).setup();
        // The started intent is read only after isFinishing turns true, when the entrance has
        // handed over to the next screen.
        waitFor(() -> entrance.get().isFinishing());
        Intent next = org.robolectric.Shadows.shadowOf(entrance.get()).getNextStartedActivity();
        assertTrue(server.last("findUserInfoMobile").body.contains("uid=zhang01"));
        return next;
    }

    @Test
    public void aUserWithARoleEntersTheCollege() throws Exception {
        Intent next = enter("home");
        assertEquals(HwPartnerCollegeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("college", next.getStringExtra("paramCode"));
    }

    @Test
    public void aUserWithoutRolesIsSentToSetThem() throws Exception {
        Intent next = enter("no-role");
        assertEquals(HwGrowupDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Guangzhou", next.getStringExtra("cityName"));
    }
}
