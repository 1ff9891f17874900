/*
 * Stand-in for the AMap SDK's marker Animation (com.amap.api.maps, not served): played on the
 * main thread, it reports its start, and after its duration sets the marker to its end state and
 * reports its end.
 */
package com.amap.api.maps.model.animation;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Interpolator;

import com.amap.api.maps.model.Marker;

public abstract class Animation {

    private long duration = 500;
    /**
     * The interpolator is never read, and the marker jumps to its end state once the duration
     * passes, unlike the SDK, which animates it frame by frame.
     */
    private Interpolator interpolator;
    private AnimationListener listener;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    /** Called by Marker.startAnimation. */
    public void play(final Marker marker) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAnimationStart();
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        applyEnd(marker);
                        if (listener != null) {
                            listener.onAnimationEnd();
                        }
                    }
                }, Math.max(0, duration));
            }
        });
    }

    /** Puts the marker in the state the animation ends in. */
    protected abstract void applyEnd(Marker marker);

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
