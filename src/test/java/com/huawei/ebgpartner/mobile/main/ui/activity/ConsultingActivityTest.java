/*
 * Opens the content lists and the policy catalogue as the home menu does and runs them against a
 * local server. openNews passes tag type 1, a tag id and a title; the tag id ends the list URL, so
 * each answer set is keyed by it. The tests cover paging by scroll, opening an article and marking
 * it read, the empty and reload panels, a failed next page retried from the footer, and a
 * catalogue folder that expands to documents, one of them closed to a guest.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.NewsController;
import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity;
import com.huawei.ebgpartner.mobile.main.service.XPAApplication;
import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandInServer;

/** The news/marketing/cases/training lists and the channel policy catalogue. */
@RunWith(RobolectricTestRunner.class)
public class ConsultingActivityTest {

    private StandInServer server;

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /** The home menu's news cell starts the list with its title and the cell's tag. */
    private ConsultingActivity openNews(String tagId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultingActivity.class)
                .putExtra("tagType", "1").putExtra("tagId", tagId)
                .putExtra("titleName", RuntimeEnvironment.getApplication().getString(
                        R.string.main_category_consulting_the_news_hint));
        return Robolectric.buildActivity(ConsultingActivity.class, intent).setup().get();
    }

    @Test
    public void newsListPagesAndAnOpenedArticleIsMarkedRead() throws Exception {
        server = TestSupport.serve("content/news");
        ConsultingActivity news = openNews("newsTag");
        ListView list = (ListView) news.findViewById(R.id.lst_default_list);
        // Index 9 is the tenth row, so the first page of 10 is complete.
        ListAdapter rows = waitForRows(list, 9);
        // The list URL holds the page size 10 and the page number 1, followed by the fixed segment
        // and the tag.
        assertTrue(server.last("newsTag").target, server.last("newsTag").target
                .endsWith("/mobileKnowledge/getInfomationList/page/10/1/hwpartner(channel)/newsTag"));
        View row = rows.getView(3, null, list);
        assertEquals("Partner news 4", ((TextView) row.findViewById(R.id.tv_item_title)).getText().toString());

        // A full page (10 rows) means more may follow: reaching the last row asks for page 2.
        ((AbsListView.OnScrollListener) rows).onScroll(list, 0, 11, 11);
        assertTrue(waitForRequest(server, "newsTag", 2).target.endsWith("/page/10/2/hwpartner(channel)/newsTag"));
        // Index 19 means 20 rows: page 2's ten follow page 1's ten.
        waitForRows(list, 19);

        // Item positions count the header rows, so the fourth data row (index 3) is clicked at the
        // header count plus 3.
        int position = list.getHeaderViewsCount() + 3;
        list.performItemClick(row, position, position);
        Intent opened = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsHtml5Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://apps.example/prmmobilemanage/public/news/n4.html", opened.getStringExtra("detailsUrl"));
        assertEquals("n4", opened.getStringExtra("id"));

        // The read mark is kept in the app's database and greys the title.
        ConsultingListEntity.ConsultingEntity read = (ConsultingListEntity.ConsultingEntity) rows.getItem(3);
        XPAApplication app = (XPAApplication) RuntimeEnvironment.getApplication();
        // The click recorded the article in the app database, and that record is what marks it
        // read.
        assertTrue(new NewsController(app.getDbAdapter()).isExists(read));
        TextView title = (TextView) rows.getView(3, null, list).findViewById(R.id.tv_item_title);
        // Building the row again shows the read title in gray_mid.
        assertEquals(news.getResources().getColor(R.color.gray_mid), title.getCurrentTextColor());
    }

    @Test
    public void anEmptyListShowsTheEmptyPanelAndAFailedLoadTheReloadPanel() throws Exception {
        server = TestSupport.serve("content/news-empty");
        final ConsultingActivity empty = openNews("emptyTag");
        waitFor(() -> empty.findViewById(R.id.lyt_default_list_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.lst_default_list).getVisibility());

        // No answer for this tag: the server says 404 and the list offers to reload.
        final ConsultingActivity failed = openNews("missingTag");
        waitFor(() -> failed.findViewById(R.id.lyt_default_list_reload).getVisibility() == View.VISIBLE);
        // A reload repeats the same request, which becomes the second one for missingTag.
        failed.findViewById(R.id.btn_default_list_reload).performClick();
        waitForRequest(server, "missingTag", 2);
    }

    @Test
    public void policyCatalogueOpensAFolderAndItsOpenDocument() throws Exception {
        server = TestSupport.serve("content/policy");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatalogueInfoActivity.class)
                .putExtra("paramCode", "policy").putExtra("titleName", "Channel Policy");
        CatalogueInfoActivity policy = Robolectric.buildActivity(CatalogueInfoActivity.class, intent).setup().get();
        ListView list = (ListView) policy.findViewById(R.id.lst_default_list);
        ListAdapter rows = waitForRows(list, 1);
        View folder = rows.getView(0, null, list);
        assertEquals("Pricing", ((TextView) folder.findViewById(R.id.tv_name)).getText().toString());

        // Tapping the folder row expands it; getView is called again with the old view so the
        // expanded state is bound into it.
        folder.findViewById(R.id.lyt_root).performClick();
        folder = rows.getView(0, folder, list);
        LinearLayout docs = (LinearLayout) folder.findViewById(R.id.lyt_parent);
        assertEquals(View.VISIBLE, docs.getVisibility());
        // The open folder shows its two documents as child views.
        assertEquals(2, docs.getChildCount());
        assertEquals("Price list 2024", ((TextView) docs.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        docs.getChildAt(0).performClick();
        Intent opened = shadowOf(policy).getNextStartedActivity();
        assertEquals(NewsHtml5Activity.class.getName(), opened.getComponent().getClassName());
        // The first document opens in NewsHtml5Activity by its id.
        assertEquals("d1", opened.getStringExtra("id"));

        // A document for first-level partners only stays closed to a guest, with the reason.
        docs.getChildAt(1).performClick();
        // This test stores no login, so the user is a guest.
        assertEquals(null, shadowOf(policy).getNextStartedActivity());
        assertEquals("Only first-level partners can open this document", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedNextPageIsAskedForAgainByTheReloadButton() throws Exception {
        server = TestSupport.serve("content/news");
        ConsultingActivity news = openNews("newsTag");
        ListView list = (ListView) news.findViewById(R.id.lst_default_list);
        ListAdapter rows = waitForRows(list, 9);

        // Page 2 finds no answer; the footer's reload button then asks for page 2 again.
        new File(TestSupport.answers, "newsTag.json").delete();
        // The helper gets the same total of 11 used to reach the end, and it returns the footer's
        // reload button once page 2 has failed.
        View reload = TestSupport.reloadAfterFailedNextPage(list, rows, 11);
        // The answer is restored before the retry so that page 2 now loads.
        TestSupport.answer("newsTag", "content/news", "newsTag.json");
        reload.performClick();
        // Requests 1 and 2 were page 1 and the failed page 2; the third is the retry, again for
        // page 2.
        assertTrue(waitForRequest(server, "newsTag", 3).target.endsWith("/page/10/2/hwpartner(channel)/newsTag"));
        waitForRows(list, 19);
    }
}
