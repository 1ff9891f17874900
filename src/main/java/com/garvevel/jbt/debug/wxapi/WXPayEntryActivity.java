/*
 * Pass-through screen with no content of its own: each intent it receives goes to the WeChat API
 * with PayClient as handler, and the activity finishes at once.
 */
package com.garvevel.jbt.debug.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.payment.sdk.PayClient;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Weixin Pay Entry Activity: WeChat starts it with its answer to a pay request, which the WeChat
 * API hands to PayClient.
 */
public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent pointing at the newest intent when the activity is reused.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        WXAPIFactory.createWXAPI(this, null).handleIntent(intent, PayClient.getInstance());
        finish();
    }
}
