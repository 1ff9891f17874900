/*
 * Checks the headers the client sends, read from what the backend recorded for each path. A stored
 * token is set and a login runs. The platform call carries the old token, while the sign-in
 * carries no Authorization but still has version and the User-Agent suffix. The token from the
 * sign-in answer then replaces the stored one and is sent on the IM token call. That call's answer
 * has no Authorization header, and the token stays as it was.
 */
package net.landevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.NetworkTestSupport.login;

import com.garvevel.jbt.http.params.IMParams;
import com.garvevel.jbt.im.entity.IMInfo;
import com.garvevel.jbt.user.model.User;
import com.sun.net.httpserver.Headers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.network.account.AccountApi;
import app.user.SessionManager;
import backend.BackendServer;
import testsupport.Backend;
import testsupport.NetworkTestSupport.Recorder;

/** The headers the app's client puts on every call, and the token it keeps from an answer. */
@RunWith(RobolectricTestRunner.class)
public class RequestHeaderInterceptorTest {

    /**
     * \\w+ takes any network type and language; the dots in the version numbers are regex
     * wildcards and also match real dots.
     */
    private static final String USER_AGENT_SUFFIX = " EBao/1.3.24 NetType/\\w+ Language/\\w+ JBT/164 JingBaoTong/1.3.24";

    @Test
    public void headersOnEveryCallAndTokenFromTheAnswer() {
        BackendServer server = Backend.start();
        SessionManager.getInstance().setAuthorization("old-token");

        // The login also makes the platform call whose headers are read below.
        User user = login("A001", "Abc12345").data.getData();

        // the stored token goes on every call but the sign-in
        Headers platform = server.getRequestHeaders("/acme/rest/v1/platform/b2a");
        assertEquals("old-token", platform.getFirst("Authorization"));
        Headers signin = server.getRequestHeaders("/acme/rest/v1/auth/signin");
        assertNull(signin.getFirst("Authorization"));
        assertEquals("1.0.0", signin.getFirst("version"));
        // The actual User-Agent is the assertion message, so a mismatch shows it.
        assertTrue(signin.getFirst("User-Agent"), signin.getFirst("User-Agent").matches(".*" + USER_AGENT_SUFFIX));

        // the sign-in answer's Authorization header replaces the stored token and is sent from then on
        assertEquals(user.token, SessionManager.getInstance().getAuthorization());
        Recorder<IMInfo> im = new Recorder<>();
        AccountApi.getInstance().getImToken(new IMParams(user.token), im);
        // Waiting for the answer ensures the request is recorded before its headers are read.
        im.await();
        Headers token = server.getRequestHeaders("/bjlife/rest/v1/auth/token");
        assertEquals(user.token, token.getFirst("Authorization"));
        assertEquals("1.0.0", token.getFirst("version"));
        assertTrue(token.getFirst("User-Agent").matches(".*" + USER_AGENT_SUFFIX));
        // an answer without the header keeps the token
        assertEquals(user.token, SessionManager.getInstance().getAuthorization());
    }
}
