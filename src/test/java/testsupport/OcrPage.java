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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.Supplier;

/**
 * The home page as the card-scanning (OCR) tests use it: the page's calls into the bridge, and
 * what native calls back on the page.
 */
public final class OcrPage {
    public final HomeActivity activity;
    private final WebView webView;

    private OcrPage(HomeActivity activity) {
        this.activity = activity;
        WebPageFragment page = (WebPageFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        this.webView = page.getWebView().webView;
    }

    /** The home screen with its page, the scan permissions granted. */
    public static OcrPage open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        Backend.start();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return new OcrPage(activity);
    }

    /** Plays the page's callNative(json); returns the screen that the job starts. */
    public Intent call(String json) {
        ShadowWebView shadow = shadowOf(webView);
        ((WebJavaScriptInterface) shadow.getJavascriptInterface("__EBAO_JSSDK")).callNative(json);
        return await(() -> shadowOf(activity).getNextStartedActivity());
    }

    /** The argument native passed to the page's function fn, as the page reads it; null when none yet. */
    public String answer(String fn) {
        ShadowWebView shadow = shadowOf(webView);
        String script = shadow.getLastEvaluatedJavascript();
        if (script == null || !script.contains(fn + "(")) {
            script = shadow.getLastLoadedUrl();
        }
        if (script == null || !script.contains(fn + "(")) {
            return null;
        }
        String arg = script.substring(script.indexOf(fn + "(") + fn.length() + 1).trim();
        char quote = arg.charAt(0);
        if (quote != '\'' && quote != '"') {
            return arg.substring(0, arg.lastIndexOf(')')).trim();
        }
        StringBuilder out = new StringBuilder();
        for (int i = 1; arg.charAt(i) != quote; i++) {
            char c = arg.charAt(i);
            if (c == '\\') {
                c = arg.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(arg.substring(i + 1, i + 5), 16);
                    i += 4;
                } else if (c == 'n') {
                    c = '\n';
                } else if (c == 't') {
                    c = '\t';
                }
            }
            out.append(c);
        }
        return out.toString();
    }

    /** A picture file as a gallery pick hands it on. */
    public static Uri picture(Context context) throws IOException {
        File file = new File(context.getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Idles the main looper until value gives non-null (background work included), at most 10 s. */
    public static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            T result = value.get();
            if (result != null || System.currentTimeMillis() > end) {
                return result;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
