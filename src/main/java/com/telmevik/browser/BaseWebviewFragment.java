/*
 * Ties one CommonWebview's life to the fragment's view: onCreateView builds a FrameLayout in code
 * and fills it with a new web view, and onDestroyView destroys that view.
 */
package com.telmevik.browser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telmevik.browser.widget.CommonWebview;

/**
 * Creates the fragment's CommonWebview with its view, filling a FrameLayout root, and destroys it
 * with the view; getWebView is null outside that time.
 */
public class BaseWebviewFragment extends Fragment {
    private CommonWebview mWebView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // Uses the inflater's context, the one the fragment's views are built with.
        mWebView = new CommonWebview(inflater.getContext());
        root.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    public CommonWebview getWebView() {
        return mWebView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWebView != null) {
            // Destroying the view and clearing the field keeps a fragment that outlives its view
            // from handing out a dead WebView; a repeated call finds null and does nothing.
            mWebView.destroy();
            mWebView = null;
        }
    }
}
