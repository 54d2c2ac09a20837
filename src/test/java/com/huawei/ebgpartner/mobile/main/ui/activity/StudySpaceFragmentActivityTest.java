package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.CollegeIITestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.huawei.ebgpartner.mobile.main.model.StudyTaskBean;
import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** J34: the study workspace opened on its task list, the way HwPartnerStudyWorkspaceFragment does. */
@RunWith(RobolectricTestRunner.class)
public class StudySpaceFragmentActivityTest {

    private StandInServer server;

    @After
    public void tearDown() {
        CollegeIITestSupport.stop(server);
    }

    @Test
    public void taskTabListsAssignedSubjects() throws Exception {
        server = CollegeIITestSupport.serve("study");
        CollegeIITestSupport.logIn("zhang01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudySpaceFragmentActivity.class)
                .putExtra("openBy", "Task");
        final StudySpaceFragmentActivity space = Robolectric.buildActivity(StudySpaceFragmentActivity.class, intent)
                .setup().get();

        waitFor(() -> {
            ListView list = (ListView) space.findViewById(R.id.lst_default_list);
            if (list == null || list.getAdapter() == null) {
                return false;
            }
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof StudyTaskBean.Result.ResultBean
                        && "5G sales path".equals(((StudyTaskBean.Result.ResultBean) item).getSubjectName())) {
                    return true;
                }
            }
            return false;
        });
        assertTrue(server.last("getassSubject").body.contains("userId=zhang01"));
    }
}
