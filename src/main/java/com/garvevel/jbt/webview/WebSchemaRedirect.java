/*
 * Maps app-scheme URIs to screens through a static UriMatcher filled from the UriDefine enum, with
 * each constant's ordinal as its match code. handleWebClick matches the URI. For a SPLASH match,
 * open starts the activity directly or for a result when args has a request code. Any other URI is
 * accepted only if handleFurther is set and java.net.URL can parse it.
 */
package com.garvevel.jbt.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.LogUtils;
import app.common.SettingsNavigator;

import com.garvevel.jbt.model.NoProguard;
import com.garvevel.jbt.splash.SplashActivity;

import java.net.MalformedURLException;
import java.net.URL;

public class WebSchemaRedirect implements NoProguard {
	private static final String TAG = "WebSchemaRedirect";
	private static final String OPENURL_AUTHORITY = "portal.example";
	/**
	 * Match codes are UriDefine ordinals, so lookup and registration stay in step even if
	 * constants are reordered.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	public static String PATH_PREFIX = "appscheme://portal.example/";

	static {
		// NONE is skipped, so its ordinal is never returned by the matcher.
		UriDefine[] defines = UriDefine.values();
		for (UriDefine define : defines) {
			if (define == UriDefine.NONE) {
				continue;
			}
			addURICompatible(define.authority, define.path, define.ordinal());
		}
	}

	private static void addURICompatible(String authority, @Nullable String path, int what) {
		// UriMatcher paths go without a leading slash: "/splash" becomes "splash".
		if (path != null && path.charAt(0) == '/') {
			path = path.substring(1);
		}
		URI_MATCHER.addURI(authority, path, what);
	}

	public static boolean handleWebClick(@NonNull Activity caller, @NonNull Uri uri, @Nullable Bundle args, boolean handleFurther) {
		if (args == null) {
			args = new Bundle();
		}
		Intent intent = new Intent();
		intent.setData(uri);
		boolean result = true;
		int code = URI_MATCHER.match(uri);
		UriDefine define = (code >= 0 && code < UriDefine.values().length) ? UriDefine.values()[code] : UriDefine.NONE;
		switch (define) {
			case SPLASH:
				open(caller, SplashActivity.class, false, args);
				break;
			default: {
				if (handleFurther) {
					try {
						uri.toString();
						// A URL such as an https page parses, and the result stays true. A URI
						// whose scheme java.net.URL does not know throws, is logged, and gives
						// false.
						URL url = new URL(uri.toString());
						break;
					} catch (MalformedURLException e) {
						LogUtils.error(TAG, null, e);
					}
				}
				result = false;
				break;
			}
		}
		return result;
	}

	private static void open(Context context, Class<?> clazz, boolean forResult, Bundle args) {
		final boolean hasRequestCode;
		// handleWebClick always passes a non-null Bundle, but this check also covers a null one.
		hasRequestCode = args != null && args.containsKey("EXTRA_KEY_REQUEST_CODE");

		if (hasRequestCode) {
			// The request code is read with getInt, so it must have been stored as an int.
			SettingsNavigator.startActivityForResult(context, clazz, forResult, args, args.getInt("EXTRA_KEY_REQUEST_CODE"));
		}
		else {
			SettingsNavigator.startActivity(context, clazz, forResult, args);
		}
	}

	/**
	 * Each constant's ordinal is its match code. The two-argument constructor lets a constant use
	 * an authority other than OPENURL_AUTHORITY.
	 */
	public enum UriDefine {
		NONE(null),
		SPLASH("/splash");
		public final String authority, path;

		UriDefine(String path) {
			this.path = path;
			// OPENURL_AUTHORITY is a compile-time constant, so it is already set while the enum
			// initialises.
			this.authority = OPENURL_AUTHORITY;
		}

		UriDefine(String path, String authority) {
			this.path = path;
			this.authority = authority;
		}
	}

	private WebSchemaRedirect() {
	}
}
