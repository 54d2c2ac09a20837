/*
 * Exercises the order evaluation screens against a local server that answers from per-key JSON
 * files. Each test builds a screen with the extras the order screens would send and acts on its
 * rating bars, text and buttons. It then reads back the JSON body of the request the server
 * logged, and checks the views, toasts or dialogs that follow. Sign-in state is set through
 * OrderTestSupport before a screen is opened, and the server is kept in a field so tearDown can
 * stop it. openEvaluationList is shared by the internal-list tests, which page with a pull-up and,
 * in one case, delete and restore an answer file between pulls.
 */
package com.huawei.echannel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport;
import com.huawei.echannel.App;
import com.huawei.echannel.OrderTestSupport;
import com.huawei.echannel.R;
import com.huawei.echannel.common.CommonUtil;
import com.huawei.echannel.ui.activity.hwEvaluate.HWEvaluateActivity;
import com.huawei.echannel.ui.widget.pulltorefresh.library.PullToRefreshExpandableListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Evaluating an order and seeing the evaluation; internal accounts see the evaluation list;
 * a low score needs a comment, a score left unset counts as full, a server error keeps the
 * evaluation unsent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class EvaluateActivityTest {

    /**
     * score(activity, n) sets the first n of these bars, so their order decides which bars a
     * partial fill touches.
     */
    private static final int[] SCORES = {R.id.rb_arrival_timely, R.id.rb_order_timely, R.id.rb_qualite_service,
            R.id.rb_transport_service, R.id.Oder_visibility_performance};

    /**
     * Set inside each test, directly or through openEvaluationList, so that tearDown stops
     * whichever server the test started.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /** The evaluation screen as the order list starts it. */
    private static EvaluateActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class);
        intent.putExtra("hwContractName", "Campus network upgrade");
        intent.putExtra("w3Account", "z00123456");
        intent.putExtra("customerName", "City University");
        intent.putExtra("hwContractNO", "HW0001");
        intent.putExtra("resellerName", "Partner Networks Ltd");
        // hwContractNO set here is the value later expected back in the addAppraise request body.
        return Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
    }

    /**
     * Rates the first count bars at 5; count must not exceed SCORES.length, and passing
     * SCORES.length sets every bar.
     */
    private static void score(EvaluateActivity activity, int count) {
        for (int i = 0; i < count; i++) {
            ((RatingBar) activity.findViewById(SCORES[i])).setRating(5);
        }
    }

    @Test
    public void evaluateAnOrderAndQueryEvaluations() throws Exception {
        server = TestSupport.serve("order/evaluate");
        OrderTestSupport.signIn("partner01", true, true);
        EvaluateActivity evaluate = open();
        score(evaluate, SCORES.length);
        ((EditText) evaluate.findViewById(R.id.et_evaluate_text)).setText("Delivered on time");
        evaluate.findViewById(R.id.bt_submit).performClick();

        // The submit sends its request off the main thread, so the test waits for the server to
        // log it before reading the body's fields.
        JSONObject body = OrderTestSupport.msg(TestSupport.waitForRequest(server, "addAppraise"))
                .getJSONObject("body");
        assertEquals("HW0001", body.getString("hwContractNO"));
        // Ratings travel as strings, so a bar set to 5 is sent as "5".
        assertEquals("5", body.getString("fractionOrder"));
        assertEquals("5", body.getString("fractionVisi"));
        assertEquals("Delivered on time", body.getString("appraise"));
        final EvaluateActivity submitted = evaluate;
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A successful submit ends the screen; isFinishing is polled because the answer is
                // handled only while the main looper runs.
                return submitted.isFinishing();
            }
        });
        // Besides finishing, the screen starts the evaluation view for the order, which shows up
        // as the next started intent.
        Intent shown = Shadows.shadowOf(evaluate).getNextStartedActivity();
        assertEquals(QueryEvaluateActivity.class.getName(), shown.getComponent().getClassName());

        // an earlier evaluation, as the order list opens it
        Intent query = new Intent(RuntimeEnvironment.getApplication(), QueryEvaluateActivity.class);
        query.putExtra("hwContractNO", "HW0001");
        query.putExtra("customerName", "City University");
        final QueryEvaluateActivity evaluation = Robolectric.buildActivity(QueryEvaluateActivity.class, query)
                .setup().get();
        // This body spells the key hwContractNo, unlike the hwContractNO key in the addAppraise
        // body.
        assertEquals("HW0001", OrderTestSupport.msg(TestSupport.waitForRequest(server, "findAppraise"))
                .getJSONObject("body").getString("hwContractNo"));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The comment text and the rating of 4 come only from the findAppraise answer, so
                // matching them shows that the answer reached the views.
                return "Delivered on time, thank you".equals(
                        ((TextView) evaluation.findViewById(R.id.tv_evaluate_text)).getText().toString());
            }
        });
        assertEquals(4f, ((RatingBar) evaluation.findViewById(R.id.rb_order_timely)).getRating(), 0f);
    }

    @Test
    public void aSecondaryLevelPartnerSeesNoArrivalScore() throws Exception {
        server = TestSupport.serve("order/evaluate");
        OrderTestSupport.signIn("partner01", true, true);
        // as MainActivity saves it for a partner that is neither VAP nor distributor
        CommonUtil.setAgencyLevel(CommonUtil.getAgencyLevel("Direct Seller"));
        // The agency level stored just above decides which bars are shown, so it has to be set
        // before open builds the screen.
        EvaluateActivity evaluate = open();
        // isShown is false when the bar or any of its ancestors is not visible, so the arrival bar
        // may be hidden through its parent.
        assertFalse(evaluate.findViewById(R.id.rb_arrival_timely).isShown());
        assertTrue(evaluate.findViewById(R.id.rb_order_timely).isShown());
    }

    @Test
    public void internalAccountsSeeTheEvaluationList() throws Exception {
        openEvaluationList();
        // The list's first request asks for page 1.
        assertEquals("1", OrderTestSupport.msg(TestSupport.waitForRequest(server, "findAppraiseList"))
                .getJSONObject("body").getString("curPage"));
    }

    /** Opens the evaluation list of order HW0001 as an internal account and waits for its first page. */
    private QueryInterEvaluateListActivity openEvaluationList() throws Exception {
        // Assigns the field so that the calling test's tearDown stops this server.
        server = TestSupport.serve("order/evaluate");
        OrderTestSupport.signIn("z00123456", false, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QueryInterEvaluateListActivity.class);
        intent.putExtra("hwContractNO", "HW0001");
        intent.putExtra("name", "Campus network upgrade");
        QueryInterEvaluateListActivity list = Robolectric.buildActivity(QueryInterEvaluateListActivity.class,
                intent).setup().get();
        final ExpandableListView view = ((PullToRefreshExpandableListView) list
                .findViewById(R.id.lv_evalatet_list)).getRefreshableView();
        // The adapter may still be null before the first load, so it is checked first; two groups
        // mean the first page has been shown.
        TestSupport.waitFor(() -> view.getExpandableListAdapter() != null
                && view.getExpandableListAdapter().getGroupCount() == 2);
        return list;
    }

    @Test
    public void evaluationNamesKeepOnePrefixAfterTheNextPage() throws Exception {
        QueryInterEvaluateListActivity list = openEvaluationList();
        final PullToRefreshExpandableListView pull = (PullToRefreshExpandableListView) list
                .findViewById(R.id.lv_evalatet_list);
        final ExpandableListView view = pull.getRefreshableView();

        // pull up at the end of the list for the next page
        OrderTestSupport.pullUp(list.getWindow().getDecorView(), pull, view);
        // The second findAppraiseList request must ask for page 2, the page after the one already
        // shown.
        assertEquals("2", OrderTestSupport.msg(TestSupport.waitForRequest(server, "findAppraiseList", 2))
                .getJSONObject("body").getString("curPage"));
        // Group 1 reaching two children is the sign that page 2 has been applied to the list.
        TestSupport.waitFor(() -> view.getExpandableListAdapter().getChildrenCount(1) == 2);

        // the first page's distributor evaluation still reads "Distributor: <name>"
        TextView evaluator = (TextView) view.getExpandableListAdapter().getChildView(1, 0, false, null, view)
                .findViewById(R.id.tv_item_evaluate_list_pinglunzhe);
        // The expected text is the prefix string followed once by the name, so a name carrying the
        // prefix twice would not match.
        assertEquals(list.getString(R.string.Distributor) + "Partner Networks Ltd", evaluator.getText().toString());
    }

    @Test
    public void aFailedNextPageOfEvaluationsIsAskedForAgain() throws Exception {
        QueryInterEvaluateListActivity list = openEvaluationList();
        final PullToRefreshExpandableListView pull = (PullToRefreshExpandableListView) list
                .findViewById(R.id.lv_evalatet_list);
        final ExpandableListView view = pull.getRefreshableView();

        // page 2 finds no answer; the next pull-up asks for page 2 again
        new java.io.File(TestSupport.answers, "findAppraiseList.json").delete();
        // findAppraiseList.json has been deleted from the served copy, so the page-2 request this
        // pull sends finds no answer.
        OrderTestSupport.pullUp(list.getWindow().getDecorView(), pull, view);
        TestSupport.waitForRequest(server, "findAppraiseList", 2);
        // Waiting for the refresh to end makes sure the failed load has been handled before the
        // second pull starts.
        TestSupport.waitFor(() -> !pull.isRefreshing());
        // Copies the file back under the same key, so the next request gets an answer again.
        TestSupport.answer("findAppraiseList", "order/evaluate", "findAppraiseList.json");
        OrderTestSupport.pullUp(list.getWindow().getDecorView(), pull, view);
        // The third request still asks for page 2, because the failed page was not counted as
        // loaded.
        assertEquals("2", OrderTestSupport.msg(TestSupport.waitForRequest(server, "findAppraiseList", 3))
                .getJSONObject("body").getString("curPage"));
        TestSupport.waitFor(() -> view.getExpandableListAdapter().getChildrenCount(1) == 2);
    }

    @Test
    public void aLowScoreNeedsACommentAndAScoreLeftUnsetCountsAsFull() throws Exception {
        server = TestSupport.serve("order/evaluate");
        OrderTestSupport.signIn("partner01", true, true);
        EvaluateActivity evaluate = open();
        ((RatingBar) evaluate.findViewById(R.id.rb_order_timely)).setRating(2);
        // Only the order-timeliness bar is set, to 2; the other four bars are left unset.
        evaluate.findViewById(R.id.bt_submit).performClick();
        // A score this low with an empty comment is refused with the suggestion toast.
        assertEquals(evaluate.getString(R.string.evaluate_suggestion), ShadowToast.getTextOfLatestToast());
        // A request that was never sent gives no condition to wait on, so the test sleeps briefly
        // to let any request reach the server before checking that none did.
        Thread.sleep(200);
        assertNull(server.last("addAppraise"));

        ((EditText) evaluate.findViewById(R.id.et_evaluate_text)).setText("Orders were late");
        evaluate.findViewById(R.id.bt_submit).performClick();
        JSONObject body = OrderTestSupport.msg(TestSupport.waitForRequest(server, "addAppraise"))
                .getJSONObject("body");
        assertEquals("2", body.getString("fractionOrder"));
        // fractionVisi comes from the visibility bar, which this test never touches, yet it goes
        // out as 5: an unset score counts as full.
        assertEquals("5", body.getString("fractionVisi"));
    }

    @Test
    public void aServerErrorIsShownAndTheEvaluationCanBeSentAgain() throws Exception {
        // Served from evaluate_error, whose addAppraise answer the screen has to report in a
        // dialog.
        server = TestSupport.serve("order/evaluate_error");
        OrderTestSupport.signIn("partner01", true, true);
        final EvaluateActivity evaluate = open();
        score(evaluate, SCORES.length);
        evaluate.findViewById(R.id.bt_submit).performClick();

        TestSupport.waitForRequest(server, "addAppraise");
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The dialog is matched by its text as well, since the latest dialog could be a
                // different one or one that is not yet showing.
                return dialog != null && dialog.isShowing() && OrderTestSupport.findByText(
                        dialog.getWindow().getDecorView(), "The evaluation service is busy") != null;
            }
        });
        // After the error, the submit button is still enabled and the screen stays open, so the
        // evaluation can be sent again.
        assertTrue(evaluate.findViewById(R.id.bt_submit).isEnabled());
        assertTrue(!evaluate.isFinishing());
    }

    @Test
    public void answeringYesToTheCloseQuestionClosesTheEvaluation() throws Exception {
        server = TestSupport.serve("order/evaluate");
        OrderTestSupport.signIn("partner01", true, true);
        noKeepsAndYesCloses(open());
    }

    @Test
    public void answeringYesToTheCloseQuestionClosesTheHwEvaluation() throws Exception {
        server = TestSupport.serve("order/evaluate");
        OrderTestSupport.signIn("z00123456", false, true);
        // as the order detail starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HWEvaluateActivity.class);
        intent.putExtra("hwContractName", "Campus network upgrade");
        intent.putExtra("w3Account", "z00123456");
        intent.putExtra("customerName", "City University");
        intent.putExtra("hwContractNO", "HW0001");
        // HWEvaluateActivity gets the same extras except resellerName, and goes through the same
        // back-and-close check.
        noKeepsAndYesCloses(Robolectric.buildActivity(HWEvaluateActivity.class, intent).setup().get());
    }

    /** Back asks whether to leave: "No" keeps the screen, "Yes" closes it. */
    private static void noKeepsAndYesCloses(Activity activity) {
        // Only a key-down is dispatched; that alone is enough to raise the close question here.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Clicking an AlertDialog button dismisses the dialog through a posted message, so the
        // main looper is run before checking that it closed.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The same dialog reference is checked, so the second back press shows the dialog object
        // built for the first one.
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The main looper is run again so the positive button's handling has completed before
        // isFinishing is read.
        assertTrue(activity.isFinishing());
    }
}
