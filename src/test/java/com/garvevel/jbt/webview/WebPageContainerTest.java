/*
 * Exercises WebPageFragment as a web container, opened either from SettingActivity with a title or
 * through WebBridgePage with none. Robolectric's WebView loads nothing, so the tests call the
 * shadow's WebViewClient and WebChromeClient by hand to produce page start, progress, commit and
 * title events. They then check the container's reaction: the bars, the loading overlay, back
 * navigation, reload, the clear-cache bus event, the offline cache mode and the error page.
 * Backend.start() runs before pages that reach the server, and its getUrl() is the base that page
 * paths are joined to.
 */
package com.garvevel.jbt.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvevel.jbt.R;
import com.garvevel.jbt.setting.SettingActivity;
import com.telmevik.browser.widget.CommonWebview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

import app.event.KeyValue;
import app.event.RxBus;
import app.links.UrlUtils;
import testsupport.Backend;
import testsupport.WebBridgePage;

/** The web container: a page with its bars, history, reload, cache modes and the error page. */
@RunWith(RobolectricTestRunner.class)
public class WebPageContainerTest {

    /**
     * Opens the feedback page in the settings screen and returns the fragment added under the tag
     * "about". Idling the main looper first lets the fragment transaction commit; without it the
     * lookup by tag finds nothing.
     */
    private static WebPageFragment openInSettings(ActivityController<SettingActivity> controller, String title) {
        SettingActivity.openWebPage(controller.get(), UrlUtils.feedbackUrl(), title);
        ShadowLooper.idleMainLooper();
        return (WebPageFragment) controller.get().getSupportFragmentManager().findFragmentByTag("about");
    }

    @Test
    public void pageLoadsWithTitleBarLoadingOverlayAndProgress() {
        Backend.start();
        WebPageFragment page = openInSettings(Robolectric.buildActivity(SettingActivity.class).setup(), "意见反馈");
        View root = page.requireView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.web_app_bar).getVisibility());
        assertEquals("意见反馈", ((TextView) root.findViewById(R.id.app_bar_title_view)).getText().toString());

        CommonWebview web = page.getWebView().webView;
        ShadowWebView shadow = shadowOf(web);
        assertEquals(UrlUtils.feedbackUrl(), shadow.getLastLoadedUrl());
        assertNotNull(shadow.getJavascriptInterface("__EBAO_JSSDK"));
        // The container keeps the WebView's default user agent and appends its own tokens, among
        // them NetType/MOBILE and Language/zh.
        assertTrue(web.getSettings().getUserAgentString().endsWith(" EBao/1.3.24 NetType/MOBILE Language/zh JBT/164 JingBaoTong/1.3.24"));

        View overlay = root.findViewById(R.id.web_loading_layout);
        // Page start shows the loading overlay.
        shadow.getWebViewClient().onPageStarted(web, UrlUtils.feedbackUrl(), null);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(web, 60);
        assertEquals(60, ((ProgressBar) root.findViewById(R.id.web_progress_bar)).getProgress());
        shadow.getWebViewClient().onPageCommitVisible(web, UrlUtils.feedbackUrl());
        // The overlay stays for 2000 ms after the page commits: at 1999 ms it is still visible,
        // and one more millisecond hides it.
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, overlay.getVisibility());

        // The title bar's left button removes the fragment. The looper must run before the removal
        // shows in isAdded.
        root.findViewById(R.id.app_bar_left_view).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(page.isAdded());
    }

    @Test
    public void pageWithoutTitleHasNoBar() {
        WebBridgePage page = WebBridgePage.open("/acmeco/mobile/home");
        // Opened with no title, the container hides the whole app bar.
        assertEquals(View.GONE, page.page.requireView().findViewById(R.id.web_app_bar).getVisibility());
    }

    @Test
    public void urlAndTitleSurviveRecreation() {
        Backend.start();
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        openInSettings(controller, "意见反馈");
        // After recreation, the fragment found again by its tag loads the same URL and shows the
        // same title.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        WebPageFragment page = (WebPageFragment) controller.get().getSupportFragmentManager().findFragmentByTag("about");
        assertEquals(UrlUtils.feedbackUrl(), shadowOf(page.getWebView().webView).getLastLoadedUrl());
        assertEquals("意见反馈", ((TextView) page.requireView().findViewById(R.id.app_bar_title_view)).getText().toString());
    }

    @Test
    public void backGoesThroughHistoryThenToTheDefaultUrlThenCloses() {
        WebBridgePage page = WebBridgePage.open("/acmeco/mobile/home");
        // The default URL, which Back returns to once history runs out.
        String home = page.webView.getUrl();
        page.webView.loadUrl(Backend.start().getUrl() + "/acmeco/mobile/other");
        // With one page in history, Back steps back to home.
        page.activity.onBackPressed();
        assertEquals(home, page.webView.getUrl());

        page.webView.loadUrl(Backend.start().getUrl() + "/acmeco/mobile/other");
        // With history cleared there is no step back, so Back loads the default URL. A further
        // Back while on that URL finishes the activity.
        page.webView.clearHistory();
        page.activity.onBackPressed();
        assertEquals(home, page.webView.getUrl());
        page.activity.onBackPressed();
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void reloadAndClearCacheEvent() {
        WebBridgePage page = WebBridgePage.open("/acmeco/mobile/home");
        // A single reload call reaches the WebView exactly once.
        page.page.reload();
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());
        // A clear_cache event posted on RxBus clears the WebView cache. It takes effect at once,
        // as the next line checks without idling.
        RxBus.getInstance().post(new KeyValue<>("clear_cache", null));
        assertTrue(shadowOf(page.webView).wasClearCacheCalled());
    }

    @Test
    public void offlineUsesTheCacheAndAMissingPageShowsTheErrorPage() throws Exception {
        WebBridgePage page = WebBridgePage.open("/acmeco/mobile/home");
        WebSettings settings = page.webView.getSettings();
        // Online the cache mode is LOAD_DEFAULT. With no active network, a reload switches it to
        // LOAD_CACHE_ONLY.
        assertEquals(WebSettings.LOAD_DEFAULT, settings.getCacheMode());
        ConnectivityManager cm = (ConnectivityManager) page.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        page.page.reload();
        assertEquals(WebSettings.LOAD_CACHE_ONLY, settings.getCacheMode());

        ShadowWebView shadow = shadowOf(page.webView);
        // A received title of "找不到网页" (page not found) makes the container load the bundled
        // network_error.html asset.
        shadow.getWebChromeClient().onReceivedTitle(page.webView, "找不到网页");
        String errorPage = "file:///android_asset/network_error.html";
        assertEquals(errorPage, shadow.getLastLoadedUrl());
        // Opening the asset confirms that the error page ships in the app's assets.
        page.activity.getAssets().open("network_error.html").close();
        WebViewClient client = shadow.getWebViewClient();
        // When the error page finishes loading, the container clears history, so Back does not
        // step back to the failed URL.
        client.onPageFinished(page.webView, errorPage);
        assertTrue(shadow.wasClearHistoryCalled());
    }
}
