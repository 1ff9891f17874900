/*
 * Stand-in for Umeng share's WXCallbackActivity (com.umeng.socialize, not served): the screen
 * WeChat returns to after a share; it hands WeChat's answer (the errCode and errStr extras of
 * WeChat's response) to UMShareAPI and closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.UMShareAPI;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // This stub reads WeChat's response extras directly, while Umeng's screen passes the
        // intent to the WeChat SDK's handleIntent.
        if (intent != null && intent.hasExtra("_wxapi_baseresp_errcode")) {
            UMShareAPI.get(this).onWeChatResp(intent.getIntExtra("_wxapi_baseresp_errcode", 0),
                    intent.getStringExtra("_wxapi_baseresp_errstr"));
        }
        finish();
    }
}
