package app.core.map.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * An image span whose drawable (with its bounds set) sits centred on the text line instead of on
 * the baseline.
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(@NonNull Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Middle of the text (between ascent and descent) minus half the drawable's height.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
