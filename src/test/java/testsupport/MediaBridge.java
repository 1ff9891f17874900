/*
 * Opens home for the media, scan and OCR tests and holds its page. open clears the FileProvider
 * cache, grants the given permissions, starts the shared backend and builds HomeActivity; the
 * constructor then finds the page's WebView and bridge object. A test sends JSON with call and
 * gets back the screen the job started for a result. It answers that screen with result and reads
 * native's reply with answer or lastAnswer, both of which parse the last evaluated script through
 * WebBridgePage.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.garvevel.jbt.home.HomeActivity;
import com.garvevel.jbt.webview.WebJavaScriptInterface;
import com.garvevel.jbt.webview.WebPageFragment;
import com.yanzhenjie.permission.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * The home page as the media, scan and card-scanning (OCR) tests use it: the host grants the given
 * permissions, the page calls the bridge __EBAO_JSSDK, the screens the jobs start are answered
 * into home, and native's answer is read from the page's last script.
 */
public final class MediaBridge {
    /** What the card-scanning jobs ask for. */
    public static final String[] CARD_SCAN_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    public final HomeActivity home;
    public final WebJavaScriptInterface bridge;
    private final WebView webView;

    /**
     * Needs the fragment under the tag "home", so it runs only after home is set up and idled.
     */
    private MediaBridge(HomeActivity home) {
        this.home = home;
        WebPageFragment page = (WebPageFragment) home.getSupportFragmentManager().findFragmentByTag("home");
        this.webView = page.getWebView().webView;
        this.bridge = (WebJavaScriptInterface) shadowOf(webView).getJavascriptInterface("__EBAO_JSSDK");
    }

    public static MediaBridge open(String... granted) {
        // Cleared before home starts, so the provider builds its roots for this test's
        // application.
        clearFileProviderRoots();
        // Only the named permissions are granted. Robolectric denies all the others, so with none
        // named the jobs meet a refusal.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        Backend.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return new MediaBridge(home);
    }

    /** AndPermission's FileProvider keeps the roots of the first app it served; each test's app has its own. */
    public static void clearFileProviderRoots() {
        try {
            // sCache is a private static field reached by reflection. If the field is absent, the
            // IllegalStateException below is thrown.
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
        // Waits because the job may start its screen only after a permission check or from another
        // thread. Taking the entry removes it, so each call gets the next screen started.
        return MainLooperWait.awaitValue(() -> shadowOf(home).getNextStartedActivityForResult());
    }

    /** The screen started gives its result back to home. */
    public void result(ShadowActivity.IntentForResult started, int resultCode, Intent data) {
        // Nothing is idled here; the work the result posts runs when answer next waits.
        shadowOf(home).receiveResult(started.intent, resultCode, data);
    }

    /** The string native gave the page's function fn, waiting for it. */
    public String answer(String fn) {
        // Waits until the last evaluated script calls fn. If native last answers another function,
        // this times out.
        return MainLooperWait.awaitValue(() -> lastAnswer(fn));
    }

    /** The string native gave the page's function fn in the last script; null when none. */
    public String lastAnswer(String fn) {
        return WebBridgePage.answer(webView, fn);
    }

    /** A picture file as a gallery pick hands it on. */
    public static Uri picture(Context context) throws IOException {
        File file = new File(context.getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes an empty 8×8 ARGB bitmap as PNG, which ignores the quality of 100. Each call
            // overwrites the same card.png.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file: Uri pointing straight at the cache file.
        return Uri.fromFile(file);
    }
}
