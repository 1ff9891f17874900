/*
 * Checks each line of SettingActivity, opened from LoginActivity's bar button or built from an
 * intent with or without a deep link. setUp puts a TestScheduler in as RxJava's computation clock
 * and starts the shared backend, whose URL the feedback page uses. Menu rows are reached by
 * adapter position: 0 reset password, 1 clear cache, 2 about, 3 feedback, 4 check update. Web
 * pages open inside the activity and are found by searching its decor view for a WebView. tearDown
 * removes the KvStore values tests write, because those stores keep them from one test to the
 * next.
 */
package com.garvevel.jbt.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooperWait.await;
import static testsupport.NetworkTestSupport.login;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.init.KvStore;
import app.links.UrlUtils;
import app.user.SessionManager;
import backend.BackendServer;
import com.garvevel.jbt.R;
import com.garvevel.jbt.login.LoginActivity;
import com.garvevel.jbt.reset.ResetActivity;
import com.garvevel.jbt.reset.model.ResetExtras;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.imsdk.v2.V2TIMManager;
import com.telmevik.browser.browser.WFBrowserActivity;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;
import testsupport.Backend;
import testsupport.ScreensSupport;

/**
 * The settings screen: its five menu rows and the rest of its lines. RxJava's clock is a
 * TestScheduler (click throttles, the version taps' five-second pause).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final TestScheduler time = new TestScheduler();
    private BackendServer server;

    @Before
    public void setUp() {
        // Set before any activity is built, so the click throttles and the version tap pause take
        // this clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> time);
        server = Backend.start();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        V2TIMManager.reset();
        // The logout test writes the authorization and the switch test the recommend flag; both
        // would leak into later tests otherwise.
        KvStore.getCompanyStore().removeValueForKey("authorization");
        KvStore.getDefault().removeValueForKey("setting.recommend");
    }

    @Test
    public void settingsFromLoginShowFiveRowsAndTheVersionButNoLogout() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen's right bar button opens settings; the row and version checks use that
        // started intent.
        click(login, R.id.app_bar_right_view);
        Intent intent = shadowOf(login).getNextStartedActivity();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();

        // The expected titles in row order, which menu(position) relies on throughout.
        int[] titles = {R.string.action_reset_password, R.string.action_clear_cache, R.string.action_about,
                R.string.action_feedback, R.string.action_check_update};
        assertEquals(titles.length, ((RecyclerView) settings.findViewById(R.id.setting_menus)).getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            TextView title = menu(settings, i).findViewById(R.id.setting_menu_title);
            assertEquals(app.getString(titles[i]), title.getText().toString());
        }
        assertEquals("版本 1.0.0", text(settings, R.id.setting_version));
        // The logout line stays hidden when nobody is logged in.
        assertEquals(View.GONE, settings.findViewById(R.id.setting_exit).getVisibility());
    }

    @Test
    public void logoutShowsWhenLoggedInAndReturnsToLogin() {
        // A real login against the backend stores an authorization, which the logout must remove.
        login("A001", "Abc12345");
        V2TIMManager.getInstance().login("jbt.A001", "sig", null);
        SettingActivity settings = open(null);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_exit).getVisibility());

        click(settings, R.id.setting_exit);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        int newClearedTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking before comparing requires both NEW_TASK and CLEAR_TASK while ignoring any other
        // flag.
        assertEquals(newClearedTask, next.getFlags() & newClearedTask);
        assertNull(KvStore.getCompanyStore().getString("authorization", null));
        assertEquals("jbt.A001", SessionManager.getInstance().getAccount().accountName); // the user is kept
        // Logout also ends the IM session made above.
        assertEquals(V2TIMManager.V2TIM_STATUS_LOGOUT, V2TIMManager.getInstance().getLoginStatus());
    }

    @Test
    public void resetRowStartsTypeOneWithTheLinkedAgentCodeElseTypeZero() {
        // A deep link carrying mobile and agentCode makes the reset row start type 1.
        SettingActivity linked = open(Uri.parse("jbt://setting?mobile=13800000001&agentCode=A001"));
        menu(linked, 0).performClick();
        Intent intent = shadowOf(linked).getNextStartedActivity();
        assertEquals(1, ((ResetExtras) intent.getParcelableExtra(ResetActivity.EXTRAS_KEY)).getType());
        ResetActivity reset = Robolectric.buildActivity(ResetActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.action_reset_password), text(reset, R.id.app_bar_title_view));
        // Type 1 fills the agent code from the link and locks the field.
        assertEquals("A001", text(reset, R.id.reset_mobile));
        assertFalse(reset.findViewById(R.id.reset_mobile).isEnabled());

        SettingActivity plain = open(null);
        menu(plain, 0).performClick();
        ResetExtras extras = shadowOf(plain).getNextStartedActivity().getParcelableExtra(ResetActivity.EXTRAS_KEY);
        // Without a link the same row starts type 0.
        assertEquals(0, extras.getType());
    }

    @Test
    public void clearCacheRowClearsTheOpenWebContainer() {
        SettingActivity settings = open(null);
        // The about page is opened first so a WebView exists for the clear-cache row to clear.
        menu(settings, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = ScreensSupport.find(settings.getWindow().getDecorView(), WebView.class);

        menu(settings, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clear cache acts on that open web container's WebView.
        assertTrue(shadowOf(webView).wasClearCacheCalled());
        assertTrue(toast(app.getString(R.string.action_clear_cache_finish)));
    }

    @Test
    public void aboutAndFeedbackOpenInTheWebContainerAndBackClosesThem() {
        SettingActivity settings = open(null);
        menu(settings, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.action_about), text(settings, R.id.app_bar_title_view));
        WebView about = ScreensSupport.find(settings.getWindow().getDecorView(), WebView.class);
        // The about page is a local asset, not a server page.
        assertEquals("file:///android_asset/about.html", shadowOf(about).getLastLoadedUrl());

        // Back closes the web page and returns to the settings title without finishing the
        // activity.
        settings.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.setting_title), text(settings, R.id.app_bar_title_view));
        assertFalse(settings.isFinishing());

        menu(settings, 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.action_feedback), text(settings, R.id.app_bar_title_view));
        WebView feedback = ScreensSupport.find(settings.getWindow().getDecorView(), WebView.class);
        // The feedback page is a path on the running backend's URL.
        assertEquals(server.getUrl() + "/acmeco/feedback", shadowOf(feedback).getLastLoadedUrl());
    }

    @Test
    public void checkUpdateRowSaysAlreadyLatest() {
        SettingActivity settings = open(null);
        menu(settings, 4).performClick();
        // The update check goes over the network, so the test polls for its toast.
        await(() -> toast("已是最新版本"));
    }

    @Test
    public void serviceAndPrivacyLinksOpenTheBrowser() {
        SettingActivity settings = open(null);
        click(settings, R.id.setting_service);
        Intent service = shadowOf(settings).getNextStartedActivity();
        assertEquals(WFBrowserActivity.class.getName(), service.getComponent().getClassName());
        // Both links start WFBrowserActivity with the address in the url extra.
        assertEquals(UrlUtils.protocolUrl(), service.getStringExtra("url"));

        click(settings, R.id.setting_privacy);
        assertEquals(UrlUtils.privacyUrl(), shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void customerServiceDialsTheNumberOnceCallPhoneIsGranted() {
        // Granted before opening, so no permission request screen comes between the click and the
        // call.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        SettingActivity settings = open(null);
        click(settings, R.id.setting_customer_service);
        // The call starts only after the permission check answers, so the test polls for it.
        await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent call = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void recommendSwitchIsKeptInTheDefaultStore() {
        SettingActivity settings = open(null);
        CompoundButton recommend = settings.findViewById(R.id.setting_recommend);
        // Unchecked at first, because tearDown removes the stored flag.
        assertFalse(recommend.isChecked());
        recommend.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(KvStore.getDefault().getBoolean("setting.recommend", false));
        // A second settings screen reads the stored flag and shows the switch checked.
        assertTrue(((CompoundButton) open(null).findViewById(R.id.setting_recommend)).isChecked());
    }

    @Test
    public void tenTapsOnTheVersionShowAndCopyThePushToken() {
        // Registering first gives XGPushConfig a token to compare with.
        XGPushManager.registerPush(app, null);
        String token = XGPushConfig.getToken(app);
        SettingActivity settings = open(null);
        // Nine taps followed by the pause leave the token panel hidden.
        tapVersion(settings, 9);
        assertEquals(View.GONE, settings.findViewById(R.id.setting_tpns_layout).getVisibility());

        // A fresh run of ten taps shows the panel with the token.
        tapVersion(settings, 10);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_tpns_layout).getVisibility());
        assertEquals(token, text(settings, R.id.setting_tpns_token));
        // The copy button puts the token on the clipboard and shows a plain toast, read with
        // getTextOfLatestToast.
        click(settings, R.id.setting_tpns_token_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(token, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.setting_tpns_token_copy_success), ShadowToast.getTextOfLatestToast());
    }

    /** Taps in a row, then the five-second pause that counts them. */
    private void tapVersion(SettingActivity settings, int taps) {
        for (int i = 0; i < taps; i++) {
            settings.findViewById(R.id.setting_version).performClick();
        }
        // Runs the click handlers queued on the main thread before the clock moves.
        shadowOf(Looper.getMainLooper()).idle();
        // The five-second pause ends and the counted taps take effect.
        tick(5);
    }

    private SettingActivity open(Uri link) {
        Intent intent = new Intent(app, SettingActivity.class);
        if (link != null) {
            // A link makes the intent look like a deep link: ACTION_VIEW with the URI as data.
            intent.setAction(Intent.ACTION_VIEW).setData(link);
        }
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    private static View menu(SettingActivity settings, int position) {
        RecyclerView menus = settings.findViewById(R.id.setting_menus);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out; setup lays
        // out all five rows here.
        return menus.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tick(long seconds) {
        // The clock moves first, then the looper runs main-thread observers released by it.
        time.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean toast(String text) {
        // Takes text rather than a resource so server-sent text can be matched too.
        return ShadowToast.showedCustomToast(text, R.id.tv_toast);
    }
}
