/*
 * Robolectric tests that run NetController against a local HTTP server serving canned answers from
 * a directory. Each test checks both the parsed NetResult and the exact request the server
 * recorded. One test covers the GET and POST request shapes. Another covers a missing answer and a
 * stopped server, both of which must surface as IOException, and the last covers paging.
 */
package com.huawei.ebgpartner.mobile.main.ctr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.NoSeekMsgCountEntity;
import com.huawei.ebgpartner.mobile.main.model.ResultEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.TestSupport;
import com.huawei.ebgpartner.mobile.main.util.Enviroment;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The rules every screen's server call rests on: NetController hands (base, service, op, pairs)
 * to NetAdapter, which sends them to the set server and the reply is parsed into a NetResult.
 */
@RunWith(RobolectricTestRunner.class)
public class NetControllerTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(new File("src/test/resources/answers/core"));
        // Set before any controller is built, so its requests go to this server; tearDown clears
        // it so later tests do not inherit the url.
        System.setProperty(Enviroment.SERVER_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(Enviroment.SERVER_PROPERTY);
    }

    @Test
    public void requestsAreBuiltFromThePairsAndRepliesParsedIntoNetResult() throws Exception {
        NetController controller = new NetController(RuntimeEnvironment.getApplication());

        // GET: base + service + "/" + op, each unnamed value as the next path segment
        NetResult result = controller.findNoSeekMsgCountByLoginName("u1");
        assertEquals(2, result.status);
        assertEquals("3", ((NoSeekMsgCountEntity) result.data).count);
        StandInServer.Request get = server.last("getNotReadCount");
        assertEquals("GET", get.method);
        // The login name travels here as the loginAccount query parameter, after the service and
        // operation path.
        assertEquals("/prmmobilemanage/services/msgCenter/getNotReadCount?loginAccount=u1", get.target);

        // POST: named pairs travel as a form
        result = controller.sendFeedback("slow start");
        assertEquals(2, result.status);
        assertEquals("0", ((ResultEntity) result.data).status);
        StandInServer.Request post = server.last("saveOpinion");
        assertEquals("POST", post.method);
        assertEquals("/prmmobilemanage/services/opinionPro/saveOpinion", post.target);
        // This is a substring check, so the form fields must be sent in this order, content before
        // type. The body is passed as the failure message, so a mismatch shows what was actually
        // sent.
        assertTrue(post.body, post.body.contains("content=slow start&type=0"));
    }

    @Test
    public void missingAnswerAndUnreachableServerFail() throws Exception {
        NetController controller = new NetController(RuntimeEnvironment.getApplication());
        try {
            // No answer file exists for this operation, so the server replies 404, and the
            // controller must raise an IOException whose message names that status.
            controller.checkAuthorization("42");
            fail("a 404 reply must not pass as data");
        } catch (IOException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("404"));
        }
        // Stopping the server first makes the next call fail at the connection itself rather than
        // with an HTTP status.
        server.stop();
        try {
            controller.findNoSeekMsgCountByLoginName("u1");
            fail("an unreachable server must not pass as data");
        } catch (IOException expected) {
            // the caller's catch turns this into its error state
        }
    }

    @Test
    public void aLaterMessagePageIsAskedForByItsNumber() throws Exception {
        // Stores u1 as the logged-in user; findBusMSgList takes no login name, so loginAccount=u1
        // comes from here.
        TestSupport.logIn("u1");
        NetController controller = new NetController(RuntimeEnvironment.getApplication());
        // The page number 2 ends up as the last path segment, which is also the key that
        // server.last finds the request by.
        NetResult result = controller.findBusMSgList(2, "1");
        assertEquals("/prmmobilemanage/services/msgCenter/getMsgCenterInfoList/page/10/2?loginAccount=u1",
                server.last("2").target);
        // page 2 of 2 is the last one, so no further page is promised
        assertEquals(1, result.totalSize);
    }
}
