package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.garvevel.baselibrary.utils.AESHelper;
import com.garvevel.jbt.http.model.ApiResult;
import com.garvevel.jbt.http.params.LoginParams;
import com.garvevel.jbt.http.utils.Status;
import com.garvevel.jbt.user.model.User;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.http.data.Resource;
import app.im.config.TUIConfigBuilder;
import app.network.account.AccountApi;

/**
 * IM tests: the app user A001 signed in through AccountApi against the backend replacement, the IM
 * stand-in started afresh, and waiting for work the app does on other threads.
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
        LiveData<Resource<ApiResult<User>>> result = AccountApi.getInstance()
                .login(new LoginParams("A001", AESHelper.encrypt("Abc12345", "b2aPlatformKey16", null), "test"));
        Observer<Resource<ApiResult<User>>> observer = r -> { };
        result.observeForever(observer);
        await(() -> result.getValue() != null && result.getValue().status != Status.LOADING);
        result.removeObserver(observer);
        assertEquals(Status.SUCCESS, result.getValue().status);
    }

    /** The IM stand-in afresh, with A001 logged in. */
    public static void imLoggedIn() {
        imAfresh();
        V2TIMManager.getInstance().login(IM_USER, "sig", null);
    }

    /** The SDK stand-in from its data file, and the kit set up as the app does, without earlier tests' listeners. */
    private static void imAfresh() {
        V2TIMManager.reset();
        TUIKit.init(RuntimeEnvironment.getApplication(), 0, new TUIConfigBuilder().build());
    }

    /** Waits for the next screen started, which must be the given activity, and returns its intent. */
    public static Intent nextStarted(Class<?> activity) {
        Application app = RuntimeEnvironment.getApplication();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps a row of a contact list as the user does. */
    public static void clickRow(View list, int position) {
        ListView rows = find(list, ListView.class);
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
    }

    /** The first view of the type in the tree, depth first, or null. */
    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Idles the main looper until done, for at most 10 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
