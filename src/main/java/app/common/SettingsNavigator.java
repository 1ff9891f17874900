package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.Nullable;

import app.browser.util.IntentHelper;

/**
 * Starts screens and system pages for the app.
 */
public final class SettingsNavigator {

    private SettingsNavigator() {
    }

    /**
     * clearTask true (as SplashActivity.launchSplash's finishCurrent) adds NEW_TASK and CLEAR_TASK,
     * so the new screen becomes the task's only one, and finishes a calling Activity. false starts
     * the screen on top of the caller, with NEW_TASK only for a non-Activity context, which cannot
     * start an activity without it. args, when given, become the intent's extras.
     */
    public static void startActivity(Context context, Class<?> clazz, boolean clearTask, @Nullable Bundle args) {
        context.startActivity(buildIntent(context, clazz, clearTask, args));
        finishIfCleared(context, clearTask);
    }

    /**
     * Same flags as startActivity. Only an Activity context can receive the result; any other
     * context starts the screen without one.
     */
    public static void startActivityForResult(Context context, Class<?> clazz, boolean clearTask,
                                              @Nullable Bundle args, int requestCode) {
        Intent intent = buildIntent(context, clazz, clearTask, args);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        finishIfCleared(context, clearTask);
    }

    /**
     * Opens the address in the app's own browser screen.
     */
    public static void openUrl(Context context, String url) {
        IntentHelper.openInBrowser(context, url);
    }

    /**
     * Dials the number directly; the caller holds the CALL_PHONE permission.
     */
    public static void callPhone(Context context, String number) {
        IntentHelper.callNumber(context, number);
    }

    public static void openLocationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The result comes back with requestCode only when context is an Activity.
     */
    public static void openLocationSettingsForResult(Context context, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
        } else {
            openLocationSettings(context);
        }
    }

    private static Intent buildIntent(Context context, Class<?> clazz, boolean clearTask, @Nullable Bundle args) {
        Intent intent = new Intent(context, clazz);
        if (args != null) {
            intent.putExtras(args);
        }
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static void finishIfCleared(Context context, boolean clearTask) {
        if (clearTask && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
