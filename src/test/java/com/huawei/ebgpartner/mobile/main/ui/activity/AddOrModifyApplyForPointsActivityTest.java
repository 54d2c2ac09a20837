/*
 * Drives the points application form under Robolectric against the server returned by
 * TestSupport.serve, logging in as "tester" before each test and stopping the server afterwards.
 * openForm builds the activity, chooses a category on the wheel dialog and waits until that
 * category's input rows appear; field then reaches the EditText inside a given row. The photo test
 * registers PhotoStore as the MediaStore provider so the picker lists one real file, attaches it,
 * submits, and checks both the upload request and the declaration request. The refusal test
 * replaces the server before submitting, so only the submission meets the error answers, and
 * expects a toast and a form that stays open.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.huawei.ebgpartner.mobile.main.ui.view.SelectDialog;
import com.huawei.ebgpartner.mobile.main.ui.widget.WheelView;
import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** Apply for points with a photo; the server's refusal is shown. */
@RunWith(RobolectricTestRunner.class)
public class AddOrModifyApplyForPointsActivityTest {

    /** The phone's picture store, holding one picture. */
    public static class PhotoStore extends ContentProvider {
        /**
         * Absolute path that every query returns; it is static because setupContentProvider is
         * given the class and creates the instance itself, so the test sets the path before
         * registering.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded; there is no state to prepare.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever the URI, projection or selection, the cursor has one DATA column and one
            // row holding path, so a reader of MediaStore sees exactly one picture.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        /**
         * The remaining operations do nothing: no type, no inserted URI, and zero rows changed.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * A fresh folder for each test, deleted afterwards, holds the photo file that PhotoStore
     * points to.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reassigned in the refusal test, so tearDown stops whichever server is current.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.serve("points/apply");
        TestSupport.logIn("tester");
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /** Opens the form as "Apply for Points" does, chooses a category and waits for its fields. */
    private AddOrModifyApplyForPointsActivity openForm(int category, int fields) throws Exception {
        AddOrModifyApplyForPointsActivity form = Robolectric.buildActivity(AddOrModifyApplyForPointsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddOrModifyApplyForPointsActivity.class)).setup().get();
        // Tapping the category field opens the chooser, which must be the latest dialog when it is
        // read on the next line.
        form.findViewById(R.id.tv_afp_category).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // Runs main-looper tasks posted within the next 600 ms, so the dialog has settled before
        // its wheel is moved.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        ((WheelView) chooser.findViewById(R.id.wv)).setSeletion(category);
        // The category only takes effect when it is confirmed, and that is what starts the loading
        // of its fields.
        chooser.findViewById(R.id.confirm).performClick();
        final LinearLayout forms = (LinearLayout) form.findViewById(R.id.llt_forms);
        // Waits for exactly the given number of rows, for example 4 for category 0 in the photo
        // test and 2 for category 1 in the refusal test.
        waitFor(() -> forms.getChildCount() == fields);
        return form;
    }

    private static EditText field(AddOrModifyApplyForPointsActivity form, int index) {
        // Each row in llt_forms is searched for its own edit_afp_et, so index is the row's
        // position on the form.
        return (EditText) ((LinearLayout) form.findViewById(R.id.llt_forms)).getChildAt(index)
                .findViewById(R.id.edit_afp_et);
    }

    @Test
    public void applyWithAPhoto() throws Exception {
        // A three-byte file is enough for the path given to the provider to name a file that
        // exists.
        File photo = tmp.newFile("po.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {1, 2, 3});
        }
        PhotoStore.path = photo.getAbsolutePath();
        // Registering under the MediaStore authority routes media queries made through the content
        // resolver to PhotoStore.
        Robolectric.setupContentProvider(PhotoStore.class, MediaStore.AUTHORITY);

        final AddOrModifyApplyForPointsActivity form = openForm(0, 4);
        field(form, 0).setText("PO-2017-002");
        field(form, 1).setText("1500");
        final EditText currency = field(form, 2);
        // Repeats the click on each poll until a SelectDialog is the latest dialog.
        waitFor(() -> {
            currency.performClick();
            return ShadowDialog.getLatestDialog() instanceof SelectDialog;
        });
        ListView currencies = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_region_list);
        // Position 1 of the currency list is expected to hold USD, as the next assertion checks.
        currencies.performItemClick(null, 1, 1);
        assertEquals("USD", currency.getText().toString());

        // The add cell opens the photo menu; the album opens the picker.
        GridView pictures = (GridView) ((LinearLayout) form.findViewById(R.id.llt_forms)).getChildAt(3)
                .findViewById(R.id.gv_afp_img_preview);
        // Position 0 of the preview grid is the add cell while no picture is attached.
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.img_afp_add).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.ichannel_btn_album).performClick();
        // The same intent builds SelectPhotosActivity and is later passed back with the result, so
        // the form can match the result to its request.
        Intent pick = shadowOf(form).getNextStartedActivity();
        SelectPhotosActivity picker = Robolectric.buildActivity(SelectPhotosActivity.class, pick).setup().get();
        final GridView all = (GridView) picker.findViewById(R.id.gv_afp_photo);
        // One entry: the file that PhotoStore reports.
        waitFor(() -> all.getAdapter().getCount() == 1);
        all.getAdapter().getView(0, null, all).findViewById(R.id.img_afp_add).performClick();
        picker.findViewById(R.id.btn_text_right).performClick();
        // Robolectric does not carry results between activities, so the picker's result code and
        // intent are passed to the form by hand.
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(2, pictures.getAdapter().getCount());

        form.findViewById(R.id.btn_afp_submit).performClick();
        // The upload is matched by its last path segment "tester" and is waited for before the
        // declaration.
        StandInServer.Request upload = waitForRequest(server, "tester");
        assertTrue(upload.target, upload.target.endsWith("/creamClub/batchUpload/tester"));
        StandInServer.Request sent = waitForRequest(server, "submitDeclaration");
        assertTrue(sent.body, sent.body.contains("declareType=Sales Contribution") && sent.body.contains("action=submit"));
        assertTrue(sent.body, sent.body.contains("PO-2017-002") && sent.body.contains("USD"));
        // The escaped slashes show that the uploaded file's URL travels inside JSON text in the
        // body.
        assertTrue(sent.body, sent.body.contains("files.example\\/upload\\/po.jpg"));
        waitFor(() -> form.isFinishing());
        // A successful submission finishes the form with RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void aRefusedApplicationShowsTheServersReason() throws Exception {
        // Category 1 has two rows, and only the first is filled.
        final AddOrModifyApplyForPointsActivity form = openForm(1, 2);
        field(form, 0).setText("HCIA Datacom");
        // The server is replaced only after the form has loaded, so the form loads normally and
        // only the submission gets the error answers.
        server.stop();
        server = TestSupport.serve("points/applyerror");

        form.findViewById(R.id.btn_afp_submit).performClick();
        waitForRequest(server, "submitDeclaration");
        // The toast joins the failure text to the server's reason.
        waitFor(() -> "submit failure.This certificate was declared before".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!form.isFinishing());
    }
}
