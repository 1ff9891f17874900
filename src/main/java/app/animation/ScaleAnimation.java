/*
 * Holds the settings for scaling a marker from one factor to another. Both factors are fixed at
 * construction, and the duration, interpolator and listener are stored through chained setters.
 * Getters expose every value for code that runs the animation; this class performs none itself.
 */
package app.animation;

import android.view.animation.Interpolator;

public class ScaleAnimation implements MarkerAnimation {
    /**
     * Both scale factors are set only by the constructor and cannot be changed afterwards.
     */
    private float startScale;
    private float endScale;
    /**
     * Defaults to 0 when setDuration is never called, and interpolator and listener stay null in
     * the same case.
     */
    private long duration;
    private Interpolator interpolator;
    private AnimationListener listener;

    public ScaleAnimation(float startScale, float endScale) {
        this.startScale = startScale;
        this.endScale = endScale;
    }

    /**
     * Returns this typed as MarkerAnimation, so the getters below need a cast after chaining.
     */
    @Override
    public MarkerAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public MarkerAnimation setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    @Override
    public MarkerAnimation setListener(AnimationListener listener) {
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
