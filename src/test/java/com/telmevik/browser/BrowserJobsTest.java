/*
 * Exercises the browser fragment's WebView clients directly through Robolectric's ShadowWebView.
 * It covers file inputs, geolocation and media prompts, back handling, link schemes, the image
 * context menu, downloads and SSL errors. setUp opens a WebBridgePage on a backend path and caches
 * the web view, its shadow and the activity shadow. The fakes passed to the clients append what
 * the app answers to received, so tests check both content and order. Permissions are granted on
 * the application shadow before calls that check them, and answers that follow such checks are
 * awaited rather than read at once.
 */
package com.telmevik.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooperWait.await;
import static testsupport.MainLooperWait.awaitValue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.telmevik.browser.widget.CommonWebview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import app.browser.util.IntentHelper;
import testsupport.Backend;
import testsupport.WebBridgePage;

/** What the browser fragment does for a page: file inputs, prompts, links, images, downloads, SSL. */
@RunWith(RobolectricTestRunner.class)
public class BrowserJobsTest {

    private WebBridgePage page;
    private CommonWebview web;
    private ShadowWebView shadow;
    private ShadowActivity activity;
    /**
     * Collects every answer across calls in arrival order; a test's first answer is at index 0.
     */
    private final List<Object> received = new ArrayList<>();

    @Before
    public void setUp() {
        page = WebBridgePage.open("/acmeco/mobile/home");
        web = page.webView;
        shadow = shadowOf(web);
        activity = shadowOf(page.activity);
    }

    private static void grant(String... permissions) {
        // Granting on the application shadow makes the app's permission checks pass without any
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Permission checks run on a background task. */
    private ShadowActivity.IntentForResult awaitStartedForResult() {
        // getNextStartedActivityForResult removes what it returns, so each call waits for and
        // takes the next started activity.
        return awaitValue(activity::getNextStartedActivityForResult);
    }

    private boolean chooseFile(boolean capture) {
        // received::add serves as the file callback, so the chosen Uri[] (or null) lands in
        // received.
        return shadow.getWebChromeClient().onShowFileChooser(web, received::add, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return capture; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            // createIntent gives nothing, so the intent checked below is one the fragment builds
            // itself.
            @Override public Intent createIntent() { return null; }
        });
    }

    @Test
    public void fileInputPicksAFile() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // true means the app took the request and will answer through the callback.
        assertTrue(chooseFile(false));
        ShadowActivity.IntentForResult chooser = awaitStartedForResult();
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("*/*", pick.getType());

