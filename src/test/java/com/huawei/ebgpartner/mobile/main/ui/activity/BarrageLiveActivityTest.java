/*
 * Checks a live broadcast end to end under Robolectric. The live list page's JavaScript bridge
 * opens the broadcast. The broadcast's chat joins a room on a local StandInXmppServer, and its
 * full-screen mode sends bullet comments. setUp starts the HTTP and chat servers, points the app's
 * chat at the chat server's port through a system property, and logs in with the password the chat
 * account was given; tearDown undoes all three. Chat traffic is checked by scanning the raw
 * stanzas the chat server has received.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.service.XmppConnection;
import com.huawei.ebgpartner.mobile.main.ui.widget.PleaseLoginPopupWindow;
import com.huawei.ichannel.mobile.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import standin.StandInServer;
import standin.StandInXmppServer;

/** A live broadcast opened from the live list page, its chat and bullet comments. */
@RunWith(RobolectricTestRunner.class)
public class BarrageLiveActivityTest {

    /**
     * The player page URL. The broadcast loads it with &showMode=0 appended, which works because
     * the URL already has a query.
     */
    private static final String LIVE_URL = "https://apps.example/live/1.html?id=1";

    private StandInServer server;

    private StandInXmppServer chat;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.serve("content/article");
        chat = new StandInXmppServer();
        chat.addUser("zhang01", "secret");
        // Points the app's chat at the local chat server on the port it picked.
        System.setProperty("ebgpartner.xmpp", "127.0.0.1:" + chat.port());
        TestSupport.logIn("zhang01");
        // The stored password matches the account added to the chat server above.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginName", Context.MODE_PRIVATE).edit()
                .putString("PSW", "secret").commit();
    }

    @After
    public void tearDown() {
        System.clearProperty("ebgpartner.xmpp");
        chat.stop();
        TestSupport.stop(server);
    }

    @Test
    public void liveBroadcastChatsAndSendsBulletComments() throws Exception {
        // The live list is a web page; its "HWPartner" bridge opens a broadcast with bullet comments.
        Intent list = new Intent(RuntimeEnvironment.getApplication(), NewsHtml5Activity.class)
                .putExtra("detailsUrl", "https://apps.example/prmmobilemanage/public/live/Tv-list.html");
        NewsHtml5Activity page = Robolectric.buildActivity(NewsHtml5Activity.class, list).setup().get();
        WebView listWeb = (WebView) page.findViewById(R.id.ichannal_product_details_web);
        NewsHtml5Activity.JavascriptInterface bridge =
                (NewsHtml5Activity.JavascriptInterface) shadowOf(listWeb).getJavascriptInterface("HWPartner");
        // The array's fields include a state code, the description, the player URL and the chat
        // room; state 02 opens the broadcast.
        bridge.tvLive("[\"live1\",\"Product launch\",\"02\",\"Live from the hall\",\"" + LIVE_URL
                + "\",\"room1\",\"001\"]");
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(BarrageLiveActivity.class.getName(), open.getComponent().getClassName());

        final BarrageLiveActivity live = Robolectric.buildActivity(BarrageLiveActivity.class, open).setup().get();
        assertEquals("Live from the hall", ((TextView) live.findViewById(R.id.tvw_desc)).getText().toString());
        WebView player = (WebView) live.findViewById(R.id.wb_barrage);
        assertEquals(LIVE_URL + "&showMode=0", shadowOf(player).getLastLoadedUrl());
        // The chat joins the broadcast's room as the logged-in user.
        waitFor(() -> receivedContains("room1@conference.127.0.0.1/zhang01")
                && XmppConnection.getInstance().getMultiChat("room1") != null);

        EditText say = (EditText) live.findViewById(R.id.ett_content);
        say.setText("Hello all");
        // Focus is given to the field as a user's tap would give it.
        shadowOf(live).setCurrentFocus(say);
        live.findViewById(R.id.btn_sent).performClick();
        waitFor(() -> receivedContains("Hello all"));
        // The room sends the message back; it shows in the chat list as the user's own.
        final ListView messages = (ListView) live.findViewById(R.id.lvw_live_comment);
        // One row means the echoed message was listed exactly once.
        waitFor(() -> messages.getAdapter().getCount() == 1);
        View own = messages.getAdapter().getView(0, null, messages);
        assertEquals("Hello all", ((TextView) own.findViewById(R.id.tvw_content)).getText().toString());

        // Full screen (asked by the player page) shows the bullet layer and its input.
        Object lepus = shadowOf(player).getJavascriptInterface("lepus");
        Method fullScreen = lepus.getClass().getMethod("setFullScreen");
        fullScreen.setAccessible(true);
        fullScreen.invoke(lepus);
        // Runs the UI work the bridge call posted to the main thread before visibility is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, live.findViewById(R.id.danmakuView).getVisibility());
        EditText bullet = (EditText) live.findViewById(R.id.edit_barrage_writte);
        assertEquals(View.VISIBLE, bullet.getVisibility());
        shadowOf(live).setCurrentFocus(bullet);
        bullet.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // An empty bullet is refused with a toast.
        assertEquals(live.getString(R.string.sent_message_no_empty), ShadowToast.getTextOfLatestToast());
        bullet.setText("Great launch");
        bullet.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> receivedContains("Great launch"));
        // A sent bullet clears the input.
        assertTrue(bullet.getText().toString().isEmpty());
    }

    @Test
    public void theLiveListAnswersThePageFromItsBridgeThread() throws Exception {
        Intent list = new Intent(RuntimeEnvironment.getApplication(), NewsHtml5Activity.class)
                .putExtra("detailsUrl", "https://apps.example/prmmobilemanage/public/live/Tv-list.html");
        NewsHtml5Activity page = Robolectric.buildActivity(NewsHtml5Activity.class, list).setup().get();
        WebView listWeb = (WebView) page.findViewById(R.id.ichannal_product_details_web);
        NewsHtml5Activity.JavascriptInterface bridge =
                (NewsHtml5Activity.JavascriptInterface) shadowOf(listWeb).getJavascriptInterface("HWPartner");
        // A broadcast that has not started only shows a tip.
        assertNull(TestSupport.onBridgeThread(() -> {
            bridge.tvLive("[\"live1\",\"Product launch\",\"01\",\"Soon\",\"" + LIVE_URL + "\",\"room1\",\"001\"]");
            return null;
        }));
        assertEquals(page.getString(R.string.live_no_start), ShadowToast.getTextOfLatestToast());
        // Logged out, a started one asks for the login. The page reads the login name through the
        // app's first context, which the later tests share, so the name is put back after.
        SharedPreferences login = RootActivity.mContext.getSharedPreferences("LoginName", Context.MODE_PRIVATE);
        String name = login.getString("NAME", "");
        login.edit().remove("NAME").commit();
        try {
            assertNull(TestSupport.onBridgeThread(() -> {
                bridge.tvLive("[\"live1\",\"Product launch\",\"02\",\"Live\",\"" + LIVE_URL + "\",\"room1\",\"001\"]");
                return null;
            }));
            assertTrue(ShadowDialog.getLatestDialog() instanceof PleaseLoginPopupWindow);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restored in finally, so a failed assertion cannot leave later tests without a login
            // name.
            login.edit().putString("NAME", name).commit();
        }
    }


    /**
     * True if any stanza received so far contains the text. Stanzas are raw strings, so addresses
     * match too.
     */
    private boolean receivedContains(String text) {
        for (String stanza : chat.received()) {
            if (stanza.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
