/*
 * Puts a forwarding client between the WebView and any WebViewClient the app sets, so that
 * page-visible and page-finished events reach one ChangedListener after the app's own client has
 * handled them. setWebViewClient is the only place the wrapper is made, and the listener is read
 * at each event, so it can be set or replaced at any time. The bridge handler and the custom name
 * are held in fields set by their setters.
 */
package com.telmevik.browser.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.util.AttributeSet;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.jsbridge.UrlHandler;

/**
 * WebView with a default bridge handler, a custom bridge name and a change listener. The
 * WebViewClient given to it is kept as it is, and the listener hears of every page that becomes
 * visible (onPageCommitVisible) or finishes loading.
 */
public class CommonWebview extends WebView {
    private UrlHandler defaultHandler;
    private String custom;
    private ChangedListener changedListener;

    public CommonWebview(Context context) {
        super(context);
    }

    public CommonWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultHandler(UrlHandler handler) {
        this.defaultHandler = handler;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public void setChangedListener(ChangedListener listener) {
        // Only one listener is kept; a later call replaces it, and null silences the events.
        this.changedListener = listener;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Every client passed in is wrapped, and getWebViewClient then returns the wrapper; null
        // stays null, and with no client no change events fire.
        super.setWebViewClient(client == null ? null : new ChangeClient(client));
    }

    /**
     * Runs on the thread of the client callback that reached it, which is the UI thread for
     * WebViewClient calls.
     */
    private void notifyChanged() {
        if (changedListener != null) {
            changedListener.onChanged();
        }
    }

    public interface ChangedListener {
        void onChanged();
    }

    /**
     * Hands every call to the given client, and reports page commits and finished loads.
     */
    private class ChangeClient extends WebViewClient {
        /**
         * The app's client; every override passes its arguments to it and returns its answer
         * unchanged.
         */
        private final WebViewClient client;

        ChangeClient(WebViewClient client) {
            this.client = client;
        }

        @Override public void onPageCommitVisible(WebView view, String url) {
            // The client runs first, so the listener sees the page after the app's own handling;
            // one load can report here and again in onPageFinished.
            client.onPageCommitVisible(view, url);
            notifyChanged();
        }

        @Override public void onPageFinished(WebView view, String url) {
            client.onPageFinished(view, url);
            notifyChanged();
        }

        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both overloads are forwarded so the client gets whichever one the WebView calls; the
            // returned boolean decides whether the WebView loads the url itself.
            return client.shouldOverrideUrlLoading(view, url);
        }

        @Override public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return client.shouldOverrideUrlLoading(view, request);
        }

        @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Starting a load is not reported to the listener.
            client.onPageStarted(view, url, favicon);
        }

        @Override public void onLoadResource(WebView view, String url) {
            client.onLoadResource(view, url);
        }

        @Override public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // A non-null response from the client replaces the network load; null lets the WebView
            // fetch the resource as usual.
            return client.shouldInterceptRequest(view, url);
        }

        @Override public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return client.shouldInterceptRequest(view, request);
        }

        @Override public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
            client.onTooManyRedirects(view, cancelMsg, continueMsg);
        }

        @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            client.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            client.onReceivedError(view, request, error);
        }

        @Override public void onReceivedHttpError(WebView view, WebResourceRequest request,
            WebResourceResponse errorResponse) {
            client.onReceivedHttpError(view, request, errorResponse);
        }

        @Override public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            client.onFormResubmission(view, dontResend, resend);
        }

        @Override public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            client.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The handler is passed on untouched; whatever the client calls on it decides the
            // load.
            client.onReceivedSslError(view, handler, error);
        }

        @Override public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            client.onReceivedClientCertRequest(view, request);
        }

        @Override public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
            String realm) {
            client.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return client.shouldOverrideKeyEvent(view, event);
        }

        @Override public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            client.onUnhandledKeyEvent(view, event);
        }

        @Override public void onUnhandledInputEvent(WebView view, InputEvent event) {
            client.onUnhandledInputEvent(view, event);
        }

        @Override public void onScaleChanged(WebView view, float oldScale, float newScale) {
            // Scale changes don't count as changes for the listener; only commits and finished
            // loads do.
            client.onScaleChanged(view, oldScale, newScale);
        }

        @Override public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            client.onReceivedLoginRequest(view, realm, account, args);
        }

        @Override public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The client's answer reaches the WebView unchanged; false, the default WebViewClient
            // answer, lets the app process end when the renderer dies.
            return client.onRenderProcessGone(view, detail);
        }

        @Override public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType,
            SafeBrowsingResponse callback) {
            client.onSafeBrowsingHit(view, request, threatType, callback);
        }
    }
}
