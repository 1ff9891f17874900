/*
 * Stand-in for Umeng analytics' MobclickAgent (com.umeng.umsdk:analytics, not served). Analytics is an
 * outside service and is not rebuilt: the settings are kept and nothing is collected or sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL
    }

    private static boolean catchUncaughtExceptions = true;
    private static PageMode pageMode = PageMode.AUTO;

    public static void setCatchUncaughtExceptions(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    /** Called before the app ends its process; there is no pending data to save here. */
    public static void onKillProcess(Context context) {
    }
}
