/*
 * Supplies the picture selector library with a Glide-backed image engine. Each load method first
 * checks through isContextValid that the host Activity is still alive, then builds a Glide request
 * sized for its use, from small rounded album covers to full-size previews. One shared instance is
 * created lazily through getInstance, and pause and resume pass straight through to Glide for the
 * given context.
 */
package app.picker;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.garvevel.jbt.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;

public class ImageLoaderEngine implements ImageEngine {

    private ImageLoaderEngine() {
    }

    /**
     * Returns false only when the context is, or directly wraps, a finishing or destroyed
     * Activity; any other context, such as an application context, counts as valid. Only one level
     * of ContextWrapper is unwrapped, so a wrapper around a wrapper around an Activity falls
     * through to true.
     */
    public static boolean isContextValid(Context context) {
        if (context instanceof Activity) {
            return !isActivityDead((Activity) context);
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            if (contextWrapper.getBaseContext() instanceof Activity) {
                Activity activity = (Activity) contextWrapper.getBaseContext();
                return !isActivityDead(activity);
            }
        }
        return true;
    }

    /**
     * Double-checked lazy creation: the outer null test skips the lock once the instance exists,
     * and the inner test under the class lock stops two racing threads from each creating one.
     */
    public static ImageLoaderEngine getInstance() {
        if (INSTANCE == null) {
            synchronized (ImageLoaderEngine.class){
                if (INSTANCE == null){
                    INSTANCE = new ImageLoaderEngine();
                }
            }
        }
        return INSTANCE;
    }

    private static ImageLoaderEngine INSTANCE;


    private static boolean isActivityDead(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    @Override
    public void loadAlbumCover(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!isContextValid(context)) {
            return;
        }
        // Loads as a bitmap so setResource can wrap it in a rounded drawable; sizeMultiplier
        // scales the 180 by 180 override, so the cover is decoded at about 90 by 90 pixels before
        // the centre crop.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(.5f)
                .placeholder(R.drawable.ps_image_placeholder)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // The radius is in pixels, so the rounding looks smaller on denser
                        // screens.
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }


    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()

                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        // Unlike the load methods, pause and resume do not check the context first.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .asBitmap()
                .override(maxWidth, maxHeight)
                .load(url)
                .into(imageView);
    }
}
