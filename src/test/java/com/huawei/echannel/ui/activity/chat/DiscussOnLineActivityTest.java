/*
 * Drives an order's chat with its coordinator end to end, using two local servers: a
 * StandInXmppServer carries the live messages, and a StandInServer answers the order detail and
 * the chatlogs history. setUp registers the account on the XMPP server and points the client at
 * its port through a system property, then signs in. The test starts the XMPP client, opens the
 * order detail, and reaches the chat through the detail's "more" popup. It then checks the rows
 * for history, a sent message and a received one, and tearDown closes the client before it stops
 * both servers.
 */
package com.huawei.echannel.ui.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport;
import com.huawei.echannel.App;
import com.huawei.echannel.OrderTestSupport;
import com.huawei.echannel.R;
import com.huawei.echannel.ui.activity.order.OrderDetailActivity;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.xmpp.XmppConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import standin.StandInServer;
import standin.StandInXmppServer;

/**
 * An order's chat with its coordinator over XMPP (stand-in chat server) and its history
 * (stand-in HTTP server, mchat_service chatlogs).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DiscussOnLineActivityTest {

    /**
     * Answers the HTTP calls (findOrderDetail, chatlogs) from the order/chat fixture set.
     */
    private StandInServer server;
    /**
     * Accepts the client's login and records the stanzas it receives; deliver pushes messages to
     * an online user.
     */
    private StandInXmppServer xmpp;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.serve("order/chat");
        xmpp = new StandInXmppServer();
        // The account and password must match what signIn and the client later use, or isOnline in
        // the test stays false.
        xmpp.addUser("p00000001", "secret");
        // Set before signIn and before startXMPPServer, so that the client connects to this
        // server's local port.
        System.setProperty("ebgpartner.xmpp", "127.0.0.1:" + xmpp.port());
        OrderTestSupport.signIn("p00000001", false, true);
    }

    @After
    public void tearDown() {
        // The client connection is closed first, and the property is cleared, so that a later test
        // cannot reuse a connection to a server that has stopped.
        XmppConnection.getInstance().closeConnection();
        System.clearProperty("ebgpartner.xmpp");
        xmpp.stop();
        TestSupport.stop(server);
    }

    /**
     * Reads a text view from a row that OrderTestSupport.row resolves by position in the list.
     */
    private static String text(ListView list, int position, int id) {
        return ((TextView) OrderTestSupport.row(list, position).findViewById(id)).getText().toString();
    }

    /** Whether a view of a row is seen: it and every parent up to the row are visible. */
    private static boolean shown(View view) {
        // The walk stops when getParent returns null or something that is not a View, so it checks
        // the view and all of its View ancestors.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void chatWithCoordinatorSendsReceivesAndShowsHistory() throws Exception {
        // as LoginService does after a login
        AppUtils.startXMPPServer(RuntimeEnvironment.getApplication());
        // Both the client and the server must agree that the session is up before any chat is
        // opened.
        assertTrue(XmppConnection.getInstance().isConnected());
        assertTrue(xmpp.isOnline("p00000001"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("hwContractNO", "HW0001");
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        TestSupport.waitForRequest(server, "findOrderDetail");
        // The popup is opened only after the detail has loaded its contract name, so the menu acts
        // on a fully filled order.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Campus network upgrade".equals(
                        ((TextView) detail.findViewById(R.id.tv_contractName)).getText().toString());
            }
        });
        detail.findViewById(R.id.btn_right_right).performClick();
        // The "more" menu is a PopupWindow, so it is taken from the application shadow's latest
        // popup rather than from the activity's views.
        PopupWindow more = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.lay_popu_online).performClick();
        // The detail only starts the chat by intent, so the test builds DiscussOnLineActivity from
        // that same intent to carry its extras.
        Intent chatIntent = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(DiscussOnLineActivity.class.getName(), chatIntent.getComponent().getClassName());

        final DiscussOnLineActivity chat = Robolectric.buildActivity(DiscussOnLineActivity.class, chatIntent).setup().get();
        final ListView list = (ListView) chat.findViewById(R.id.lv_discuss_online);
        // history of this order from mchat_service
        assertTrue(TestSupport.waitForRequest(server, "chatlogs").target.contains("fromName=z00123456"));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One history row is expected from the fixture before the test sends anything.
                return OrderTestSupport.rows(list) == 1;
            }
        });
        assertEquals("Contract received, batch 1 is packed", text(list, 0, R.id.ldoi_txt_lcontent));

        // a message to the coordinator reaches the chat server
        ((EditText) chat.findViewById(R.id.edt_discuss_online_content)).setText("When does batch 2 ship?");
        chat.findViewById(R.id.btn_discuss_online_send).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Matches on the stanza's text, coordinator recipient, chat type and contract
                // number together, so that an unrelated stanza cannot satisfy the wait.
                for (String stanza : xmpp.received()) {
                    if (stanza.contains("When does batch 2 ship?") && stanza.contains("to=\"z00123456@")
                            && stanza.contains("type=\"chat\"") && stanza.contains("HW0001")) {
                        return true;
                    }
                }
                return false;
            }
        });
        // The sent message appears locally as row 1 on the right side, after the history row.
        assertEquals("When does batch 2 ship?", text(list, 1, R.id.ldoi_txt_rcontent));
        // the coordinator's row, reused for my message, shows only my side
        View row = list.getAdapter().getView(1 + list.getHeaderViewsCount(), OrderTestSupport.row(list, 0), list);
        // A reused row must show only the right side; stale left-side content or avatar would
        // break these checks.
        assertTrue(shown(row.findViewById(R.id.ldoi_txt_rcontent)));
        assertFalse(shown(row.findViewById(R.id.ldoi_txt_lcontent)));
        assertFalse(shown(row.findViewById(R.id.ldoi_img_lhead)));

        // the coordinator's answer shows on screen
        String domain = xmpp.domain();
        // deliver returns true only if the message was handed to the online user; the from and to
        // addresses use the server's own domain.
        assertTrue(xmpp.deliver("p00000001", "<message type='chat' from='z00123456@" + domain
                + "/isupply' to='p00000001@" + domain + "/isupply'><body>Next Monday</body></message>"));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three rows: history, the sent message, and the coordinator's answer.
                return OrderTestSupport.rows(list) == 3;
            }
        });
        assertEquals("Next Monday", text(list, 2, R.id.ldoi_txt_lcontent));
    }
}
