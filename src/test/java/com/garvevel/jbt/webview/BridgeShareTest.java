/*
 * Tests the share action on the home page. setUp marks the user agreed and runs the after-splash
 * init so the share SDK starts, registers a WeChat activity that takes text/plain sends, starts
 * the backend and sets up HomeActivity. The share helper calls the bridge, idles the looper so the
 * platform menu shows, clicks a row and returns the intent home started for a result. Answers come
 * back through WXEntryActivity or home's activity result, and each ends in a custom toast the
 * tests find by its text view.
 */
package com.garvevel.jbt.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import com.garvevel.jbt.EbaoApplication;
import com.garvevel.jbt.R;
import com.garvevel.jbt.debug.wxapi.WXEntryActivity;
import com.garvevel.jbt.home.HomeActivity;
import com.garvevel.jbt.splash.SplashViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.init.AppInitializer;
import testsupport.Backend;

/**
 * The page's share action on the home page: the platform menu, the item handed to the platform's
 * app through the share SDK's stand-in, and the answer as a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeShareTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        SplashViewModel.setAgreed(true); // the share SDK starts once the user agreed, as the splash does it
        AppInitializer.initAfterSplash((EbaoApplication) app);
        // Only WeChat is registered; QQ is left out, so picking it gives the not-installed
        // failure.
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(weChat);
        // The filter lets an ACTION_SEND text/plain intent resolve to the WeChat activity.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(weChat, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        Backend.start();
        home = Robolectric.buildActivity(HomeActivity.class).setup();
    }

    @After
    public void tearDown() {
        SplashViewModel.setAgreed(false);
    }

    /** Plays the page's share call and picks the platform in row row of the menu (row 0 is the title). */
    private ShadowActivity.IntentForResult share(String options, int row) {
        WebPageFragment page = (WebPageFragment) home.get().getSupportFragmentManager().findFragmentByTag("home");
        ((WebJavaScriptInterface) shadowOf(page.getWebView().webView).getJavascriptInterface("__EBAO_JSSDK"))
                .callNative("{\"action\":\"share\",\"dlgTitle\":\"分享到\",\"menus\":[\"WEIXIN\",\"QQ\"]," + options + "}");
        ShadowLooper.idleMainLooper();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The list id comes from the browser module's resources, not this app's R.
        ListView platforms = menu.findViewById(com.telmevik.browser.R.id.content_list);
        assertEquals(4, platforms.getAdapter().getCount()); // title, WEIXIN, QQ, cancel
        // With the title at row 0, row 1 is WEIXIN and row 2 is QQ, in the order of menus.
        platforms.performItemClick(null, row, row);
        ShadowLooper.idleMainLooper();
        // The menu must close once a platform is picked.
        assertFalse(menu.isShowing());
        // Null when nothing was started, as for QQ below.
        return shadowOf(home.get()).getNextStartedActivityForResult();
    }

    private static boolean toast(String text) {
        // Matches a custom toast whose tv_toast view shows the text.
        return ShadowToast.showedCustomToast(text, R.id.tv_toast);
    }

    @Test
    public void webPageSharedOnWeChatAnswersThroughTheCallbackScreen() {
        ShadowActivity.IntentForResult sent = share("\"type\":0,\"title\":\"保单\",\"desc\":\"看看\",\"targetUrl\":\"https://x.example/p\"", 1);

        assertEquals(Intent.ACTION_SEND, sent.intent.getAction());
        assertEquals("com.tencent.mm", sent.intent.getPackage());
        assertEquals("保单", sent.intent.getStringExtra(Intent.EXTRA_SUBJECT));
        // Description and link are joined by a newline into EXTRA_TEXT, and the title goes to
        // EXTRA_SUBJECT.
        assertEquals("看看\nhttps://x.example/p", sent.intent.getStringExtra(Intent.EXTRA_TEXT));

        // An errCode of 0 in the extra reaches the callback screen as a success and shows the
        // success toast.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("_wxapi_baseresp_errcode", 0)).setup();
        assertTrue(toast(app.getString(R.string.misc_share_success)));
    }

    @Test
    public void kindsPlatformsAndHomeResultsAndRelease() {
        share("\"type\":0,\"targetUrl\":\"https://x.example/p\"", 2); // QQ is not installed
        // The failure toast appends the code 2008 and its text to the failed prefix.
        assertTrue(toast(app.getString(R.string.misc_share_failed) + "2008 没有安装应用"));

        ShadowActivity.IntentForResult image = share("\"type\":1,\"imageUrl\":\"https://x.example/a.png\"", 1);
        // For type 1 the image URL itself is the shared text.
        assertEquals("https://x.example/a.png", image.intent.getStringExtra(Intent.EXTRA_TEXT));
        // A cancelled result on home's pending request shows the cancelled toast.
        shadowOf(home.get()).receiveResult(image.intent, Activity.RESULT_CANCELED, null);
        assertTrue(toast(app.getString(R.string.misc_share_cancelled)));

        ShadowActivity.IntentForResult file = share("\"type\":5,\"targetUrl\":\"/sdcard/Download/a.pdf\"", 1);
        // Type 5 shares the file path as text.
        assertEquals("/sdcard/Download/a.pdf", file.intent.getStringExtra(Intent.EXTRA_TEXT));
        // Home is destroyed before WeChat's answer comes, so the later success answer shows no
        // toast.
        home.pause().stop().destroy();
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("_wxapi_baseresp_errcode", 0)).setup();
        assertFalse(toast(app.getString(R.string.misc_share_success)));
    }
}
