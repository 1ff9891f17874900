/*
 * Holds the settings for moving a marker to a target point. The point is fixed at construction,
 * and the duration, interpolator and listener are stored through chained setters and read back
 * through getters. Nothing here runs an animation; it only carries values for code that consumes a
 * MarkerAnimation.
 */
package app.animation;

import android.view.animation.Interpolator;

import com.garvevel.loc.LocationInfo.LngLat;

public class MoveAnimation implements MarkerAnimation {
    /**
     * There is no setter, so the target never changes after construction.
     */
    private LngLat point;
    /**
     * Stays 0 until setDuration is called, and interpolator and listener stay null until they are
     * set.
     */
    private long duration;
    private Interpolator interpolator;
    private AnimationListener listener;

    public MoveAnimation(LngLat point) {
        this.point = point;
    }

    /**
     * Returns this as MarkerAnimation; chained calls need a cast to reach getPoint.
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

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public AnimationListener getListener() {
        return listener;
    }

    public LngLat getPoint() {
        return point;
    }
}
