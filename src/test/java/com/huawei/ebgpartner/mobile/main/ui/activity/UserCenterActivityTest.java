/*
 * Tests UserCenterActivity and the screens it opens: the logout confirmation, the avatar upload
 * through UpdateHeadImgActivity, the message settings, the book shelf and the version flag. Each
 * test serves account/user-centre, stores a name and password through AccountTestSupport.logIn and
 * builds the centre. Screens it starts are found through waitForStarted and then built explicitly
 * from the returned intents. Results that come back to an activity, such as the picked image, the
 * cropped bitmap and the avatar result code, are fed in by hand through
 * ShadowActivity.receiveResult. tearDown stops the server after each test.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.AccountTestSupport.logIn;
import static com.huawei.ebgpartner.mobile.main.ui.activity.AccountTestSupport.pref;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.serve;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static com.huawei.ebgpartner.mobile.main.ui.activity.AccountTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.view.ConfirmDialog;
import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.StandInServer;

/** The user centre (avatar, push switches) and logging out. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

    private StandInServer server;

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void logsOut() throws Exception {
        server = serve("account/user-centre");
        logIn("zhangsan01", "Abc12345!");
        // Built without an intent; the logged-in name comes from preferences.
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        activity.findViewById(R.id.btn_logout).performClick();
        // The latest dialog is the confirmation opened by the logout click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog);
        // the second button of the dialog logs out
        dialog.findViewById(R.id.tv_cancels).performClick();

        // Logout returns to HomeActivity, and only then are the stored credentials checked.
        waitForStarted(activity, HomeActivity.class);
        // Both the stored name and the password are emptied.
        assertEquals("", pref("NAME"));
        assertEquals("", pref("PSW"));
        // The logout call is matched on its target path rather than a key, and any recorded
        // request to it counts.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (StandInServer.Request r : server.requests()) {
                    if (r.target.contains("/appUser/quit")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void uploadsANewAvatarFromTheAlbum() throws Exception {
        server = serve("account/user-centre");
        logIn("zhangsan01", "Abc12345!");
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        centre.findViewById(R.id.civ_user_avatar).performClick();
        // The returned intent is kept; it is passed back to the centre at the end as the request
        // that produced the result.
        Intent intent = waitForStarted(centre, UpdateHeadImgActivity.class);

        final UpdateHeadImgActivity activity = Robolectric.buildActivity(UpdateHeadImgActivity.class, intent).setup().get();
        activity.findViewById(R.id.update_headImage).performClick();
        // The popup is the latest one the application shadow recorded, opened by the click on
        // update_headImage.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ichannel_btn_album).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // The album button starts a pick for result; its action must be ACTION_PICK.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning an image Uri from the pick makes the activity go on to start a crop.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries a 144 by 144 bitmap in the "data" extra, as a camera crop
        // returns it.
        shadow.receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(144, 144, Bitmap.Config.ARGB_8888)));

        // The right title button sends the cropped image.
        activity.findViewById(R.id.btn_right_tv).performClick();
        // the centre's own avatar GET has the same key, so wait for the upload itself
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return upload(server) != null;
            }
        });
        StandInServer.Request upload = upload(server);
        // The upload path ends with the user name, and the multipart filename starts with it.
        assertTrue(upload.target, upload.target.contains("userCenter/batch/upload/zhangsan01"));
        assertTrue(upload.body.contains("filename=\"zhangsan01"));
        // The activity finishes after the upload is handled; only then is its result code set.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // 2 is the result code the centre treats as a changed photo.
        assertEquals(2, shadow.getResultCode());

        // the user centre reports the new photo
        Shadows.shadowOf(centre).receiveResult(intent, 2, null);
        assertEquals(centre.getString(R.string.do_update_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void partnerNoticesSwitchUnbindsPush() throws Exception {
        server = serve("account/user-centre");
        logIn("zhangsan01", "Abc12345!");
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        centre.findViewById(R.id.lyt_message).performClick();
        Intent intent = waitForStarted(centre, MessageSettingActivity.class);

        MessageSettingActivity activity = Robolectric.buildActivity(MessageSettingActivity.class, intent).setup().get();
        ((CompoundButton) activity.findViewById(R.id.btn_bus_centre_close_all_notices)).setChecked(true);
        StandInServer.Request unbind = waitForRequest(server, "unBinding");
        assertTrue(unbind.body, unbind.body.contains("account=zhangsan01"));
        // The switch's state is also kept in the "LoginName" preferences under
        // close_message_notices.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("LoginName", Context.MODE_PRIVATE)
                .getBoolean("close_message_notices", false));
    }

    @Test
    public void bookShelfRowOpensTheShelf() throws Exception {
        server = serve("account/user-centre");
        logIn("zhangsan01", "Abc12345!");
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        centre.findViewById(R.id.lyt_book_shelf).performClick();
        // The click is enough to start the shelf; no answer is needed.
        waitForStarted(centre, BookShelfAcivity.class);
    }

    @Test
    public void aNewerVersionWithATwoDigitPartIsFlagged() throws Exception {
        server = serve("account/user-centre");
        // The app is 4.3; the server offers 4.10.
        TestSupport.answer("123456", "account/new-version", "123456.json");
        logIn("zhangsan01", "Abc12345!");
        final UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // The version appears in whichever of the two views is in use, one bare and one prefixed
        // with "V"; waiting for it means the version check has run.
        waitFor(() -> "4.3".equals(((TextView) centre.findViewById(R.id.tv_code_version)).getText().toString())
                || "V4.3".equals(((TextView) centre.findViewById(R.id.tv_code_version_en)).getText().toString()));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.iv_code_version).getVisibility());
    }

    /**
     * Returns the first request whose target holds batch/upload, or null while none has been sent.
     */
    private static StandInServer.Request upload(StandInServer server) {
        for (StandInServer.Request request : server.requests()) {
            if (request.target.contains("batch/upload")) {
                return request;
            }
        }
        return null;
    }
}
