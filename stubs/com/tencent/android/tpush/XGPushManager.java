/*
 * Stand-in for TPNS push's XGPushManager (com.tencent.tpns, not served). Device push can't be had
 * here: registration gives the device a token (made once, then kept in the app's preferences) and
 * reports it to the callback on the main thread, as the SDK does; no messages ever arrive.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
    /** The SDK's success flag. */
    private static final int FLAG_SUCCESS = 0;

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        String token = XGPushConfig.getToken(context);
        if (token.isEmpty()) {
            // This stub makes the token on the device, while the TPNS SDK gets it from its push
            // service when registering.
            token = UUID.randomUUID().toString().replace("-", "");
            XGPushConfig.prefs(context).edit().putString(XGPushConfig.KEY_TOKEN, token).apply();
        }
        final String registered = token;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(registered, FLAG_SUCCESS);
                }
            });
        }
    }
}
