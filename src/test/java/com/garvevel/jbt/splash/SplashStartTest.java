/*
 * Exercises SplashActivity's start: the ProtocolDialog on first launch, the setup that waits for
 * consent, AndPermission's request screen, the two-second countdown and the route to login or home
 * by stored session. The countdown runs on a TestScheduler, and waitForCountdown fires due actions
 * while it polls, because the countdown begins only after a background permission step answers.
 * Two shadows write AppExit and MobclickAgent calls into ENDING, so the test can check their order
 * without the process ending. setUp clears the AMap privacy agreement so that a later
 * AMapLocationClient construction proves the splash set it.
 */
package com.garvevel.jbt.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooperWait.await;
import static testsupport.MainLooperWait.awaitValue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.garvevel.jbt.R;
import com.garvevel.jbt.home.HomeActivity;
import com.garvevel.jbt.login.LoginActivity;
import com.garvevel.jbt.splash.widget.ProtocolDialog;
import com.garvevel.jbt.user.model.Account;
import com.garvevel.jbt.user.model.User;
import com.telmevik.browser.browser.WFBrowserActivity;
import com.tencent.android.tpush.XGPushConfig;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.init.AppExit;
import app.init.KvStore;
import app.links.UrlUtils;
import app.user.SessionManager;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        Backend.start();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Clears the agreement so the AMapLocationClient built in the first test succeeds only if
        // the splash set it again.
        AMapLocationClient.updatePrivacyAgree(app, false);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void firstLaunchAgreeAsksOnceInitsCountsDownAndOpensLogin() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        // The dialog is found by the tag it is shown with, its class's simple name.
        ProtocolDialog dialog = (ProtocolDialog) splash.getSupportFragmentManager()
                .findFragmentByTag(ProtocolDialog.class.getSimpleName());
        assertTrue(dialog.isShowing());
        // Not cancelable, so a back press cannot dismiss it without a choice.
        assertFalse(dialog.isCancelable());

        TextView content = dialog.getDialog().findViewById(R.id.protocol_dialog_content);
        Spanned text = (Spanned) content.getText();
        // The first span is the service protocol and the second the privacy policy; each opens the
        // browser with its UrlUtils address.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(app.getString(R.string.protocol_dialog_service_protocol),
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(content);
        assertEquals(UrlUtils.protocolUrl(), nextBrowserUrl(splash));
        links[1].onClick(content);
        assertEquals(UrlUtils.privacyUrl(), nextBrowserUrl(splash));

        TextView countdown = splash.findViewById(R.id.splash_countdown);
        assertEquals(View.GONE, countdown.getVisibility());
        // Before agreement no push registration has run, so the token is still empty.
        assertEquals("", XGPushConfig.getToken(app));
        dialog.getDialog().findViewById(R.id.protocol_dialog_agree).performClick();
        idle();
        // The agreement is kept where a later launch reads it without showing the dialog.
        assertTrue(SplashViewModel.isAgreed());
        assertFalse(dialog.isShowing());

        // AndPermission's screen asks the system; the user refuses, and the start goes on
        Intent ask = awaitValue(() -> shadowOf(app).getNextStartedActivity());
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(bridge).getLastRequestedPermission();
        // Both permissions are asked in one request, in this order.
        assertEquals(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(request.requestedPermissions));
        // Both are refused, and the start must still go on to the countdown.
        bridge.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertEquals("2 秒", waitForCountdown(countdown));
        new AMapLocationClient(app); // throws unless initAfterSplash set the AMap privacy flags
        assertFalse(XGPushConfig.getToken(app).isEmpty()); // and registered the device for push
        // Each second takes one off the label; at zero the login screen is started and the splash
        // finishes.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        assertEquals("1 秒", countdown.getText().toString());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        assertEquals("0 秒", countdown.getText().toString());
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // a later launch asks no more: its countdown runs at once
        assertEquals(LoginActivity.class.getName(), launchAndCountDown().getComponent().getClassName());
    }

    @Test
    @Config(shadows = {SplashStartTest.ShadowAppExit.class, SplashStartTest.ShadowMobclickAgent.class})
    public void disagreeReportsTheEndAndExitsWithoutConsent() {
        // ENDING is static and outlives a test, so it is emptied before the splash runs.
        ENDING.clear();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        ProtocolDialog dialog = (ProtocolDialog) splash.getSupportFragmentManager()
                .findFragmentByTag(ProtocolDialog.class.getSimpleName());
        dialog.getDialog().findViewById(R.id.protocol_dialog_refuse).performClick();
        idle();
        assertEquals(List.of("analytics told of the end", "exit"), ENDING); // initAfterPrivacy, then the exit
        assertFalse(SplashViewModel.isAgreed());
        // After a refusal nothing is started.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Later launches (the permissions asked before): no dialog, no request, then the route by session. */
    @Test
    public void laterLaunchRoutesBySession() {
        // Agreement already given, so no dialog is shown.
        SplashViewModel.setAgreed(true);
        KvStore.getDefault().putBoolean("splash.permission", false);
        // With no saved user the route is the login screen.
        assertEquals(LoginActivity.class.getName(), launchAndCountDown().getComponent().getClassName());

        User user = new User();
        user.token = "t1";
        user.firstTimeSignin = true;
        user.account = new Account();
        user.account.branchType = "2";
        SessionManager.getInstance().saveUser(user);
        // A user with a token but still on a first sign-in is sent to login, which starts the
        // reset.
        SessionManager.getInstance().setAuthorization("t1");
        assertEquals(LoginActivity.class.getName(), launchAndCountDown().getComponent().getClassName());

        user.firstTimeSignin = false;
        SessionManager.getInstance().saveUser(user);
        Intent home = launchAndCountDown();
        // Once the first sign-in is done, the route is home.
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home receives the account's branch type as its extra.
        assertEquals("2", home.getStringExtra("com.garvevel.jbt.home.extras"));
    }

    private Intent launchAndCountDown() {
        // Each call builds a new splash, which reads the stored agreement and session afresh.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(splash.getSupportFragmentManager().findFragmentByTag(ProtocolDialog.class.getSimpleName()));
        waitForCountdown(splash.findViewById(R.id.splash_countdown));
        // Two seconds take the countdown from its first value to zero, when the route is started.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        idle();
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The countdown starts once the permission step (a background task) has answered. */
    private String waitForCountdown(TextView countdown) {
        await(() -> {
            // Fires actions already due without moving the clock, so a countdown set up by a
            // background answer shows its first value during the poll.
            clock.triggerActions();
            return countdown.getText().length() > 0;
        });
        assertEquals(View.VISIBLE, countdown.getVisibility());
        return countdown.getText().toString();
    }

    private static String nextBrowserUrl(SplashActivity splash) {
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // Asserts the target is the in-app browser before reading its url extra.
        assertEquals(WFBrowserActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Static because the shadow methods are static and cannot reach the test instance; a list
     * keeps the order of the calls.
     */
    private static final List<String> ENDING = new ArrayList<>();

    @Implements(AppExit.class)
    public static class ShadowAppExit {
        @Implementation
        protected static void exitApp() {
            // Records the exit instead of ending the process.
            ENDING.add("exit");
        }
    }

    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        @Implementation
        protected static void onKillProcess(Context context) {
            // Records the analytics kill call, which the app makes before exiting.
            ENDING.add("analytics told of the end");
        }
    }
}
