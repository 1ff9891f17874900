/*
 * Stand-in for TPNS push's XGPushConfig (com.tencent.tpns, not served): the push settings and the
 * device token that XGPushManager.registerPush stores in the app's preferences.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

public class XGPushConfig {
    static final String PREFS = "tpns_stand_in";
    static final String KEY_TOKEN = "token";
    static final String KEY_DEBUG = "debug";
    static final String KEY_PULL_UP = "pull_up_other_app";

    public static void enableDebug(Context context, boolean debug) {
        // This stub only stores the flag; TPNS's enableDebug turns on the SDK's debug logging.
        prefs(context).edit().putBoolean(KEY_DEBUG, debug).apply();
    }

    public static void enablePullUpOtherApp(Context context, boolean enable) {
        prefs(context).edit().putBoolean(KEY_PULL_UP, enable).apply();
    }

    /** The token of the last successful registration, or "" before one. */
    public static String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, "");
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
