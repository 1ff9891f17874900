/*
 * Robolectric tests for HomeActivity. Each test starts the local backend and clears the
 * camera-prompt flag, then opens the activity through HomeActivity.launch, the same path the app
 * uses. The tests cover which page the web view loads, the status bar, the IM login on resume,
 * whether the camera prompt shows, and the network type in the user agent. The launch helper
 * stores each activity in controller, and tearDown destroys it and resets the IM SDK, so no
 * activity or IM login carries into the next test.
 */
package com.garvevel.jbt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooperWait.await;
import static testsupport.NetworkTestSupport.login;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.garvevel.jbt.R;
import com.garvevel.jbt.user.model.Account;
import com.garvevel.jbt.user.model.User;
import com.garvevel.jbt.webview.WebPageFragment;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.links.UrlUtils;
import app.user.SessionManager;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Used for launching, for permission grants and for looking up system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by launch, so it holds only the most recent activity; a test that launches twice
     * destroys the earlier one itself.
     */
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() {
        // Started before every test, so login and page loads always reach the local backend.
        Backend.start();
        // no camera prompt unless a test asks for it
        new HomeViewModel().setPermissionChecked(false);
    }

    @After
    public void tearDown() {
        // Null when a test never launches anything, as in the URL-mapping test.
        if (controller != null) {
            controller.destroy();
        }
        // Clears the IM login and SDK state the activity may have set up.
        V2TIMManager.reset();
    }

    @Test
    public void signedInHomeShowsPageAndLogsIntoImOnResume() {
        // Signs in with the backend first, so the activity has a session to use for the IM login.
        login("A001", "Abc12345");
        HomeActivity home = launch("1");
        assertEquals(UrlUtils.lifeHomeUrl(), shadowOf(webView(home)).getLastLoadedUrl());
        assertEquals(ContextCompat.getColor(app, R.color.home_status_color), home.getWindow().getStatusBarColor());
        // A zero result after masking means the light-status-bar flag is off.
        assertEquals(0, home.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // IM login finishes asynchronously after resume, so the test polls the main looper instead
        // of asserting at once.
        await(() -> V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED);
        assertEquals("jbt.A001", V2TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void homeUrlAndBarFollowExtrasThenAccountType() {
        // With no user saved, only the extras decide the page: null gives the life home, "3"
        // proposal-re, "2" proposal-tx and "9" the re-home page.
        assertEquals(UrlUtils.lifeHomeUrl(), HomeViewModel.getHomeUrl(null));
        assertEquals(UrlUtils.proposalReHomeUrl(), HomeViewModel.getHomeUrl("3"));
        assertEquals(UrlUtils.proposalTxUrl(), HomeViewModel.getHomeUrl("2"));
        assertEquals(UrlUtils.reHomeUrl(), HomeViewModel.getHomeUrl("9"));
        assertTrue(HomeViewModel.isSpecialAccount("9"));
        assertEquals(R.color.white, HomeViewModel.getStatusBarColor("3"));

        // Once a user is saved, extras "1" depend on the account type instead of always giving the
        // life home.
        User user = new User();
        user.token = "tk";
        user.account = new Account();
        user.account.accountName = "jbt.A7";
        user.account.mobile = "13900000000";
        user.account.type = "3";
        SessionManager.getInstance().saveUser(user);
        // Type "3" builds the interview URL with the user's token and mobile as query parameters.
        assertEquals(UrlUtils.interviewUrl() + "?token=tk&mobile=13900000000", HomeViewModel.getHomeUrl("1"));
        user.account.type = "4";
        SessionManager.getInstance().saveUser(user);
        // Type "4" uses the account name minus its "jbt." prefix as agentCode, so "jbt.A7" becomes
        // "A7"; extras "2" still win over the account type.
        assertEquals(UrlUtils.proposalUrl() + "?agentCode=A7", HomeViewModel.getHomeUrl("1"));
        assertEquals(UrlUtils.proposalTxUrl(), HomeViewModel.getHomeUrl("2"));
    }

    @Test
    public void cameraPromptAskedUntilAnswered() {
        // A fresh HomeViewModel changes the flag the launched activity reads, so the flag is not
        // held per instance.
        HomeViewModel settings = new HomeViewModel();
        settings.setPermissionChecked(true);
        launch("1");
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // Answering no clears the flag, so the next launch asks nothing.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(settings.isPermissionChecked());
        controller.destroy();
        // Without this reset, getLatestDialog would still return the first launch's dialog.
        ShadowDialog.reset();
        launch("1");
        assertNull(ShadowDialog.getLatestDialog());
        controller.destroy();

        // Sets the flag again and grants both permissions, so this launch covers the positive
        // button.
        settings.setPermissionChecked(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        launch("1");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The flag is cleared asynchronously after a yes, so the test waits for it.
        await(() -> !settings.isPermissionChecked());
    }

    @Test
    public void networkChangeRefreshesUserAgent() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The active network is set before launch, so the first user agent is built for Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        HomeActivity home = launch("1");
        assertTrue(webView(home).getSettings().getUserAgentString().contains("NetType/WIFI"));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Only the connectivity broadcast makes the activity rebuild the user agent; the idle that
        // follows delivers it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(webView(home).getSettings().getUserAgentString().contains("NetType/MOBILE"));
    }

    /** Home as the login and splash screens open it. */
    private HomeActivity launch(String extras) {
        // Goes through the app's own launcher, then builds the activity from the intent it
        // started, so the real extras reach onCreate.
        HomeActivity.launch(app, false, extras);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup runs create, start and resume; idling afterwards runs the work those steps posted.
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private static WebView webView(HomeActivity home) {
        // The page fragment is found by its "home" tag; the cast throws if the activity added
        // something else under that tag.
        WebPageFragment page = (WebPageFragment) home.getSupportFragmentManager().findFragmentByTag("home");
        return page.getWebView().webView;
    }

    private static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
