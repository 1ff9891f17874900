/*
 * Draws a map pin over its shadow and makes the pin hop. The jump animator lifts the pin 30 px and
 * back every 700 ms, and each time it starts or repeats it starts the land animator, which bobs
 * the shadow 10 px in the middle third of the cycle. Images and animators are set up in
 * onFinishInflate, so jumping needs an inflated view. onPause records whether an endless jump was
 * running and onResume restarts it; stopAfterCycle lets the current hop finish.
 */
package com.garvevel.map.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.garvevel.map.R;

import app.ui.util.ViewUtils;

public class PinView extends FrameLayout {
    /**
     * One jump cycle; the land animator uses 700 / 3 = 233 ms as both its delay and its length, so
     * the shadow moves from about 233 ms to 466 ms into each cycle.
     */
    private final static long DURATION_MS = 700;

    private ValueAnimator jumpAnimator = new ValueAnimator();
    private ValueAnimator landAnimator = new ValueAnimator();

    private ImageView pinImage;
    private ImageView shadowImage;
    /**
     * Whether the pin was jumping when the screen paused, so it jumps again on resume.
     */
    private boolean jumpOnResume;

    public PinView(Context context) {
        super(context);
    }

    public PinView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PinView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PinView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    private int dpToPx(float dp) {
        return ViewUtils.dpToPx(this.getContext(), dp);
    }


    private void setupLandAnimator() {
        landAnimator.setDuration(DURATION_MS / 3);
        landAnimator.setStartDelay(DURATION_MS / 3);
        // A plain Object target: the "y" values are only read back by name in the update listener,
        // which applies them as a negated translation in pixels.
        landAnimator.setTarget(new Object());
        landAnimator.setValues(PropertyValuesHolder.ofFloat("y", 0, 10, 0));
        landAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) landAnimator.getAnimatedValue("y");
                shadowImage.setTranslationY(-value);
            }
        });
        landAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                shadowImage.setTranslationY(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Also runs on cancel, so cancelAnimations leaves the shadow at rest.
                shadowImage.setTranslationY(0);
            }
        });
    }


    public void cancelAnimations() {
        jumpAnimator.cancel();
        landAnimator.cancel();
    }

    public void setupJumpAnimator() {
        jumpAnimator.setDuration(DURATION_MS);
        // Acts on the whole 0-30-0 run, so the peak comes early: decelerate reaches half its
        // fraction near 29%, about 205 ms, and the pin then sinks for the remaining ~495 ms.
        jumpAnimator.setInterpolator(new DecelerateInterpolator());
        jumpAnimator.setTarget(new Object());
        jumpAnimator.setRepeatMode(ValueAnimator.RESTART);
        jumpAnimator.setRepeatCount(ValueAnimator.INFINITE);
        jumpAnimator.setValues(PropertyValuesHolder.ofFloat("y", 0, 30, 0));

        jumpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) jumpAnimator.getAnimatedValue("y");
                pinImage.setTranslationY(-value);
            }
        });

        jumpAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                pinImage.setTranslationY(0);
                landAnimator.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                pinImage.setTranslationY(0);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // The first cycle starts the bob from onAnimationStart; each repeat restarts it
                // here, keeping it tied to every hop.
                landAnimator.start();
            }
        });
    }

    public boolean isAnimating() {
        return jumpAnimator.isRunning() && jumpAnimator.isStarted();
    }

    public void startJumping() {
        // An already running jump is left alone, including a repeat count of 0 set by
        // stopAfterCycle, so that run still ends after its cycle.
        if (this.jumpAnimator.isRunning() && this.jumpAnimator.isStarted()) {
            return;
        }
        // Restores endless repetition after a previous run was ended by stopAfterCycle.
        this.jumpAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.jumpAnimator.start();
    }

    public void onResume() {
        // A search that ended while paused (stopAfterCycle) leaves the pin at rest.
        if (jumpOnResume && jumpAnimator.getRepeatCount() != 0) {
            startJumping();
        }
    }

    public void onPause() {
        // A pin told to stop after its cycle does not jump again.
        jumpOnResume = isAnimating() && jumpAnimator.getRepeatCount() != 0;
        // Must follow the jumpOnResume check, since cancelling makes isAnimating false; cancel
        // also fires the end listeners, which put pin and shadow back at 0.
        cancelAnimations();
    }

    public void stopAfterCycle() {
        // The running hop plays out and the animator ends instead of repeating; onPause and
        // onResume read this 0 to leave the pin still.
        this.jumpAnimator.setRepeatCount(0);
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        FrameLayout.LayoutParams pinParams = new FrameLayout.LayoutParams(dpToPx(36.0f), dpToPx(36.0f));
        pinParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
        this.pinImage = new ImageView(getContext());
        this.pinImage.setImageResource(R.drawable.pin_01);
        this.pinImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.pinImage.setLayoutParams(pinParams);

        this.shadowImage = new ImageView(getContext());
        this.shadowImage.setImageResource(R.drawable.pin_02);
        this.shadowImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.shadowImage.setLayoutParams(pinParams);
        // The shadow is added first so the pin draws on top of it; both share the 36 dp
        // bottom-centred params.
        this.addView(shadowImage);
        this.addView(pinImage);
        this.setupJumpAnimator();
        this.setupLandAnimator();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Always 36 x 72 dp whatever the specs ask; the 36 dp pin sits at the bottom, leaving the
        // upper half as room for its hop.
        this.setMeasuredDimension(this.dpToPx(36), this.dpToPx(72));
    }
}
