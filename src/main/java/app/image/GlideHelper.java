/*
 * Forwards each static call to the matching Glide static method, so callers reach Glide's
 * singleton, its photo cache directories and per-scope request managers through one class.
 * Initialization and teardown methods are marked for tests. Each request-manager getter picks the
 * Glide.with overload by the argument's static type and casts the result to ImageRequestManager.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

/**
 * Static pass-throughs to Glide; the private constructor means no instances are created.
 */
public final class GlideHelper {

    private GlideHelper() {
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void enableHardwareBitmaps() {
        Glide.enableHardwareBitmaps();
    }

    /**
     * Returns the process-wide Glide instance, which Glide builds on its first request.
     */
    @NonNull
    public static Glide getGlide(@NonNull Context context) {
        return Glide.get(context);
    }

    /**
     * Nullable because Glide returns null when no cache directory can be obtained.
     */
    @Nullable
    public static File getCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * Same lookup as getCacheDir, but for a named subdirectory under Glide's cache.
     */
    @Nullable
    public static File getCacheSubDir(@NonNull Context context, @NonNull String dirName) {
        return Glide.getPhotoCacheDir(context, dirName);
    }

    /**
     * Builds Glide from the given builder instead of the default configuration.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initialize(@NonNull Context context, @NonNull GlideBuilder builder) {
        Glide.init(context, builder);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    @Deprecated
    public static void initialize(Glide glide) {
        Glide.init(glide);
    }

    /**
     * Releases the Glide singleton so a later call can set it up again.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        Glide.tearDown();
    }

    /**
     * Each cast assumes Glide returns an ImageRequestManager; any other runtime type throws
     * ClassCastException here.
     */
    @NonNull
    public static ImageRequestManager getActivityRequestManager(@NonNull Activity activity) {
        return (ImageRequestManager) Glide.with(activity);
    }

    /**
     * Takes the platform android.app.Fragment; getSupportFragmentRequestManager covers the
     * androidx Fragment.
     */
    @NonNull
    @Deprecated
    public static ImageRequestManager getFragmentRequestManager(@NonNull Fragment fragment) {
        return (ImageRequestManager) Glide.with(fragment);
    }

    /**
     * Glide.with(Context) follows the context's real type, so an Activity passed here still ties
     * requests to that activity.
     */
    @NonNull
    public static ImageRequestManager getAppRequestManager(@NonNull Context context) {
        return (ImageRequestManager) Glide.with(context);
    }

    /**
     * Glide resolves the view's hosting fragment or activity to choose how long requests live.
     */
    @NonNull
    public static ImageRequestManager getViewRequestManager(@NonNull View view) {
        return (ImageRequestManager) Glide.with(view);
    }

    @NonNull
    public static ImageRequestManager getSupportFragmentRequestManager(@NonNull androidx.fragment.app.Fragment fragment) {
        return (ImageRequestManager) Glide.with(fragment);
    }

    @NonNull
    public static ImageRequestManager getFragmentActivityRequestManager(@NonNull FragmentActivity activity) {
        return (ImageRequestManager) Glide.with(activity);
    }
}
