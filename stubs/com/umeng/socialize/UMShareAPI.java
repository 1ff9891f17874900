/*
 * Stand-in for Umeng share's UMShareAPI (com.umeng.socialize, not served): keeps the listener of
 * the share handed to a platform's app and answers it when the app returns: RESULT_OK through
 * onActivityResult, or WeChat's errCode through its callback screen (0 done, -2 cancelled, other
 * an error). release() forgets it.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    static final int REQUEST_SHARE = 10103;

    private static UMShareAPI instance;
    private SHARE_MEDIA pendingPlatform;
    private UMShareListener pendingListener;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    void setPending(SHARE_MEDIA platform, UMShareListener listener) {
        pendingPlatform = platform;
        pendingListener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SHARE) {
            answer(resultCode == Activity.RESULT_OK ? 0 : -2, null);
        }
    }

    /** WeChat's answer, as its callback screen receives it. */
    public void onWeChatResp(int errCode, String errStr) {
        answer(errCode, errStr);
    }

    private void answer(int errCode, String errStr) {
        UMShareListener listener = pendingListener;
        pendingListener = null;
        if (listener == null) {
            return;
        }
        if (errCode == 0) {
            listener.onResult(pendingPlatform);
        } else if (errCode == -2) {
            listener.onCancel(pendingPlatform);
        } else {
            listener.onError(pendingPlatform, new Throwable(errCode + " " + errStr));
        }
    }

    public void release() {
        pendingPlatform = null;
        pendingListener = null;
    }
}
