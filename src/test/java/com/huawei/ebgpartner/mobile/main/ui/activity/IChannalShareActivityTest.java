/*
 * Checks sharing from the user centre. The user centre starts IChannalShareActivity, whose share
 * button opens a popup, and each popup item sends a WeChat request through WXAPIFactory.
 * WXAPIFactory is used through static calls for the sent-request list and the installed flag, so
 * setUp clears the list and tearDown resets the flag to keep tests independent. openSharePopup
 * logs in, walks to the popup and returns it so that each test clicks one target.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import static com.huawei.ebgpartner.mobile.main.ui.activity.AccountTestSupport.logIn;
import static com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport.serve;
import static com.huawei.ebgpartner.mobile.main.ui.activity.AccountTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.PopupWindow;

import com.huawei.ichannel.mobile.main.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;

/** Share the app from the user centre through WeChat. */
@RunWith(RobolectricTestRunner.class)
public class IChannalShareActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        WXAPIFactory.clearSentRequests();
    }

    @After
    public void tearDown() {
        // The flag is static and reset after every test; the second test relies on it being false.
        WXAPIFactory.setWXAppInstalled(false);
        TestSupport.stop(server);
    }

    private PopupWindow openSharePopup() throws Exception {
        server = serve("account/user-centre");
        logIn("zhangsan01", "Abc12345!");
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        centre.findViewById(R.id.lyt_share_friend).performClick();
        Intent intent = waitForStarted(centre, IChannalShareActivity.class);
        IChannalShareActivity activity = Robolectric.buildActivity(IChannalShareActivity.class, intent).setup().get();
        activity.findViewById(R.id.share_btn).performClick();
        // The popup is looked up through the application's shadow, not the activity's.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void sharesThePartnerPageWithAWeChatFriend() throws Exception {
        WXAPIFactory.setWXAppInstalled(true);
        PopupWindow popup = openSharePopup();
        popup.getContentView().findViewById(R.id.share_news_wechat).performClick();

        List<BaseReq> sent = WXAPIFactory.sentRequests();
        assertEquals(1, sent.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        // The friend target must send to a chat session, not to moments.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("Partner account", req.message.title);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.contains("partnerqrcode.html"));
        // A non-empty thumbnail must be attached.
        assertTrue(req.message.thumbData.length > 0);
    }

    @Test
    public void withoutWeChatNothingIsSent() throws Exception {
        PopupWindow popup = openSharePopup();
        popup.getContentView().findViewById(R.id.share_news_moment).performClick();
        // With WeChat not installed, the moments target sends nothing and shows a toast instead.
        assertEquals(0, WXAPIFactory.sentRequests().size());
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());
    }
}
