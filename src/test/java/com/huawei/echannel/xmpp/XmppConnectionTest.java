package com.huawei.echannel.xmpp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.echannel.App;
import com.huawei.echannel.OrderTestSupport;
import com.huawei.echannel.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import standin.StandInXmppServer;

/**
 * The order chat connection (mchat XmppConnectionServiceImpl) against the stand-in chat server:
 * a refused login, and a lost connection that comes back by itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class XmppConnectionTest {

    private StandInXmppServer xmpp;

    @Before
    public void setUp() throws Exception {
        xmpp = new StandInXmppServer();
        xmpp.addUser("p00000001", "secret");
        System.setProperty("ebgpartner.xmpp", "127.0.0.1:" + xmpp.port());
    }

    @After
    public void tearDown() {
        XmppConnection.getInstance().closeConnection();
        System.clearProperty("ebgpartner.xmpp");
        xmpp.stop();
    }

    /**
     * Polls every 50 ms until the condition returns TRUE and fails the test once ms has passed; a
     * null result counts as not yet, and with 5000 that is about 100 polls.
     */
    private static void waitUpTo(long ms, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!Boolean.TRUE.equals(condition.call())) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(50);
        }
    }

    @Test
    public void wrongPasswordIsRefused() {
        OrderTestSupport.signIn("p00000001", false, true);
        com.huawei.echannel.common.AppPreferences.saveLoginPass("wrong");
        AppUtils.startXMPPServer(RuntimeEnvironment.getApplication());
        // No wait comes before these checks, so they hold only if startXMPPServer finishes its
        // login attempt before it returns.
        assertFalse(XmppConnection.getInstance().isConnected());
        assertTrue(App.isXMPPConnectionClosed());
        assertFalse(xmpp.isOnline("p00000001"));
    }

    @Test
    public void lostConnectionReconnects() throws Exception {
        OrderTestSupport.signIn("p00000001", false, true);
        AppUtils.startXMPPServer(RuntimeEnvironment.getApplication());
        assertTrue(XmppConnection.getInstance().isConnected());

        xmpp.disconnectAll();
        // The test waits first for the client to see the drop, so the next wait cannot pass on the
        // old, already dead connection.
        waitUpTo(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !XmppConnection.getInstance().isConnected();
            }
        });
        // smack's ReconnectionManager, started by the mchat keep-connection task, logs in again
        waitUpTo(30000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return xmpp.isOnline("p00000001") && XmppConnection.getInstance().isConnected();
            }
        });
    }
}
