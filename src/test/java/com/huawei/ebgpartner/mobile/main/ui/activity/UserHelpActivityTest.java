/*
 * Builds a help list with one topic, starts the help screen with that list as its "helplist"
 * extra, and checks the single row the list adapter makes for it. It then clicks the row and
 * checks that the page screen is started with the topic's URL and title. Everything runs on the
 * Robolectric main thread. Only the started intent is fetched through waitForStarted.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.AccountTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity;
import com.huawei.ichannel.mobile.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Read help: the topics the home page hands over, each opening its page. */
@RunWith(RobolectricTestRunner.class)
public class UserHelpActivityTest {

    @Test
    public void listsTopicsAndOpensOne() throws Exception {
        // The list holds exactly one topic, so the adapter count must be 1 and position 0 is that
        // topic.
        ConsultingListEntity helplist = new ConsultingListEntity();
        helplist.helpList = new ArrayList<ConsultingListEntity.HelpListEntity>();
        ConsultingListEntity.HelpListEntity topic = new ConsultingListEntity.HelpListEntity();
        topic.title = "How to collect points";
        topic.htmlPath = "http://help.example/points.html";
        helplist.helpList.add(topic);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHelpActivity.class);
        // The key must be "helplist", or the screen gets no topics and the count check fails.
        intent.putExtra("helplist", helplist);

        // setup() runs create, start and resume, so the list and its adapter exist before
        // findViewById.
        UserHelpActivity activity = Robolectric.buildActivity(UserHelpActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_help_list);
        assertEquals(1, list.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row, so the title read is what it
        // binds for position 0.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("How to collect points", ((TextView) row.findViewById(R.id.tv_ph)).getText().toString());
        // Position 0 and id 0 go through the list's item click listener, as a tap on the row
        // would.
        list.performItemClick(row, 0, 0);
        Intent page = waitForStarted(activity, NewsHtml5Activity.class);
        // The URL travels as "detailsUrl" and the title as "cataloguename" on the started intent.
        assertEquals("http://help.example/points.html", page.getStringExtra("detailsUrl"));
        assertEquals("How to collect points", page.getStringExtra("cataloguename"));
    }
}