        Uri file = Uri.parse("content://media/external/file/7");
        // The result is delivered for the chooser intent, and the callback gets a one-element
        // array with the picked URI.
        activity.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, (Uri[]) received.get(0));
    }

    @Test
    public void fileInputTakesAPhotoOrGivesNothingWhenCancelled() {
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chooseFile(true);
        ShadowActivity.IntentForResult camera = awaitStartedForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // With capture on, the app names the photo's target URI up front; a RESULT_OK with no data
        // is answered with that URI.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        activity.receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{output}, (Uri[]) received.get(0));

        chooseFile(true);
        // A cancelled pick still answers, with null, so received grows to two entries.
        activity.receiveResult(awaitStartedForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(received.get(1));
    }

    @Test
    public void locationAndMediaPromptsAreAllowedForTrustedHosts() {
        String trusted = Backend.start().getUrl();
        GeolocationPermissions.Callback geo = (origin, allow, retain) -> received.add(origin + " " + allow);
        WebChromeClient chrome = shadow.getWebChromeClient();
        // The backend URL counts as trusted, so the prompt is allowed at once with no dialog.
        chrome.onGeolocationPermissionsShowPrompt(trusted, geo);
        assertEquals(trusted + " true", received.get(0));

        // Any other origin gets a dialog, and its negative button denies.
        chrome.onGeolocationPermissionsShowPrompt("https://other.example", geo);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work posted by the click before the answer is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://other.example false", received.get(1));

        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] media = {PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE};
        // A media request from the trusted origin is granted only after the permission check,
        // hence the wait for a third entry.
        chrome.onPermissionRequest(new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse(trusted); }
            @Override public String[] getResources() { return media; }
            @Override public void grant(String[] resources) { received.add(resources); }
            @Override public void deny() { received.add("denied"); }
        });
        await(() -> received.size() == 3);
        assertArrayEquals(media, (String[]) received.get(2));
    }

    @Test
    public void beforeAnyPageOrTrustedHostBackLeavesAndAMediaPromptIsLeftAlone() {
        // A fresh fragment with no page loaded: back returns false so the activity handles it, and
        // an untrusted media request is neither granted nor denied.
        CommonWebviewFragment bare = new CommonWebviewFragment();
        // commitNow creates the fragment's view at once, so bare.webView exists on the next line.
        page.activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bare).commitNow();
        assertFalse(bare.onBackPressed());
        shadowOf(bare.webView).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse("https://other.example"); }
            @Override public String[] getResources() { return new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE}; }
            @Override public void grant(String[] resources) { received.add(resources); }
            @Override public void deny() { received.add("denied"); }
        });
        assertTrue(received.isEmpty());
    }

    @Test
    public void portraitLockHoldsOnAnUprightScreen() {
        IntentHelper.setOrientation(page.activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.activity.getRequestedOrientation());
    }

    @Test
    public void linkSchemesOpenApps() {
        WebViewClient client = shadow.getWebViewClient();
        grant(Manifest.permission.CALL_PHONE);
        // tel: needs CALL_PHONE and its ACTION_CALL starts only after the check, so it is awaited;
        // the schemes below are read without waiting.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        await(() -> activity.peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CALL, activity.getNextStartedActivity().getAction());

        assertTrue(client.shouldOverrideUrlLoading(web, "sms:10086"));
        assertEquals("sms:10086", activity.getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:a@example.com"));
        Intent mail = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:a@example.com", mail.getDataString());
        // Other app schemes open through ACTION_VIEW with the URL as data.
        assertTrue(client.shouldOverrideUrlLoading(web, "bjlife://open/policy"));
        assertEquals(Intent.ACTION_VIEW, activity.getNextStartedActivity().getAction());
        assertTrue(client.shouldOverrideUrlLoading(web, "com.situvision.garvevel://sign"));
        assertEquals("com.situvision.garvevel://sign", activity.getNextStartedActivity().getDataString());

        // This scheme is consumed (true) yet starts nothing.
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://dl/business"));
        assertNull(activity.getNextStartedActivity());
        // A backend page returns false, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(web, Backend.start().getUrl() + "/acmeco/mobile/other"));
    }

    @Test
    public void longPressOnAnImageSavesOrViewsIt() {
        String image = Backend.start().getUrl() + "/download/photo.png";
        // Marking the hit as an image makes the context menu offer the image items.
        shadow.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        ContextMenuBuilder menu = new ContextMenuBuilder(page.activity);
        web.createContextMenu(menu);
        // Two items: id 0 saves the image, id 1 opens it.
        assertEquals(2, menu.size());

        assertTrue(menu.performIdentifierAction(0, 0));
        DownloadManager downloads = (DownloadManager) page.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor queued = downloads.query(new DownloadManager.Query());
        // The save queued exactly one request, so the first row's id names it.
        queued.moveToNext();
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        assertEquals(Uri.parse(image), shadowOf(shadowOf(downloads).getRequest(id)).getUri());
        // The completion broadcast carries that id; idling runs the receiver, which shows the
        // saved toast with the file name.
        page.activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("photo.png 已保存到相册", ShadowToast.getTextOfLatestToast());

        assertTrue(menu.performIdentifierAction(1, 0));
        assertEquals(image, activity.getNextStartedActivity().getDataString());
    }

    @Test
    public void downloadOpensTheFileOutside() {
        String file = Backend.start().getUrl() + "/download/photo.png";
        // A download is handed to an outside app with ACTION_VIEW on its URL instead of being
        // fetched.
        shadow.getDownloadListener().onDownloadStart(file, "UA", null, "image/png", 100);
        Intent view = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(file, view.getDataString());
    }

    @Test
    public void sslErrorAsksWhetherToContinue() {
        SslErrorHandler handler = new SslErrorHandler() {
            @Override public void proceed() { received.add("proceed"); }
            @Override public void cancel() { received.add("cancel"); }
        };
        // Each error shows a dialog: positive calls proceed, negative calls cancel, and received
        // records both in that order.
        shadow.getWebViewClient().onReceivedSslError(web, handler, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadow.getWebViewClient().onReceivedSslError(web, handler, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("proceed", "cancel"), received);
    }
}
