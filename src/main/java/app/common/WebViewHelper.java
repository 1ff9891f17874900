package app.common;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hook points of the web container: a set-up step for each new web view, a step after each user
 * agent change, and file-chooser intercepts. The app adds nothing at those points, and the
 * intercepts return false so the container's own chooser opens.
 */
public class WebViewHelper {
    private static final WebViewHelper INSTANCE = new WebViewHelper();

    public static WebViewHelper getInstance() {
        return INSTANCE;
    }

    public void initWebView(WebView webView, Context context) {
    }

    public void onUserAgentUpdated(WebView webView, Context context) {
    }

    public boolean interceptFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, Activity activity) {
        return false;
    }

    public boolean interceptShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            Activity activity, WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    private WebViewHelper() {
    }
}
