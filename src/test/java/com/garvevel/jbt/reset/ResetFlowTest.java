/*
 * Drives the password-reset screens end to end on Robolectric: each test builds ResetActivity from
 * a started intent, types into the step fields, clicks, and waits on the main looper until a step
 * title or a custom toast appears. Steps are told apart only by the text of common_title, and
 * toasts only by ShadowToast's record of custom toasts that use the tv_toast view. setUp puts the
 * TestScheduler in as RxJava's computation clock before any activity exists, so throttles and the
 * countdown move only when tick advances it. Helpers chain in order: toVerification passes step 1,
 * then toNewPassword types the code read from the server.
 */
package com.garvevel.jbt.reset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooperWait.await;
import static testsupport.NetworkTestSupport.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import app.http.data.Resource;
import app.init.AppInitializer;
import app.init.KvStore;
import app.user.SessionManager;
import backend.BackendServer;
import com.garvevel.jbt.R;
import com.garvevel.jbt.env.Environment;
import com.garvevel.jbt.http.model.ApiResult;
import com.garvevel.jbt.http.utils.Status;
import com.garvevel.jbt.login.LoginActivity;
import com.garvevel.jbt.reset.model.ResetExtras;
import com.garvevel.jbt.reset.viewmodel.ResetViewModel;
import com.tencent.imsdk.v2.V2TIMManager;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;
import testsupport.Backend;

