/*
 * Extends Glide's RequestOptions so every builder call returns ImageOptions instead of the parent
 * type, letting chains of settings keep this type. Each override calls the parent method and casts
 * its result, which is this object or a clone of it, so the runtime class stays ImageOptions and
 * the cast holds. Static with* factories start from a new instance and apply one setting;
 * locked*Options methods build one shared instance per setting on first use and keep it in a
 * static field.
 */
package app.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class ImageOptions extends RequestOptions implements Cloneable {

    /**
     * One lazily built instance per locked*Options method, named after the setting it holds.
     */
    private static ImageOptions cachedFitCenterOptions;

    /**
     * Shared instance from lockedCenterInsideOptions; null until that method first runs.
     */
    private static ImageOptions cachedCenterInsideOptions;

    /**
     * Shared instance from lockedCenterCropOptions, built on first use.
     */
    private static ImageOptions cachedCenterCropOptions;

    /**
     * Shared instance from lockedCircleCropOptions, built on first use.
     */
    private static ImageOptions cachedCircleCropOptions;

    /**
     * Shared instance from lockedNoTransformationOptions, built on first use.
     */
    private static ImageOptions cachedNoTransformationOptions;

    /**
     * Shared instance from lockedNoAnimationOptions, built on first use.
     */
    private static ImageOptions cachedNoAnimationOptions;

    @NonNull
    @CheckResult
    public static ImageOptions lockedCircleCropOptions() {
        // Built once and then returned on every call; because autoClone is applied, a setter
        // called on the shared object returns a changed copy and leaves the cached one as it was
        // for other callers.
        if (cachedCircleCropOptions == null) {
            cachedCircleCropOptions =
                    new ImageOptions()
                            .circleCrop()
                            .autoClone();
        }
        return cachedCircleCropOptions;
    }

    /**
     * Glide throws IllegalArgumentException for a multiplier below 0 or above 1; 0.5 loads at half
     * the target's width and height.
     */
    @NonNull
    @CheckResult
    public static ImageOptions withSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return new ImageOptions().sizeMultiplier(sizeMultiplier);
    }

    /**
     * With true the loaded resource is neither taken from nor put into the memory cache.
     */
    @NonNull
    @CheckResult
    public static ImageOptions withSkipMemoryCache(boolean skip) {
        return new ImageOptions().skipMemoryCache(skip);
    }

    /**
     * Sets the class the load must decode to, such as Bitmap.
     */
    @NonNull
    @CheckResult
    public static ImageOptions withResourceClass(@NonNull Class<?> resourceClass) {
        return new ImageOptions().decode(resourceClass);
    }

    /**
     * timeoutMs must be zero or greater; lint flags negative literals.
     */
    @NonNull
    @CheckResult
    public static ImageOptions withTimeout(@IntRange(from = 0) int timeoutMs){
        return new ImageOptions().timeout(timeoutMs);
    }

    /**
     * Controls which data, source or transformed, Glide keeps in its disk cache for this load.
     */
    @NonNull
    @CheckResult
    public static ImageOptions withDiskCacheStrategy(
            @NonNull DiskCacheStrategy diskCacheStrategy) {
        return new ImageOptions().diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * The strategy decides how far a large image is scaled down while decoding to fit the target
     * size.
     */
    @NonNull
    @CheckResult
    public static ImageOptions withDownsampleStrategy(@NonNull DownsampleStrategy strategy) {
        return new ImageOptions().downsample(strategy);
    }

    /**
     * Sets the format Glide uses when it writes bitmaps to its disk cache.
     */
    @NonNull
    @CheckResult
    public static ImageOptions withCompressFormat(@NonNull Bitmap.CompressFormat format) {
        return new ImageOptions().encodeFormat(format);
    }

    /**
     * Sets the quality Glide uses when it encodes bitmaps; the annotation limits literals to 0
     * through 100.
     */
    @NonNull
    @CheckResult
    public static ImageOptions withCompressQuality(@IntRange(from = 0, to = 100) int value) {
        return new ImageOptions().encodeQuality(value);
    }

    /**
     * Image shown while the load is in progress.
     */
    @NonNull
    @CheckResult
    public static ImageOptions withPlaceholderResId(@DrawableRes int value) {
        return new ImageOptions().placeholder(value);
    }

    @NonNull
    @CheckResult
    public static ImageOptions withPlaceholder(@Nullable Drawable drawable) {
        return new ImageOptions().placeholder(drawable);
    }

    @NonNull
    @CheckResult
    public static ImageOptions lockedFitCenterOptions() {
        if (cachedFitCenterOptions == null) {
            cachedFitCenterOptions =
                    new ImageOptions()
                            .fitCenter()
                            .autoClone();
        }
        return cachedFitCenterOptions;
    }

    /**
     * Sets the bitmap config preference used while decoding, such as ARGB_8888 or RGB_565.
     */
    @NonNull
    @CheckResult
    public static ImageOptions withDecodeFormat(@NonNull DecodeFormat format) {
        return new ImageOptions().format(format);
    }

    /**
     * Frame to take from a video source, as a time in microseconds.
     */
    @NonNull
    @CheckResult
    public static ImageOptions withFrame(@IntRange(from = 0) long value) {
        return new ImageOptions().frame(value);
    }

    @NonNull
    @CheckResult
    public static ImageOptions lockedNoAnimationOptions() {
        if (cachedNoAnimationOptions == null) {
            cachedNoAnimationOptions =
                    new ImageOptions()
                            .dontAnimate()
                            .autoClone();
        }
        return cachedNoAnimationOptions;
    }

    @NonNull
    @CheckResult
    public static ImageOptions lockedNoTransformationOptions() {
        if (cachedNoTransformationOptions == null) {
            cachedNoTransformationOptions =
                    new ImageOptions()
                            .dontTransform()
                            .autoClone();
        }
        return cachedNoTransformationOptions;
    }

    /**
     * Puts value into this object's options under option; setting the same option again replaces
     * the earlier value.
     */
    @NonNull
    @CheckResult
    public static <T> ImageOptions withOptionValue(@NonNull Option<T> option,
                                                   @NonNull T value) {
        return new ImageOptions().set(option, value);
    }

    /**
     * Image shown when the load fails.
     */
    @NonNull
    @CheckResult
    public static ImageOptions withErrorResId(@DrawableRes int value) {
        return new ImageOptions().error(value);
    }

    /**
     * Requests a resource of exactly width by height pixels instead of the target's own size.
     */
    @NonNull
    @CheckResult
    public static ImageOptions withSizeOverride(int width,int height){
        return new ImageOptions().override(width,height);
    }

    /**
     * Used when the model is null, unlike the error image, which covers failed loads.
     */
    @NonNull
    @CheckResult
    public static ImageOptions withFallbackResId(@DrawableRes int value) {
        return new ImageOptions().fallback(value);
    }

    @NonNull
    @CheckResult
    public static ImageOptions withFallback(@Nullable Drawable drawable) {
        return new ImageOptions().fallback(drawable);
    }

    /**
     * Applies one bitmap transformation; the varargs transform applies several in sequence.
     */
    @NonNull
    @CheckResult
    public static ImageOptions withTransformation(@NonNull Transformation<Bitmap> transformation) {
        return new ImageOptions().transform(transformation);
    }

    /**
     * Priority orders this load against others waiting in Glide's queue.
     */
    @NonNull
    @CheckResult
    public static ImageOptions withPriority(@NonNull Priority priority) {
        return new ImageOptions().priority(priority);
    }

    @NonNull
    @CheckResult
    public static ImageOptions lockedCenterCropOptions() {
        if (cachedCenterCropOptions == null) {
            cachedCenterCropOptions =
                    new ImageOptions()
                            .centerCrop()
                            .autoClone();
        }
        return cachedCenterCropOptions;
    }

    @NonNull
    @CheckResult
    public static ImageOptions lockedCenterInsideOptions() {
        if (cachedCenterInsideOptions == null) {
            cachedCenterInsideOptions =
                    new ImageOptions()
                            .centerInside()
                            .autoClone();
        }
        return cachedCenterInsideOptions;
    }

    /**
     * The key becomes part of the cache key, so a new signature makes Glide load the resource
     * again instead of reusing cached data.
     */
    @NonNull
    @CheckResult
    public static ImageOptions withSignature(@NonNull Key signature) {
        return new ImageOptions().signature(signature);
    }

    /**
     * Crops the image to a circle fitted in the target size.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageOptions circleCrop() {
        return (ImageOptions) super.circleCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (ImageOptions) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * Returns an unlocked copy of all settings, which may then be changed even when this object is
     * locked or shared.
     */
    @Override
    @CheckResult
    public ImageOptions clone() {
        return (ImageOptions) super.clone();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions skipMemoryCache(boolean skip) {
        return (ImageOptions) super.skipMemoryCache(skip);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions decode(@NonNull Class<?> resourceClass) {
        return (ImageOptions) super.decode(resourceClass);
    }

    /**
     * Theme used to resolve drawable resources such as placeholders.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageOptions theme(@Nullable Resources.Theme theme) {
        return (ImageOptions) super.theme(theme);
    }

    /**
     * Keeps decoded bitmaps out of the hardware config, so their pixels can be read on the CPU.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageOptions disallowHardwareConfig() {
        return (ImageOptions) super.disallowHardwareConfig();
    }

    /**
     * Timeout in milliseconds for Glide's HTTP URL loader.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageOptions timeout(@IntRange(from = 0) int value) {
        return (ImageOptions) super.timeout(value);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (ImageOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageOptions) super.transform(transformation);
    }

    /**
     * Turns off the transition animation when the resource is shown.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageOptions dontAnimate() {
        return (ImageOptions) super.dontAnimate();
    }

    @NonNull
    @Override
    @CheckResult
    public <Y> ImageOptions transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (ImageOptions) super.transform(resourceClass, transformation);
    }

    /**
     * Removes transformations set earlier on this object.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageOptions dontTransform() {
        return (ImageOptions) super.dontTransform();
    }

    @Override
    @SafeVarargs
    @NonNull
    @CheckResult
    public final ImageOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        return (ImageOptions) super.transform(transformations);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (ImageOptions) super.downsample(strategy);
    }

    /**
     * Same varargs behaviour as transform, kept under the deprecated name.
     */
    @Override
    @Deprecated
    @SafeVarargs
    @NonNull
    @CheckResult
    public final ImageOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (ImageOptions) super.transforms(transformations);
    }

    /**
     * Lets animated resources such as GIFs decode on Glide's animation thread pool.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageOptions useAnimationPool(boolean flag) {
        return (ImageOptions) super.useAnimationPool(flag);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions encodeFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        return (ImageOptions) super.encodeFormat(compressFormat);
    }

    /**
     * Lets source loads use a thread pool without a fixed size.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (ImageOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        return (ImageOptions) super.encodeQuality(quality);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions error(@DrawableRes int resourceId) {
        return (ImageOptions) super.error(resourceId);
    }

    /**
     * The Drawable form of the error image.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageOptions error(@Nullable Drawable drawable) {
        return (ImageOptions) super.error(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions fallback(@DrawableRes int resourceId) {
        return (ImageOptions) super.fallback(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions fallback(@Nullable Drawable drawable) {
        return (ImageOptions) super.fallback(drawable);
    }

    /**
     * Scales the image to fit inside the target on both sides, keeping its aspect ratio.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageOptions fitCenter() {
        return (ImageOptions) super.fitCenter();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions format(@NonNull DecodeFormat decodeFormat) {
        return (ImageOptions) super.format(decodeFormat);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions frame(@IntRange(from = 0) long value) {
        return (ImageOptions) super.frame(value);
    }

    @NonNull
    @Override
    public ImageOptions lock() {
        return (ImageOptions) super.lock();
    }

    /**
     * The flag is passed to the parent unchanged.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageOptions onlyRetrieveFromCache(boolean flag) {
        return (ImageOptions) super.onlyRetrieveFromCache(flag);
    }

    /**
     * The optional forms apply the transformation only to resource types it supports and leave
     * others untransformed rather than failing.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageOptions optionalCenterCrop() {
        return (ImageOptions) super.optionalCenterCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions optionalCenterInside() {
        return (ImageOptions) super.optionalCenterInside();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions optionalCircleCrop() {
        return (ImageOptions) super.optionalCircleCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions optionalFitCenter() {
        return (ImageOptions) super.optionalFitCenter();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageOptions) super.optionalTransform(transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public <Y> ImageOptions optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (ImageOptions) super.optionalTransform(resourceClass, transformation);
    }

    /**
     * Uses one value for both sides: override(200) equals override(200, 200).
     */
    @NonNull
    @Override
    @CheckResult
    public ImageOptions override(int imageSize) {
        return (ImageOptions) super.override(imageSize);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions override(int overrideWidth, int overrideHeight) {
        return (ImageOptions) super.override(overrideWidth, overrideHeight);
    }

    /**
     * A later placeholder call, by resource id or Drawable, replaces the one set before.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageOptions placeholder(@DrawableRes int resourceId) {
        return (ImageOptions) super.placeholder(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions placeholder(@Nullable Drawable drawable) {
        return (ImageOptions) super.placeholder(drawable);
    }

    /**
     * Copies the settings that other has explicitly set onto this object, overwriting the same
     * settings here; anything other leaves unset keeps its value.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageOptions apply(@NonNull BaseRequestOptions<?> other) {
        return (ImageOptions) super.apply(other);
    }

    /**
     * Every locked*Options method calls this last, after the single setting it applies.
     */
    @NonNull
    @Override
    public ImageOptions autoClone() {
        return (ImageOptions) super.autoClone();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions priority(@NonNull Priority priority) {
        return (ImageOptions) super.priority(priority);
    }

    /**
     * Scales the image to fill the target and crops what overflows, keeping the aspect ratio.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageOptions centerCrop() {
        return (ImageOptions) super.centerCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public <Y> ImageOptions set(@NonNull Option<Y> option,
                               @NonNull Y value) {
        return (ImageOptions) super.set(option, value);
    }

    /**
     * Like fitCenter, but an image already smaller than the target is not enlarged.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageOptions centerInside() {
        return (ImageOptions) super.centerInside();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions signature(@NonNull Key key) {
        return (ImageOptions) super.signature(key);
    }
}
