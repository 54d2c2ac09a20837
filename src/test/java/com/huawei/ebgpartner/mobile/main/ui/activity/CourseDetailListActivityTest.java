/*
 * Walks a face-to-face event under Robolectric against StandInServer answer sets under college/:
 * sign-up, cancel, check-in, a full event, the form's choice groups and the questionnaire.
 * openEvent logs in, stores the values the sign-up form reads, opens event a1, and waits for its
 * conditions request and the sign-up button. signUp confirms the prefilled form and checks the
 * signUp request. Later steps depend on the button's label changing once the server accepts.
 * Several tests parse the JSON part of the signUp body, which starts at its first brace, to check
 * exactly what was sent.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.huawei.echannel.OrderTestSupport;
import com.huawei.ichannel.mobile.main.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** A face-to-face event: sign up, cancel, check in, questionnaire; a full event. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailListActivityTest {

    private StandInServer server;

    @After
    public void tearDown() {
        // Cleared here because only some tests set a test location.
        LocationManagerProxy.clearTestLocation();
        TestSupport.stop(server);
    }

    /** An event row (CollegeAllEventAdapter) opens the event by its id; the user is linked to a company. */
    private CourseDetailListActivity openEvent(String answers) throws Exception {
        // The answer set decides how the server replies, so one method serves the normal, full,
        // choices and groups cases.
        server = TestSupport.serve("college/" + answers);
        TestSupport.logIn("zhang01");
        // last_Name is the value the sign-up form is expected to prefill; ISCONNET is set to 1.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginName", Context.MODE_PRIVATE).edit()
                .putString("ISCONNET", "1").putString("last_Name", "Zhang San").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailListActivity.class)
                .putExtra("activityId", "a1").putExtra("activityTypeName", "Training");
        final CourseDetailListActivity event = Robolectric.buildActivity(CourseDetailListActivity.class, intent)
                .setup().get();
        // The conditions request must go out before the page counts as ready.
        waitForRequest(server, "getCondition");
        // The sign-up button appears only once the event has loaded.
        waitFor(() -> event.findViewById(R.id.btn_enroll).getVisibility() == View.VISIBLE);
        assertEquals("Storage workshop", ((TextView) event.findViewById(R.id.tvw_detail_title)).getText().toString());
        return event;
    }

    /** Taps "sign up" and confirms the form, which the app fills from the user's data. */
    private void signUp(CourseDetailListActivity event) throws Exception {
        Button enroll = (Button) event.findViewById(R.id.btn_enroll);
        // The label must still read sign up, so this helper only works on an event the user has
        // not joined.
        assertEquals(event.getString(R.string.enroll), enroll.getText().toString());
        enroll.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals("Zhang San", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        form.findViewById(R.id.logout_confirm).performClick();
        StandInServer.Request request = waitForRequest(server, "signUp");
        // Form-encoding may turn the space into +, so either spelling passes.
        assertTrue(request.body, request.body.contains("Zhang+San") || request.body.contains("Zhang San"));
        assertTrue(request.body, request.body.contains("a1"));
    }

    @Test
    public void signUpThenCancel() throws Exception {
        final CourseDetailListActivity event = openEvent("event");
        signUp(event);
        final Button enroll = (Button) event.findViewById(R.id.btn_enroll);
        // After acceptance the same button becomes the cancel action, shown by its changed label.
        waitFor(() -> event.getString(R.string.enroll_dis).equals(enroll.getText().toString()));
        assertEquals(event.getString(R.string.hw_college_applay_ok), ShadowToast.getTextOfLatestToast());

        enroll.performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        cancel.findViewById(R.id.logout_confirm).performClick();
        StandInServer.Request request = waitForRequest(server, "cancelRegister");
        assertTrue(request.body, request.body.contains("activityId=a1"));
        // With no reason touched, the first reason is sent as 1.
        assertTrue(request.body, request.body.contains("cancelReasonType=1"));
        // A cancel closes the event page.
        waitFor(() -> event.isFinishing());
    }

    @Test
    public void aFullEventRefusesTheSignUp() throws Exception {
        final CourseDetailListActivity event = openEvent("event-full");
        signUp(event);
        // The refusal arrives as a toast with the server's error text, and the button keeps its
        // sign-up label.
        waitFor(() -> event.getString(R.string.s_00010003).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(event.getString(R.string.enroll),
                ((Button) event.findViewById(R.id.btn_enroll)).getText().toString());
    }

    @Test
    public void checkInSendsTheLocationAndTheQuestionnaireOpens() throws Exception {
        final CourseDetailListActivity event = openEvent("event");
        // Set after the page is open, so the check-in reads this location and not one left from
        // another test.
        LocationManagerProxy.setTestLocation(22.54, 114.06, "Shenzhen", "0755");
        event.findViewById(R.id.ivw_register).performClick();
        // Advances the main looper by 600 ms so delayed steps of the check-in can run.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        StandInServer.Request checkIn = waitForRequest(server, "doSignin");
        assertTrue(checkIn.body, checkIn.body.contains("groupNo=a1"));
        assertTrue(checkIn.body, checkIn.body.contains("latitude=22.54"));
        waitFor(() -> event.findViewById(R.id.lly_register_ok).getVisibility() == View.VISIBLE);

        event.findViewById(R.id.btn_research_ques).performClick();
        // The questionnaire opens with the event's own questionnaire URL from the answer set.
        Intent next = org.robolectric.Shadows.shadowOf(event).getNextStartedActivity();
        assertEquals(CollegeQusetionnaireActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://apps.example/q/a1.html", next.getStringExtra("questionnaireUrl"));
    }

    @Test
    public void twoPickedChoicesGoOutAsOneValidForm() throws Exception {
        final CourseDetailListActivity event = openEvent("event-choices");
        event.findViewById(R.id.btn_enroll).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog form = ShadowDialog.getLatestDialog();
        ViewGroup topics = (ViewGroup) form.findViewById(R.id.flow_layout);
        // Tapping two topics in the flow layout selects both.
        topics.getChildAt(0).performClick();
        topics.getChildAt(1).performClick();
        form.findViewById(R.id.logout_confirm).performClick();
        StandInServer.Request request = waitForRequest(server, "signUp");
        // The JSON starts at the body's first brace. The second condition holds one key/value pair
        // per picked topic.
        JSONArray conditions = new JSONObject(request.body.substring(request.body.indexOf('{'))).getJSONArray("conditions");
        JSONArray picked = conditions.getJSONObject(1).getJSONArray("paramValue");
        assertEquals("k1", picked.getJSONObject(0).getString("key"));
        assertEquals("Cloud", picked.getJSONObject(1).getString("value"));
    }

    @Test
    public void aTypedAnswerWithQuotesGoesOutAsTyped() throws Exception {
        final CourseDetailListActivity event = openEvent("event");
        event.findViewById(R.id.btn_enroll).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_name)).setText("Zhang \"Sam\" San");
        form.findViewById(R.id.logout_confirm).performClick();
        StandInServer.Request request = waitForRequest(server, "signUp");
        JSONArray conditions = new JSONObject(request.body.substring(request.body.indexOf('{'))).getJSONArray("conditions");
        // The quotes come back intact after parsing, so they were escaped correctly in the JSON
        // sent.
        assertEquals("Zhang \"Sam\" San", conditions.getJSONObject(0).getString("paramValue"));
    }

    @Test
    public void theSecondCancelReasonIsSentAsTwo() throws Exception {
        final CourseDetailListActivity event = openEvent("event");
        signUp(event);
        final Button enroll = (Button) event.findViewById(R.id.btn_enroll);
        waitFor(() -> event.getString(R.string.enroll_dis).equals(enroll.getText().toString()));

        enroll.performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        // The reason row reacts to a touch down, not a click, so a raw ACTION_DOWN picks reason 2.
        cancel.findViewById(R.id.ll2).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        cancel.findViewById(R.id.logout_confirm).performClick();
        StandInServer.Request request = waitForRequest(server, "cancelRegister");
        assertTrue(request.body, request.body.contains("cancelReasonType=2"));
    }

    @Test
    public void everySingleChoiceGroupIsSent() throws Exception {
        final CourseDetailListActivity event = openEvent("event-groups");
        event.findViewById(R.id.btn_enroll).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog form = ShadowDialog.getLatestDialog();
        View root = form.getWindow().getDecorView();
        // Dinner and No belong to two different single-choice groups, and both picks must reach
        // the request.
        OrderTestSupport.findByText(root, "Dinner").performClick();
        OrderTestSupport.findByText(root, "No").performClick();
        form.findViewById(R.id.logout_confirm).performClick();
        StandInServer.Request request = waitForRequest(server, "signUp");
        // Each picked option goes out by its key.
        assertTrue(request.body, request.body.contains("kDinner"));
        assertTrue(request.body, request.body.contains("kHotelNo"));
    }

    @Test
    public void theQuestionnaireSubmittedFromThePageShowsItsResult() throws Exception {
        server = TestSupport.serve("college/event");
        TestSupport.logIn("zhang01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeQusetionnaireActivity.class)
                .putExtra("activityId", "a1").putExtra("isSetPoint", "N");
        CollegeQusetionnaireActivity questionnaire = Robolectric
                .buildActivity(CollegeQusetionnaireActivity.class, intent).setup().get();
        WebView web = (WebView) questionnaire.findViewById(R.id.ichannal_product_details_web);
        final CollegeQusetionnaireActivity.JavascriptInterface bridge =
                (CollegeQusetionnaireActivity.JavascriptInterface) shadowOf(web).getJavascriptInterface("HWPartner");
        // The submit runs off the main thread, as the page's call would.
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
        // Confirming the result dialog closes the questionnaire page.
        assertTrue(questionnaire.isFinishing());
    }

}
