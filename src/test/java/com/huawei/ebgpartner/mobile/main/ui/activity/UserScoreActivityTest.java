/*
 * Drives the points screen and the points history against a local server that answers from a
 * copied folder of JSON files. Each test serves a folder, builds the screen with Robolectric, then
 * polls the main looper until the views show what the answers hold. The first test follows the
 * click from the points figure into the history, swapping in the history folder's server on the
 * way. The second overwrites one answer file in place and pulls the list down to show the reload
 * reaches the screen. setUp stores a login name before every test, and tearDown stops whichever
 * server the field last held.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRequest;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** My points, the rewards they reach, and the points history. */
@RunWith(RobolectricTestRunner.class)
public class UserScoreActivityTest {

    /**
     * Kept in a field so tearDown can stop it even when an assertion fails mid-test; it holds only
     * the latest server, so a test that swaps servers must stop the old one itself.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // Runs before every test, so the login name is already stored when any screen is built.
        TestSupport.logIn("tester");
    }

    @After
    public void tearDown() {
        // stop also clears the server address property, and it skips the stop call when the field
        // is still null because a test failed before serving.
        TestSupport.stop(server);
    }

    @Test
    public void seeMyPointsAndTheirHistory() throws Exception {
        server = TestSupport.serve("points/score");
        UserScoreActivity score = Robolectric.buildActivity(UserScoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserScoreActivity.class)).setup().get();
        final TextView points = (TextView) score.findViewById(R.id.tv_score);
        // The score is filled in after a load, so the text is polled here rather than read
        // straight after setup.
        waitFor(() -> "500".equals(points.getText().toString()));

        final ListView rewards = (ListView) score.findViewById(R.id.lst_default_list);
        // A limit of 0 waits for at least one of the list's own rows, not counting any header,
        // before row 0 is inflated.
        View reward = waitForRows(rewards, 0).getView(0, null, rewards);
        assertEquals("Umbrella", ((TextView) reward.findViewById(R.id.tv_goods_name)).getText().toString());

        // A signed user's points figure opens the history.
        points.performClick();
        // getNextStartedActivity only returns the recorded intent; the history screen is built
        // from it by hand below.
        Intent next = shadowOf(score).getNextStartedActivity();
        assertEquals(UserScoreListAccActivity.class.getName(), next.getComponent().getClassName());

        // The field is overwritten next, so the points server must be stopped here or tearDown
        // would never stop it; serving the history folder also repoints the server address
        // property.
        server.stop();
        server = TestSupport.serve("points/history");
        UserScoreListAccActivity history = Robolectric.buildActivity(UserScoreListAccActivity.class, next)
                .setup().get();
        final ListView entries = (ListView) history.findViewById(R.id.lst_default_list);
        // Waits for more than one row so that both the imported entry and the spent entry can be
        // read.
        ListAdapter rows = waitForRows(entries, 1);
        View imported = rows.getView(0, null, entries);
        assertEquals("+600", ((TextView) imported.findViewById(R.id.tv_reality_pay)).getText().toString());
        assertEquals("Expires 2018-04-01",
                ((TextView) imported.findViewById(R.id.tv_exchange_end_time)).getText().toString());
        View spent = rows.getView(1, null, entries);
        assertEquals("-100", ((TextView) spent.findViewById(R.id.tv_reality_pay)).getText().toString());
    }

    @Test
    public void pullingTheRewardsDownLoadsThemAgain() throws Exception {
        server = TestSupport.serve("points/score");
        UserScoreActivity score = Robolectric.buildActivity(UserScoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserScoreActivity.class)).setup().get();
        final ListView rewards = (ListView) score.findViewById(R.id.lst_default_list);
        waitForRows(rewards, 0);
        // Makes sure the first load's request is counted, so that the later wait for a second
        // request can only be met by the reload.
        waitForRequest(server, "500");

        // The shop has changed since; a pull past the header reloads the list.
        TestSupport.answer("500", "points/score-refreshed", "500.json");
        // The answer file was overwritten just above, so the request this pull sends is the first
        // one served from the refreshed file.
        pull(rewards);
        waitForRequest(server, "500", 2);
        // Row 0 is looked up and inflated again on every poll until its name switches to the one
        // in the refreshed answer.
        waitFor(() -> "Raincoat".equals(((TextView) TestSupport.rows(rewards).getView(0, null, rewards)
                .findViewById(R.id.tv_goods_name)).getText().toString()));
    }

    /** Drags the list down from its top well past its header, then lets go. */
    private static void pull(ListView list) {
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state: every event
        // shares down time 0, event times step by 10 ms, and y goes 0, 30, 3000, so the drag ends
        // 3000 pixels below where it started.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 30, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 0, 3000, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 0, 3000, 0));
    }
}
