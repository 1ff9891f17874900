/*
 * Shows one web page in a WebPageFragment: onCreate reads the url extra and installs the fragment,
 * results from started screens go to HomeActivity.handOnActivityResult along with that fragment,
 * and Back is offered to the fragment first.
 */
package com.telmevik.browser.browser;

import android.content.Intent;
import android.os.Bundle;

import com.garvevel.jbt.R;
import com.garvevel.jbt.base.view.BaseActivity;
import com.garvevel.jbt.databinding.ActivityWebviewBinding;
import com.garvevel.jbt.home.HomeActivity;
import com.garvevel.jbt.webview.WebPageFragment;

/**
 * In-app browser: shows the page of the "url" extra in a WebPageFragment, with the bridge, and
 * takes Back through the page's history before closing.
 */
public class WFBrowserActivity extends BaseActivity {
    /**
     * Key under which starters put the page url; if the extra is missing, null is passed to
     * newInstance.
     */
    public static final String EXTRA_URL = "url";

    private WebPageFragment webFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityWebviewBinding binding = ActivityWebviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // replace, so a fragment restored after recreation gives way to one with the url
        webFragment = WebPageFragment.newInstance(this, WebPageFragment.class.getName(),
            getIntent().getStringExtra(EXTRA_URL));
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.ll_webview_container, webFragment, "browser")
            .commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // webFragment is set in onCreate, which always runs before a result arrives.
        HomeActivity.handOnActivityResult(this, webFragment, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // true means the fragment used the Back press itself; only false closes the activity.
        if (!webFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
