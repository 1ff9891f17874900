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

import e.g.a.p.i_2;
import e.g.a.t.h_2;

/**
 * Each override only narrows the parent's return type to ImageOptions, so chained calls keep this
 * type. Every cast holds only while the parent returns an ImageOptions instance.
 */
public final class ImageOptions extends h_2 implements Cloneable {

    /**
     * One lazily built instance per lockedDefaultOptions method. The letters do not match: A fills
     * cachedOptionsD, B fills A, C fills B, D fills C, and E and F fill their own.
     */
    private static ImageOptions cachedOptionsA;

    private static ImageOptions cachedOptionsB;

    private static ImageOptions cachedOptionsC;

    private static ImageOptions cachedOptionsD;

    private static ImageOptions cachedOptionsE;

    private static ImageOptions cachedOptionsF;

    /**
     * Every call after the first returns the same cached object, shared by all callers. The with*
     * factories below return a new instance each time.
     */
    @NonNull
    @CheckResult
    public static ImageOptions lockedDefaultOptionsA() {
        if (cachedOptionsD == null) {
            cachedOptionsD =
                    new ImageOptions()
                            .o()
                            .c();
        }
        return cachedOptionsD;
    }

    /**
     * sizeMultiplier must lie between 0.0 and 1.0, inclusive.
     */
    @NonNull
    @CheckResult
    public static ImageOptions withSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return new ImageOptions().G0(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public static ImageOptions withBooleanOption(boolean optionBooleanValue) {
        return new ImageOptions().H0(optionBooleanValue);
    }

    @NonNull
    @CheckResult
    public static ImageOptions withResourceClass(@NonNull Class<?> resourceClass) {
        return new ImageOptions().q(resourceClass);
    }

    /**
     * intValue must be zero or greater; lint flags negative literals.
     */
    @NonNull
    @CheckResult
    public static ImageOptions withIntOption(@IntRange(from = 0) int intValue){
        return new ImageOptions().J0(intValue);
    }

    @NonNull
    @CheckResult
    public static ImageOptions withDiskCacheStrategy(
            @NonNull e.g.a.p.k.h_2 diskCacheStrategy) {
        return new ImageOptions().s(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    public static ImageOptions withDownsampleStrategy(@NonNull DownsampleStrategy strategy) {
        return new ImageOptions().v(strategy);
    }

    @NonNull
    @CheckResult
    public static ImageOptions withCompressFormat(@NonNull Bitmap.CompressFormat format) {
        return new ImageOptions().w(format);
    }

    /**
     * Quality is limited to 0 through 100, for example 85.
     */
    @NonNull
    @CheckResult
    public static ImageOptions withCompressQuality(@IntRange(from = 0, to = 100) int value) {
        return new ImageOptions().x(value);
    }

    @NonNull
    @CheckResult
    public static ImageOptions withPlaceholderResId(@DrawableRes int value) {
        return new ImageOptions().y(value);
    }

    @NonNull
    @CheckResult
    public static ImageOptions withPlaceholder(@Nullable Drawable drawable) {
        return new ImageOptions().z(drawable);
    }

    @NonNull
    @CheckResult
    public static ImageOptions lockedDefaultOptionsB() {
        if (cachedOptionsA == null) {
            cachedOptionsA =
                    new ImageOptions()
                            .C()
                            .c();
        }
        return cachedOptionsA;
    }

    @NonNull
    @CheckResult
    public static ImageOptions withDecodeFormat(@NonNull DecodeFormat format) {
        return new ImageOptions().D(format);
    }

    /**
     * value must be zero or greater.
     */
    @NonNull
    @CheckResult
    public static ImageOptions withLongOption(@IntRange(from = 0) long value) {
        return new ImageOptions().E(value);
    }

    @NonNull
    @CheckResult
    public static ImageOptions lockedDefaultOptionsF() {
        if (cachedOptionsF == null) {
            cachedOptionsF =
                    new ImageOptions()
                            .t()
                            .c();
        }
        return cachedOptionsF;
    }

    @NonNull
    @CheckResult
    public static ImageOptions lockedDefaultOptionsE() {
        if (cachedOptionsE == null) {
            cachedOptionsE =
                    new ImageOptions()
                            .u()
                            .c();
        }
        return cachedOptionsE;
    }

    /**
     * value must have the option's type parameter T; the compiler checks this.
     */
    @NonNull
    @CheckResult
    public static <T> ImageOptions withOptionValue(@NonNull e.g.a.p.e_2<T> option,
                                                   @NonNull T value) {
        return new ImageOptions().E0(option, value);
    }

    @NonNull
    @CheckResult
    public static ImageOptions withErrorResId(int value) {
        return new ImageOptions().v0(value);
    }

    /**
     * No range annotation here, so lint does not check width or height.
     */
    @NonNull
    @CheckResult
    public static ImageOptions withSizeOverride(int width,int height){
        return new ImageOptions().w0(width,height);
    }

    @NonNull
    @CheckResult
    public static ImageOptions withFallbackResId(@DrawableRes int value) {
        return new ImageOptions().x0(value);
    }

    @NonNull
    @CheckResult
    public static ImageOptions withFallback(@Nullable Drawable drawable) {
        return new ImageOptions().y0(drawable);
    }

    @NonNull
    @CheckResult
    public static ImageOptions withTransformation(@NonNull i_2<Bitmap> transformation) {
        return new ImageOptions().K0(transformation);
    }

    @NonNull
    @CheckResult
    public static ImageOptions withPriority(@NonNull Priority priority) {
        return new ImageOptions().z0(priority);
    }

    @NonNull
    @CheckResult
    public static ImageOptions lockedDefaultOptionsD() {
        if (cachedOptionsC == null) {
            cachedOptionsC =
                    new ImageOptions()
                            .k()
                            .c();
        }
        return cachedOptionsC;
    }

    @NonNull
    @CheckResult
    public static ImageOptions lockedDefaultOptionsC() {
        if (cachedOptionsB == null) {
            cachedOptionsB =
                    new ImageOptions()
                            .n()
                            .c();
        }
        return cachedOptionsB;
    }

    @NonNull
    @CheckResult
    public static ImageOptions withSignature(@NonNull e.g.a.p.c_2 signature) {
        return new ImageOptions().F0(signature);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions o() {
        return (ImageOptions) super.o();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions G0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (ImageOptions) super.G0(sizeMultiplier);
    }

    /**
     * Overrides the parent's clone only to return ImageOptions; the cast relies on the parent
     * copying the runtime type.
     */
    @Override
    @CheckResult
    public ImageOptions clone() {
        return (ImageOptions) super.clone();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions H0(boolean optionBooleanValue) {
        return (ImageOptions) super.H0(optionBooleanValue);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions q(@NonNull Class<?> resourceClass) {
        return (ImageOptions) super.q(resourceClass);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions I0(@Nullable Resources.Theme theme) {
        return (ImageOptions) super.I0(theme);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions r() {
        return (ImageOptions) super.r();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions J0(@IntRange(from = 0) int value) {
        return (ImageOptions) super.J0(value);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions s(@NonNull e.g.a.p.k.h_2 diskCacheStrategy) {
        return (ImageOptions) super.s(diskCacheStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions K0(@NonNull i_2<Bitmap> transformation) {
        return (ImageOptions) super.K0(transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions t() {
        return (ImageOptions) super.t();
    }

    @NonNull
    @Override
    @CheckResult
    public <Y> ImageOptions N0(@NonNull Class<Y> resourceClass, @NonNull i_2<Y> transformation) {
        return (ImageOptions) super.N0(resourceClass, transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions u() {
        return (ImageOptions) super.u();
    }

    @Override
    @SafeVarargs
    @NonNull
    @CheckResult
    public final ImageOptions P0(@NonNull i_2<Bitmap>... transformations) {
        return (ImageOptions) super.P0(transformations);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions v(@NonNull DownsampleStrategy strategy) {
        return (ImageOptions) super.v(strategy);
    }

    /**
     * Deprecated, yet it still forwards to the parent like the other overrides.
     */
    @Override
    @Deprecated
    @SafeVarargs
    @NonNull
    @CheckResult
    public final ImageOptions Q0(@NonNull i_2<Bitmap>... transformations) {
        return (ImageOptions) super.Q0(transformations);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions R0(boolean isTransformationRequired) {
        return (ImageOptions) super.R0(isTransformationRequired);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions w(@NonNull Bitmap.CompressFormat compressFormat) {
        return (ImageOptions) super.w(compressFormat);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions S0(boolean isTransformationAllowed) {
        return (ImageOptions) super.S0(isTransformationAllowed);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions x(@IntRange(from = 0, to = 100) int quality) {
        return (ImageOptions) super.x(quality);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions y(@DrawableRes int resourceId) {
        return (ImageOptions) super.y(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions z(@Nullable Drawable drawable) {
        return (ImageOptions) super.z(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions A(@DrawableRes int errorId) {
        return (ImageOptions) super.A(errorId);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions B(@Nullable Drawable errorDrawable) {
        return (ImageOptions) super.B(errorDrawable);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions C() {
        return (ImageOptions) super.C();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions D(@NonNull DecodeFormat decodeFormat) {
        return (ImageOptions) super.D(decodeFormat);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions E(@IntRange(from = 0) long value) {
        return (ImageOptions) super.E(value);
    }

    @NonNull
    @Override
    public ImageOptions l0() {
        return (ImageOptions) super.l0();
    }

    /**
     * The parameter named clone is passed to the parent unchanged.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageOptions m0(boolean clone) {
        return (ImageOptions) super.m0(clone);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions n0() {
        return (ImageOptions) super.n0();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions o0() {
        return (ImageOptions) super.o0();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions p0() {
        return (ImageOptions) super.p0();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions q0() {
        return (ImageOptions) super.q0();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions s0(@NonNull i_2<Bitmap> transformation) {
        return (ImageOptions) super.s0(transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public <Y> ImageOptions u0(@NonNull Class<Y> resourceClass, @NonNull i_2<Y> transformation) {
        return (ImageOptions) super.u0(resourceClass, transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions v0(int imageSize) {
        return (ImageOptions) super.v0(imageSize);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions w0(int overrideWidth, int overrideHeight) {
        return (ImageOptions) super.w0(overrideWidth, overrideHeight);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions x0(@DrawableRes int fallbackId) {
        return (ImageOptions) super.x0(fallbackId);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions y0(@Nullable Drawable fallbackDrawable) {
        return (ImageOptions) super.y0(fallbackDrawable);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions b(@NonNull e.g.a.t.a<?> other) {
        return (ImageOptions) super.b(other);
    }

    /**
     * Every lockedDefaultOptions method calls this last, after the single setting it applies.
     */
    @NonNull
    @Override
    public ImageOptions c() {
        return (ImageOptions) super.c();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions z0(@NonNull Priority priority) {
        return (ImageOptions) super.z0(priority);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions k() {
        return (ImageOptions) super.k();
    }

    @NonNull
    @Override
    @CheckResult
    public <Y> ImageOptions E0(@NonNull e.g.a.p.e_2<Y> option,
                               @NonNull Y value) {
        return (ImageOptions) super.E0(option, value);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions n() {
        return (ImageOptions) super.n();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions F0(@NonNull e.g.a.p.c_2 key) {
        return (ImageOptions) super.F0(key);
    }
}
