/*
 * Walks the bookshelf flow end to end, with the server serving the business/bookshelf answers and
 * login through BusinessTestSupport. The shelf starts empty. The scan button opens
 * CaptureActivity, whose next result is fixed to 1001 so that it starts BookAcivity for that
 * material. The book is added to the shelf, and its file is downloaded, opened in the reader and
 * reported read. A long press on the shelf row then shows the delete button. tearDown removes the
 * ebook folder so that every run starts with no local files.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.CaptureActivity;
import com.huawei.ebgpartner.mobile.main.utils.StreamUtil;
import com.huawei.ebgpartner.mobile.main.utils.XPFilePathUtils;
import com.huawei.ichannel.mobile.main.R;

import org.ebookdroid.ui.viewer.ViewerActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;

/** Add a scanned material to the bookshelf, download and open its file, delete it. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfAcivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.serve("business/bookshelf");
        BusinessTestSupport.logIn("tester");
    }

    @After
    public void tearDown() {
        // Deleting the download folder makes the next run see the file as not yet downloaded.
        StreamUtil.deleteFile(new File(XPFilePathUtils.PATH_XPA_EN_RES + XPFilePathUtils.PATH_LEVEL_FOURTH_NECV_EBOOK));
        TestSupport.stop(server);
    }

    @Test
    public void addOpenDownloadAndDelete() throws Exception {
        BookShelfAcivity shelf = Robolectric.buildActivity(BookShelfAcivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookShelfAcivity.class)).setup().get();
        // Requests are matched by their last path segment; here the shelf is fetched for user
        // tester.
        assertTrue(waitForRequest(server, "tester").target.endsWith("channelMobile/getBookShelf/tester"));
        final ListView shelfList = (ListView) shelf.findViewById(R.id.lst_default_list);
        // The list becomes visible once the shelf answer is handled, even when it is empty.
        waitFor(() -> shelfList.getVisibility() == View.VISIBLE);
        assertEquals("Your bookshelf is empty", ShadowToast.getTextOfLatestToast());

        // scan a material: the scanner opens it
        shelf.findViewById(R.id.btn_right).performClick();
        Intent scan = shadowOf(shelf).getNextStartedActivity();
        assertEquals("material", scan.getStringExtra("SCAN_TYPE"));
        // Set before the scanner is built, so it reports this code as soon as it starts.
        CaptureActivity.setNextScanResult("1001");
        Intent open = shadowOf(Robolectric.buildActivity(CaptureActivity.class, scan).setup().get())
                .getNextStartedActivity();
        // Sets book.json as the answer for requests matched by "tester", which includes the book
        // screen's lookup, before that screen is built.
        TestSupport.answer("tester", "business/bookshelf", "book.json");
        BookAcivity book = Robolectric.buildActivity(BookAcivity.class, open).setup().get();
        final View add = book.findViewById(R.id.btn_add_2_product);
        waitFor(() -> add.getVisibility() == View.VISIBLE);
        // The scanned code 1001 appears in the lookup path.
        assertTrue(server.last("tester").target.endsWith("getQrCodeInfoListByUserId/1001/tester"));
        ListView files = (ListView) book.findViewById(R.id.lst_default_list);
        // Row 0 of the file list holds the material's name, and row 1 holds its file.
        assertEquals("Switch guides", ((TextView) files.getAdapter().getView(0, null, files)
                .findViewById(R.id.tv_book_name)).getText().toString());

        // add it: the open shelf shows it
        add.performClick();
        waitFor(() -> "Added successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.last("77").target.endsWith("addToBookShelf/tester/77"));
        // The shelf activity is still alive, so its existing list shows the added book without
        // being rebuilt.
        View row = shelfList.getAdapter().getView(0, null, shelfList);
        assertEquals(View.VISIBLE, row.findViewById(R.id.lyt_zero_local_book).getVisibility());

        // download its file and open it in the reader
        View file = files.getAdapter().getView(1, null, files);
        assertEquals("guide.pdf", ((TextView) file.findViewById(R.id.tv_product_name)).getText().toString());
        // The unread mark shows before the file is opened.
        assertEquals(View.VISIBLE, file.findViewById(R.id.iv_unread_status).getVisibility());
        file.findViewById(R.id.lyt_item).performClick();
        // Polls because the reader starts only after the download has finished.
        waitFor(() -> shadowOf(book).peekNextStartedActivity() != null);
        Intent reader = shadowOf(book).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), reader.getComponent().getClassName());
        assertTrue(reader.getData().getPath().endsWith("/1001/guide.pdf"));
        // A byte-for-byte match with guide.pdf in TestSupport.answers proves that the saved file
        // is the one served.
        assertArrayEquals(Files.readAllBytes(new File(TestSupport.answers, "guide.pdf").toPath()),
                Files.readAllBytes(new File(reader.getData().getPath()).toPath()));
        // Opening the file reports it as read, matched by its id 501.
        assertTrue(waitForRequest(server, "501").target.endsWith("setReadedStatus/tester/501"));

        // delete it from the shelf: a long press shows the delete buttons
        row.findViewById(R.id.img_zero_local_book).performLongClick();
        // The long press changes the row's state, so the view is fetched again from the adapter to
        // reach the delete button.
        row = shelfList.getAdapter().getView(0, null, shelfList);
        row.findViewById(R.id.btn_delete_zero_local_book).performClick();
        // Waits for the delete request, matched by the book id 1001, before the row is checked.
        waitForRequest(server, "1001");
        final ListView list = shelfList;
        // The row remains, but its local-book area is hidden once the shelf is empty again.
        waitFor(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.lyt_zero_local_book)
                .getVisibility() == View.GONE);
        assertTrue(server.last("1001").target.endsWith("deleteFormBookShelf/tester/1001"));
    }
}
