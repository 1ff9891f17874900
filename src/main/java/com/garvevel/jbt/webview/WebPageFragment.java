/*
 * Shows a web page inside an embedded MyWebViewFragment, with an optional app bar titled from the
 * fragment arguments. onViewCreated runs setupViews, setListeners and loadData in that order.
 * setupViews reads url and title, finds the web view fragment and sets its cache mode, JavaScript
 * bridge, user agent and trusted hosts. setListeners wires the back button, the clear_cache bus
 * event and the page callbacks that drive the progress bar and loading overlay. Activity results,
 * back presses, reloads and agent updates are passed on to the web view or its bridge.
 */
package com.garvevel.jbt.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.network.ApiClient;
import app.event.KeyValue;

import com.garvevel.jbt.R;
import com.garvevel.jbt.base.view.BaseActivity;
import com.garvevel.jbt.base.view.BaseFragment;
import com.garvevel.jbt.databinding.FragmentWebPageBinding;
import com.jakewharton.rxbinding4.view.RxView;
import com.telmevik.browser.CommonWebviewFragment;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;

import kotlin.Unit;

import java.util.concurrent.TimeUnit;

public class WebPageFragment extends BaseFragment {

	private String url;
	private String title;
	/**
	 * Set in setupViews; null before onViewCreated.
	 */
	private MyWebViewFragment webViewFrgt;
	private WebJavaScriptInterface mJavaScriptInterface;
	/**
	 * A field, so it outlives view recreation on the same instance.
	 */
	private boolean isLoaded;

	private FragmentWebPageBinding mViewBinding;


	private Handler mHandler = new Handler();
	/**
	 * Holds only the latest hide task posted by onChanged.
	 */
	private Runnable delayTask;


	/**
	 * Without a title, the app bar is hidden in setupViews.
	 */
	public static WebPageFragment newInstance(Context context, String clazzName, String url) {
		return newInstance(context, clazzName, url, null);
	}

	/**
	 * url and title go in the arguments Bundle, so the framework carries them over when it
	 * recreates the fragment.
	 */
	public static WebPageFragment newInstance(Context context, String clazzName, String url, String title) {
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putString("title", title);
		// clazzName must name WebPageFragment or a subclass, or the cast throws
		// ClassCastException.
		return (WebPageFragment) WebPageFragment.instantiate(context, clazzName, args);
	}


	/**
	 * Needs setupViews first, since it reads the app bar visibility and webViewFrgt set there.
	 */
	private void setListeners() {
		// The back button is wired only when a title made the app bar visible.
		if (mViewBinding.appBarBinding.getRoot().getVisibility() == View.VISIBLE) {
			// throttleFirst(1, SECONDS) passes the first tap and drops any more taps in the next
			// second.
			addDisposable(RxView.clicks(mViewBinding.appBarBinding.leftView)
					.throttleFirst(1, TimeUnit.SECONDS)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<Unit>() {
						@Override
						public void accept(Unit unit) {
							requireActivity().onBackPressed();
						}
					}));
		}

		// 设置WebView数据交互
		webViewFrgt.setSubActions(new MyWebViewFragment.SubActionListener() {
			@Override
			public void onSubAction(KeyValue keyValue) {
				// The subscription already filters on clear_cache, so this check only repeats it.
				if ("clear_cache".equals(keyValue.getKey())) {
					webViewFrgt.clearCache();
				}
			}
		}, "clear_cache");

		// 设置WebView状态监听
		webViewFrgt.setWebActionListener(new CommonWebviewFragment.WebActionListener() {
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				// The web view fragment returns null here, so the WebView loads every request
				// itself.
				WebResourceResponse response = webViewFrgt.shouldInterceptRequest(view, url);
				if (response != null) {
					return response;
				}
				return null;
			}

			@Override
			public void onLoadFailed() {
			}

			@Override
			public void onHideCustomView(View view) {
			}

			@Override
			public void onShowCustomView(View view) {
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mViewBinding.progressBar.setProgress(newProgress);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The overlay is hidden by onChanged after a delay, not by onPageFinished.
				mViewBinding.loadingLayout.showLoading(null);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}

			@Override
			public void onFileChooserAction(boolean isSucceed) {
			}

			@Override
			public boolean shouldOverrideUrl(WebView view, String url) {
				return false;
			}

			@Override
			public void onChanged() {
				// Every call posts another 2000 ms hide and overwrites delayTask. If two calls
				// come 500 ms apart, onDestroy can cancel only the second.
				mHandler.postDelayed(delayTask = new Runnable() {
					@Override
					public void run() {
						mViewBinding.loadingLayout.hide();
						mHandler.removeCallbacks(this);
					}
				}, 2000);
			}
		});

	}

	private void setupViews() {
		url = requireArguments().getString("url");
		title = requireArguments().getString("title");
		// TextUtils.isEmpty is true for both null and "", so a missing title also hides the app
		// bar.
		if (TextUtils.isEmpty(title)) {
			mViewBinding.appBarBinding.getRoot().setVisibility(View.GONE);
		} else {
			mViewBinding.appBarBinding.getRoot().setVisibility(View.VISIBLE);
			mViewBinding.appBarBinding.leftView.setVisibility(View.VISIBLE);
			mViewBinding.appBarBinding.titleView.setText(title);
		}

		// init WebView
		webViewFrgt = (MyWebViewFragment) getAppFragmentManager().findFragmentById(R.id.webViewFrgt);

		webViewFrgt.setCacheMode(WebSettings.LOAD_DEFAULT);

		mJavaScriptInterface = new WebJavaScriptInterface((BaseActivity) requireActivity(), webViewFrgt);
		// Pages reach the bridge through the global name __EBAO_JSSDK.
		webViewFrgt.setJavascriptInterface(mJavaScriptInterface, "__EBAO_JSSDK");
		webViewFrgt.setUserAgentParam("EBao", "1.3.24", "164", null);

		webViewFrgt.setTrustedHost(ApiClient.trustedHosts);
	}

	public MyWebViewFragment getWebView() {
		return webViewFrgt;
	}

	/**
	 * mJavaScriptInterface is set in setupViews, so this must not run before onViewCreated.
	 */
	public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		mJavaScriptInterface.handleActivityResult(requestCode, resultCode, data);
	}

	public void loadData() {
		// Loads at most once per fragment instance, even across view recreation.
		if (isLoaded) {
			return;
		}
		if (webViewFrgt != null) {
			webViewFrgt.setDefaultUrl(url);
			webViewFrgt.loadUrl(url);
		}
		// Set even when webViewFrgt is null, so a later call still does not load.
		isLoaded = true;
	}

	public boolean onBackPressed() {
		// Returns false when there is no web view, so the caller handles the back press.
		return webViewFrgt != null ? webViewFrgt.onBackPressed() : false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		mViewBinding = FragmentWebPageBinding.inflate(inflater);
		return mViewBinding.getRoot();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the pending hide so it does not touch the binding after destruction.
		if (delayTask != null) {
			mHandler.removeCallbacks(delayTask);
		}
		if (webViewFrgt != null) {
			// Detaches the listener, because its callbacks point back to this fragment's views and
			// handler.
			webViewFrgt.setWebActionListener(null);
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupViews();
		setListeners();
		loadData();
	}

	public void reload() {
		if (this.webViewFrgt != null) {
			this.webViewFrgt.reload();
		}
	}

	public void updateWebViewAgent() {
		// No null check, so this must not be called before setupViews.
		getWebView().updateWebViewAgent();
	}

}
