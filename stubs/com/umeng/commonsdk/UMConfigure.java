/*
 * Stand-in for Umeng's common SDK configuration (com.umeng.umsdk:common, not served). Analytics is an
 * outside service and is not rebuilt: this keeps the settings and writes the calls to the
 * log when logging is on.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static final String TAG = "UMConfigure";
    private static boolean logEnabled;
    private static boolean encryptEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setEncryptEnabled(boolean enabled) {
        encryptEnabled = enabled;
    }

    /** Collects nothing; only the later init starts the SDK. */
    public static void preInit(Context context, String appKey, String channel) {
        log("preInit appKey=" + appKey + " channel=" + channel);
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        log("init deviceType=" + deviceType + " encrypt=" + encryptEnabled);
    }

    private static void log(String msg) {
        if (logEnabled) {
            Log.i(TAG, msg);
        }
    }
}
