/*
 * Opens a path on the shared backend in the in-app browser activity and plays the page's side of
 * its JavaScript bridge. call and awaitCall hand JSON to the bridge object. They detect native's
 * answer by comparing the WebView's last evaluated script before and after the call. parse turns a
 * script shaped like fn("text") into an Answer. answer reads the same last script on any WebView,
 * which is how MapBridge and MediaBridge read replies.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.garvevel.jbt.webview.WebJavaScriptInterface;
import com.garvevel.jbt.webview.WebPageFragment;
import com.telmevik.browser.browser.WFBrowserActivity;
import com.telmevik.browser.widget.CommonWebview;

import org.json.JSONException;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A page in the in-app browser (WFBrowserActivity, as SettingsNavigator.openUrl opens it), whose
 * calls into the bridge __EBAO_JSSDK are played here, since ShadowWebView runs no JavaScript.
 * call(json) answers with the page function native called last, or null when it called none;
 * answer(webView, function) reads native's answer on any page.
 */
public final class WebBridgePage {

    /** One call of a page function: its name and the one string it was given. */
    public static final class Answer {
        public final String function;
        public final String value;

        Answer(String function, String value) {
            this.function = function;
            this.value = value;
        }

        @Override
        public String toString() {
            return function + "(" + value + ")";
        }
    }

    public final ActivityController<WFBrowserActivity> controller;
    public final WFBrowserActivity activity;
    public final WebPageFragment page;
    public final CommonWebview webView;

    private WebBridgePage(ActivityController<WFBrowserActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
        // The fragment is looked up under the tag "browser", so the constructor works only after
        // setup has added it.
        this.page = (WebPageFragment) activity.getSupportFragmentManager().findFragmentByTag("browser");
        this.webView = page.getWebView().webView;
    }

    /** Opens path on the backend replacement (started here) in the in-app browser. */
    public static WebBridgePage open(String path) {
        String url = Backend.start().getUrl() + path;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WFBrowserActivity.class)
                .putExtra(WFBrowserActivity.EXTRA_URL, url);
        ActivityController<WFBrowserActivity> controller =
                Robolectric.buildActivity(WFBrowserActivity.class, intent).setup();
        // Runs the main-thread work posted during setup before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return new WebBridgePage(controller);
    }

    public WebJavaScriptInterface bridge() {
        return (WebJavaScriptInterface) shadowOf(webView).getJavascriptInterface("__EBAO_JSSDK");
    }

    /** Calls the bridge as a page does and returns the answer given while the main looper idles, or null. */
    public Answer call(String json) {
        // Compared by reference. An unchanged reference means no script has run since; a different
        // String counts as new even when its text is equal.
        String before = shadowOf(webView).getLastEvaluatedJavascript();
        bridge().callNative(json);
        // Only main-thread work runs here. An answer that comes later from a background thread is
        // missed and call returns null; awaitCall covers that case.
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        return script == before ? null : parse(script);
    }

    /** As call, waiting for an answer that comes from a background task. */
    public Answer awaitCall(String json) {
        String before = shadowOf(webView).getLastEvaluatedJavascript();
        bridge().callNative(json);
        // Keeps polling until the last script changes, then parses it. Times out through
        // MainLooperWait if native never answers.
        return parse(MainLooperWait.awaitValue(() -> {
            String script = shadowOf(webView).getLastEvaluatedJavascript();
            return script == before ? null : script;
        }));
    }

    /** The string native gave the page's function in the last script the WebView ran; null when that called another. */
    public static String answer(WebView webView, String function) {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // Gives null when nothing has been evaluated yet. A script that is not a call with one
        // string makes parse throw rather than give null.
        Answer last = script == null ? null : parse(script);
        return last != null && last.function.equals(function) ? last.value : null;
    }

    private static Answer parse(String script) {
        // Example: for cb("{\"a\":1}") the name is cb. The text between the first '(' and the last
        // ')' is a JSON string literal, which JSONTokener decodes to {"a":1}.
        int open = script.indexOf('(');
        try {
            Object value = new JSONTokener(script.substring(open + 1, script.lastIndexOf(')'))).nextValue();
            // An argument that is a number or an object instead of a string throws
            // ClassCastException here, not the AssertionError.
            return new Answer(script.substring(0, open), (String) value);
        } catch (JSONException e) {
            throw new AssertionError("not a call with one string: " + script, e);
        }
    }
}
