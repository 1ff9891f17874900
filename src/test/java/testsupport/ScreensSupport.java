package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.init.AppInitializer;
import app.init.KvStore;
import backend.BackendServer;
import com.garvevel.jbt.env.Environment;

/**
 * For the reset, settings and environment screen tests: an own backend replacement (for tests that
 * change an account or the hosts), pointed at as testsupport.Backend does, and a wait for answers
 * that arrive on other threads; the WebView of a screen's web container.
 */
public final class ScreensSupport {

    private ScreensSupport() {
    }

    public static BackendServer startOwnServer() {
        try {
            return BackendServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void pointAt(BackendServer server) {
        KvStore.getCompanyStore().putString(Environment.DEFAULT_API_HOST, server.getUrl());
        KvStore.getCompanyStore().putString(Environment.N22_API_HOST, server.getUrl());
        AppInitializer.initApiClients(RuntimeEnvironment.getApplication());
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
    }

    /** The web container's WebView in a screen (the last one in drawing order). */
    public static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
