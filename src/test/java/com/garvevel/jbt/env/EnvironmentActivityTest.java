/*
 * Drives EnvironmentActivity, which lists backend environments from the env.json asset and locks
 * its host fields until five quick taps on the logo. On apply or reset it stores or clears hosts
 * in the company KvStore, ends the session and restarts the app at the splash. Each test launches
 * the screen through its own launch method and waits for the list that is read off the main
 * thread. Time is advanced through the TestScheduler, and the main looper is idled after every
 * step. The shared backend is started before and after each test so that the clients point back at
 * it.
 */
package com.garvevel.jbt.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooperWait.await;

import android.app.Application;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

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
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowToast;

import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import app.http.data.Resource;
import app.init.AppInitializer;
import app.init.KvStore;
import app.network.account.AccountApi;
import backend.BackendServer;
import com.garvevel.jbt.R;
import com.garvevel.jbt.http.params.AgentParams;
import com.garvevel.jbt.http.utils.Status;
import com.garvevel.jbt.splash.SplashActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;
import testsupport.Backend;

/**
 * The environment screen, reached by its launch as nothing in the app opens it. RxJava's clock is a
 * TestScheduler (the logo taps' five-second pause, the button throttles). The hosts it stores are
 * put back to the shared backend replacement after each test.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentActivityTest {

    /**
     * This is the only entry env.json is expected to give, used for both the default host and the
     * n22 host.
     */
    private static final String LOCAL = "http://127.0.0.1:18080";

    private final Application app = RuntimeEnvironment.getApplication();
    private final TestScheduler time = new TestScheduler();

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Every computation-scheduler delay now waits on the TestScheduler, so only tick moves the
        // five-second pause and the throttles forward.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> time);
        Backend.start();
        // The view model factory keeps the first Application it saw; each test has a new one, and
        // the screen's view model starts the splash from its Application.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    @After
    public void tearDown() {
        // Resetting the plugins gives later tests the real computation scheduler back.
        RxJavaPlugins.reset();
        V2TIMManager.reset();
        // Removes what the tests stored: the ZBHZ host, the selection and the session keys.
        KvStore.getCompanyStore().removeValuesForKeys(new String[]{Environment.ZBHZ_API_HOST,
                Environment.ENV_SELECTED, "authorization", "returnAccount"});
        Backend.start();
    }

    @Test
    public void listComesFromEnvJsonWithTheFieldsLocked() {
        EnvironmentActivity env = open();
        Spinner spinner = env.findViewById(R.id.env_spinner);
        assertEquals(1, spinner.getAdapter().getCount());
        assertEquals("local", ((TextView) spinner.getSelectedView()).getText().toString());
        assertEquals(LOCAL, text(env, R.id.env_default_address));
        assertEquals(LOCAL, text(env, R.id.env_n22_address));
        assertFalse(env.findViewById(R.id.env_default_address).isEnabled());
        assertEquals(Environment.getDefaultApiHost(), text(env, R.id.env_current_default_address));
    }

    @Test
    public void fiveQuickTapsOnTheLogoUnlockTheFields() {
        EnvironmentActivity env = open();
        tapLogo(env, 4);
        assertFalse(env.findViewById(R.id.env_default_address).isEnabled());
        tapLogo(env, 5);
        assertTrue(env.findViewById(R.id.env_default_address).isEnabled());
        assertTrue(env.findViewById(R.id.env_n22_address).isEnabled());
    }

    @Test
    public void applyStoresTheHostsRebuildsTheClientsAndRestartsAtTheSplash() {
        // An own server whose URL is typed into both host fields, so that a later call can show
        // the rebuilt clients reach it.
        BackendServer own = Backend.startOwnServer(null);
        try {
            // the app starts on hosts that answer nothing
            KvStore.getCompanyStore().removeValuesForKeys(new String[]{Environment.DEFAULT_API_HOST, Environment.N22_API_HOST});
            AppInitializer.initApiClients(app);
            // A stored authorization and an IM login that applying must clear.
            KvStore.getCompanyStore().putString("authorization", "token");
            V2TIMManager.getInstance().login("jbt.A001", "sig", null);
            EnvironmentActivity env = open();
            tapLogo(env, 5);

            ((EditText) env.findViewById(R.id.env_default_address)).setText(" ");
            click(env, R.id.env_apply);
            assertTrue(ShadowToast.showedCustomToast(app.getString(R.string.env_apply_fail), R.id.tv_toast));
            assertNull(KvStore.getCompanyStore().getString(Environment.DEFAULT_API_HOST, null));

            ((EditText) env.findViewById(R.id.env_default_address)).setText(own.getUrl());
            ((EditText) env.findViewById(R.id.env_n22_address)).setText(own.getUrl());
            // Moving one second past the earlier click lets the throttled apply button take the
            // next click.
            tick(1);
            click(env, R.id.env_apply);
            assertEquals(own.getUrl(), KvStore.getCompanyStore().getString(Environment.DEFAULT_API_HOST, null));
            assertEquals(own.getUrl(), KvStore.getCompanyStore().getString(Environment.N22_API_HOST, null));
            // The ZBHZ host is stored as a path, not derived from the typed URL.
            assertEquals("/prod/index.html#/", KvStore.getCompanyStore().getString(Environment.ZBHZ_API_HOST, null));
            // Index 0 is the selected local entry.
            assertEquals(0, KvStore.getCompanyStore().getInt(Environment.ENV_SELECTED, -1));
            assertNull(KvStore.getCompanyStore().getString("authorization", null));
            assertEquals(V2TIMManager.V2TIM_STATUS_LOGOUT, V2TIMManager.getInstance().getLoginStatus());
            assertRelaunchedSplash();

            // A call made after apply reaches the own server, which shows that the API clients
            // were rebuilt on the new host.
            LiveData<? extends Resource<?>> answer = AccountApi.getInstance().checkAgent(new AgentParams("A001"));
            // An empty observer keeps the LiveData active while the test waits on its value.
            answer.observeForever(value -> { });
            await(() -> answer.getValue().status != Status.LOADING);
            assertEquals(Status.SUCCESS, answer.getValue().status);
        } finally {
            own.stop();
        }
    }

    @Test
    public void resetForgetsTheSelectionTheHostsAndTheSessionAndRestartsAtTheSplash() {
        EnvironmentActivity env = open();
        KvStore.getCompanyStore().putInt(Environment.ENV_SELECTED, 0);
        KvStore.getCompanyStore().putString("authorization", "token");
        click(env, R.id.env_reset);
        assertEquals(-1, KvStore.getCompanyStore().getInt(Environment.ENV_SELECTED, -1));
        // With the selection gone, getDefaultApiHost returns the built-in default again.
        assertEquals("https://gateway.example", Environment.getDefaultApiHost());
        assertNull(KvStore.getCompanyStore().getString("authorization", null));
        assertRelaunchedSplash();
    }

    @Test
    @Config(shadows = AssetsWithoutEnvJson.class)
    public void missingEnvJsonShowsTheLoadFailedMessage() {
        // on a device an exception on the disk thread ends the app before the message shows
        Throwable[] crash = {null};
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // A handler for every thread records any exception that would otherwise end the app. It is
        // put back afterwards and must have caught nothing.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            launch();
            await(() -> ShadowToast.showedCustomToast(app.getString(R.string.env_load_fail), R.id.tv_toast));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertNull(crash[0]);
    }

    /** The app's assets without env.json. */
    @Implements(AssetManager.class)
    public static class AssetsWithoutEnvJson extends ShadowArscAssetManager14 {
        @Implementation
        protected static long nativeOpenAsset(long ptr, String assetPath, int accessMode) throws FileNotFoundException {
            // Only env.json is reported missing; every other asset opens through the
            // ShadowArscAssetManager10 implementation.
            if ("env.json".equals(assetPath)) {
                throw new FileNotFoundException(assetPath);
            }
            return ShadowArscAssetManager10.nativeOpenAsset(ptr, assetPath, accessMode);
        }
    }

    /** Launched as its launch does; waits for the list read on the disk thread. */
    private EnvironmentActivity open() {
        EnvironmentActivity env = launch();
        Spinner spinner = env.findViewById(R.id.env_spinner);
        // The adapter fills once the disk thread has read the list, and idling afterwards runs
        // whatever it posted.
        await(() -> spinner.getAdapter().getCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        return env;
    }

    private EnvironmentActivity launch() {
        // launch only asks the application to start the screen. Its Intent is taken from the
        // started activities and used to build the activity, so the screen gets the same extras as
        // a real launch.
        EnvironmentActivity.launch(app, false);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(EnvironmentActivity.class, intent).setup().get();
    }

    private void assertRelaunchedSplash() {
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // CLEAR_TASK on the splash intent drops the screens above it.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** Taps in a row, then the five-second pause that counts them. */
    private void tapLogo(EnvironmentActivity env, int taps) {
        for (int i = 0; i < taps; i++) {
            // The clicks happen without moving time, so they all fall inside one pause.
            env.findViewById(R.id.env_icon).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        tick(5);
    }

    private void tick(long seconds) {
        // The main looper is idled after moving the clock, so results posted back to it are
        // handled before the next assertion.
        time.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(EnvironmentActivity env, int id) {
        env.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(EnvironmentActivity env, int id) {
        return ((TextView) env.findViewById(id)).getText().toString();
    }
}
