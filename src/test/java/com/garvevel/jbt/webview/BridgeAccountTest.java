/*
 * Exercises the bridge's account actions by calling them as a page would, through WebBridgePage,
 * and reading the answer sent to the named success or fail function. Most tests first sign in
 * through the SessionManager singleton, so the bridge reads the user and authorization saved
 * there. The fixtures carry quotes, backslashes and newlines to show that the JSON round trip
 * keeps them intact.
 */
package com.garvevel.jbt.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garvevel.jbt.user.model.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.JsonUtils;
import app.user.SessionManager;
import testsupport.WebBridgePage;
import testsupport.WebBridgePage.Answer;

/** The account and session actions of the bridge, called as a page calls them. */
@RunWith(RobolectricTestRunner.class)
public class BridgeAccountTest {

    /**
     * Once the Java and JSON escapes are undone, the account name holds an apostrophe, double
     * quotes, a backslash and a newline; the login test compares it against that decoded form.
     */
    private static final String USER = "{\"token\":\"t1\",\"menus\":\"m1\",\"firstTimeSignin\":true,"
            + "\"account\":{\"accountName\":\"O'Neil \\\"A\\\" \\\\ 1\\n2\",\"avatar\":\"a.png\",\"branchType\":\"2\"}}";

    private WebBridgePage page;

    @Before
    public void setUp() {
        page = WebBridgePage.open("/acmeco/mobile/home");
    }

    private void signIn() {
        // The user is parsed from the USER JSON and saved; the later updateAccount test relies on
        // its token t1, menus m1 and firstTimeSignin true.
        SessionManager.getInstance().saveUser(JsonUtils.fromJson(USER, User.class));
        SessionManager.getInstance().setAuthorization("Bearer x.y.z");
    }

    @Test
    public void loginDataAndAccountArriveIntact() throws Exception {
        signIn();
        Answer login = page.call("{\"action\":\"getLoginData\",\"success\":\"ok\"}");
        assertEquals("ok", login.function);
        JSONObject data = new JSONObject(login.value);
        assertEquals("Bearer x.y.z", data.getString("authorization"));
        assertEquals("O'Neil \"A\" \\ 1\n2", data.getJSONObject("returnAccount").getJSONObject("account").getString("accountName"));

        Answer account = page.call("{\"action\":\"getAccount\",\"success\":\"ok\"}");
        // getAccount must answer exactly the string SessionManager builds for the account, not
        // just an equal JSON value.
        assertEquals(SessionManager.getInstance().getReturnAccountJson(), account.value);
    }

    @Test
    public void updatedTokenIsReadBackWithQuotesAndLineBreaks() {
        signIn();
        // updateToken names no success function, so no answer is expected; after JSON decoding,
        // the stored token is a'b"c\d, a newline, then e.
        assertNull(page.call("{\"action\":\"updateToken\",\"token\":\"a'b\\\"c\\\\d\\ne\"}"));
        assertEquals("a'b\"c\\d\ne", page.call("{\"action\":\"getToken\",\"success\":\"ok\"}").value);
    }

    @Test
    public void updateAccountKeepsTokenMenusAndFirstSignIn() {
        signIn();
        // The data field is itself a JSON string holding a user. The asserts below show that only
        // the account is taken from it: token t2 and firstTimeSignin false are ignored, and
        // signIn's values stay.
        page.call("{\"action\":\"updateAccount\",\"data\":\"{\\\"token\\\":\\\"t2\\\",\\\"firstTimeSignin\\\":false,"
                + "\\\"account\\\":{\\\"accountName\\\":\\\"B\\\"}}\"}");
        User user = SessionManager.getInstance().getUser();
        assertEquals("B", user.account.accountName);
        assertEquals("t1", user.token);
        assertEquals("m1", user.menus);
        assertTrue(user.firstTimeSignin);
    }

    @Test
    public void authorizationAndAvatarAreStored() {
        signIn();
        page.call("{\"action\":\"updateAuthorization\",\"auth\":\"Bearer new\"}");
        page.call("{\"action\":\"updateAvatar\",\"avatar\":\"b.png\"}");
        assertEquals("Bearer new", SessionManager.getInstance().getAuthorization());
        assertEquals("b.png", SessionManager.getInstance().getAccount().avatar);
    }

    @Test
    public void missingFieldOrSignedOutUserFails() {
        // signIn is not called here, so getToken answers the fail function.
        assertEquals("err", page.call("{\"action\":\"getToken\",\"success\":\"ok\",\"fail\":\"err\"}").function);
        Answer noToken = page.call("{\"action\":\"updateToken\",\"fail\":\"err\"}");
        // updateToken without a token field answers the fail function with a JSON error whose code
        // is APP-00001; the value is passed as the assert message so that a mismatch shows the
        // whole answer.
        assertTrue(noToken.value, noToken.value.startsWith("{\"code\":\"APP-00001\""));
    }
}
