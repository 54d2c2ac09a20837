package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.CollegeIITestSupport.waitFor;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import com.huawei.ebgpartner.mobile.main.model.ProgrammeListBean;
import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** J38: the solution plans opened from the home menu's solution cell; the plan list. */
@RunWith(RobolectricTestRunner.class)
public class SolutionPlanActivityTest {

    private StandInServer server;

    @After
    public void tearDown() {
        CollegeIITestSupport.stop(server);
    }

    @Test
    public void planListIsShown() throws Exception {
        server = CollegeIITestSupport.serve("plans");
        CollegeIITestSupport.logIn("zhang01");
        final SolutionPlanActivity plans = Robolectric.buildActivity(SolutionPlanActivity.class).setup().get();

        waitFor(() -> {
            ListView list = (ListView) plans.findViewById(R.id.lst_default_list);
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof ProgrammeListBean.ResultBean
                        && "Acme Tech".equals(((ProgrammeListBean.ResultBean) item).getCompanyName())) {
                    return true;
                }
            }
            return false;
        });
        assertNotNull(server.last("getProgrammeList"));
    }
}
