/*
 * Stand-in for zxing-lite's ViewfinderView (not served): dims the camera preview outside a centred
 * square scan frame and draws the frame's border.
 */
package com.king.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {

    private static final float FRAME_RATIO = 0.625f;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x60000000);
        framePaint.setColor(Color.GREEN);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /**
     * In this stub the frame is a still border with no scanning line and no redraw loop, while
     * zxing-lite's ViewfinderView animates a moving laser line.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int size = (int) (Math.min(width, height) * FRAME_RATIO);
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        canvas.drawRect(0, 0, width, top, maskPaint);
        canvas.drawRect(0, top, left, top + size, maskPaint);
        canvas.drawRect(left + size, top, width, top + size, maskPaint);
        canvas.drawRect(0, top + size, width, height, maskPaint);
        canvas.drawRect(left, top, left + size, top + size, framePaint);
    }
}
