/*
 * Digits-only EditText that hides its own background and caret and draws itself instead of the
 * default text: a row of boxes with one figure centred in each. setFigures keeps the box count and
 * the input length limit equal, so the text never grows past the last box. onSelectionChanged pins
 * the selection to the end, onMeasure derives the height from the box width, and onDraw recomputes
 * the box layout from the current width on every pass. Every text change is forwarded to the
 * listener, and completion is reported when the length reaches the figure count.
 */
package com.garvevel.jbt.widget.verify;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.garvevel.jbt.R;

import app.verifycode.view.VerifyCodeView;

/**
 * Code input drawn as one box per figure. The box where the next figure goes takes the selected
 * background colour. Typing the last figure fires onInputCompleted with the whole code.
 */
public class VerificationCodeEditText extends AppCompatEditText implements VerifyCodeView {

    private static final int DEFAULT_FIGURES = 6;

    /**
     * Box count and maximum input length, set only through setFigures.
     */
    private int mFigures;
    private int mVerCodeMargin;
    private int mNormalBackgroundColor;
    private int mSelectedBackgroundColor;
    /**
     * Used only for the box fills; the figures are drawn with the view's own TextPaint in its
     * current text colour.
     */
    private Paint mBoxPaint;
    private OnCodeChangedListener mListener;

    public VerificationCodeEditText(Context context) {
        super(context);
        init();
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 8dp converted to pixels at the screen density, truncated to an int: 24 px at density
        // 3.0, 20 px at 2.75.
        mVerCodeMargin = (int) (8 * getResources().getDisplayMetrics().density);
        mNormalBackgroundColor = ContextCompat.getColor(getContext(), R.color.verify_code_normal_bg);
        mSelectedBackgroundColor = ContextCompat.getColor(getContext(), R.color.verify_code_selected_bg);
        // No background, caret or long-press actions: the boxes drawn in onDraw are the whole
        // look.
        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFigures(DEFAULT_FIGURES);
    }

    @Override
    public void setOnVerificationCodeChangedListener(OnCodeChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void setFigures(int length) {
        mFigures = length;
        // This length filter replaces any filters set before it, and caps typed or pasted input at
        // length characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        // Layout is requested because the box width, and with it the measured height, depends on
        // the count.
        requestLayout();
        invalidate();
    }

    /**
     * The gap between two boxes, in pixels.
     */
    @Override
    public void setVerCodeMargin(int margin) {
        mVerCodeMargin = margin;
        requestLayout();
        invalidate();
    }

    @Override
    public void setSelectedBackgroundColor(@ColorRes int selectedBackgroundColor) {
        // Takes a colour resource id and resolves it right away; the colour is stored already
        // resolved.
        mSelectedBackgroundColor = ContextCompat.getColor(getContext(), selectedBackgroundColor);
        invalidate();
    }

    @Override
    public void reset() {
        // Clearing goes through onTextChanged, so the listener also sees the now-empty text.
        setText(null);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called from TextView's constructor, before the listener can be set.
        if (mListener == null) {
            return;
        }
        mListener.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires each time the text reaches exactly mFigures characters: with the default six,
        // after the sixth digit, and again if one is deleted and retyped.
        if (text.length() == mFigures) {
            mListener.onInputCompleted(text);
        }
    }

    /**
     * Keeps the cursor after the last figure, so figures are typed and deleted in order.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        Editable text = getText();
        // setSelection calls back into this method with both ends at the end, so this check is
        // what stops the recursion.
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
        }
    }

    /**
     * Square boxes unless the layout fixes the height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With wrap_content or an unspecified height, the height becomes one box width plus
        // vertical padding; an exact height is kept, and the boxes are then not square.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, getBoxWidth(width) + getPaddingTop() + getPaddingBottom());
        }
    }

    private int getBoxWidth(int width) {
        // Example: width 600, no padding, margin 24 and 6 figures give (600 - 24*5) / 6 = 80 px
        // per box. Integer division drops the remainder, and negative space yields 0.
        int boxesWidth = width - getPaddingLeft() - getPaddingRight() - mVerCodeMargin * (mFigures - 1);
        return Math.max(0, boxesWidth / mFigures);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Editable text = getText();
        int length = text == null ? 0 : text.length();
        int boxWidth = getBoxWidth(getWidth());
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Equals (top+bottom)/2 - (ascent+descent)/2; the glyph spans baseline+ascent to
        // baseline+descent, so its middle lands on the vertical centre of the box.
        float baseline = (top + bottom - metrics.ascent - metrics.descent) / 2f;
        canvas.save();
        // Adding the scroll offsets back cancels the scroll translation the view applies before
        // onDraw, so the boxes stay in place if the text scrolls.
        canvas.translate(getScrollX(), getScrollY());
        for (int i = 0; i < mFigures; i++) {
            int left = getPaddingLeft() + i * (boxWidth + mVerCodeMargin);
            // The box at index length is the next empty one; once all figures are typed, length
            // equals mFigures and no box is highlighted.
            mBoxPaint.setColor(i == length ? mSelectedBackgroundColor : mNormalBackgroundColor);
            canvas.drawRect(left, top, left + boxWidth, bottom, mBoxPaint);
            if (i < length) {
                String figure = String.valueOf(text.charAt(i));
                // Each figure is centred horizontally in its box by its measured width.
                canvas.drawText(figure, left + (boxWidth - textPaint.measureText(figure)) / 2f, baseline, textPaint);
            }
        }
        canvas.restore();
    }
}
