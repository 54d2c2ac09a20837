package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.CollegeIITestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** J36: my college roles and attend city, as the study workspace opens them. */
@RunWith(RobolectricTestRunner.class)
public class HwMyGrowupActivityTest {

    private StandInServer server;

    @After
    public void tearDown() {
        CollegeIITestSupport.stop(server);
    }

    @Test
    public void rolesAndCityAreShown() throws Exception {
        server = CollegeIITestSupport.serve("roles");
        CollegeIITestSupport.logIn("zhang01");
        final HwMyGrowupActivity roles = Robolectric.buildActivity(HwMyGrowupActivity.class).setup().get();

        final TextView city = (TextView) roles.findViewById(R.id.tv_attend_city);
        waitFor(() -> city.getText().toString().contains("Shenzhen"));
        assertTrue(server.last("findUserInfoMobile").body.contains("userAccount=zhang01"));
    }
}
