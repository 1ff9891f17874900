package com.garvevel.jbt.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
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
        AMapLocationClient.updatePrivacyAgree(app, false);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void firstLaunchAgreeInitsCountsDownAndOpensLogin() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        ProtocolDialog dialog = (ProtocolDialog) splash.getSupportFragmentManager()
                .findFragmentByTag(ProtocolDialog.class.getSimpleName());
        assertTrue(dialog.isShowing());
        assertFalse(dialog.isCancelable());

        TextView content = dialog.getDialog().findViewById(R.id.protocol_dialog_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(app.getString(R.string.protocol_dialog_service_protocol),
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(content);
        assertEquals(UrlUtils.protocolUrl(), nextBrowserUrl(splash));
        links[1].onClick(content);
        assertEquals(UrlUtils.privacyUrl(), nextBrowserUrl(splash));

        TextView countdown = splash.findViewById(R.id.splash_countdown);
        assertEquals(View.GONE, countdown.getVisibility());
        dialog.getDialog().findViewById(R.id.protocol_dialog_agree).performClick();
        idle();
        assertTrue(SplashViewModel.isAgreed());
        assertFalse(dialog.isShowing());
        new AMapLocationClient(app); // throws unless initAfterSplash set the AMap privacy flags
        assertFalse(KvStore.getDefault().getBoolean("splash.permission", true));

        assertEquals("2 秒", waitForCountdown(countdown));
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        assertEquals("1 秒", countdown.getText().toString());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        assertEquals("0 秒", countdown.getText().toString());
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    @Config(shadows = SplashStartTest.ShadowAppExit.class)
    public void disagreeExitsWithoutConsent() {
        ShadowAppExit.exited = false;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        ProtocolDialog dialog = (ProtocolDialog) splash.getSupportFragmentManager()
                .findFragmentByTag(ProtocolDialog.class.getSimpleName());
        dialog.getDialog().findViewById(R.id.protocol_dialog_refuse).performClick();
        idle();
        assertTrue(ShadowAppExit.exited);
        assertFalse(SplashViewModel.isAgreed());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Later launches: no dialog, no second permission request (none granted here), then the route by session. */
    @Test
    public void laterLaunchRoutesBySession() throws Exception {
        SplashViewModel.setAgreed(true);
        KvStore.getDefault().putBoolean("splash.permission", false);
        assertEquals(LoginActivity.class.getName(), launchAndCountDown().getComponent().getClassName());

        User user = new User();
        user.token = "t1";
        user.firstTimeSignin = true;
        user.account = new Account();
        user.account.branchType = "2";
        SessionManager.getInstance().saveUser(user);
        SessionManager.getInstance().setAuthorization("t1");
        assertEquals(LoginActivity.class.getName(), launchAndCountDown().getComponent().getClassName());

        user.firstTimeSignin = false;
        SessionManager.getInstance().saveUser(user);
        Intent home = launchAndCountDown();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("2", home.getStringExtra("com.garvevel.jbt.home.extras"));
    }

    private Intent launchAndCountDown() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(splash.getSupportFragmentManager().findFragmentByTag(ProtocolDialog.class.getSimpleName()));
        waitForCountdown(splash.findViewById(R.id.splash_countdown));
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        idle();
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The countdown starts once the permission step (a background task) has answered. */
    private String waitForCountdown(TextView countdown) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (countdown.getText().length() == 0 && System.currentTimeMillis() < deadline) {
            clock.triggerActions();
            idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, countdown.getVisibility());
        return countdown.getText().toString();
    }

    private static String nextBrowserUrl(SplashActivity splash) {
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(WFBrowserActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Implements(AppExit.class)
    public static class ShadowAppExit {
        static boolean exited;

        @Implementation
        protected static void exitApp() {
            exited = true;
        }
    }
}
