/*
 * Tests LoginActivity against the local backend. A sign-in goes from typed input through a tap on
 * the login button, then the captcha web page, then the result the page sends through the
 * JavaScript bridge, then the backend call, and ends at home, reset or an error toast. The Rx
 * computation scheduler is swapped for a TestScheduler so each click can move past the buttons'
 * one-second throttle. Every test calls start, which stores the activity in controller, and
 * tearDown destroys it and restores the Rx schedulers. Backend calls end asynchronously, so
 * results are polled on the main looper.
 */
package com.garvevel.jbt.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooperWait.await;
import static testsupport.MainLooperWait.awaitValue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.garvevel.jbt.R;
import com.garvevel.jbt.home.HomeActivity;
import com.garvevel.jbt.reset.ResetActivity;
import com.garvevel.jbt.reset.model.ResetExtras;
import com.garvevel.jbt.user.model.Account;
import com.garvevel.jbt.user.model.User;
import com.garvevel.jbt.webview.WebJavaScriptInterface;
import com.garvevel.jbt.webview.WebPageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.init.DateUtils;
import app.links.UrlUtils;
import app.user.SessionManager;
import backend.BackendServer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Every test calls start, so tearDown can destroy this without a null check.
     */
    private ActivityController<LoginActivity> controller;

    /** Time for the buttons' one-second tap throttle. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        Backend.start();
        // Every computation-scheduler lookup now returns clock, so time only moves when click
        // moves it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        controller.destroy();
        // Puts the normal schedulers back, so the test clock doesn't leak into other tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void signInThroughCaptchaOpensHome() {
        LoginActivity login = start();
        type(login, "A001", "Abc12345");
        click(login, R.id.login_button);
        WebPageFragment captcha = captcha(login);
        // A valid login shows the captcha page first instead of going straight to the backend.
        assertTrue(captcha.isVisible());
        assertEquals(UrlUtils.captchaUrl(), shadowOf(captcha.getWebView().webView).getLastLoadedUrl());

        pageSendsCaptcha(login, "{\"ret\":0,\"ticket\":\"t-1\",\"randstr\":\"r-1\"}");
        // The sign-in request finishes off the main thread, so the test polls until home is
        // started.
        Intent home = awaitValue(() -> shadowOf(login).getNextStartedActivity());
        assertFalse(captcha.isVisible());
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1", home.getStringExtra("com.garvevel.jbt.home.extras"));
        // The platform key from the backend's platform list is stored with the session.
        assertEquals("b2aPlatformKey16", SessionManager.getPlatInfo().getKey());
        assertTrue(SessionManager.getInstance().isLoggedIn());
        // The request authorization is the saved user's token.
        assertEquals(SessionManager.getInstance().getUser().token, SessionManager.getInstance().getAuthorization());
        assertEquals("jbt.A001", SessionManager.getInstance().getAccount().accountName);
        assertEquals("张三", SessionManager.getInstance().getAccount().fullName);
        assertTrue(login.isFinishing());
    }

    @Test
    public void firstTimeSignInOpensReset() {
        LoginActivity login = start();
        // A first-time account from the test data signs in but is sent to the reset screen.
        type(login, "A002", "Init1234");
        click(login, R.id.login_button);
        pageSendsCaptcha(login, "{\"ret\":0,\"ticket\":\"t-2\",\"randstr\":\"r-2\"}");
        Intent reset = awaitValue(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(ResetActivity.class.getName(), reset.getComponent().getClassName());
        ResetExtras extras = reset.getParcelableExtra(ResetActivity.EXTRAS_KEY);
        // The reset screen receives type 2 in its extras.
        assertEquals(2, extras.getType());
    }

    @Test
    public void signInErrorsStayOnLogin() {
        LoginActivity login = start();
        type(login, "A001", "wrong-pass");
        click(login, R.id.login_button);
        pageSendsCaptcha(login, "{\"ret\":0,\"ticket\":\"t-3\",\"randstr\":\"r-3\"}");
        // A wrong password comes back as a toast, and no session is saved.
        awaitToast(app.getString(R.string.ERROR_USERNAME_OR_PASSWORD));
        assertFalse(SessionManager.getInstance().isLoggedIn());
        // turning the screen hands the platform key to the new screen, which starts no sign-in
        controller.recreate();
        idle();
        login = controller.get();

        // A username of only a space counts as empty: the username hint is shown and focus moves
        // to that field.
        type(login, " ", "Abc12345");
        click(login, R.id.login_button);
        assertEquals(app.getString(R.string.login_username_hint), toast());
        assertTrue(login.findViewById(R.id.login_username).isFocused());

        type(login, "A001", "Abc12345");
        // With no active network, the login stops before the captcha, so no page is shown and
        // nothing is started.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(login, R.id.login_button);
        assertEquals(app.getString(R.string.prompt_network_error), toast());
        assertFalse(captcha(login).isVisible());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** A server answer without an account is refused as invalid data. */
    @Test
    public void signInWithoutAccountIsInvalidData() throws Exception {
        // Writes a data file whose only account omits the account object, for a server of its own.
        File data = File.createTempFile("accounts", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), ("{\"platforms\":{\"b2a\":\"b2aPlatformKey16\"},\"accounts\":"
                + "[{\"username\":\"A009\",\"password\":\"Abc12345\",\"firstTimeSignin\":false}]}")
                .getBytes(StandardCharsets.UTF_8));
        BackendServer server = Backend.startOwnServer(data);
        try {
            LoginActivity login = start();
            type(login, "A009", "Abc12345");
            click(login, R.id.login_button);
            pageSendsCaptcha(login, "{\"ret\":0,\"ticket\":\"t-4\",\"randstr\":\"r-4\"}");
            awaitToast(app.getString(R.string.login_prompt_data_invalid));
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            server.stop();
            // Stops the test's own server and starts the shared backend again, so later tests see
            // the usual data.
            Backend.start();
        }
    }

    @Test
    public void captchaCloseAndFailures() {
        LoginActivity login = start();
        type(login, "A001", "Abc12345");
        click(login, R.id.login_button);
        // ret 2 closes the captcha without a toast or a sign-in.
        pageSendsCaptcha(login, "{\"ret\":2}");
        assertFalse(captcha(login).isVisible());

        // ret 0 without a ticket counts as a failure, and a negative ret with an errorCode puts
        // the code into the message.
        pageSendsCaptcha(login, "{\"ret\":0}");
        assertEquals(app.getString(R.string.captcha_fail), toast());
        pageSendsCaptcha(login, "{\"ret\":-1,\"errorCode\":\"E7\"}");
        assertEquals(app.getString(R.string.captcha_fail_with_code, "E7"), toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void buttonFollowsInputs() {
        LoginActivity login = start();
        assertFalse(login.findViewById(R.id.login_button).isEnabled());
        // An empty password keeps the button disabled; it is enabled only when both fields have
        // text.
        type(login, "A001", "");
        assertFalse(login.findViewById(R.id.login_button).isEnabled());
        type(login, "A001", "x");
        assertTrue(login.findViewById(R.id.login_button).isEnabled());
    }

    @Test
    public void greetsStoredUserByTimeOfDay() {
        User user = new User();
        user.account = new Account();
        user.account.fullName = "王五";
        SessionManager.getInstance().saveUser(user);
        LoginActivity login = start();
        // The greeting combines the period of the day with the stored user's full name.
        assertEquals(app.getString(R.string.login_greeting, DateUtils.getDayPeriodGreeting(new Date()), "王五"),
                ((TextView) login.findViewById(R.id.common_title)).getText().toString());
    }

    /** Destroyed after the test, so its bus subscription doesn't outlive it. */
    private LoginActivity start() {
        // setup runs the activity to resumed, and the idle lets its posted start-up work finish.
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        idle();
        return controller.get();
    }

    private void click(LoginActivity login, int id) {
        // Moves past the one-second throttle before each tap, so no click is dropped as too quick.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        login.findViewById(id).performClick();
        idle();
    }

    private static void type(LoginActivity login, String username, String password) {
        ((TextView) login.findViewById(R.id.login_username)).setText(username);
        ((TextView) login.findViewById(R.id.login_password)).setText(password);
    }

    private static WebPageFragment captcha(LoginActivity login) {
        return (WebPageFragment) login.getSupportFragmentManager().findFragmentByTag("fragment_captcha");
    }

    /** The captcha page's call into the bridge. */
    private static void pageSendsCaptcha(LoginActivity login, String data) {
        // Lets the captcha fragment attach and load, so its web view has the bridge installed.
        idle();
        WebJavaScriptInterface bridge = (WebJavaScriptInterface) shadowOf(captcha(login).getWebView().webView)
                .getJavascriptInterface("__EBAO_JSSDK");
        // Wraps the data in an onCaptchaResult action, as the captcha page would send it.
        bridge.callNative("{\"action\":\"onCaptchaResult\",\"data\":" + data + "}");
        idle();
    }

    private static void awaitToast(String text) {
        await(() -> text.equals(toast()));
    }

    private static String toast() {
        // Returns null while no toast exists, so awaitToast can keep polling.
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.tv_toast)).getText().toString();
    }

    private static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
