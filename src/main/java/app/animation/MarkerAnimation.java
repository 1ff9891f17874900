package app.animation;

import android.view.animation.Interpolator;

/**
 * Setters return MarkerAnimation so calls can be chained.
 */
public interface MarkerAnimation {

    MarkerAnimation setDuration(long duration);

    MarkerAnimation setInterpolator(Interpolator interpolator);

    MarkerAnimation setListener(AnimationListener listener);

    interface AnimationListener {

        void onAnimationStart();

        void onAnimationEnd();
    }
}
