package app.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

import e.g.a.c_2;
import e.g.a.d_2;

/**
 * Static pass-throughs to c_2; the private constructor means no instances are created.
 */
public final class GlideHelper {

    private GlideHelper() {
    }

    /**
     * Marked for test use only; the lint warning about calling test-only members is suppressed.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        c_2.d();
    }

    @NonNull
    public static c_2 getRequestManager(@NonNull Context context) {
        return c_2.e(context);
    }

    /**
     * May return null, so callers must check before using the directory.
     */
    @Nullable
    public static File getCacheDir(@NonNull Context context) {
        return c_2.l(context);
    }

    @Nullable
    public static File getCacheSubDir(@NonNull Context context, @NonNull String dirName) {
        return c_2.m(context, dirName);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initialize(@NonNull Context context, @NonNull d_2 builder) {
        c_2.q(context, builder);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    @Deprecated
    public static void initializeRequestManager(c_2 requestManager) {
        c_2.r(requestManager);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void resetRegistry() {
        c_2.y();
    }

    /**
     * Each cast assumes c_2 returns an ImageRequestManager; any other runtime type throws
     * ClassCastException here.
     */
    @NonNull
    public static ImageRequestManager getActivityRequestManager(@NonNull Activity activity) {
        return (ImageRequestManager) c_2.C(activity);
    }

    /**
     * Takes the platform android.app.Fragment; the androidx Fragment goes through
     * getSupportFragmentRequestManager.
     */
    @NonNull
    @Deprecated
    public static ImageRequestManager getFragmentRequestManager(@NonNull Fragment fragment) {
        return (ImageRequestManager) c_2.D(fragment);
    }

    @NonNull
    public static ImageRequestManager getAppRequestManager(@NonNull Context context) {
        return (ImageRequestManager) c_2.E(context);
    }

    @NonNull
    public static ImageRequestManager getViewRequestManager(@NonNull View view) {
        return (ImageRequestManager) c_2.F(view);
    }

    @NonNull
    public static ImageRequestManager getSupportFragmentRequestManager(@NonNull androidx.fragment.app.Fragment fragment) {
        return (ImageRequestManager) c_2.G(fragment);
    }

    @NonNull
    public static ImageRequestManager getFragmentActivityRequestManager(@NonNull FragmentActivity activity) {
        return (ImageRequestManager) c_2.H(activity);
    }
}
