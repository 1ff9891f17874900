package app.image.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

// Draws the mask drawable centred on a dimmed canvas and places the source bitmap behind it.
public class MaskTransformation extends BitmapTransformation {

    /**
     * Bumping TRANSFORM_VERSION changes the disk cache key, so bitmaps cached by an older version
     * of this drawing are not reused.
     */
    private static final int TRANSFORM_VERSION = 1;
    private static final String CACHE_KEY_PREFIX = "com.garvevel.jbt.glide.transform.MaskTransformation." + TRANSFORM_VERSION;

    private Context appContext;
    private int maskId;
    private int maskWidth, maskHeight;

    private static Paint MASK_PAINT = new Paint();

    static {
        // DST_OVER keeps what is already on the canvas on top, so the bitmap drawn last ends up
        // under the dim layer and the mask.
        MASK_PAINT.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
    }

    public MaskTransformation(Context context, int maskId) {
        this.appContext = context.getApplicationContext();
        this.maskId = maskId;
    }

    public MaskTransformation(Context context, int maskId, int maskWidth, int maskHeight) {
        this.appContext = context.getApplicationContext();
        this.maskId = maskId;
        this.maskWidth = maskWidth;
        this.maskHeight = maskHeight;
    }

    /**
     * Equality and disk cache key depend on maskId and the mask size, so only transforms that
     * draw the same mask share cache entries; the hash uses maskId alone.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof MaskTransformation && ((MaskTransformation) o).maskId == maskId
                && ((MaskTransformation) o).maskWidth == maskWidth && ((MaskTransformation) o).maskHeight == maskHeight;
    }

    @Override
    public int hashCode() {
        return 2092524502 + maskId * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((CACHE_KEY_PREFIX + maskId + "," + maskWidth + "x" + maskHeight).getBytes(Key.CHARSET));
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // A size that is zero, negative or larger than the source falls back to the source size.
        // For example, 500 on a 300-wide bitmap becomes 300.
        int maskWidth = this.maskWidth > 0 && this.maskWidth <= width ? this.maskWidth : width;
        int maskHeight = this.maskHeight > 0 && this.maskHeight <= height ? this.maskHeight : height;
        // The result always has the source size; outWidth and outHeight are not used.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);

        // Looked up on every call. An id that does not resolve to a drawable throws.
        Drawable mask = ContextCompat.getDrawable(this.appContext, this.maskId);
        if (mask == null) {
            throw new IllegalArgumentException("Invalid mask resource id");
        }

        Canvas canvas = new Canvas(result);
        //draw the color
        canvas.drawColor(Color.parseColor("#3d000000"));
        //save
        canvas.save();
        // centre the mask when it is smaller than the bitmap
        int offsetW = maskWidth < width ? (width - maskWidth) / 2 : 0;
        // For example, width 300 and maskWidth 200 give offsetW 50.
        int offsetH = maskHeight < height ? (height - maskHeight) / 2 : 0;
        if (offsetW > 0 || offsetH > 0) {
            canvas.translate(offsetW, offsetH);
        }
        // Bounds start at 0,0 because any offset comes from the translate above.
        mask.setBounds(0, 0, maskWidth, maskHeight);
        // draw the mask
        mask.draw(canvas);
        // restore
        canvas.restore();
        // draw the bitmap behind what is already on the canvas
        canvas.drawBitmap(toTransform , 0.0f, 0.0f, MASK_PAINT);
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "MaskTransformation(maskId=" + maskId + ")";
    }
}
