/*
 * Hosts a WebView in a fragment and configures its settings, clients and download listener once
 * the base fragment has built the view. It routes page events, URL overrides, file-chooser
 * requests and permission prompts either to Android intents or to an optional WebActionListener.
 * File uploads share state across calls. The chooser callback is stored in mUploadMessage or
 * mUploadCallbackLollipop, a camera or file-picker activity is started, and onActivityResult (or
 * releaseFileUploadCallback) delivers the result and clears the field. pageUrl, the user-agent
 * fields and the JavaScript interface may be set before the view exists, and onCreateView applies
 * them. The download-complete receiver registered in onCreateView must be unregistered in
 * onDestroyView.
 */
package com.telmevik.browser;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.telmevik.browser.widget.CommonWebview;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import app.common.LogUtils;
import app.common.NetworkUtils;
import app.common.WebViewHelper;
import app.jsbridge.UrlHandler;
import app.browser.dialog.MenuDialogs;
import app.browser.util.IntentHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Besides the WebView clients, it exposes navigation helpers (loadUrl, goBack, reload, callJs)
 * that the host screen calls, and onBackPressed, which the host must call itself.
 */
public class CommonWebviewFragment extends BaseWebviewFragment {
    //用户自定义webView
    public CommonWebview webView;
    /**
     * Kept so that onCreateView can attach an interface that was set before the WebView existed;
     * setUserAgentParam also overwrites this name.
     */
    private String jsInterfaceName;
    /**
     * Paired with jsInterfaceName; attached in onCreateView only when both are non-null.
     */
    private Object jsInterface;
    /**
     * Treated as the home page by onBackPressed: back on any other URL with no history loads this
     * URL, while back on it returns false.
     */
    private String mDefaultUrl;
    /**
     * Exact host names; geolocation is granted without a prompt for these hosts, and
     * onPermissionRequest acts only for them.
     */
    private List<String> mTrustedHost;

    /**
     * These three values replace tokens in the user-agent suffix built by updateWebViewAgent; a
     * null or empty value keeps that token's default.
     */
    private String mAppTag;
    private String mVersionName;
    private String mVersionCode;

    //文件上传
    private final static int FILECHOOSER_RESULTCODE = 1;
    /**
     * The two request codes tell onActivityResult whether the result comes from the file picker or
     * the camera.
     */
    private final static int FILECHOOSER_RESULTCODE_FROM_CAMERA = 2;
    /**
     * Callback form used by the openFileChooser overloads; onShowFileChooser uses
     * mUploadCallbackLollipop instead.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Whichever callback is set must receive exactly one onReceiveValue call, from
     * onActivityResult or releaseFileUploadCallback, before the WebView opens another chooser.
     */
    private ValueCallback<Uri[]> mUploadCallbackLollipop;
    /**
     * FileProvider URI passed to the camera as EXTRA_OUTPUT; on success this stored URI is
     * delivered rather than the result intent's data.
     */
    private Uri captureImageUri;

    /**
     * Set by newInstance before the view exists and loaded at the end of onCreateView.
     */
    public String pageUrl;
    /**
     * Set when a video URL is handed to an external player, so the next onBackPressed returns
     * false once instead of navigating.
     */
    private boolean isVideoView;
    /**
     * -999 is the "not set" marker; setCacheMode then uses LOAD_DEFAULT while online.
     */
    private int cacheMode = -999;

