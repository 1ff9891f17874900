/*
 * RecyclerView that fades its content out toward the top edge. After the children are drawn,
 * dispatchDraw paints a rectangle over the top fadeHeight pixels with a DST_IN gradient paint,
 * which scales the drawn pixels' alpha by the gradient's alpha.
 */
package com.garvevel.jbt.widget.recyclerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FadingEdgeRecyclerView extends RecyclerView {


    private final int fadeColor;

    private final int fadeInset;

    /**
     * The shader is built once from this value in initFadePaint, so changing the field alone would
     * leave the gradient unchanged.
     */
    private int fadeHeight;

    private Paint fadePaint;

    public FadingEdgeRecyclerView(Context context) {
        this(context, null);
    }

    public FadingEdgeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FadingEdgeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        fadeColor = Color.BLACK;
        fadeInset = 0;
        fadeHeight = 70;

        // Drawing into a software layer makes DST_IN blend against this view's own pixels instead
        // of whatever lies behind it.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initFadePaint();
    }

    private void initFadePaint() {
        // With fadeHeight 70, the gradient starts at y = round(14.0) = 14. CLAMP keeps rows 0 to
        // 14 fully transparent, so content there is erased, then alpha rises to opaque at y = 70.
        // Below that row the rect stops and content is untouched.
        LinearGradient fadeShader = new LinearGradient(
                0, Math.round(fadeHeight * 0.2f), 0, fadeHeight,
                Color.TRANSPARENT, fadeColor, Shader.TileMode.CLAMP);

        fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fadePaint.setShader(fadeShader);
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.drawRect(0, 0,
                getWidth(), fadeHeight,
                fadePaint);
    }

}
