/*
 * Static helpers shared by the order module tests. signIn writes the preferences a login would
 * leave, so screens start as a signed-in account. openFromMePage, layout and pullUp drive the UI,
 * and findByText, rows and row read it. msg takes apart a business request captured by the
 * StandInServer. Views have no size until layout has run, which is why pullUp calls it both before
 * and after scrolling.
 */
package com.huawei.echannel;

import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;

import com.huawei.echannel.common.AppPreferences;
import com.huawei.echannel.ui.activity.MainActivity;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.Preferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import org.json.JSONObject;

import java.net.URLDecoder;

import standin.StandInServer;

/**
 * Steps of the order module tests: a signed-in order account, the hub's Me page, lists and the
 * requests the screens send.
 */
public final class OrderTestSupport {

    /**
     * Private, so the class is only a holder of static methods.
     */
    private OrderTestSupport() {
    }

    /** The state LoginService leaves after a login: account, account kind and region. */
    public static void signIn(String account, boolean isUniportal, boolean isChina) {
        // Preferences is initialised with the application before the login values below are saved.
        Preferences.init(RuntimeEnvironment.getApplication());
        AppPreferences.saveLoginName(account);
        AppPreferences.saveLoginPass("secret");
        AppUtils.setUniprotal(isUniportal);
        // The region flag is written straight into the "echannel_prefs" file under "is_China";
        // commit makes it readable at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("echannel_prefs", Context.MODE_PRIVATE)
                .edit().putBoolean("is_China", isChina).commit();
    }

    /** Opens the hub's Me page ("my information" cell), clicks one of its rows, returns the started screen. */
    public static Intent openFromMePage(MainActivity main, int rowId) {
        // The Me cell is clicked first, then the row with rowId.
        main.findViewById(R.id.ffi_mine_information).performClick();
        main.findViewById(rowId).performClick();
        // Returns the oldest intent not yet read from this activity's shadow, or null when neither
        // click started anything.
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    /** Lays the view tree out at 360x640 dp so that pagers and lists make their children. */
    public static void layout(android.view.View root) {
        // Both specs are EXACTLY, so the root takes 360 by 640 whatever its children ask for, and
        // layout places it at the same size.
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(360, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(640, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
    }

    /**
     * Scrolls the list to its end and drags its pull-to-refresh wrapper up by 250 px, which asks for
     * the next page.
     */
    public static void pullUp(android.view.View root, android.view.View pull, android.widget.ListView list) {
        layout(root);
        // Selects the last item with an offset of minus the list height, pushing it to the end.
        // getHeight is only non-zero because of the layout just before.
        list.setSelectionFromTop(list.getCount() - 1, -list.getHeight());
        // A second layout applies that selection, so the last row is in place before the drag
        // starts.
        layout(root);
        long now = android.os.SystemClock.uptimeMillis();
        // At x 50 the finger goes down at y 300, moves to 200 and then 100, and lifts at 50: an
        // upward drag of 250 over 30 ms of event time, with all events sharing one down time.
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 50, 300, 0));
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_MOVE, 50, 200, 0));
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 20, android.view.MotionEvent.ACTION_MOVE, 50, 100, 0));
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 30, android.view.MotionEvent.ACTION_UP, 50, 50, 0));
    }

    /** The first view in the tree showing this text, or null. */
    public static android.view.View findByText(android.view.View root, String text) {
        // Depth first, children in index order, so the first match in that order wins; the whole
        // text must equal the argument.
        if (root instanceof android.widget.TextView
                && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The number of data rows of a list (without its header rows), -1 before it has an adapter. */
    public static int rows(android.widget.ListView list) {
        // With 12 adapter items and 2 header rows this gives 10; with no adapter it gives -1
        // instead of throwing.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /** A data row of a list as its adapter makes it. */
    public static android.view.View row(android.widget.ListView list, int position) {
        // position counts data rows only, so it is shifted past the headers: data row 0 under one
        // header asks the adapter for position 1.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    /** The msg form field of a business request, as JSON. */
    public static JSONObject msg(StandInServer.Request request) throws Exception {
        // The body is split on '&' and the first pair starting with "msg=" is taken, so a field
        // such as "msgId=" is not matched.
        for (String pair : request.body.split("&")) {
            if (pair.startsWith("msg=")) {
                // substring(4) drops "msg="; the value is URL-decoded as UTF-8 before it is parsed
                // as JSON.
                return new JSONObject(URLDecoder.decode(pair.substring(4), "UTF-8"));
            }
        }
        // fail throws, so callers never get null for a body without a msg field.
        fail("no msg field in " + request.body);
        return null;
    }
}