/**
 * The four-step password reset against an own backend replacement (a reset changes the account).
 * RxJava's clock is a TestScheduler: the one-second click throttles and the SMS countdown run on it.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetFlowTest {

    /**
     * The number the server sends A001's codes to: getSmsCode reads the code with it once step 1
     * is passed with A001, and the step-2 subtitle shows it masked as 138****0001.
     */
    private static final String MOBILE = "13800000001";

    private final Application app = RuntimeEnvironment.getApplication();
    private final TestScheduler time = new TestScheduler();
    private BackendServer server;

    @Before
    public void setUp() {
        // Set before any activity is built, because an operator takes its computation scheduler
        // when it is built and would otherwise keep the real clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> time);
        // A server of this test's own, because tests here change the account's password, shorten
        // the SMS code lifetime or stop the server outright.
        server = Backend.startOwnServer(null);
    }

    @After
    public void tearDown() {
        server.stop();
        // Once this test's server is stopped, Backend.start brings up the usual backend again for
        // the tests that follow.
        Backend.start();
        // Drops the scheduler handler so code outside this class runs on real time again.
        RxJavaPlugins.reset();
        V2TIMManager.reset();
    }

    @Test
    public void forgotPasswordFromLoginResetsThePassword() {
        // An IM login is made first, so that after the reset the test can see it turned into a
        // logout.
        V2TIMManager.getInstance().login("jbt.A001", "sig", null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_forgot_password);
        // The forgot-password link starts ResetActivity from the login screen; its intent is taken
        // off that activity's started list and built.
        ResetActivity reset = open(shadowOf(login).getNextStartedActivity());
        // Reached from login the bar reads action_forgot_password, while the first-sign-in start
        // reads action_reset_password.
        assertEquals(app.getString(R.string.action_forgot_password), text(reset, R.id.app_bar_title_view));
        assertEquals(app.getString(R.string.reset_mobile_subtitle), text(reset, R.id.common_subtitle));

        toVerification(reset, "A001");
        // The subtitle keeps the first three and last four figures of MOBILE and masks the four
        // between.
        assertEquals("验证码已发送至 138****0001", text(reset, R.id.common_subtitle));
        // the 60 s countdown hides the retry until it ends
        tick(0);
        assertTrue(text(reset, R.id.reset_countdown).startsWith("60"));
        assertEquals(View.GONE, reset.findViewById(R.id.reset_retry).getVisibility());
        // Sixty seconds end the countdown, and only then does the retry link show.
        tick(60);
        assertEquals(View.VISIBLE, reset.findViewById(R.id.reset_retry).getVisibility());

        toNewPassword(reset);
        type(reset, R.id.reset_password, "Xyz98765");
        click(reset, R.id.reset_password_next);
        await(() -> isStep(reset, R.string.reset_confirm_title));
        type(reset, R.id.reset_confirm_password, "Xyz98765");
        click(reset, R.id.reset_confirm);

        // The reset answers over the network, so the test polls; the login screen is started from
        // the application context, hence shadowOf(app).
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK means the started login screen replaces the whole task rather
        // than stacking on the reset steps.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(toast(R.string.reset_password_success));
        assertEquals(V2TIMManager.V2TIM_STATUS_LOGOUT, V2TIMManager.getInstance().getLoginStatus());
        // Logging in against the server proves the change really happened there: the old password
        // is refused and the new one accepted.
        assertEquals(Status.ERROR, login("A001", "Abc12345").status);
        assertEquals(Status.SUCCESS, login("A001", "Xyz98765").status);
    }

    @Test
    public void firstSignInHoldsBackOnTheAgentStep() {
        // as LoginActivity starts it after A002's first sign-in
        ResetActivity.start(app, false, 2, "13800000002", SessionManager.extractSuffix("jbt.A002"));
        // The intent is taken from the application because start was called with the application
        // context.
        ResetActivity reset = open(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.action_reset_password), text(reset, R.id.app_bar_title_view));
        assertTrue(toast(R.string.login_first_time_prompt));
        EditText agentCode = reset.findViewById(R.id.reset_mobile);
        assertEquals("A002", agentCode.getText().toString());
        // The agent code comes from the account name's suffix and is locked, so a first sign-in
        // can only reset that account.
        assertFalse(agentCode.isEnabled());

        // Neither the system back nor the bar's back arrow leaves step 1 on a first sign-in; the
        // activity must not be finishing.
        reset.onBackPressed();
        click(reset, R.id.app_bar_left_view);
        assertFalse(reset.isFinishing());

        click(reset, R.id.reset_mobile_next);
        await(() -> isStep(reset, R.string.reset_verification_title));
        assertEquals("验证码已发送至 138****0002", text(reset, R.id.common_subtitle));
        // From step 2, back returns to step 1 instead of closing.
        reset.onBackPressed();
        await(() -> isStep(reset, R.string.reset_mobile_title));
    }

    @Test
    public void agentStepShowsEachFailure() {
        ResetActivity reset = open(resetIntent());
        // An empty agent code is refused in the app before any request, so the toast is checked at
        // once without waiting.
        click(reset, R.id.reset_mobile_next);
        assertTrue(toast(R.string.reset_invalid_agent_code));

        type(reset, R.id.reset_mobile, "Z999");
        // The button throttles clicks to one per second, so the clock is moved one second first or
        // this click would be dropped.
        clickAfterThrottle(reset, R.id.reset_mobile_next);
        await(() -> toast(R.string.reset_check_agent_fail));

        // With the server gone the check fails at network level and shows the generic network
        // error rather than a server message.
        server.stop();
        type(reset, R.id.reset_mobile, "A001");
        clickAfterThrottle(reset, R.id.reset_mobile_next);
        await(() -> toast(R.string.prompt_network_error));
        assertTrue(isStep(reset, R.string.reset_mobile_title));
    }

    @Test
    public void smsStepShowsWrongExpiredAndTooMany() {
        ResetActivity reset = open(resetIntent());
        toVerification(reset, "A001");
        String code = server.getSmsCode(MOBILE);
        // A wrong code of the same length: the first figure becomes 9, or 0 if it is already 9, so
        // it always differs; for example 4821 becomes 9821. Setting the whole text at once starts
        // the check.
        type(reset, R.id.reset_captcha, code.charAt(0) == '9' ? "0" + code.substring(1) : "9" + code.substring(1));
        await(() -> toast(R.string.reset_invalid_sms_code));
        // A refused code empties the field, ready for the next attempt.
        assertEquals("", text(reset, R.id.reset_captcha));

        // A lifetime of zero makes even the right code expired when the server checks it.
        server.setSmsCodeLifetime(0);
        type(reset, R.id.reset_captcha, code);
        await(() -> toast(R.string.reset_sms_code_expired));

        // Sixty-one seconds end the countdown so the retry link is shown; the server refuses that
        // resend with the too-many-sends message and the screen stays on step 2.
        tick(61);
        click(reset, R.id.reset_retry);
        await(() -> toast(R.string.reset_send_sms_manytimes_fail));
        assertTrue(isStep(reset, R.string.reset_verification_title));
    }

    @Test
    public void passwordStepsCheckTheirInputAndShowAServerRefusal() {
        ResetActivity reset = open(resetIntent());
        toVerification(reset, "A001");
        toNewPassword(reset);
        // An empty password is refused in the app, so no wait is needed.
        click(reset, R.id.reset_password_next);
        assertTrue(toast(R.string.reset_password_empty));
        // This value breaks the app's password rule, while Xyz98765 passes it.
        type(reset, R.id.reset_password, "abcdefgh");
        clickAfterThrottle(reset, R.id.reset_password_next);
        assertTrue(toast(R.string.reset_password_incorrect));
        type(reset, R.id.reset_password, "Xyz98765");
        clickAfterThrottle(reset, R.id.reset_password_next);
        await(() -> isStep(reset, R.string.reset_confirm_title));

        // A mismatch is caught in the app before any request is sent.
        type(reset, R.id.reset_confirm_password, "Xyz98766");
        click(reset, R.id.reset_confirm);
        assertTrue(toast(R.string.reset_confirm_password_not_match));
        // The code was accepted at step 2, but expiring it now makes the server refuse the final
        // reset, which the screen shows as ERROR_INVALID_SMS_CODE while staying on step 3.
        server.setSmsCodeLifetime(0);
        type(reset, R.id.reset_confirm_password, "Xyz98765");
        clickAfterThrottle(reset, R.id.reset_confirm);
        await(() -> toast(R.string.ERROR_INVALID_SMS_CODE));
        assertTrue(isStep(reset, R.string.reset_confirm_title));
    }

    @Test
    public void stepsMadeByNewInstanceTakeTheirExtras() {
        ResetActivity reset = open(resetIntent());
        // Type 0, the mobile and the agent code, passed straight to each step's newInstance rather
        // than through navigation.
        ResetExtras extras = new ResetExtras(0, MOBILE, "A001");
        show(reset, ResetMobileFragment.newInstance(extras));
        // The agent-code field is filled from the extras' agent code.
        assertEquals("A001", text(reset, R.id.reset_mobile));
        show(reset, ResetPasswordFragment.newInstance(extras));
        assertTrue(isStep(reset, R.string.reset_password_title));
    }

    @Test
    public void aCheckAnsweredWhileTheAppIsAwayIsTakenOnReturn() {
        ActivityController<ResetActivity> controller = Robolectric.buildActivity(ResetActivity.class, resetIntent()).setup();
        ResetActivity reset = controller.get();
        toVerification(reset, "A001");
        type(reset, R.id.reset_captcha, server.getSmsCode(MOBILE));
        // Pausing and stopping leaves the activity's own observers inactive, so the check's answer
        // cannot reach them yet.
        controller.pause().stop();
        LiveData<Resource<ApiResult<String>>> check = new ViewModelProvider(reset).get(ResetViewModel.class).getCheckSmsResult();
        // Gives the LiveData an active observer while the activity's observers are inactive; the
        // await then reads it until it leaves LOADING.
        check.observeForever(value -> { });
        await(() -> check.getValue() != null && check.getValue().status != Status.LOADING);
        // On start the LiveData hands its latest value to the activity, which must move to the
        // password step and close its progress dialog.
        controller.start().resume();
        await(() -> isStep(reset, R.string.reset_password_title));
        assertFalse(reset.isProgressDialogShowing());
    }

    @Test
    public void aCheckAnsweredWithNoDataIsAnInvalidCode() throws Exception {
        ResetActivity reset = open(resetIntent());
        toVerification(reset, "A001");
        // Port 0 lets the system pick a free port, read back below.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            // Status 204 with length -1 sends no body, so the check gets an answer with no data.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        empty.start();
        try {
            // The default API host is pointed at the empty server, and the clients are built again
            // so later calls use it.
            KvStore.getCompanyStore().putString(Environment.DEFAULT_API_HOST, "http://127.0.0.1:" + empty.getAddress().getPort());
            AppInitializer.initApiClients(app);
            type(reset, R.id.reset_captcha, server.getSmsCode(MOBILE));
            // An answer with no data is shown as an invalid code, the same as a wrong one.
            await(() -> toast(R.string.reset_invalid_sms_code));
        } finally {
            // The delay of zero stops the server at once, even when the await fails.
            empty.stop(0);
        }
    }

    /**
     * Puts a step fragment straight into the nav host, bypassing navigation; commitNow makes its
     * views exist before the next assertion reads them.
     */
    private static void show(ResetActivity reset, Fragment step) {
        NavHostFragment host = (NavHostFragment) reset.getSupportFragmentManager().findFragmentById(R.id.reset_host_fragment);
        host.getChildFragmentManager().beginTransaction().replace(host.getId(), step).commitNow();
    }

    /**
     * Type 0 with no mobile and no agent code, the plain entry; the intent is taken back from the
     * application so open can build it.
     */
    private Intent resetIntent() {
        ResetActivity.start(app, false, 0, null, null);
        return shadowOf(app).getNextStartedActivity();
    }

    private ResetActivity open(Intent intent) {
        // Fails here, rather than in the build, when nothing was started.
        assertNotNull(intent);
        return Robolectric.buildActivity(ResetActivity.class, intent).setup().get();
    }

    /** Step 1 to step 2; waits for the SMS that step 2 sends on entry. */
    private void toVerification(ResetActivity reset, String agentCode) {
        type(reset, R.id.reset_mobile, agentCode);
        click(reset, R.id.reset_mobile_next);
        await(() -> isStep(reset, R.string.reset_verification_title));
        // Step 2 sends the SMS on entry, and only its success toast shows the server holds a code
        // to read.
        await(() -> toast(R.string.reset_send_sms_success));
        // Clears recorded toasts so later toast checks see only what happens afterwards.
        ShadowToast.reset();
    }

    /** Types the server's code figure by figure: the last one starts the check. */
    private void toNewPassword(ResetActivity reset) {
        EditText codeEdit = reset.findViewById(R.id.reset_captcha);
        for (char figure : server.getSmsCode(MOBILE).toCharArray()) {
            codeEdit.append(String.valueOf(figure));
        }
        // Reached only once the server accepted the code typed above.
        await(() -> isStep(reset, R.string.reset_password_title));
        assertEquals(app.getString(R.string.reset_password_subtitle), text(reset, R.id.common_subtitle));
    }

    /**
     * One second clears the click throttle left by an earlier click on the same button.
     */
    private void clickAfterThrottle(ResetActivity reset, int id) {
        tick(1);
        click(reset, id);
    }

    /**
     * Moves the RxJava clock first, then idles the looper so main-thread observers run what that
     * time released.
     */
    private void tick(long seconds) {
        time.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The click handlers observe on the main thread. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(ResetActivity reset, int id, String text) {
        ((EditText) reset.findViewById(id)).setText(text);
    }

    private static String text(ResetActivity reset, int id) {
        return ((TextView) reset.findViewById(id)).getText().toString();
    }

    private boolean isStep(ResetActivity reset, int titleRes) {
        TextView title = reset.findViewById(R.id.common_title);
        // The title can be absent while a step is being swapped, so null counts as not yet there;
        // contentEquals compares the text even when styled.
        return title != null && app.getString(titleRes).contentEquals(title.getText());
    }

    private boolean toast(int res) {
        // True when a custom toast with this text and the tv_toast view was shown since the last
        // ShadowToast.reset.
        return ShadowToast.showedCustomToast(app.getString(res), R.id.tv_toast);
    }
}
