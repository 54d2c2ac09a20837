/*
 * Hands the atlas screen a set of two pictures, each with a caption and an image URL, and serves
 * the "content/atlas" answers. It checks the title, page counter and caption of the first page,
 * then that the first image is requested and its progress bar hidden. Last, it moves the pager to
 * the second page and checks that counter and caption follow. The main looper is idled after setup
 * and after the page change, so posted UI work has run before any text is read.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity;
import com.huawei.ebgpartner.mobile.main.model.XPPicNewsContent;
import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import standin.StandInServer;

/** A picture atlas pages through its pictures with their captions. */
@RunWith(RobolectricTestRunner.class)
public class XPAtlasActivityTest {

    /**
     * Set in the test and always passed to TestSupport.stop in tearDown.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void atlasPagesThroughItsPicturesWithCaptions() throws Exception {
        server = TestSupport.serve("content/atlas");
        // The picture set a course or reward hands over as "mobile_necv_info".
        ConsultingListEntity.ConsultingEntity info = new ConsultingListEntity.ConsultingEntity();
        info.title = "Launch event";
        info.resourcetype = "6";
        info.picNewsContList = new ArrayList<XPPicNewsContent>();
        // Constructor arguments are the caption, the image URL and "r1", in that order. Only the
        // captions and the file name p1.png are checked below.
        info.picNewsContList.add(new XPPicNewsContent("The stage", "https://apps.example/pic/p1.png", "r1"));
        info.picNewsContList.add(new XPPicNewsContent("The hall", "https://apps.example/pic/p2.png", "r1"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XPAtlasActivity.class)
                .putExtra("mobile_necv_info", info);
        final XPAtlasActivity atlas = Robolectric.buildActivity(XPAtlasActivity.class, intent).setup().get();
        // Runs the main-thread work posted during setup, so the counter and caption are filled
        // before they are read.
        ShadowLooper.idleMainLooper();
        TextView number = (TextView) atlas.findViewById(R.id.pageNumber);
        TextView caption = (TextView) atlas.findViewById(R.id.atlastext);
        assertEquals("Launch event", ((TextView) atlas.findViewById(R.id.pageTitle)).getText().toString());
        // The counter is current page over total and counts from 1, so the first of two pictures
        // reads "1/2".
        assertEquals("1/2", number.getText().toString());
        assertEquals("The stage", caption.getText().toString());

        // The picture comes from the server; the progress bar goes once it is shown.
        waitForRequest(server, "p1.png");
        // Showing the image finishes after the request, not inside it, so the progress bar is
        // polled until it is GONE.
        waitFor(() -> atlas.findViewById(R.id.progress).getVisibility() == View.GONE);

        ((ViewPager) atlas.findViewById(R.id.viewpic)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("2/2", number.getText().toString());
        assertEquals("The hall", caption.getText().toString());
    }
}
