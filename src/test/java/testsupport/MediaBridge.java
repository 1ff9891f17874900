package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.garvevel.jbt.home.HomeActivity;
import com.garvevel.jbt.webview.WebJavaScriptInterface;
import com.garvevel.jbt.webview.WebPageFragment;
import com.yanzhenjie.permission.FileProvider;

import org.json.JSONException;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The home page as the media and scan tests use it: the host grants the given permissions, the
 * page calls the bridge __EBAO_JSSDK, the screens the jobs start are answered into home, and
 * native's answer is read from the page's last script.
 */
public final class MediaBridge {
    public final HomeActivity home;
    public final WebJavaScriptInterface bridge;
    private final WebView webView;

    private MediaBridge(HomeActivity home) {
        this.home = home;
        WebPageFragment page = (WebPageFragment) home.getSupportFragmentManager().findFragmentByTag("home");
        this.webView = page.getWebView().webView;
        this.bridge = (WebJavaScriptInterface) shadowOf(webView).getJavascriptInterface("__EBAO_JSSDK");
    }

    public static MediaBridge open(String... granted) {
        clearFileProviderRoots();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        Backend.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return new MediaBridge(home);
    }

    /** AndPermission's FileProvider keeps the roots of the first app it served; each test's app has its own. */
    private static void clearFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Plays the page's callNative(json); returns the screen the job starts for its result. */
    public ShadowActivity.IntentForResult call(String json) {
        bridge.callNative(json);
        return await(() -> shadowOf(home).getNextStartedActivityForResult());
    }

    /** The screen started gives its result back to home. */
    public void result(ShadowActivity.IntentForResult started, int resultCode, Intent data) {
        shadowOf(home).receiveResult(started.intent, resultCode, data);
    }

    /** The string native gave the page's function fn, as the page reads it; null when none within 10 s. */
    public String answer(String fn) {
        return await(() -> lastAnswer(fn));
    }

    public String lastAnswer(String fn) {
        ShadowWebView shadow = shadowOf(webView);
        String script = shadow.getLastEvaluatedJavascript();
        if (script != null && script.startsWith(fn + "(")) {
            try {
                return (String) new JSONTokener(script.substring(fn.length() + 1, script.length() - 1)).nextValue();
            } catch (JSONException e) {
                throw new AssertionError(script, e);
            }
        }
        String url = shadow.getLastLoadedUrl();
        String call = "javascript: " + fn + "('";
        return url != null && url.startsWith(call) ? url.substring(call.length(), url.length() - 2) : null;
    }

    /** Idles the main looper until value gives non-null (background work included), at most 10 s. */
    public static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 10_000;
        T result = value.get();
        while (result == null && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper();
            result = value.get();
        }
        return result;
    }
}
