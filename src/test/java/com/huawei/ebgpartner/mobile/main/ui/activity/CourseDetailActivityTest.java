/*
 * Exercises the online course page under Robolectric against a local StandInServer answering from
 * the college/course set. openCourse logs in, opens course c1 as a course row would, and waits for
 * the title from the detail answer, so each test that uses it starts from a loaded course. The
 * first test follows the order the page enforces: studying by opening the document comes before a
 * like, and the study, the like and the comment each send a request. A recorded share leads to the
 * prize wheel after a pause and resume. Another answer set shows that taps on an unloaded page
 * start nothing, and the last test drives the questionnaire page through its JavaScript bridge.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.echannel.OrderTestSupport;
import com.huawei.ebgpartner.mobile.main.ui.widget.BigCircleAword.BigCircleAwordUtils;
import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** An online course: its document, likes, a comment and the prize wheel after a share. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {

    /**
     * Set by each test's own serve call and stopped in tearDown.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /** A course row of the online tab (CollegeUniversityCourseAdapter) opens the course by its id. */
    private ActivityController<CourseDetailActivity> openCourse() throws Exception {
        server = TestSupport.serve("college/course");
        TestSupport.logIn("zhang01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra("courseId", "c1");
        final ActivityController<CourseDetailActivity> controller = Robolectric
                .buildActivity(CourseDetailActivity.class, intent).setup().windowFocusChanged(true);
        waitFor(() -> "Storage basics".equals(((TextView) controller.get().findViewById(R.id.tvw_detail_title))
                .getText().toString()));
        return controller;
    }

    @Test
    public void readTheDocumentThenLikeAndComment() throws Exception {
        final CourseDetailActivity course = openCourse().get();
        // The document's file name shows before the document is opened.
        assertEquals("Storage basics.pdf", ((TextView) course.findViewById(R.id.tvw_left)).getText().toString());
        assertTrue(server.last("getCoursePro").body.contains("courseId=c1"));

        // Likes wait until the course has been studied.
        course.findViewById(R.id.llt_praise).performClick();
        assertEquals(course.getString(R.string.no_study_no_praise), ShadowToast.getTextOfLatestToast());

        // Opening the document counts as studying it.
        course.findViewById(R.id.ivw_play).performClick();
        // The study record carries typeId=1. server.last can still be null before any interaction
        // arrives, hence the null check.
        waitFor(() -> server.last("courseInteraction") != null
                && server.last("courseInteraction").body.contains("typeId=1"));
        // Opening the document starts the PDF reader with the document's URL.
        Intent reader = org.robolectric.Shadows.shadowOf(course).getNextStartedActivity();
        assertEquals(PDFViewActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("http://apps.example/docs/storage-basics.pdf", reader.getStringExtra("url"));

        course.findViewById(R.id.llt_praise).performClick();
        // The page raises the count at once, to 6 with this answer set, while the like's request,
        // typeId=3, is awaited afterwards.
        assertEquals("6", ((TextView) course.findViewById(R.id.tvw_praise)).getText().toString());
        waitFor(() -> server.last("courseInteraction").body.contains("typeId=3"));

        EditText input = (EditText) course.findViewById(R.id.ichannal_discuss_input_et);
        input.setText("Clear and useful");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        StandInServer.Request comment = waitForRequest(server, "inputComment");
        assertTrue(comment.body, comment.body.contains("objectId=c1"));
        // The body may or may not be form-encoded, so both spellings of the spaces are accepted.
        assertTrue(comment.body, comment.body.contains("content=Clear+and+useful")
                || comment.body.contains("content=Clear and useful"));
        waitFor(() -> course.getString(R.string.send_comment_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aShareOpensThePrizeWheel() throws Exception {
        ActivityController<CourseDetailActivity> controller = openCourse();
        // The course's draw state says the draw is running; a share (WeChat's callback) records it.
        BigCircleAwordUtils.sendShare(controller.get());
        StandInServer.Request share = waitForRequest(server, "sendShareRecord");
        assertTrue(share.body, share.body.contains("courseId=c1"));

        // The wheel is only looked for after a pause and resume, the way the page comes back from
        // sharing.
        controller.pause().resume();
        android.app.Dialog wheel = ShadowDialog.getLatestDialog();
        assertTrue(wheel != null && wheel.isShowing());
        // Tapping the pointer starts the draw, which is sent with the logged-in account.
        wheel.findViewById(R.id.img_zhizhen).performClick();
        StandInServer.Request draw = waitForRequest(server, "playBigcircleAword");
        assertTrue(draw.body, draw.body.contains("w3Account=zhang01"));
    }

    @Test
    public void tapsBeforeTheCourseHasLoadedDoNothing() throws Exception {
        server = TestSupport.serve("college/class-test"); // holds no course detail: it does not load
        TestSupport.logIn("zhang01");
        CourseDetailActivity course = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("courseId", "c1"))
                .setup().get();
        // Waits for the detail request, so the taps land after the page has asked for the course.
        waitForRequest(server, "getCoursePro");
        ((ViewGroup) course.findViewById(R.id.lyt_tab_root)).getChildAt(1).performClick();
        course.findViewById(R.id.ichannal_discuss_number_iv).performClick();
        course.findViewById(R.id.llt_praise).performClick();
        course.findViewById(R.id.btn_start_test).performClick();
        // None of the four taps may start another page.
        assertNull(shadowOf(course).getNextStartedActivity());
    }

    @Test
    public void theQuestionnaireSubmittedFromThePageShowsItsResultAndReturnsOk() throws Exception {
        server = TestSupport.serve("college/course");
        TestSupport.logIn("zhang01");
        // As the course's "start questionnaire" button opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseQusetionnaireActivity.class)
                .putExtra("courseId", "c1").putExtra("courseName", "Storage basics");
        CourseQusetionnaireActivity questionnaire = Robolectric
                .buildActivity(CourseQusetionnaireActivity.class, intent).setup().get();
        WebView web = (WebView) questionnaire.findViewById(R.id.ichannal_product_details_web);
        final CourseQusetionnaireActivity.JavascriptInterface bridge =
                (CourseQusetionnaireActivity.JavascriptInterface) shadowOf(web).getJavascriptInterface("HWPartner");
        // The submit runs off the main thread, as a page's call would; status 0 leads to the
        // result dialog.
        assertNull(TestSupport.onBridgeThread(() -> {
            bridge.questionaireSubmit("{\"status\":\"0\",\"msg\":\"\"}");
            return null;
        }));
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result != null && result.isShowing());
        View root = result.getWindow().getDecorView();
        assertNotNull(OrderTestSupport.findByText(root, questionnaire.getString(R.string.evrnt_call_back_tips_detail)));
        ((View) OrderTestSupport.findByText(root, questionnaire.getString(R.string.iChannel_camera_ok)).getParent())
                .performClick();
        // The click goes to the OK label's parent, which finishes the page with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(questionnaire).getResultCode());
        assertTrue(questionnaire.isFinishing());
    }

}
