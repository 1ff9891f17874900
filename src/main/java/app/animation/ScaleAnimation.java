package app.animation;

import android.view.animation.Interpolator;

/**
 * Duration defaults to 0, and interpolator and listener stay null until set. Scale values are
 * stored as given, with no range check.
 */
public class ScaleAnimation implements Animation2 {
    private float startScale;
    private float endScale;
    private long duration;
    private Interpolator interpolator;
    private AnimationListener listener;

    public ScaleAnimation(float startScale, float endScale) {
        this.startScale = startScale;
        this.endScale = endScale;
    }

    /**
     * Returns this typed as Animation2, so the getters below need a cast after chaining.
     */
    @Override
    public Animation2 setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public Animation2 setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    @Override
    public Animation2 setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public float getStartScale() {
        return startScale;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public AnimationListener getListener() {
        return listener;
    }

    public float getEndScale() {
        return endScale;
    }
}
