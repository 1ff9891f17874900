/*
 * Draws a drawable divider between RecyclerView items. getItemOffsets reserves the divider's
 * intrinsic height below, or intrinsic width to the right of, every item, and onDraw paints it
 * after each laid-out child except the last; the orientation picks which axis is used. Only
 * HORIZONTAL and VERTICAL are accepted, checked in the constructor through setOrientation.
 */
package com.garvevel.map.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class PoiItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private Drawable divider;
    private int orientation;

    public PoiItemDecoration(Context context, int orientation, @DrawableRes int dividerRes) {
        this.divider = ContextCompat.getDrawable(context, dividerRes);
        this.setOrientation(orientation);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (orientation == VERTICAL) {
            // The gap is reserved for every item, including the last one, where nothing is drawn
            // in it.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void setOrientation(int newOrientation) {
        // Any other value, such as 2, throws and leaves the current orientation unchanged.
        if (newOrientation != HORIZONTAL && newOrientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        } else {
            this.orientation = newOrientation;
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        // Stops one short of childCount, so the last attached child gets no divider, and with zero
        // or one child nothing is drawn.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Placed past the bottom margin: child bottom 200, margin 8 and divider height 2 give
            // bounds 208 to 210, spanning the padded width.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Same as drawVertical on the other axis: child right 300, margin 0 and divider width
            // 4 give bounds 300 to 304, spanning the padded height.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
