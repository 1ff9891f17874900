/*
 * Extends the shared web view fragment with RxJava subscription tracking and a way to forward
 * RxBus KeyValue events to a listener by key. Subscriptions made through setSubActions go into one
 * CompositeDisposable, which is cleared when the view is destroyed. A web view subclass of this
 * kind is what the page fragment finds in its layout and drives.
 */
package com.garvevel.jbt.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import app.event.KeyValue;
import app.event.RxBus;

import com.telmevik.browser.CommonWebviewFragment;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

public class MyWebViewFragment extends CommonWebviewFragment {
	/**
	 * Created lazily on the first addDisposable, so it stays null until something subscribes.
	 */
	private CompositeDisposable mCompositeDisposable;

	public void addDisposable(Disposable disposable) {
		if (mCompositeDisposable == null) {
			mCompositeDisposable = new CompositeDisposable();
		}
		mCompositeDisposable.add(disposable);
	}

	public void clearDisposable() {
		if (mCompositeDisposable != null) {
			mCompositeDisposable.clear();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// clear() disposes every tracked subscription but keeps the container usable, so a
		// recreated view must call setSubActions again.
		clearDisposable();
	}

	public void removeDisposable(Disposable disposable) {
		if (mCompositeDisposable != null) {
			mCompositeDisposable.remove(disposable);
		}
	}

	/**
	 * Each call adds a new subscription, so calling it twice with the same key delivers every
	 * matching event twice. If keys is null or empty, nothing is subscribed.
	 */
	public void setSubActions(SubActionListener listener, String... keys) {
		if (keys != null && keys.length > 0) {
			addDisposable(RxBus.getInstance()
					.toObservable(KeyValue.class)
					.subscribe(new Consumer<KeyValue>() {
						@Override
						public void accept(KeyValue keyValue) {
							// The break stops at the first matching key, so duplicate keys such as
							// ("a", "a") still deliver an event once. A null listener means
							// matching events are dropped.
							for (String key : keys) {
								if (keyValue.getKey().equals(key)) {
									if (listener != null) {
										listener.onSubAction(keyValue);
									}
									break;
								}
							}
						}
					})
			);
		}
	}

	/**
	 * Returning null lets the WebView load the request itself, as it does for a null url.
	 */
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		if (url != null) {
			WebResourceResponse response = getWebResourceResponse(url);
			if (response != null) {
				return response;
			}
		}
		return null;
	}

	/**
	 * Returns null for every url, so shouldInterceptRequest never supplies a response.
	 */
	private WebResourceResponse getWebResourceResponse(String url) {
		return null;
	}

	public interface SubActionListener {
		void onSubAction(KeyValue keyValue);
	}

}
