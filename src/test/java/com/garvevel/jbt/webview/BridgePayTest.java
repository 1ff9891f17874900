/*
 * Drives the home page's pay action under Robolectric: each test builds HomeActivity, calls the
 * __EBAO_JSSDK bridge with a pay request, and reads back the script native then evaluated in the
 * WebView. setUp starts the backend and logs in before any activity is built, so order requests go
 * out with a session. tearDown resets PayTask's paid answer, the authorization and the stored
 * language so no test sees another's state. PayTask.answerPaidForTest sets the pay SDK's answer
 * and backend.markPaid sets the paid check, and the tests combine the two to reach each success
 * and failure answer.
 */
package com.garvevel.jbt.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.alipay.sdk.app.PayTask;
import com.garvevel.jbt.debug.wxapi.WXPayEntryActivity;
import com.garvevel.jbt.home.HomeActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import app.init.KvStore;
import app.user.SessionManager;
import backend.BackendServer;
import testsupport.Backend;
import testsupport.MainLooperWait;
import testsupport.NetworkTestSupport;

/** The page's pay action on the home page: order from the backend, the pay SDK's answer, the paid check. */
@RunWith(RobolectricTestRunner.class)
public class BridgePayTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        // Kept in a field so each test can mark its own orders paid on this same server.
        backend = Backend.start();
        NetworkTestSupport.login("A001", "Abc12345");
    }

    @After
    public void tearDown() {
        // Puts back the unpaid SDK answer, which the first call in
        // unpaidCancelledAndFailedPaymentsAnswerApp00008 relies on.
        PayTask.answerPaidForTest(false);
        SessionManager.getInstance().setAuthorization(null);
        KvStore.getCompanyStore().removeValueForKey("language"); // setlang's choice
    }

    /**
     * Finds the fragment tagged "home" and returns the shadow of its WebView, through which the
     * tests reach the registered bridge object and the last evaluated script.
     */
    private static ShadowWebView page(HomeActivity home) {
        return shadowOf(((WebPageFragment) home.getSupportFragmentManager().findFragmentByTag("home"))
                .getWebView().webView);
    }

    /** Plays the page's pay call; returns the script native answered with. */
    private static String pay(HomeActivity home, String productId, int payType) {
        ShadowWebView page = page(home);
        // The request names ok and ko as callbacks, so success answers start with ok( and failures
        // with ko(; the product id goes in unescaped and must not hold a quote.
        return answerTo(page, () -> ((WebJavaScriptInterface) page.getJavascriptInterface("__EBAO_JSSDK")).callNative(
                "{\"action\":\"pay\",\"productId\":\"" + productId + "\",\"payType\":" + payType
                + ",\"success\":\"ok\",\"fail\":\"ko\"}"));
    }

    /** Runs what makes native answer the page; returns the script native answered with. */
    private static String answerTo(ShadowWebView page, Runnable cause) {
        // Taken before the call so the wait below can tell a new answer from the one left by the
        // previous step.
        String before = page.getLastEvaluatedJavascript();
        cause.run();
        // Compares references, not text, so an answer equal to the previous one still counts when
        // it is a different string object; the lambda gives null until then.
        return MainLooperWait.awaitValue(() -> page.getLastEvaluatedJavascript() != before ? page.getLastEvaluatedJavascript() : null);
    }

    @Test
    public void paidOrderAnswersSuccess() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        PayTask.answerPaidForTest(true);
        backend.markPaid("P-100");

        // Both checks pass here: the SDK answers paid and the backend has P-100 paid, so the page
        // gets ok with an empty string.
        assertEquals("ok(\"\")", pay(home, "P-100", 1));
    }

    @Test
    public void unpaidCancelledAndFailedPaymentsAnswerApp00008() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        String cancelled = pay(home, "P-200", 1); // the Alipay stand-in answers unpaid
        // A cancelled payment answers ko with the APP-00008 code and the cancel text.
        assertTrue(cancelled, cancelled.startsWith("ko(") && cancelled.contains("APP-00008") && cancelled.contains("用户中途取消"));

        PayTask.answerPaidForTest(true);
        String unpaid = pay(home, "P-201", 1); // the SDK says paid, the backend does not
        assertTrue(unpaid, unpaid.startsWith("ko(") && unpaid.contains("APP-00008"));

        // payType 2 picks WeChat; with no WeChat app installed the request fails at once, still
        // with APP-00008 and the not-installed text.
        String noWeChat = pay(home, "P-202", 2);
        assertTrue(noWeChat, noWeChat.startsWith("ko(") && noWeChat.contains("APP-00008") && noWeChat.contains("未安装微信"));

        String noOrder = pay(home, "", 1); // the backend refuses the order
        assertTrue(noOrder, noOrder.startsWith("ko(") && noOrder.contains("APP-00008"));
    }

    @Test
    public void paymentIsHeardAfterHomeIsRecreatedBySetlang() {
        // Keeps the controller, not just the activity, so the first home can be torn down after
        // the second is up.
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
        ((WebJavaScriptInterface) page(first.get()).getJavascriptInterface("__EBAO_JSSDK"))
                .callNative("{\"action\":\"setlang\"}");
        ShadowLooper.idleMainLooper();
        AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks row 1 of the language list; the choice is stored under "language" and home starts
        // a relaunch intent, which the next line collects.
        languages.getListView().performItemClick(null, 1, 1);
        Intent relaunch = shadowOf(first.get()).getNextStartedActivity();
        HomeActivity second = Robolectric.buildActivity(HomeActivity.class, relaunch).setup().get();
        // The first home is destroyed only after the second is set up, so the pay below shows that
        // answers reach the new page.
        first.pause().stop().destroy();

        PayTask.answerPaidForTest(true);
        backend.markPaid("P-300");
        assertEquals("ok(\"\")", pay(second, "P-300", 1));
    }

    @Test
    public void weChatsAnswerToThePayScreenReachesThePage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        pay(home, "P-400", 2); // no WeChat app here, so the request does not go out

        // errCode -2, named cancelled here, is handed to the pay screen, and the page answers ko
        // with APP-00008.
        String cancelled = answerFromWeChat(home, -2);
        assertTrue(cancelled, cancelled.startsWith("ko(") && cancelled.contains("APP-00008"));
        // Marked paid only after the cancel, so the later errCode 0 answer is checked against the
        // backend and ends in ok.
        backend.markPaid("P-400");
        assertEquals("ok(\"\")", answerFromWeChat(home, 0));
    }

    /** WeChat's answer to a pay request, packed by the SDK's sender, delivered to the pay screen. */
    private static String answerFromWeChat(HomeActivity home, int errCode) {
        // The response is packed with PayResp.toBundle, the SDK's own packing, so
        // WXPayEntryActivity reads a bundle in the shape it gets from WeChat.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = home.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://pay";
        args.bundle = bundle;
        // Robolectric records the activity start instead of running it; the next line takes the
        // recorded intent.
        assertTrue(MMessageActV2.send(home, args));

        Intent answer = shadowOf(home).getNextStartedActivity();
        // Setting up the pay screen from the recorded intent is what delivers the answer, so it is
        // the step answerTo waits on.
        return answerTo(page(home), () -> Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup());
    }
}
