/*
 * Prepares IM tests. signIn starts the shared backend, resets the IM SDK and kit, then signs A001
 * in through NetworkTestSupport.login and asserts success. imLoggedIn does the same reset and logs
 * the IM user in. nextStarted and clickRow then drive the screens, waiting on the main looper
 * through MainLooperWait and finding lists through ScreensSupport.
 */
package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garvevel.jbt.http.utils.Status;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;

import org.robolectric.RuntimeEnvironment;

import app.im.config.TUIConfigBuilder;

/**
 * IM tests: the app user A001 signed in through AccountApi against the backend replacement, the IM
 * stand-in started afresh, and the screens it opens.
 */
public final class ImSession {

    /** The IM user id the backend gives A001. */
    public static final String IM_USER = "jbt.A001";

    private ImSession() {
    }

    /** Signs A001 in as the login screen does (password under the platform key); the IM stays logged out. */
    public static void signIn() {
        Backend.start();
        imAfresh();
        assertEquals(Status.SUCCESS, NetworkTestSupport.login("A001", "Abc12345").status);
    }

    /** The IM stand-in afresh, with A001 logged in. */
    public static void imLoggedIn() {
        imAfresh();
        // The callback is null, so the outcome of the IM login is not checked here.
        V2TIMManager.getInstance().login(IM_USER, "sig", null);
    }

    /** The SDK stand-in from its data file, and the kit set up as the app does, without earlier tests' listeners. */
    private static void imAfresh() {
        V2TIMManager.reset();
        // The SDK is reset before the kit is initialised, so the kit is built on the fresh SDK
        // state.
        TUIKit.init(RuntimeEnvironment.getApplication(), 0, new TUIConfigBuilder().build());
    }

    /** Waits for the next screen started, which must be the given activity, and returns its intent. */
    public static Intent nextStarted(Class<?> activity) {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records started activities instead of launching them. peek leaves the intent
        // queued while waiting; getNextStartedActivity then takes it off the queue, so the next
        // call waits for the screen after it.
        MainLooperWait.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails when another screen was started first. An intent with no component would throw
        // here instead.
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps a row of a contact list as the user does. */
    public static void clickRow(View list, int position) {
        ListView rows = ScreensSupport.find(list, ListView.class);
        // The row view is built fresh from the adapter, with no view to reuse. The position is
        // passed as both the position and the id, so a listener that reads the id sees the
        // position.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
    }
}