    /**
     * Takes effect on the next loadUrl or reload, because both call setCacheMode() first.
     */
    public void setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
    }

    private View mVideoProgressView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private FrameLayout mTargetView;

    /**
     * While non-null, onPause, onDestroyView and onBackPressed call mClient.onHideCustomView();
     * onBackPressed then consumes the press.
     */
    private View mCustomView;
    public WebActionListener actionListener;
    /**
     * loadFailPageIfNeed loads this page, and onPageFinished clears history when it finishes.
     */
    public final String errorPagePath = "file:///android_asset/network_error.html";

    /**
     * Runtime permissions requested before a trusted page's media permission request is granted.
     */
    private static final String[] REQUEST_PERMISSION = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};

    /** 视频全屏上的处理 **/
    private static Map<String, String> videoMap = new HashMap<>();

    static {
        // Maps a URL substring to the CSS selector that extraVideoDeal inserts into its script as
        // the element that gets the touch listener.
        videoMap.put("tv.sohu.com", ".fullscreen.disabled.svp_ctrl_full_screen");
        videoMap.put("v.youku.com", ".x-fullscreen .x-control-btn");
        videoMap.put("tudou.com", "#fullscreen");
    }

    /**
     * Builds a script that polls every 3000 ms with the page's own $ function for the selector.
     * When the selector is found, it adds a capturing touchend listener that puts the first video
     * element into fullscreen and then stops polling. The script is loaded only for the first map
     * key contained in the URL.
     */
    private void extraVideoDeal(String url) {
        String jsScript = "javascript:(function() {"
                + "function enterFullScreen(a){a.requestFullscreen ? a.requestFullscreen() : a.mozRequestFullScreen ? a.mozRequestFullScreen() : a.webkitRequestFullscreen ? a.webkitRequestFullscreen() : a.webkitEnterFullscreen ? a.webkitEnterFullscreen() : a.msRequestFullscreen && a.msRequestFullscreen();}"
                + "var internal = setInterval(function(){\n"
                + "var expand = $('%1s');"
                + "\tif(expand[0]){\n"
                + "expand[0].removeEventListener('touchend');"
                + "\t\texpand[0].addEventListener('touchend',function(e){\n"
                + "\t\t\tvar video = $('video');\n" + "\t\t\tif(video&&video[0]){\n"
                + "\t\t\t\tenterFullScreen(video[0]);\n"
                + "\t\t\t\te.preventDefault();\n"
                + "\t\t\t\te.stopPropagation();\n" + "\t\t\t}\n"
                + "\t\t},true);\n" + "\t\tclearInterval(internal);\n" + "\t}\n"
                + "},3000);})()";
        // Matching is by plain substring; HashMap iteration order is unspecified, so if more than
        // one key matched, which one is used is not fixed.
        for (String key : videoMap.keySet()) {
            if (url.indexOf(key) != -1) {
                // "%1s" formats the selector as a string with minimum width 1, so the selector is
                // inserted unchanged.
                url = String.format(jsScript, videoMap.get(key));
                webView.loadUrl(url);
                break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base fragment builds the layout, and getWebView() then returns the CommonWebview
        // that every later call in this class uses through the webView field.
        View rootView = super.onCreateView(
                inflater, container, savedInstanceState);
        webView = getWebView();

        CommonWebview wv = webView;

        //不支持缩放
        WebSettings settings = wv.getSettings();
        settings.setSupportZoom(false);
        //告诉WebView启用JavaScript执行。默认的是false。
        settings.setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from API 21; this mode lets an https page load http
            // subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //设置渲染优先级
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //允许webview对文件的操作
        settings.setAllowFileAccess(true);
        //设置数据库支持
        settings.setDatabaseEnabled(true);
        // Both the database path and the app-cache path point to the same app-private "cache"
        // directory.
        String databasePath = getActivity().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        //设置数据库路径
        settings.setDatabasePath(databasePath);
        settings.setAppCachePath(databasePath);
        //设置缓存支持
        settings.setAppCacheEnabled(true);
        //设置dom支持
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //支持通过JS打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //地理位置
        String geolocationDatabasePath = getActivity().getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();
        // Geolocation data goes into a separate app-private "database" directory.
        wv.getSettings().setGeolocationDatabasePath(geolocationDatabasePath);
        settings.setGeolocationEnabled(true);

        settings.setUseWideViewPort(true);
        // Together with wide-viewport mode, pages start zoomed out to fit the screen width.
        settings.setLoadWithOverviewMode(true);
        // setMediaPlaybackRequiresUserGesture exists only from API 17; with false, the play()
        // calls injected by playMedia can start media without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //自动播放
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        settings.setSavePassword(false);
        // Called here because webView is set only now; calls made earlier from setUserAgentParam
        // returned early.
        updateWebViewAgent();

        wv.setHorizontalScrollBarEnabled(true);//显示水平滚动条
        wv.setVerticalScrollBarEnabled(true); //显示垂直滚动条
        wv.setHorizontalScrollbarOverlay(true); //滚动条覆盖在内容上
        wv.setVerticalScrollbarOverlay(true);

        // The client objects are instance-field initialisers, so they already exist when
        // onCreateView runs.
        wv.setWebChromeClient(mClient);
        wv.setWebViewClient(webViewClient);
        wv.setDownloadListener(downloadListener);

        wv.setDefaultHandler(new UrlHandler());

        // Needed so that a long press reaches onCreateContextMenu below.
        registerForContextMenu(wv);
        // Paired with unRegisterDownloadReceiver in onDestroyView; each view creation registers
        // the receiver once.
        registerDownloadReceiver();
        wv.requestFocus();

        // Runs after all settings and clients are applied, so the helper sees the final
        // configuration.
        WebViewHelper.getInstance().initWebView(wv, getContext().getApplicationContext());

        // Goes through loadUrl, so the cache mode is chosen from the current network state before
        // the first load.
        if (pageUrl != null) {
            loadUrl(pageUrl);
        }
        // Reattaches an interface set before the view existed; if setUserAgentParam ran
        // afterwards, the name used here is its callback method name.
        if (jsInterface != null && jsInterfaceName != null) {
            setJavascriptInterface(jsInterface, jsInterfaceName);
        }
        // Forwards the WebView's change notifications to the listener, if one is set.
        wv.setChangedListener(new CommonWebview.ChangedListener() {
            @Override public void onChanged() {
                if (actionListener != null) {
                    actionListener.onChanged();
                }
            }
        });
        return rootView;
    }

    /**
     * Page-lifecycle and navigation handling; the listener is consulted last for navigation and
     * first for resource requests.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //处理audio、video的autoPlay
            playMedia(webView);
            if (actionListener != null) {
                actionListener.onPageFinished(view, url);
            }

            //如果出现网络问题加载现在网页，加载完成后情况历史等，目的为了下次加载正常页面后，点后退按钮能退出该应用
            if (url.equals(errorPagePath)) {
                webView.clearHistory();
            }
        }

        @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (actionListener != null) {
                actionListener.onPageStarted(view, url, favicon);
            }
        }

        // Always resends the POST data, without asking the user.
        @Override public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            resend.sendToTarget();
        }

        @Override public void onReceivedSslError(WebView view, final SslErrorHandler handler,
            SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),
                android.R.style.Theme_DeviceDefault_Dialog);
            String message = getString(R.string.browser_unsafe);

            builder.setMessage(message);
            builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }

        // The listener gets the first chance to supply a response; null falls through to the
        // WebView's normal network load.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (actionListener != null) {
                WebResourceResponse response = actionListener.shouldInterceptRequest(view, url);
                if (response != null) {
                    return response;
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        // API 21+ variant that passes the same URL string to the listener, so the listener only
        // has to handle one signature.
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
            WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (actionListener != null) {
                    WebResourceResponse response =
                        actionListener.shouldInterceptRequest(view, request.getUrl().toString());
                    if (response != null) {
                        return response;
                    }
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        // Scheme checks run in order, and returning true means the WebView does not load the URL.
        // Only http and https URLs that the listener does not claim reach the default handling.
        @Override public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // While the activity is finishing, every navigation is swallowed.
            if (getActivity().isFinishing()) return true;
            if (url.startsWith("bjlife://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                // After launching the custom-scheme intent, a URL containing "login" also finishes
                // the host activity.
                if (url.contains("login")) {
                    getActivity().finish();
                }
                return true;
            }

            if (url.startsWith("com.situvision.garvevel")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Starts the target in a fresh task that clears its old task; if no app
                    // handles the URL, a toast is shown and the URL is still consumed.
                    intent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    LogUtils.logException(e);
                    Toast.makeText(getContext(), R.string.error_situvision_not_installed,
                        Toast.LENGTH_SHORT).show();
                }
                return true;
            }

            if (url.startsWith("intent://")) {
                return true;
            }

            if (url.startsWith("orpheus://song")) {
                return true;
            }

            if (url.startsWith("tel:")) {
                // Dialing needs CALL_PHONE. The rationale step continues at once without UI, and a
                // grant dials through IntentHelper.callUri while a denial shows a hint.
                AndPermission.with(CommonWebviewFragment.this)
                    .runtime()
                    .permission(Manifest.permission.CALL_PHONE)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> permissions,
                            RequestExecutor executor) {
                            executor.execute();
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override public void onAction(List<String> permissions) {
                            IntentHelper.callUri(getActivity(), Uri.parse(url));
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override public void onAction(List<String> permissions) {
                            Toast.makeText(getContext(), R.string.call_permission_hint,
                                Toast.LENGTH_SHORT).show();
                        }
                    })
                    .start();
                return true;
            }
            if (url.startsWith("sms:")) {
                // sms: and mailto: are both passed to IntentHelper.sendToUri.
                IntentHelper.sendToUri(getActivity(), Uri.parse(url));
                return true;
            }
            if (url.startsWith("mailto:")) {
                IntentHelper.sendToUri(getActivity(), Uri.parse(url));
                return true;
            }
            if (url.startsWith("rtsp://") || url.endsWith(".3gp") || url.endsWith(".mp4")
                || url.endsWith(".flv")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri data = Uri.parse(url);
                    intent.setDataAndType(data, "video/*");
                    getActivity().startActivity(intent);
                    isVideoView = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return true;
            }

            /**
             * QQ客服新窗口会被小窗口覆盖
             */
            if (url.startsWith("http://wpa.qq.com/msgrd")) {
                String customQQStr = String.format("mqqwpa://im/chat?chat_type=wpa&uin=%s",
                    Uri.parse(url).getQueryParameter("uin"));
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(customQQStr));
                getActivity().startActivity(intent);
                return true;
            }

            // Any other non-http(s) scheme is swallowed so the WebView never tries to load it.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                return true;
            }

            if (actionListener != null) {
                if (actionListener.shouldOverrideUrl(view, url)) {
                    return true;
                }
            }
            // The default returns false, so the WebView loads the http(s) URL itself.
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    /**
     * Audio first, then video; each call injects its own script.
     */
    public void playMedia(WebView view) {
        playAudio(view);
        playVideo(view);
    }

    /**
     * Injects a script that calls play() on every element with the given tag name; tagName is
     * placed directly into the script text.
     */
    private void playMedia(WebView view, String tagName) {
        view.loadUrl("javascript:"
            + "(function() { "
            + "var videos = document.getElementsByTagName('"
            + tagName
            + "'); "
            + "for(var i=0;i<videos.length;i++){videos[i].play();}"
            + "})()");

    }

    public void playAudio(WebView view) {
        playMedia(view, "audio");
    }

    public void playVideo(WebView view) {
        playMedia(view, "video");
    }

    /**
     * Handles file choosers, geolocation and media permission prompts, progress, and title-based
     * error detection.
     */
    private WebChromeClient mClient = new WebChromeClient() {
        /**
         * 文件上传监听/拍照/本地图库
         *
         * @param uploadMsg 选择结果回调
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        // The helper may take over the request; otherwise the request falls through with no
        // capture hint, which opens the file picker.
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            //如果是自定义加载本地图片的话
            WebViewHelper helper = WebViewHelper.getInstance();
            if (helper.interceptFileChooser(uploadMsg, acceptType, getActivity())) {
                return;
            }
            openFileChooser(uploadMsg, acceptType, null);
        }

        // A capture value of exactly "camera" opens the camera; anything else, including null,
        // opens the file picker.
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
            String capture) {
            WebViewHelper helper = WebViewHelper.getInstance();
            if (helper.interceptFileChooser(uploadMsg, acceptType, getActivity())) {
                return;
            }
            // Stored before launching, so that onActivityResult or releaseFileUploadCallback can
            // deliver the result.
            mUploadMessage = uploadMsg;
            launchChooser("camera".equals(capture));
        }

        @Override public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override public void onGeolocationPermissionsShowPrompt(final String origin,
            final GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            String host = origin == null ? null : Uri.parse(origin).getHost();
            if (host != null && mTrustedHost != null && mTrustedHost.contains(host)) {
                // The third argument false means the grant is not remembered across prompts.
                callback.invoke(origin, true, false);
                return;
            }
            // A finishing or detached activity cannot show a dialog, so the request is denied.
            if (getActivity() == null || getActivity().isFinishing()) {
                callback.invoke(origin, false, false);
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),
                android.R.style.Theme_DeviceDefault_Dialog);
            builder.setMessage(String.format("%s 请求获取您的位置信息", origin));
            builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    callback.invoke(origin, true, false);
                }
            });
            builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    callback.invoke(origin, false, false);
                }
            });
            // Allow, deny and cancel all invoke the callback, so the page always gets an answer.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override public void onCancel(DialogInterface dialog) {
                    callback.invoke(origin, false, false);
                }
            });
            builder.create().show();
        }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        @Override public void onPermissionRequest(final PermissionRequest permissionRequest) {
            // Only requests whose origin host is in mTrustedHost are acted on. For those, storage,
            // microphone and camera runtime permissions are requested through AndPermission, and
            // the resources the page asked for are then granted.
            if (permissionRequest.getOrigin() != null && mTrustedHost != null
                && mTrustedHost.contains(permissionRequest.getOrigin().getHost())) {
                AndPermission.with(CommonWebviewFragment.this)
                    .runtime()
                    .permission(REQUEST_PERMISSION)
                    .rationale(new Rationale<List<String>>() {
                        @Override public void showRationale(Context context,
                            List<String> permissions, RequestExecutor executor) {
                            executor.execute();
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override public void onAction(List<String> permissions) {
                            permissionRequest.grant(permissionRequest.getResources());
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override public void onAction(List<String> permissions) {
                            permissionRequest.grant(permissionRequest.getResources());
                        }
                    })
                    .start();
            }
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            super.onPermissionRequestCanceled(request);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView,
            ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            //如果是自定义加载本地图片的话
            WebViewHelper helper = WebViewHelper.getInstance();
            // The helper may handle the request itself; true tells the WebView that this code owns
            // the callback.
            if (helper.interceptShowFileChooser(webView, filePathCallback, getActivity(), fileChooserParams)) {
                return true;
            }

            // Returning true means onReceiveValue must later be called, either with the picked
            // URIs or with null.
            mUploadCallbackLollipop = filePathCallback;
            launchChooser(fileChooserParams.isCaptureEnabled());
            return true;
        }

        // Opens the camera or the file picker from runOnUiThread; both paths end in
        // onActivityResult or releaseFileUploadCallback, which consume the stored callback.
        private void launchChooser(final boolean useCamera) {
            getActivity().runOnUiThread(new Runnable() {
                @Override public void run() {
                    if (useCamera) { //直接触发拍照
                        openCamera();
                    } else { //跳转本地相册
                        openFileBrowser();
                    }
                }
            });
        }

        @Override public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (actionListener != null) {
                actionListener.onProgressChanged(view, newProgress);
            }
        }

        @Override public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A title-based check decides whether to swap in the local error page.
            loadFailPageIfNeed(title);
        }
    };

    /**
     * Every download is handed to an external ACTION_VIEW intent. An exception, such as no app to
     * handle it, is ignored, so the download then does nothing.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Matches the exact titles first, then any title containing "Not Found". For example, "Page
     * Not Found - Site" gives true, and null gives false.
     */
    private boolean isPageNotFound(String title) {
        if ("404 Not Found".equals(title)) {
            return true;
        }
        if ("无法找到该页".equals(title)) {
            return true;
        }
        if ("Webpage not available".equals(title)) {
            return true;
        }
        if ("Not Found".equals(title)) {
            return true;
        }
        if ("Error 404 Not Found".equals(title)) {
            return true;
        }
        if (title != null && title.contains("Not Found")) {
            return true;
        }

        return false;
    }

    /**
     * Detects WebView error-page titles by exact match or by prefix, for example a title starting
     * with "无法访问". It then notifies the listener and loads the local error page.
     */
    private void loadFailPageIfNeed(String title) {
        boolean needAddHistory = "找不到网页".equals(title)
            || "无法打开网页".equals(title)
            || title != null && title.startsWith("无法访问");
        if (!needAddHistory) {
            return;
        }

        if (actionListener != null) {
            actionListener.onLoadFailed();
        }

        webView.loadUrl(errorPagePath);
    }

    /**
     * Holds only the id of the latest image download, so with overlapping saves only the last
     * one's completion shows a toast, using the last file name.
     */
    private long imgDownloadId;
    private String downloadFileName;
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            // The default -1 when the extra is missing never equals an id returned by enqueue.
            long completeId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (imgDownloadId == completeId) {
                Toast.makeText(getActivity(),
                    String.format("%s %s", downloadFileName, getString(R.string.saved_to_gallery)),
                    Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void registerDownloadReceiver() {
        IntentFilter completeFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered on the activity rather than the fragment, so it must be unregistered from the
        // same activity.
        getActivity().registerReceiver(downloadReceiver, completeFilter);
    }

    private void unRegisterDownloadReceiver() {
        getActivity().unregisterReceiver(downloadReceiver);
    }

    /**
     * Delivers null to any pending chooser callback to cancel it; without this, the WebView does
     * not open another file chooser.
     */
    private void releaseFileUploadCallback() {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }

        if (mUploadCallbackLollipop != null) {
            mUploadCallbackLollipop.onReceiveValue(null);
            mUploadCallbackLollipop = null;
        }

        captureImageUri = null;
    }

    @Override public void onCreateContextMenu(ContextMenu menu, final View v,
        ContextMenu.ContextMenuInfo menuInfo) {
        // Only image hits, including images inside links, get menu items; other long presses show
        // no menu.
        if (v instanceof WebView) {
            WebView.HitTestResult result = ((WebView) v).getHitTestResult();
            if (null == result) {
                return;
            }
            int type = result.getType();
            if (type == WebView.HitTestResult.IMAGE_TYPE
                || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                // Menu options for an image.
                //set the header title to the image url
                final String imageUrl = result.getExtra();
                menu.setHeaderTitle(result.getExtra());

                menu.add(0, 0, 0, getString(R.string.save_to_gallery))
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override public boolean onMenuItemClick(MenuItem item) {
                            try {
                                // Build download request.
                                Uri uri = Uri.parse(imageUrl);
                                downloadFileName = uri.getLastPathSegment();
                                DownloadManager.Request req = new DownloadManager.Request(uri);
                                req.setVisibleInDownloadsUi(true);
                                req.setDestinationInExternalPublicDir(
                                    Environment.DIRECTORY_DOWNLOADS, downloadFileName);
                                req.allowScanningByMediaScanner();
                                req.setNotificationVisibility(
                                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                                // Start download.
                                DownloadManager manager = (DownloadManager) getActivity()
                                    .getSystemService(Context.DOWNLOAD_SERVICE);
                                // The stored id lets downloadReceiver recognise this download's
                                // completion.
                                imgDownloadId = manager.enqueue(req);
                            } catch (Exception e) {
                            }
                            return true;
                        }
                    });

                // Opens the image URL in whatever app handles ACTION_VIEW; failures are ignored.
                menu.add(0, 1, 1, getString(R.string.check_image))
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            //view the image url in browser
                            try {
                                Uri uri = Uri.parse(imageUrl);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                            return true;
                        }
                    });
            }
        }
    }

    //start file open
    private static String getCapturePathForBrowser() {
        // Returns "<external storage>/browser/". The trailing slash matters because openCamera
        // appends "tmp<millis>.jpg" directly, giving for example ".../browser/tmp123.jpg". The
        // result of mkdirs is not checked.
        String path = String.format("%s/browser/", Environment.getExternalStorageDirectory().getPath());
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * The rationale step continues at once. A grant opens a picker for any type under
     * FILECHOOSER_RESULTCODE, and a denial releases the pending callback so the page is not left
     * waiting.
     */
    @SuppressLint("WrongConstant")
    public void openFileBrowser() {
        AndPermission.with(this)
            .runtime()
            .permission(Permission.Group.STORAGE)
            .rationale(new Rationale<List<String>>() {
                @Override
                public void showRationale(Context context, List<String> permissions,
                    RequestExecutor executor) {
                    executor.execute();
                }
            })
            .onGranted(new Action<List<String>>() {
                @Override public void onAction(List<String> permissions) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    startActivityForResult(Intent.createChooser(intent, "File Chooser"),
                        FILECHOOSER_RESULTCODE);
                }
            })
            .onDenied(new Action<List<String>>() {
                @Override public void onAction(List<String> permissions) {
                    releaseFileUploadCallback();
                    Toast.makeText(getContext(),
                        R.string.browser_permission_hint, Toast.LENGTH_SHORT)
                        .show();
                }
            })
            .start();
    }

    /**
     * Needs camera and storage. The FileProvider authority is the package name plus
     * ".fileProvider" and must match the provider declared for the app. The write-URI flag lets
     * the camera app write to that file.
     */
    public void openCamera() {
        AndPermission.with(this)
            .runtime()
            .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
            .rationale(new Rationale<List<String>>() {
                @Override
                public void showRationale(Context context, List<String> permissions,
                    RequestExecutor executor) {
                    executor.execute();
                }
            })
            .onGranted(new Action<List<String>>() {
                @Override public void onAction(List<String> permissions) {
                    // 调用系统相机
                    Intent intentCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                    captureImageUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileProvider",
                        new File(String.format("%stmp%s.jpg",
                        getCapturePathForBrowser(), String.valueOf(System.currentTimeMillis()))));
                    intentCamera.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, captureImageUri);
                    intentCamera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(intentCamera, FILECHOOSER_RESULTCODE_FROM_CAMERA);
                }
            })
            .onDenied(new Action<List<String>>() {
                @Override public void onAction(List<String> permissions) {
                    releaseFileUploadCallback();
                    Toast.makeText(getContext(),
                        R.string.camera_permission_hint, Toast.LENGTH_SHORT)
                        .show();
                }
            })
            .start();
    }

    /**
     * Routes the result to whichever chooser callback is pending and clears it, so each callback
     * is answered at most once.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage && null == mUploadCallbackLollipop) return;
            // A cancelled picker returns a null intent, which is delivered as null (cancel).
            Uri result = intent == null ? null : intent.getData();
            // If both callbacks were set, only the older-style one is answered here.
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else {
                mUploadCallbackLollipop.onReceiveValue(
                    result != null ? new Uri[] { result } : null);
                mUploadCallbackLollipop = null;
            }
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FROM_CAMERA) {
            // && binds tighter than ||, so this reads as (no callback) or (no capture URI) or
            // (result not OK); any of these cancels every pending callback.
            if (mUploadMessage == null && mUploadCallbackLollipop == null
                || captureImageUri == null
                || resultCode != Activity.RESULT_OK) {
                releaseFileUploadCallback();
                return;
            }

            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(captureImageUri);
                mUploadMessage = null;
            } else if (mUploadCallbackLollipop != null) {
                mUploadCallbackLollipop.onReceiveValue(new Uri[] { captureImageUri });
                mUploadCallbackLollipop = null;
            }
            captureImageUri = null;
        }
    }

    //end file open

    @Deprecated
    public void showChooseFileDialog() {
        MenuDialogs.showMenuWithCancelListener(getActivity(), getString(R.string.select_file),
            new String[] {
                getString(R.string.take_pic_from_camera), getString(R.string.file)
            }, null, new MenuDialogs.OnMenuItemSelectedListener() {
                @Override public void onItemSelected(int which) {
                    switch (which) {
                        case 0: //直接触发拍照
                            openCamera();
                            break;
                        case 1: //跳转本地相册
                            openFileBrowser();
                            break;
                        case 2: //取消
                            releaseFileUploadCallback();
                            break;
                    }
                }
            }, new DialogInterface.OnCancelListener() {
                @Override public void onCancel(DialogInterface dialog) {
                    releaseFileUploadCallback();
                }
            });
    }

    /**
     * Rebuilds the user agent on every resume so the NetType token reflects the current
     * connection.
     */
    @Override public void onResume() {
        super.onResume();
        //设置网络状态
        updateWebViewAgent();
    }

    /**
     * Drops the fullscreen and keep-screen-on window flags and leaves any custom view, so the
     * activity does not stay fullscreen while paused.
     */
    @Override public void onPause() {
        super.onPause();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mCustomView != null) {
            if (mClient != null) {
                mClient.onHideCustomView();
            }
        }
    }

    /**
     * Hides any custom view, stops loading and unregisters the context menu and download receiver
     * before the base class tears down the view.
     */
    @Override public void onDestroyView() {
        if (mCustomView != null) {
            mClient.onHideCustomView();
        }
        if (webView != null) {
            //点击桌面上图标退出，再从历史列表中退出，会有两次onDestroyView
            webView.stopLoading();
            webView.removeAllViews();
        }
        unregisterForContextMenu(webView);
        unRegisterDownloadReceiver();
        super.onDestroyView();
    }

    /**
     * Returns true when the press is consumed. On any page other than mDefaultUrl, it goes back in
     * history, or loads mDefaultUrl when there is no history. On mDefaultUrl, or when
     * webView.getUrl() is null, it returns false so the host can close.
     */
    public boolean onBackPressed() {
        if (mCustomView != null) {
            mClient.onHideCustomView();
            return true;
        }
        //如果上个页面是播放页，在根加网页上结束后直接退出应用

        if (isVideoView) {
            isVideoView = false;
            return false;
        }
        if (webView.getUrl() != null && !webView.getUrl().equals(mDefaultUrl)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                loadUrl(mDefaultUrl);
            }
            return true;
        }
        return false;
    }

    public void clearCache() {
        webView.clearCache(true);
    }

    public void clearHistory() {
        webView.clearHistory();
    }

    public void reload() {
        // The cache mode is recomputed before every reload, so an offline reload serves only
        // cached content.
        setCacheMode();
        webView.reload();
    }

    public boolean goForward() {
        if (webView.canGoForward()) {
            webView.goForward();
            return true;
        } else {
            return false;
        }
    }

    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    public void setDefaultUrl(String defaultUrl) {
        mDefaultUrl = defaultUrl;
    }

    public void loadUrl(String url) {
        // Every load through this method, including callJs, first picks the cache mode for the
        // current network.
        setCacheMode();
        webView.loadUrl(url);
    }

    /**
     * For example, "refresh" becomes "javascript: refresh()"; no arguments are passed.
     */
    public void callJs(String funcName) {
        loadUrl("javascript: " + funcName + "()");
    }

    /**
     * 设置信任的安全域名白名单
     *
     * @param trustedHost 域名列表
     */
    public void setTrustedHost(List<String> trustedHost) {
        if (trustedHost == null) {
            trustedHost = new ArrayList<>(0);
        }
        mTrustedHost = trustedHost;
    }

    /**
     * 新增js和java的通信接口方法
     */
    @SuppressLint("JavascriptInterface") public void setJavascriptInterface(Object obj,
        String interfaceName) {
        this.jsInterface = obj;
        this.jsInterfaceName = interfaceName;
        if (webView != null) {
            webView.addJavascriptInterface(obj, interfaceName);
        }
    }

    /**
     * 更新用户信息
     */
    public void setUserAgentParam(String appTag, String versionName, String versionCode,
        String callbackUserBridH5Method) {
        try {
            mAppTag = appTag;
            mVersionName = versionName;
            mVersionCode = versionCode;
            jsInterfaceName = callbackUserBridH5Method;
            updateWebViewAgent();
            if (webView != null) {
                webView.setCustom(callbackUserBridH5Method);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public void setWebActionListener(WebActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public String getUrl() {
        return webView.getUrl();
    }

    /**
     * Fragment.instantiate creates the class named by className, and the casts require it to be
     * this class or a subclass. The URL and agent values are stored now and applied in
     * onCreateView.
     */
    public static Fragment newInstance(Context mContext, String className, String url, String appTag,
        String versionName, String versionCode, String callbackUserBridH5Method) {
        Fragment fragment = Fragment.instantiate(mContext, className);
        ((CommonWebviewFragment) fragment).pageUrl = url;
        ((CommonWebviewFragment) fragment).setUserAgentParam(appTag, versionName, versionCode,
            callbackUserBridH5Method);
        return fragment;
    }

    /**
     * Does nothing until webView exists. Otherwise it appends a suffix built from the template to
     * the WebView's default agent. For example, appTag "shop", versionName "2.3", versionCode
     * "45", network "wifi" and language "zh" give "shop/2.3 NetType/wifi Language/zh JBT/45
     * JingBaoTong/2.3".
     */
    public void updateWebViewAgent() {
        if (webView == null) {
            return;
        }

        String appTag = "app", versionName = "1.0", versionCode = "0";
        String customStyle = "app/1.0 NetType/%s Language/%s JBT/0 JingBaoTong/1.0";

        if (!TextUtils.isEmpty(mAppTag)) {
            appTag = mAppTag;
            customStyle = customStyle.replace("app", appTag);
        }

        if (!TextUtils.isEmpty(mVersionName)) {
            versionName = mVersionName;
            // replace changes every "1.0" in the template, so the version name appears both after
            // the app tag and after "JingBaoTong/".
            customStyle = customStyle.replace("1.0", versionName);
        }

        if (!TextUtils.isEmpty(mVersionCode)) {
            versionCode = mVersionCode;
            customStyle = customStyle.replace("JBT/0", String.format("JBT/%s", versionCode));
        }

        final String netType = NetworkUtils.getNetworkType(getActivity());
        String language = getResources().getConfiguration().locale.getLanguage();
        if (language == null) language = Locale.getDefault().getLanguage();
        String UA = String.format(customStyle, netType, language);

        WebSettings webSettings = webView.getSettings();
        // Resetting to null restores the default agent first, so repeated calls from onResume do
        // not keep appending suffixes.
        webSettings.setUserAgentString(null);
        String oldUserAgent = webSettings.getUserAgentString();
        String newUserAgent = String.format("%s %s", oldUserAgent, UA);
        webSettings.setUserAgentString(newUserAgent);

        WebViewHelper helper = WebViewHelper.getInstance();
        helper.onUserAgentUpdated(webView, getContext().getApplicationContext());
    }

    /**
     * Callbacks for the host screen. Returning true from shouldOverrideUrl stops the WebView's own
     * load, and a non-null shouldInterceptRequest result replaces the network response.
     */
    public interface WebActionListener {

        void onChanged();

        void onLoadFailed();

        void onFileChooserAction(boolean isTakePhoto);

        void onProgressChanged(WebView view, int newProgress);

        boolean shouldOverrideUrl(WebView view, String url);

        void onShowCustomView(View view);

        void onHideCustomView(View view);

        void onPageFinished(WebView view, String url);

        WebResourceResponse shouldInterceptRequest(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap favicon);
    }

    /**
     * Online, it uses cacheMode, or LOAD_DEFAULT when cacheMode is still -999. Offline, it forces
     * LOAD_CACHE_ONLY so that cached pages can still be shown.
     */
    private void setCacheMode() {
        if (getWebView() == null) {
            return;
        }
        if (NetworkUtils.isConnected(getActivity())) {
            if (cacheMode == -999) {
                getWebView().getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                getWebView().getSettings().setCacheMode(cacheMode);
            }
        } else {
            getWebView().getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
    }

    /**
     * webView is not null-checked here, so this must only be called while the view exists.
     */
    public void stopLoading() {
        webView.stopLoading();
    }
}
