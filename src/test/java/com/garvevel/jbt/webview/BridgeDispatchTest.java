/*
 * Checks how the bridge routes a page's JSON call. A known action answers the named success
 * function. An unknown action, a call with no success name, or a call with no action gets no
 * answer at all. Malformed JSON throws from callNative, and the final md5 call shows that the
 * bridge still answers after that. A page loaded from a file URL, which has no host, is refused.
 */
package com.garvevel.jbt.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.google.gson.JsonSyntaxException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.WebBridgePage;

/** How the bridge dispatches a page's call: the names it answers to, and the calls it drops. */
@RunWith(RobolectricTestRunner.class)
public class BridgeDispatchTest {

    private static final String MD5 = "{\"action\":\"crypto\",\"type\":\"md5\",\"msg\":\"abc\",\"success\":\"ok\",\"fail\":\"err\"}";

    @Test
    public void answersGoToTheNamedFunctionAndOddCallsGetNone() {
        WebBridgePage page = WebBridgePage.open("/acmeco/mobile/home");
        assertEquals("ok", page.call(MD5).function);
        assertNull(page.call("{\"action\":\"noSuchAction\",\"success\":\"ok\",\"fail\":\"err\"}"));
        // getOpenId names no success function, so there is nothing to answer to.
        assertNull(page.call("{\"action\":\"getOpenId\"}"));
        assertNull(page.call("{\"success\":\"ok\"}"));
        // Malformed JSON throws back into the page's script, before any dispatch.
        assertThrows(JsonSyntaxException.class, () -> page.bridge().callNative("{action:"));
        assertEquals("ok", page.call(MD5).function);
    }

    @Test
    public void pageWithoutHostIsRefused() {
        WebBridgePage page = WebBridgePage.open("/acmeco/mobile/home");
        // After a file URL loads, even the md5 call that succeeded on the home page goes
        // unanswered.
        page.page.getWebView().loadUrl("file:///android_asset/about.html");
        assertNull(page.call(MD5));
    }
}
